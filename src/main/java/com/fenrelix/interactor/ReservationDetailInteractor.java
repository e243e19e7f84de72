/*
 * Declares fetching one reservation's detail and cancelling a reservation. Both calls take the
 * same OnReservationDetailListener, so the result of a cancellation arrives through the same
 * interface that receives the loaded detail.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.CancelReservationParam;
import com.fenrelix.model.ReservationDetailParam;
import com.fenrelix.presentor.ReservationDetailPresentor;

public interface ReservationDetailInteractor {

    //getReservationDetail
    public void getReservationDetail(Activity context,
                                     ReservationDetailParam reservationDetailParam,
                                     ReservationDetailPresentor.OnReservationDetailListener reservationDetailListener);

    //cancelReservation
    public void cancelReservation(Activity context,
                                  CancelReservationParam cancelReservationParam,
                                  ReservationDetailPresentor.OnReservationDetailListener reservationDetailListener);
}
