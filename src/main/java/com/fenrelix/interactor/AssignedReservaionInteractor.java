package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.GetAllResevationsParam;
import com.fenrelix.presentor.AssignedReservationPresentor;

public interface AssignedReservaionInteractor {
    /**
     * This method call the webservice and get all the
     * assigned reservation
     *
     * @param context
     * @param reservationParams
     * @param onGetReservation
     */
    public void loadAssignedReservation(Activity context,
                                        GetAllResevationsParam reservationParams,
                                        AssignedReservationPresentor.OnGetReservation onGetReservation);
}
