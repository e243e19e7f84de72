/*
 * Loads the second trip list for the signed-in user. It mirrors the confirmed-trips presenter but
 * sends list type "2" and builds its adapter with the flag set to true. A non-empty response is
 * shown through showReservations, a null or empty one through showNoReservations, and interactor
 * errors through showMessage. When offline, the call returns without any view feedback.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.adapters.RecentTripsAdapter;
import com.fenrelix.interactor.RecentTripsInteractor;
import com.fenrelix.interactorImpl.RecentTripsnteractorImpl;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.RecentTripsParam;
import com.fenrelix.model.RecentTripsResponse;
import com.fenrelix.presentor.RecentTripsPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.RecentTripsView;

import java.util.List;

public class RecentTripsExpiredPresentorImpl  implements RecentTripsPresentor,
        RecentTripsPresentor.OnLoadRecentTrips  {

    Activity activity;
    RecentTripsView recentTripsView;
    RecentTripsInteractor recentTripsInteractor;

    public RecentTripsExpiredPresentorImpl(Activity activity,
                                             RecentTripsView recentTripsView) {
        this.activity = activity;
        this.recentTripsView = recentTripsView;
        // A new interactor per presenter; the activity is supplied per call rather than at
        // construction.
        recentTripsInteractor = new RecentTripsnteractorImpl();
    }

    @Override
    public void getRecentTrips() {

        if (CommonUtils.isOnline(activity)) {

            recentTripsView.showProgress();

            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            RecentTripsParam reservationParams = new RecentTripsParam();
            reservationParams.setApp_type("2");
            // "2" here versus "1" in the confirmed presenter is what selects the other list on the
            // server side of the call.
            reservationParams.setList_type("2");
            reservationParams.setUserid(loginModel.getUid());
            recentTripsInteractor.loadRecentTrips(activity, reservationParams, RecentTripsExpiredPresentorImpl.this);

        }
    }

    @Override
    public void onLoadSuccessfully(List<RecentTripsResponse.History> responses) {

        if(responses!=null && responses.size()>0) {
            // The true flag is the only difference from the confirmed list's adapter construction.
            RecentTripsAdapter recentTripsAdapter = new RecentTripsAdapter(activity, responses, recentTripsView,true);
            recentTripsView.showReservations(recentTripsAdapter);
        }else
        {
            recentTripsView.showNoReservations();
        }

    }

    @Override
    public void onError(String message) {

        // The error text is shown unchanged; no fallback message is supplied if it is empty.
        recentTripsView.showMessage(message);

    }
}
