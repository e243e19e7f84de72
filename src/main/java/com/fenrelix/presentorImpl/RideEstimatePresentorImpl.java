/*
 * Fetches a fare estimate directly through Retrofit, without an interactor. When online it shows
 * progress and calls getRideEstimate on an adapter built for a fixed host. A response with a fare
 * quote is shown as the estimate, and one without it has its message shown instead. Retrofit
 * failures show the server_error string. Offline calls hide progress and call noInternet.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.model.RideEstimatResponse;
import com.fenrelix.model.RideEstimateParam;
import com.fenrelix.presentor.RideEstimatePresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.view.RideEstimatView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RideEstimatePresentorImpl implements RideEstimatePresentor {

    Activity activity;
    RideEstimatView estimatView;
    public RideEstimatePresentorImpl(Activity activity, RideEstimatView rideEstimatView) {
        this.activity = activity;
        estimatView = rideEstimatView;
    }

    @Override
    public void getRideEstimates(RideEstimateParam rideEstimateParam) {

        if(CommonUtils.isOnline(activity)) {

            estimatView.showProgress();


            // The Retrofit 1 Callback delivers the result asynchronously; every branch below calls
            // hodeProgress before showing anything.
            RetroUtils.getHostAdapter(activity,"https://rides-api.example").create(ApiEndpointInterface.class).getRideEstimate(rideEstimateParam, new Callback<RideEstimatResponse>() {
                @Override
                public void success(RideEstimatResponse rideEstimatResponse, Response response) {

                    estimatView.hodeProgress();
                    // The branch depends only on whether getFare_quote is null, even for a
                    // successful HTTP response.
                    if (rideEstimatResponse.getFare_quote() != null) {

                        estimatView.hodeProgress();
                        estimatView.showEstimate(rideEstimatResponse.getFare_quote());

                    }else
                    {
                        estimatView.hodeProgress();
                        // The server's own message is shown when no quote came back.
                        estimatView.showMessage(rideEstimatResponse.getMessage());
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    estimatView.hodeProgress();
                    // Retrofit 1 reports both network errors and non-2xx responses through
                    // failure, so both show this same generic string.
                    estimatView.showMessage(activity.getString(R.string.server_error));
                }
            });

        }else
        {
            // Progress is hidden even though this path never showed it, so the view ends in a
            // non-loading state.
            estimatView.hodeProgress();
            estimatView.noInternet();
        }

    }
}
