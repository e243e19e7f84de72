/*
 * Lets a presenter drive the reservations list: messages, the adapter or an empty state,
 * no-connection, and a selection.
 */
package com.fenrelix.view;

import com.fenrelix.adapters.ShowReservationsAdapter;

public interface ReservationView {
    void showMessage(String message);

    void showReservations(ShowReservationsAdapter showReservationsAdapter);

    void showNoReservations();

    void inernetConnectionNotAvailable();

    void onSelect(String reservationId);
}
