/*
 * Callbacks a vehicle-selection screen implements to show messages, an empty state, progress, the
 * vehicle list as a layout or an adapter, and one taxi's details.
 */
package com.fenrelix.view;

import android.widget.LinearLayout;

import com.fenrelix.adapters.LoadVehicleTypeAdapter;
import com.fenrelix.model.TaxiDetailResponse;
import com.fenrelix.model.TaxiTypeResponse;

public interface VehicleTypeView {

	void showMessage(String message);

	void showNoDataFound();

	void showVehicleList(LinearLayout layout);

	void showVehicleType(LoadVehicleTypeAdapter loadVehicleTypeAdapter);

	void onItemSelect(TaxiTypeResponse.Vehcile vehcile);

	void showProgressDialog();

	void showTaxiDetail(TaxiDetailResponse.TaxiDetails details);

}
