/*
 * Loads a trip's details by booking id; OnCompleteTripDetail receives the Tripdetail record or an
 * error string.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.TripDetailsResponse;

public interface TripDetailPresentor {

    public interface OnCompleteTripDetail{

        public void onSuccessfulyLoaded(TripDetailsResponse.Tripdetail detail);
        public void onError(String error);
    }

    public void getTripDetails(String bookingId);
}
