/*
 * Fetches the details of the driver assigned to a booking and hands them to
 * DriverDetailPresentor's OnDetailSuccessfully listener. Whether the response carries driver data
 * decides the outcome: if present, onSuccess receives it; if absent, onFail receives the server's
 * message. A network or conversion error sends the server_error resource string to onFail.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.GetDriverDetailInteractor;
import com.fenrelix.model.GetArrivingDriverParam;
import com.fenrelix.model.GetArrivingDriverResponse;
import com.fenrelix.presentor.DriverDetailPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetDriverDetailInteractorImpl implements GetDriverDetailInteractor {
    @Override
    public void loadDetails(final Activity activity, GetArrivingDriverParam getArrivingDriverParam, final DriverDetailPresentor.OnDetailSuccessfully onDetailSuccessfully) {
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.getArrivingDriver(getArrivingDriverParam, new Callback<GetArrivingDriverResponse>() {
            @Override
            public void success(GetArrivingDriverResponse getArrivingDriverResponse, Response response) {
                // The HTTP call succeeding is not enough; a body without driver data is still
                // treated as a failure.
                if (getArrivingDriverResponse.getDriverData() != null) {
                    onDetailSuccessfully.onSuccess(getArrivingDriverResponse.getDriverData());
                } else {
                    onDetailSuccessfully.onFail(getArrivingDriverResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onDetailSuccessfully.onFail(activity.getResources().getString(R.string.server_error));
            }
        });
    }
}
