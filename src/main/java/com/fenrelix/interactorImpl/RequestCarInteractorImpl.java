/*
 * Sends a car booking request. When the server returns a booking id, the id is stored in
 * preferences under BOOKING_ID and then reported to the presenter's OnRequestComplete listener
 * through onComlete. A reply without an id and a network failure both go to onFail: the first with
 * the server's message, the second with the server_error string resource.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.RequestCarInteractor;
import com.fenrelix.model.RequestCarParam;
import com.fenrelix.model.RequestCarResponse;
import com.fenrelix.presentor.RequestCarPresentor;
import com.fenrelix.utils.PreferenceHandler;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RequestCarInteractorImpl implements RequestCarInteractor {



    @Override
    public void requestCar(final Activity activity, RequestCarParam requestCarParam, final RequestCarPresentor.OnRequestComplete onRequestComplete) {
        RetroUtils.getHostAdapter(activity,"https://rides.example").create(ApiEndpointInterface.class).requestCar(requestCarParam, new Callback<RequestCarResponse>() {
            @Override
            public void success(RequestCarResponse requestCarResponse, Response response) {
                // The preference write happens before onComlete, so anything the listener triggers
                // can already read BOOKING_ID through PreferenceHandler.
                if (requestCarResponse.getBookcab()!=null){
                    // save booking id
                    PreferenceHandler.writeString(activity,"BOOKING_ID",requestCarResponse.getBookcab());
                    onRequestComplete.onComlete(requestCarResponse.getBookcab());
                }else{
                    // A reply without a booking id passes its message on to onFail unchanged.
                    onRequestComplete.onFail(requestCarResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                onRequestComplete.onFail(activity.getResources().getString(R.string.server_error));

            }
        });
    }
}
