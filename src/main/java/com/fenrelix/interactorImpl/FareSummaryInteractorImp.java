/*
 * Sends a ride rating and a tip payment to the server through Retrofit callbacks, and reports each
 * outcome to the presenter's OnRequestCompleted listener. Each method builds its own endpoint
 * proxy from RetroUtils and then maps the response body to a success or a failure callback. A
 * transport or conversion error always becomes the server_error string resource. Only the rating
 * path changes shared state: it resets the stored "BOOKING_ID" preference to "0".
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;
import android.util.Log;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.FareSummaryInteractor;
import com.fenrelix.model.MakePaymentParam;
import com.fenrelix.model.MakePaymentResponse;
import com.fenrelix.model.SubmitRatingParam;
import com.fenrelix.model.SubmitRatingResponse;
import com.fenrelix.presentor.FareSummaryPresentor;
import com.fenrelix.utils.PreferenceHandler;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FareSummaryInteractorImp implements FareSummaryInteractor {

    @Override
    public void submitReviews(final Activity activity, SubmitRatingParam param, final FareSummaryPresentor.OnRequestCompleted onRequestCompleted) {
        // A new endpoint proxy is built on every call; nothing is kept between calls.
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.submitRatings(param, new Callback<SubmitRatingResponse>() {
            @Override
            public void success(SubmitRatingResponse ratingResponse, Response response) {
                // A non-null rating, or a message containing "Rating already given", counts as
                // success. So sending a rating again for the same ride still ends on
                // onSuccessfullySubmitted.
                if (ratingResponse.getRating() != null || ratingResponse.getMessage().contains("Rating already given")) {
                    onRequestCompleted.onSuccessfullySubmitted();
                    PreferenceHandler.writeString(activity, "BOOKING_ID", "0");
                } else {
                    // Both branches reset BOOKING_ID to "0", so the finished booking stops being
                    // tracked whether or not the rating was accepted.
                    PreferenceHandler.writeString(activity, "BOOKING_ID", "0");
                    onRequestCompleted.onFail(ratingResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onRequestCompleted.onFail(activity.getResources().getString(R.string.server_error));
            }
        });
    }

    @Override
    public void submitPayment(final Activity activity, MakePaymentParam makePaymentParam, final FareSummaryPresentor.OnRequestCompleted onRequestCompleted) {
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.makePayment(makePaymentParam, new Callback<MakePaymentResponse>() {
            @Override
            public void success(MakePaymentResponse makePaymentResponse, Response response) {
                Log.e("Make Payment Response", "" + makePaymentResponse + response);
                // Success depends only on the message text. A message such as "Payment updated"
                // fires onTipSubmittedSuccessfully, while a message such as "Card declined" goes
                // to onFail with that text.
                if (makePaymentResponse != null && makePaymentResponse.getMessage() != null && (makePaymentResponse.getMessage().contains("successfully") || makePaymentResponse.getMessage().contains("updated"))) {
                    onRequestCompleted.onTipSubmittedSuccessfully();
                } else if (makePaymentResponse != null && makePaymentResponse.getMessage() != null) {
                    onRequestCompleted.onFail(makePaymentResponse.getMessage());
                } else {
                    // A null body or a null message falls back to the generic server_error text.
                    onRequestCompleted.onFail(activity.getResources().getString(R.string.server_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onRequestCompleted.onFail(activity.getResources().getString(R.string.server_error));
            }
        });
    }
}
