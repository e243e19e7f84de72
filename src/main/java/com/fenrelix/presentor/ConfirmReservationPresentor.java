/*
 * Confirms one reservation by its id string; OnConfirmListener receives either onComplete or
 * onFail with a message.
 */
package com.fenrelix.presentor;

public interface ConfirmReservationPresentor {

    public interface OnConfirmListener{

        public void onComplete();
        public void onFail(String message);
    }

    public void confirmReservation(String resevationId);

}
