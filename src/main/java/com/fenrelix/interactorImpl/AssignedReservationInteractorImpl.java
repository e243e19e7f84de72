/*
 * Requests the assigned reservations through the Retrofit endpoint and hands either the list or an
 * error message to the presenter's OnGetReservation callback. The server's is_success flag decides
 * the branch, and transport failures pass Retrofit's own message through.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.AssignedReservaionInteractor;
import com.fenrelix.model.GetAllResevationsParam;
import com.fenrelix.model.GetAllResevationsResponse;
import com.fenrelix.presentor.AssignedReservationPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AssignedReservationInteractorImpl implements AssignedReservaionInteractor {
    @Override
    public void loadAssignedReservation(final Activity context,
                                        GetAllResevationsParam reservationParams,
                                        final AssignedReservationPresentor.OnGetReservation onGetReservation) {
        RetroUtils.getHostAdapter(context, "https://api.example")
        .create(ApiEndpointInterface.class)
                .getReservation(reservationParams,new Callback<GetAllResevationsResponse>() {
            @Override
            public void success(GetAllResevationsResponse reservationResponse, Response response) {
                // Any positive is_success counts as success, e.g. 1 delivers the reservation list
                // while 0 or a negative value sends the server message to onError.
                if (reservationResponse.getIs_success()>0) {
                    onGetReservation.onLoadSuccessfully(reservationResponse.getReservationList());
                }else{
                    onGetReservation.onError(reservationResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The raw RetrofitError message is forwarded rather than a localized string, so
                // the text the listener receives is whatever Retrofit reports.
                onGetReservation.onError(retrofitError.getMessage());
            }
        });
    }
}
