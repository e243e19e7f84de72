/*
 * Screen callbacks for showing one trip's details, messages, lost connection and progress state.
 */
package com.fenrelix.view;

import com.fenrelix.model.TripDetailsResponse;

public interface TripDetailsView {

	void showDetail(TripDetailsResponse.Tripdetail tripDetail);

	void noInternetConnection();

	void showMessage(String message);

	void showProgress();

	void hideProgress();

}
