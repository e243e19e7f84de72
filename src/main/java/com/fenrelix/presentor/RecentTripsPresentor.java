/*
 * Fetches recent trips with no arguments; OnLoadRecentTrips receives History items or an error
 * message.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.RecentTripsResponse;

import java.util.List;

public interface RecentTripsPresentor {

    public interface OnLoadRecentTrips{

        public void onLoadSuccessfully(List<RecentTripsResponse.History> details);
        public void onError(String message);
    }

    public void getRecentTrips();
}
