/*
 * Confirms a car request before sending it. requestCar shows an alert whose message is the pickup
 * address. The first callback fills in the user id from the stored login model and sends the
 * request. The second callback asks the view to change the pickup address instead. The interactor
 * answers through onComlete with a booking id, which opens the driver detail view, or through
 * onFail with a message. Unlike the other presenters here, there is no connectivity check or
 * progress call before sending.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.interactor.RequestCarInteractor;
import com.fenrelix.interactorImpl.RequestCarInteractorImpl;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.RequestCarParam;
import com.fenrelix.presentor.RequestCarPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.RequestCarView;

import java.util.Objects;
import java.util.concurrent.Callable;

public class RequestCarPresentorImpl implements RequestCarPresentor,
        RequestCarPresentor.OnRequestComplete {

    Activity activity;
    RequestCarView requestCarView;
    RequestCarInteractor requestCarInteractor;

    public RequestCarPresentorImpl(Activity activity, RequestCarView requestCarView) {
        this.activity = activity;
        this.requestCarView = requestCarView;
        requestCarInteractor = new RequestCarInteractorImpl();
    }

    @Override
    public void requestCar(final RequestCarParam requestCarParam) {

        CommonUtils.showAlert(activity, activity.getString(R.string.alert_title_request), requestCarParam.getPickupaddress(),
                activity.getString(R.string.alert_btn_text_request),
                activity.getString(R.string.alert_btn_text_2_request), new Callable<Objects>() {
                    @Override
                    public Objects call() throws Exception {
                        LoginModel driverModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
                        // The uid is read when the choice is made, not when the dialog opens.
                        requestCarParam.setUser_id(driverModel.getUid());
                        // The outer this makes onComlete or onFail of this presenter receive the
                        // result.
                        requestCarInteractor.requestCar(activity, requestCarParam, RequestCarPresentorImpl.this);
                        return null;
                    }
                }, new Callable<Objects>() {
                    @Override
                    public Objects call() throws Exception {
                        // This choice sends nothing; the request object keeps its current fields
                        // for a later attempt.
                        requestCarView.changePickupAddress();
                        return null;
                    }
                });




    }

    @Override
    public void onComlete(String bookingId) {

            // The booking id from the interactor is forwarded to the view unchanged.
            requestCarView.showDriverDetail(bookingId);

    }

    @Override
    public void onFail(String message) {

        requestCarView.showMessage(message);
    }
}
