/*
 * Declares the contract for loading recent trips from a RecentTripsParam, with results delivered
 * to the presenter's OnLoadRecentTrips callback.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.RecentTripsParam;
import com.fenrelix.presentor.RecentTripsPresentor;

public interface RecentTripsInteractor {

    //loadRecentTrips
    public void loadRecentTrips(Activity context,
                                        RecentTripsParam recentTripsParam,
                                        RecentTripsPresentor.OnLoadRecentTrips onLoadRecentTrips);
}
