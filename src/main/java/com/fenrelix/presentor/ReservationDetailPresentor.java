/*
 * Loads and cancels a reservation by id; OnReservationDetailListener gets the detail record, a
 * failure message, or onCancel with no data.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.ReservationDetailResponse;

public interface ReservationDetailPresentor {

    public void getReservationDetail(String reservationId);

    public void cancelReservation(String reservationId);

    public interface OnReservationDetailListener{

        public void onSuccess(ReservationDetailResponse.ReservationDetail details);
        public void onFail(String message);
        public void onCancel();
    }
}
