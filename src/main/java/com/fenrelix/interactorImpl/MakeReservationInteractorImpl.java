/*
 * Submits a reservation to the server and reports the result to MakeReservationPresentor's
 * OnMakeReservationComplete listener. A numeric success flag in the body decides between
 * onReservationComplete and onFailure, and a network error also ends in onFailure with generic
 * text.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.MakeReservaionInteractor;
import com.fenrelix.model.MakeReservationParam;
import com.fenrelix.model.MakeReservationResponse;
import com.fenrelix.presentor.MakeReservationPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MakeReservationInteractorImpl implements MakeReservaionInteractor {


    @Override
    public void makeReservation(final Activity activity, MakeReservationParam makeReservationParam, final MakeReservationPresentor.OnMakeReservationComplete onMakeReservationComplete) {

        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.makeReservation(makeReservationParam, new Callback<MakeReservationResponse>() {
            @Override
            public void success(MakeReservationResponse makeReservationResponse, Response response) {
                // is_success is compared as a number. Any positive value passes the whole response
                // to onReservationComplete, while zero or a negative value passes only the server
                // message to onFailure.
                if (makeReservationResponse.getIs_success() > 0) {
                    onMakeReservationComplete.onReservationComplete(makeReservationResponse);
                } else {
                    onMakeReservationComplete.onFailure(makeReservationResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Activity.getString resolves the same server_error resource that the other
                // interactors read through getResources().
                onMakeReservationComplete.onFailure(activity.getString(R.string.server_error));
            }
        });
    }
}
