/*
 * Fetch contract whose success list holds ReservationResponse.Reservations items, while the
 * assigned, cancelled and pending contracts use GetAllResevationsResponse.ReservationList.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.ReservationResponse;

import java.util.List;

public interface ConfirmedReservationPresentor {

    public void getAssignedReservation();

    public interface OnGetReservation{

        public void onError(String error);
        public void onLoadSuccessfully(List<ReservationResponse.Reservations> details);
    }
}
