package com.fenrelix.model;

/**
 * Only its Reservations type is named, by ConfirmedReservationPresentor.OnGetReservation.
 */
public class ReservationResponse {

    public class Reservations {
    }
}
