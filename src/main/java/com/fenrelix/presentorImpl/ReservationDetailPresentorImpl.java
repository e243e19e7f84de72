/*
 * Shows and cancels a single reservation. getReservationDetail sends only the reservation id to
 * the interactor when online, and shows the no-internet string otherwise. The result arrives in
 * onSuccess or onFail. cancelReservation first shows a confirmation alert. Its second callback
 * builds a CancelReservationParam with the stored uid as rider id and sends it. A completed cancel
 * calls goNextOnCancel on the view. Unlike the detail load, a cancel attempted offline returns
 * silently.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.interactor.ReservationDetailInteractor;
import com.fenrelix.interactorImpl.ReservationDetailInteractorImpl;
import com.fenrelix.model.CancelReservationParam;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.ReservationDetailParam;
import com.fenrelix.model.ReservationDetailResponse;
import com.fenrelix.presentor.ReservationDetailPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.ReservationDetailView;

import java.util.Objects;
import java.util.concurrent.Callable;

public class ReservationDetailPresentorImpl implements ReservationDetailPresentor,
        ReservationDetailPresentor.OnReservationDetailListener {


    Activity activity;
    ReservationDetailView reservationDetailView;
    ReservationDetailInteractor interactor;

    public ReservationDetailPresentorImpl(Activity activity,
                                          ReservationDetailView reservationDetailView) {
        this.activity = activity;
        this.reservationDetailView = reservationDetailView;
        // One interactor serves both the detail load and the cancel request.
        interactor=new ReservationDetailInteractorImpl();
    }

    @Override
    public void cancelReservation(final String reservationId) {

        if(CommonUtils.isOnline(activity)) {

            // reservationId is final so the second Callable can capture it after the dialog
            // closes.
            CommonUtils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.CONFIRMATION_CANCEL_RESERVATION), activity.getString(R.string.no),
                    activity.getString(R.string.yes), new Callable<Objects>() {
                        @Override
                        public Objects call() throws Exception {

                            // The first choice sends no request and only calls showMessage with an
                            // empty string.
                            reservationDetailView.showMessage("");

                            return null;
                        }
                    }, new Callable<Objects>() {
                        @Override
                        public Objects call() throws Exception {

                            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
                            CancelReservationParam cancelReservationParam = new CancelReservationParam();
                            cancelReservationParam.setReservation_id(reservationId);
                            // The logged-in user's uid is sent in the rider id field.
                            cancelReservationParam.setRider_id(loginModel.getUid());
                            // The outer this routes the outcome to onCancel or onFail of this
                            // presenter.
                            interactor.cancelReservation(activity, cancelReservationParam, ReservationDetailPresentorImpl.this);

                            return null;
                        }
                    });
        }

    }

    @Override
    public void getReservationDetail(String reservationId) {

        if (CommonUtils.isOnline(activity)) {

            // Only the reservation id goes into the detail request; no user id is read from
            // preferences here.
            ReservationDetailParam reservationDetailParam = new ReservationDetailParam();
            reservationDetailParam.setReservationId(reservationId);
            interactor.getReservationDetail(activity, reservationDetailParam,this);



        } else {
            // The offline path gives feedback here, unlike cancelReservation, which returns
            // without a message.
            reservationDetailView.showMessage(activity.getString(R.string.no_internet));
        }

    }

    @Override
    public void onSuccess(ReservationDetailResponse.ReservationDetail reservationDetail) {

        reservationDetailView.showDetail(reservationDetail);

    }

    @Override
    public void onFail(String responseerror) {

        // Whatever error text the interactor passes is shown as is.
        reservationDetailView.showMessage(responseerror);

    }

    @Override
    public void onCancel() {

        // The view decides where to go after a successful cancel; the presenter keeps no state
        // about it.
        reservationDetailView.goNextOnCancel();

    }
}
