/*
 * Lets a presenter drive the vehicle choice screen: messages, the list of vehicles or an empty
 * state, and moving on.
 */
package com.fenrelix.view;

import com.fenrelix.adapters.ShowAllVehicleAdapter;
import com.fenrelix.model.GetAllVehicleResponse;

public interface ChooseVehicleView {
    void showMessage(String message);

    void goNext();

    void showSelectedVehicle();

    void showAllVehicle(ShowAllVehicleAdapter showAllVehicleAdapter);

    void showNoVehicle();

    /**
     * Receives the vehicle entry picked from the list.
     */
    void onVehicleSelect(GetAllVehicleResponse.TaxiArr vehicle);
}
