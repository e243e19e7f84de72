/*
 * Fetches trip history through a Retrofit adapter built from the caller's Activity and hands the
 * list to the presenter's OnLoadRecentTrips listener. Transport errors become onError carrying the
 * app's server_error string resource.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.RecentTripsInteractor;
import com.fenrelix.model.RecentTripsParam;
import com.fenrelix.model.RecentTripsResponse;
import com.fenrelix.presentor.RecentTripsPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecentTripsnteractorImpl implements RecentTripsInteractor {


    @Override
    public void loadRecentTrips(final Activity activity, RecentTripsParam recentTripsParam, final RecentTripsPresentor.OnLoadRecentTrips onLoadRecentTrips) {
        RetroUtils.getHostAdapter(activity, "https://rides.example").create(ApiEndpointInterface.class).getHistory(recentTripsParam, new Callback<RecentTripsResponse>() {
            @Override
            public void success(RecentTripsResponse recentTripsResponse, Response response) {
               // Both branches pass getHistory to onLoadSuccessfully, so a null or empty history
               // reaches the listener as a success just like a filled one, and the listener must
               // handle a null list.
               if (recentTripsResponse.getHistory()!=null&&recentTripsResponse.getHistory().size() > 0){
                   onLoadRecentTrips.onLoadSuccessfully(recentTripsResponse.getHistory());
               }
               else{
                   onLoadRecentTrips.onLoadSuccessfully(recentTripsResponse.getHistory());
               }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
              // The error text is read from the resources of the Activity captured when the
              // request started.
              onLoadRecentTrips.onError(activity.getResources().getString(R.string.server_error));
            }
        });
    }
}
