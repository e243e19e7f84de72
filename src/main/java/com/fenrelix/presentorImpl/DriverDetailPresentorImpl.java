/*
 * Fetches the details of the driver arriving for a booking. It sends the logged-in user's uid and
 * the booking id through GetDriverDetailInteractorImpl. The presenter is the interactor's
 * listener: onSuccess hands the DriverData to the view, and onFail shows the error message.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.interactorImpl.GetDriverDetailInteractorImpl;
import com.fenrelix.model.GetArrivingDriverParam;
import com.fenrelix.model.GetArrivingDriverResponse;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.DriverDetailPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.DriverDetailView;

public class DriverDetailPresentorImpl implements DriverDetailPresentor, DriverDetailPresentor.OnDetailSuccessfully {
    Activity activity;
    DriverDetailView driverDetailView;
    GetDriverDetailInteractorImpl getDriverDetailInteractor;

    public DriverDetailPresentorImpl(Activity activity, DriverDetailView driverDetailView) {
        this.activity = activity;
        this.driverDetailView = driverDetailView;
        getDriverDetailInteractor = new GetDriverDetailInteractorImpl();
    }

    @Override
    public void getArrivingDriver(String bookingId) {
        // When offline, no request is sent and the view gets no notice.
        if (CommonUtils.isOnline(activity)) {
            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            GetArrivingDriverParam getArrivingDriverParam = new GetArrivingDriverParam();
            getArrivingDriverParam.setUser_id(loginModel.getUid());
            getArrivingDriverParam.setBookingid(bookingId);
            getDriverDetailInteractor.loadDetails(activity,getArrivingDriverParam,this);
        }
    }

    @Override
    public void onSuccess(GetArrivingDriverResponse.DriverData driverData) {
    // Only the DriverData part of the response reaches the view.
    driverDetailView.showDetail(driverData);

    }

    @Override
    public void onFail(String error) {
        driverDetailView.showMessage(error);
    }
}
