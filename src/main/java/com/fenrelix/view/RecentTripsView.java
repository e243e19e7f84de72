/*
 * Lets a presenter drive the recent trips list: messages, progress, the adapter or an empty state,
 * and no-connection.
 */
package com.fenrelix.view;

import com.fenrelix.adapters.RecentTripsAdapter;
import com.fenrelix.model.RecentTripsResponse;

public interface RecentTripsView {
    void showMessage(String message);

    void showProgress();

    void showNoReservations();

    void showReservations(RecentTripsAdapter reservationAdapter);

    void inernetConnectionNotAvailable();

    /**
     * Receives the trip history entry the user picked.
     */
    void onTripSelected(RecentTripsResponse.History history);
}
