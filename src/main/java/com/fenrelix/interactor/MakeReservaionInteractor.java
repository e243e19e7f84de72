package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.MakeReservationParam;
import com.fenrelix.presentor.MakeReservationPresentor;

/**
 * This interface handles all the actions that
 * revolve around invoking a web service and get
 * result related to making a reservation on
 * server.
 */
public interface MakeReservaionInteractor {

    //make a reservation on server
    void makeReservation(final Activity context,
                         MakeReservationParam makeReservationParam,
                         final MakeReservationPresentor.OnMakeReservationComplete onMakeReservationComplete);
}
