/*
 * Pending-reservation fetch declared as getAssignedReservation, with results on OnGetReservation
 * as ReservationList items or an error string.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.GetAllResevationsResponse;

import java.util.List;

public interface PendingReservationPresentor {

    public void getAssignedReservation();

    public interface OnGetReservation{

        public void onError(String error);
        public void onLoadSuccessfully(List<GetAllResevationsResponse.ReservationList> details);
    }
}
