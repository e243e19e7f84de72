/*
 * Loads one reservation's details and cancels a reservation, both through a Retrofit adapter built
 * from the caller's Activity and both reporting to the same OnReservationDetailListener. Success
 * is read from a numeric flag in each reply and counts only when the flag is above zero. A
 * successful cancellation is not reported at once: an alert is shown first with
 * CommonUtils.showAlert, and onCancel runs only from one of its two callbacks. Failures of either
 * call become onFail, carrying the server's message or the server_error string resource.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.ReservationDetailInteractor;
import com.fenrelix.model.CancelReservationParam;
import com.fenrelix.model.CancelReservationResponse;
import com.fenrelix.model.ReservationDetailParam;
import com.fenrelix.model.ReservationDetailResponse;
import com.fenrelix.presentor.ReservationDetailPresentor;
import com.fenrelix.utils.CommonUtils;

import java.util.Objects;
import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReservationDetailInteractorImpl implements ReservationDetailInteractor {


    @Override
    public void getReservationDetail(final Activity activity, ReservationDetailParam reservationDetailParam, final ReservationDetailPresentor.OnReservationDetailListener onReservationDetailListener) {
        RetroUtils.getHostAdapter(activity, "https://rides.example").create(ApiEndpointInterface.class).reservationDetail(reservationDetailParam, new Callback<ReservationDetailResponse>() {
            @Override
            public void success(ReservationDetailResponse reservationDetailResponse, Response response) {
                // Any positive getIsSuccess counts as success, while zero or a negative value
                // sends the server's message to onFail.
                if (reservationDetailResponse.getIsSuccess()>0){
                  onReservationDetailListener.onSuccess(reservationDetailResponse.getReservationDetail());
                }
                else{
                    onReservationDetailListener.onFail(reservationDetailResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
             onReservationDetailListener.onFail(activity.getString(R.string.server_error));
            }
        });
    }

    @Override
    public void cancelReservation(final Activity activity, CancelReservationParam cancelReservationParam, final ReservationDetailPresentor.OnReservationDetailListener onReservationDetailListener) {
       RetroUtils.getHostAdapter(activity,"https://rides.example").create(ApiEndpointInterface.class).cancelReservation(cancelReservationParam, new Callback<CancelReservationResponse>() {
           @Override
           public void success(CancelReservationResponse cancelReservationResponse, Response response) {
             if (cancelReservationResponse.getIs_success()>0){
                 // Two Callables are passed to showAlert along with a title, a success text, an
                 // empty string and an ok label. The first returns null with no other effect, and
                 // the second notifies the listener, so the listener learns of the cancellation
                 // only if showAlert invokes the second.
                 CommonUtils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.SUCCESS_CANCEL_RESERVATION), "", activity.getString(R.string.ok), new Callable<Objects>() {
                     @Override
                     public Objects call() throws Exception {

                         return null;
                     }
                 }, new Callable<Objects>() {
                     @Override
                     public Objects call() throws Exception {
                    // This runs only through the alert, after the server has already confirmed the
                    // cancellation, so the reservation is cancelled on the server even if this
                    // callback never runs.
                    onReservationDetailListener.onCancel();
                         return null;
                     }
                 });
             }else{
                 // The cancel reply exposes its flag through getIs_success, a different getter
                 // from the detail reply's getIsSuccess, but the same rule applies: only a value
                 // above zero counts as success.
                 onReservationDetailListener.onFail(cancelReservationResponse.getMessage());
             }
           }

           @Override
           public void failure(RetrofitError retrofitError) {
               onReservationDetailListener.onFail(activity.getString(R.string.server_error));

           }
       });
    }
}
