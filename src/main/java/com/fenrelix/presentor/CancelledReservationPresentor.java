/*
 * Has the same shape as the assigned contract: getAssignedReservation takes no arguments and
 * reports through OnGetReservation, with ReservationList items or an error string.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.GetAllResevationsResponse;

import java.util.List;

public interface CancelledReservationPresentor {

    public void getAssignedReservation();

    public interface OnGetReservation{

        public void onError(String error);
        public void onLoadSuccessfully(List<GetAllResevationsResponse.ReservationList> details);
    }
}
