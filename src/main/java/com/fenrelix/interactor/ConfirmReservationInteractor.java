/*
 * Declares the contract for confirming a reservation on the server, with success or failure
 * delivered to the presenter's OnConfirmListener rather than returned to the caller.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.ConfirmReservationParam;
import com.fenrelix.presentor.ConfirmReservationPresentor;

public interface ConfirmReservationInteractor {

    //confirm reservation
    void confirmReservation(final Activity context,
                            ConfirmReservationParam confirmReservationParam,
                            final ConfirmReservationPresentor.OnConfirmListener onConfirmListener);
}
