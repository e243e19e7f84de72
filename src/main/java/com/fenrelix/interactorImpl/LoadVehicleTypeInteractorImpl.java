/*
 * Loads the list of vehicle types and the details of one taxi from the server, and reports both
 * through a single LoadVehicletypePresentor.OnLoadTypeComplete listener. Successful data goes to
 * loadedSuccesfully or onDetailLoad, and the type list can also end in showMessage with the
 * server's text. A transport error or a missing body calls onFail, which carries no message, so
 * the presenter must supply any error text itself.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.LoadVehicleTypeInteractor;
import com.fenrelix.model.TaxiDetailParam;
import com.fenrelix.model.TaxiDetailResponse;
import com.fenrelix.model.TaxiTypeResponse;
import com.fenrelix.presentor.LoadVehicletypePresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoadVehicleTypeInteractorImpl implements LoadVehicleTypeInteractor {

    @Override
    public void loadTypesFromServer(Activity activity, final LoadVehicletypePresentor.OnLoadTypeComplete onLoadTypeComplete) {
        // Each call builds a fresh endpoint proxy; the activity is used only here, to build the
        // adapter.
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.getTaxiType(new Callback<TaxiTypeResponse>() {
            @Override
            public void success(TaxiTypeResponse taxiTypeResponse, Response response) {
                // There are three outcomes: a non-empty vehicle list goes to loadedSuccesfully; a
                // body whose list is null or empty goes to showMessage with the server text; a
                // null body goes to onFail. Example: zero vehicles with message "No vehicles"
                // shows that message.
                if (taxiTypeResponse != null && taxiTypeResponse.getVehciles() != null && taxiTypeResponse.getVehciles().size() > 0) {
                    onLoadTypeComplete.loadedSuccesfully(taxiTypeResponse.getVehciles());
                } else if (taxiTypeResponse != null) {
                    onLoadTypeComplete.showMessage(taxiTypeResponse.getMessage());
                } else {
                    onLoadTypeComplete.onFail();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onLoadTypeComplete.onFail();
            }
        });
    }

    @Override
    public void loadTaxiDetail(Activity activity, TaxiDetailParam taxiDetailParam, final LoadVehicletypePresentor.OnLoadTypeComplete onLoadTypeComplete) {
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.getTaxiDetail(taxiDetailParam, new Callback<TaxiDetailResponse>() {
            @Override
            public void success(TaxiDetailResponse taxiDetailResponse, Response response) {
                // Missing details or a null body are reported as a failure.
                if (taxiDetailResponse != null && taxiDetailResponse.getTaxiDetails() != null) {
                    // Only the details object is passed on; the rest of the response body is
                    // dropped.
                    onLoadTypeComplete.onDetailLoad(taxiDetailResponse.getTaxiDetails());
                } else {
                    onLoadTypeComplete.onFail();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onLoadTypeComplete.onFail();
            }
        });
    }
}
