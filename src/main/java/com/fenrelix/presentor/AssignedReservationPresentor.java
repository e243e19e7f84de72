/*
 * Contract for a no-argument reservation fetch whose outcome reaches the view through
 * OnGetReservation, either as a list or as an error string.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.GetAllResevationsResponse;

import java.util.List;

public interface AssignedReservationPresentor {

    public void getAssignedReservation();

    public interface OnGetReservation{

        public void onError(String error);
        public void onLoadSuccessfully(List<GetAllResevationsResponse.ReservationList> details);
    }
}
