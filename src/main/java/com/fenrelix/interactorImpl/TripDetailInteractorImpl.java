/*
 * Requests one trip's details through a Retrofit adapter built from the caller's Activity and
 * passes the result to the presenter's OnCompleteTripDetail listener, sending the trip detail on
 * success and an error text otherwise.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.TripDetailsInteractor;
import com.fenrelix.model.GetTripDetailsParam;
import com.fenrelix.model.TripDetailsResponse;
import com.fenrelix.presentor.TripDetailPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TripDetailInteractorImpl implements TripDetailsInteractor {
    @Override
    public void getTripDetails(final Activity activity, GetTripDetailsParam getTripDetailsParam, final TripDetailPresentor.OnCompleteTripDetail onCompleteTripDetail) {
        RetroUtils.getHostAdapter(activity,"https://rides.example").create(ApiEndpointInterface.class).getTripDetails(getTripDetailsParam, new Callback<TripDetailsResponse>() {
            @Override
            public void success(TripDetailsResponse tripDetailsResponse, Response response) {
                // A reply counts as loaded only when getTripdetail is non-null. Otherwise the
                // server's message goes to onError, while a transport failure sends the
                // server_error string resource instead.
                if (tripDetailsResponse.getTripdetail()!=null){
                    onCompleteTripDetail.onSuccessfulyLoaded(tripDetailsResponse.getTripdetail());
                }else{
                    onCompleteTripDetail.onError(tripDetailsResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
             onCompleteTripDetail.onError(activity.getResources().getString(R.string.server_error));
            }
        });
    }
}
