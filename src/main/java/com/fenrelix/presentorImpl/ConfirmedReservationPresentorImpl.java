/*
 * Loads reservations with status "3" for the logged-in user through the shared
 * AssignedReservationInteractorImpl and shows them through a new ShowReservationsAdapter. Offline
 * and error handling match the assigned presenter: the view is first set to its empty state and
 * then told about the missing connection or shown the error text.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.adapters.ShowReservationsAdapter;
import com.fenrelix.interactorImpl.AssignedReservationInteractorImpl;
import com.fenrelix.model.GetAllResevationsParam;
import com.fenrelix.model.GetAllResevationsResponse;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.AssignedReservationPresentor;
import com.fenrelix.presentor.ConfirmedReservationPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.ReservationView;

import java.util.List;

public class ConfirmedReservationPresentorImpl implements ConfirmedReservationPresentor, AssignedReservationPresentor.OnGetReservation {
    Activity activity;
    ReservationView reservationView;
    AssignedReservationInteractorImpl assignedReservationInteractor;

    public ConfirmedReservationPresentorImpl(Activity activity, ReservationView reservationView) {
        this.activity = activity;
        this.reservationView = reservationView;
        assignedReservationInteractor = new AssignedReservationInteractorImpl();
    }

    @Override
    public void getAssignedReservation() {
        if (CommonUtils.isOnline(activity)) {
            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            GetAllResevationsParam reservationParams = new GetAllResevationsParam();
            // The user's uid goes into the rider-id field.
            reservationParams.setRiderId(loginModel.getUid());
            // "3" is this list's status value; the assigned and cancelled lists send "2" and "0".
            reservationParams.setStatus("3");
            // This presenter is the callback, so the result arrives in onLoadSuccessfully or
            // onError below.
            assignedReservationInteractor.loadAssignedReservation(activity, reservationParams, this);
        } else {
            reservationView.showNoReservations();
            reservationView.inernetConnectionNotAvailable();
        }
    }

    @Override
    public void onLoadSuccessfully(List<GetAllResevationsResponse.ReservationList> reservationLists) {
        // Each successful load builds a new adapter over the returned list.
        ShowReservationsAdapter reservationsAdapter = new ShowReservationsAdapter(activity, reservationLists, reservationView);
        reservationView.showReservations(reservationsAdapter);

    }

    @Override
    public void onError(String error) {
        reservationView.showNoReservations();
        reservationView.showMessage(error);

    }
}
