/*
 * Drives the ride-request flow of changing a booking's status, fetching rider details for a
 * booking and ending a trip, each by an asynchronous Retrofit call whose adapter is built from the
 * caller's Activity. All outcomes go to one OnAcceptRejectComplete listener, which has a separate
 * success method for each operation and a shared onError. That onError receives either the
 * server's message or the server_error string resource. In the status, rider-detail and end-trip
 * calls, a null reply body is handled like a transport failure.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.RideRequestInteractor;
import com.fenrelix.model.AcceptRideParam;
import com.fenrelix.model.AcceptRideResponse;
import com.fenrelix.model.CancelRideParam;
import com.fenrelix.model.CancelRideResponse;
import com.fenrelix.model.EndTripParams;
import com.fenrelix.model.EndTripResponse;
import com.fenrelix.model.GetRiderDetailParam;
import com.fenrelix.model.GetRiderDetailResponse;
import com.fenrelix.presentor.RiderRequestPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RideRequestInteractorImpl implements RideRequestInteractor {


    @Override
    public void cancelBooking(final Activity activity, CancelRideParam cancelRideParam, final RiderRequestPresentor.OnAcceptRejectComplete onAcceptRejectComplete) {
        RetroUtils.getHostAdapter(activity, "https://rides.example").create(ApiEndpointInterface.class).cancelStatus(cancelRideParam, new Callback<CancelRideResponse>() {
            @Override
            public void success(CancelRideResponse cancelRideResponse, Response response) {
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }
    @Override
    public void AcceptBooking(final Activity activity, final AcceptRideParam acceptRideParam, final RiderRequestPresentor.OnAcceptRejectComplete onAcceptRejectComplete) {
        // acceptRideParam is final so the success callback can hand its requested booking status
        // back to the listener with the reply, which means the listener does not need to keep its
        // own copy.
        RetroUtils.getHostAdapter(activity,"https://rides.example").create(ApiEndpointInterface.class).changeBookingStatus(acceptRideParam, new Callback<AcceptRideResponse>() {
            @Override
            public void success(AcceptRideResponse acceptRideResponse, Response response) {

                // A null body becomes the generic server error; the check comes first because the
                // later branches call getters on the body. Otherwise a reply counts as a status
                // change when getUpdatestatus is set, or when its message contains the lowercase
                // word "already", so a booking the server reports as already in that state is
                // still handled as a success.
                if (acceptRideResponse==null){
                    onAcceptRejectComplete.onError(activity.getResources().getString(R.string.server_error));
                }else if (acceptRideResponse.getUpdatestatus()!=null||acceptRideResponse.getMessage().contains("already")){
                    /**If status changed call this method**/
                    onAcceptRejectComplete.onSucceffullyStatusUpdate(acceptRideResponse,acceptRideParam.getBookingstatus());

                }else{
                    // Any other reply passes its own message to onError.
                    onAcceptRejectComplete.onError(acceptRideResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                onAcceptRejectComplete.onError(activity.getResources().getString(R.string.server_error));
            }
        });
    }

    @Override
    public void getRiderDetails(final Activity activity, GetRiderDetailParam getRiderDetailParam, final RiderRequestPresentor.OnAcceptRejectComplete onAcceptRejectComplete) {
        RetroUtils.getHostAdapter(activity, "https://rides.example").create(ApiEndpointInterface.class).getRiderDetail(getRiderDetailParam, new Callback<GetRiderDetailResponse>() {
            @Override
            public void success(GetRiderDetailResponse getRiderDetailResponse, Response response) {
                // When the body is present but has no booking array, the server's message is sent;
                // when the body is null, the ternary substitutes server_error, so onError always
                // gets a text from one of these two sources.
                if (getRiderDetailResponse!=null&&getRiderDetailResponse.getBookingArr()!=null){
                    onAcceptRejectComplete.onLoadRiderDetails(getRiderDetailResponse.getBookingArr());
                }else{
                  onAcceptRejectComplete.onError(getRiderDetailResponse!=null?getRiderDetailResponse.getMessage():activity.getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                onAcceptRejectComplete.onError(activity.getResources().getString(R.string.server_error));
            }
        });
    }

    @Override
    public void endTrip(final Activity activity, EndTripParams endTripParams, final RiderRequestPresentor.OnAcceptRejectComplete onAcceptRejectComplete) {
        RetroUtils.getHostAdapter(activity,"https://rides.example").create(ApiEndpointInterface.class).endTrip(endTripParams, new Callback<EndTripResponse>() {
            @Override
            public void success(EndTripResponse endTripResponse, Response response) {
                // A trip end is confirmed by a non-null getEndtrip, and the whole response, not
                // only that field, is passed to onSuccesfullyTripEnd.
                if (endTripResponse==null){
                    onAcceptRejectComplete.onError(activity.getResources().getString(R.string.server_error));
                }
                else if (endTripResponse.getEndtrip()!=null){
                    onAcceptRejectComplete.onSuccesfullyTripEnd(endTripResponse);
                }
                else {
                    onAcceptRejectComplete.onError(endTripResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                onAcceptRejectComplete.onError(activity.getResources().getString(R.string.server_error));
            }
        });


    }
}
