/*
 * Presenter that loads one trip's details. getTripDetails builds a GetTripDetailsParam from the
 * booking id and the stored login's uid, then hands it to TripDetailInteractorImpl with itself as
 * the callback. Whichever callback fires, success or error, hides the progress shown at the start.
 * When offline, nothing is requested and no progress or message appears.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.interactor.TripDetailsInteractor;
import com.fenrelix.interactorImpl.TripDetailInteractorImpl;
import com.fenrelix.model.GetTripDetailsParam;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.TripDetailsResponse;
import com.fenrelix.presentor.TripDetailPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.TripDetailsView;

public class TripDetailsPresentorImpl implements TripDetailPresentor, TripDetailPresentor.OnCompleteTripDetail {

    TripDetailsView tripDetailsView;

    Activity activity;
    TripDetailsInteractor tripDetailsInteractor;

    public TripDetailsPresentorImpl(Activity activity, TripDetailsView tripDetailsView) {
        this.activity = activity;
        this.tripDetailsView = tripDetailsView;
        tripDetailsInteractor = new TripDetailInteractorImpl();
    }

    @Override
    public void getTripDetails(String bookingId) {
        if (CommonUtils.isOnline(activity)) {
            // Progress is shown only once the request is sure to go out, so each showProgress is
            // matched by the hideProgress in one of the two callbacks.
            tripDetailsView.showProgress();
            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            GetTripDetailsParam getTripDetailsParam = new GetTripDetailsParam();
            getTripDetailsParam.setBookingid(bookingId);
            // The app type, height and width are fixed strings sent with every request; only the
            // booking id and user id vary.
            getTripDetailsParam.setApp_type("2");
            getTripDetailsParam.setHeight("200");
            getTripDetailsParam.setWidth("400");
            getTripDetailsParam.setUserid(loginModel.getUid());
            tripDetailsInteractor.getTripDetails(activity, getTripDetailsParam, this);
        }
    }

    @Override
    public void onSuccessfulyLoaded(TripDetailsResponse.Tripdetail tripdetail) {
        tripDetailsView.hideProgress();
        tripDetailsView.showDetail(tripdetail);
    }

    @Override
    public void onError(String error) {
        tripDetailsView.hideProgress();
        tripDetailsView.showMessage(error);
    }
}
