/*
 * Sends a reservation confirmation through the Retrofit endpoint and reports to OnConfirmListener.
 * The reply's reservation value decides the outcome: a positive number means confirmed, anything
 * else passes the server message to onFail, and transport errors report a localized server_error
 * string.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.ConfirmReservationInteractor;
import com.fenrelix.model.ConfirmReservationParam;
import com.fenrelix.model.ConfirmReservationResponse;
import com.fenrelix.presentor.ConfirmReservationPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConfirmReservationInteractorImpl implements ConfirmReservationInteractor {

    //confirm reservation
    @Override
    public void confirmReservation(final Activity context,
                                   ConfirmReservationParam confirmReservationParam,
                                   final ConfirmReservationPresentor.OnConfirmListener onConfirmListener) {
        RetroUtils.getHostAdapter(context, "https://api.example")
                .create(ApiEndpointInterface.class)
                .confirmReservation(confirmReservationParam, new Callback<ConfirmReservationResponse>() {
                    @Override
                    public void success(ConfirmReservationResponse confirmReservationResponse, Response response) {
                        // The null check must come first because the > 0 comparison unboxes the
                        // value and would throw on null; null or 0 is failure, e.g. a value of 42
                        // calls onComplete.
                        if (confirmReservationResponse.getReservation() != null && confirmReservationResponse.getReservation() > 0) {
                            onConfirmListener.onComplete();
                        } else {
                            onConfirmListener.onFail(confirmReservationResponse.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Context.getString reads the same server_error resource that the other
                        // interactors fetch through getResources().getString.
                        onConfirmListener.onFail(context.getString(R.string.server_error));
                    }
                });
    }
}
