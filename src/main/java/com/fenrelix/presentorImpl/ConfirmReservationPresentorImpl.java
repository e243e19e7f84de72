/*
 * Confirms a reservation for the logged-in rider by sending the reservation id and the rider id to
 * ConfirmReservationInteractorImpl. The presenter receives the outcome itself and either moves the
 * view on or passes the error text to it.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.interactor.ConfirmReservationInteractor;
import com.fenrelix.interactorImpl.ConfirmReservationInteractorImpl;
import com.fenrelix.model.ConfirmReservationParam;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.ConfirmReservationPresentor;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.ConfirmReservationView;

public class ConfirmReservationPresentorImpl implements ConfirmReservationPresentor, ConfirmReservationPresentor.OnConfirmListener {
    Activity activity;
    ConfirmReservationView confirmReservationView;
    ConfirmReservationInteractor confirmReservationInteractor;

    public ConfirmReservationPresentorImpl(Activity activity, ConfirmReservationView confirmReservationView) {
        this.activity = activity;
        this.confirmReservationView = confirmReservationView;
        confirmReservationInteractor=new ConfirmReservationInteractorImpl();
    }

    @Override
    public void confirmReservation(String reservationId) {
        LoginModel loginModel=(LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
        ConfirmReservationParam confirmReservationParam=new ConfirmReservationParam();
        // The stored uid is a string but this field takes an int, so it is parsed here; a uid that
        // is not a whole number makes Integer.parseInt throw NumberFormatException.
        confirmReservationParam.setRiderId(Integer.parseInt(loginModel.getUid()));
        confirmReservationParam.setReservationId(reservationId);
        // No connectivity check comes before this call, unlike the reservation-list presenters.
        confirmReservationInteractor.confirmReservation(activity,confirmReservationParam,this);
    }



    @Override
    public void onComplete() {
    confirmReservationView.goNext();
    }

    @Override
    public void onFail(String error) {
    // The error text reaches the view's onError unchanged.
    confirmReservationView.onError(error);
    }
}
