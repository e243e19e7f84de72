/*
 * Loads one of two trip lists for the signed-in user. getRecentTrips sends app type "2", list type
 * "1" and the stored uid to the interactor, with this presenter as listener. A non-empty result is
 * wrapped in a RecentTripsAdapter whose boolean flag is false. A null or empty result shows the
 * no-reservations state, and errors are passed to showMessage. When offline, nothing happens and
 * the view is not told.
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

public class RecentTripsConfirmedPresentorImpl implements RecentTripsPresentor,
        RecentTripsPresentor.OnLoadRecentTrips {

    Activity activity;
    RecentTripsView recentTripsView;
    RecentTripsInteractor recentTripsInteractor;

    public RecentTripsConfirmedPresentorImpl(Activity activity,
                                             RecentTripsView recentTripsView) {
        this.activity = activity;
        this.recentTripsView = recentTripsView;
        // The interactor takes no activity here; the activity is passed on each loadRecentTrips
        // call instead.
        recentTripsInteractor = new RecentTripsnteractorImpl();
    }


    @Override
    public void getRecentTrips() {
                if (CommonUtils.isOnline(activity)) {

            recentTripsView.showProgress();

            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            RecentTripsParam reservationParams = new RecentTripsParam();
            reservationParams.setApp_type("2");
            // List type "1" is the only request difference from RecentTripsExpiredPresentorImpl,
            // which sends "2".
            reservationParams.setList_type("1");
            reservationParams.setUserid(loginModel.getUid());
            // The result returns through onLoadSuccessfully or onError of this class.
            recentTripsInteractor.loadRecentTrips(activity, reservationParams, RecentTripsConfirmedPresentorImpl.this);

        }

    }

    @Override
    public void onLoadSuccessfully(List<RecentTripsResponse.History> responses) {

        if(responses!=null && responses.size()>0) {
            // The false flag sets this adapter apart from the expired list, which passes true with
            // the same other arguments.
            RecentTripsAdapter recentTripsAdapter = new RecentTripsAdapter(activity, responses, recentTripsView,false);
            recentTripsView.showReservations(recentTripsAdapter);
        }else
        {
            recentTripsView.showNoReservations();
        }
    }

    @Override
    public void onError(String message) {

            recentTripsView.showMessage(message);

    }
}
