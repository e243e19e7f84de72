/*
 * Loads the reservations with status "2" for the logged-in user through
 * AssignedReservationInteractorImpl. On success it wraps the list in a ShowReservationsAdapter and
 * hands that to the view. The presenter is its own OnGetReservation listener. Both the offline
 * path and the error path put the view into its empty-reservations state before telling the user
 * why.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.adapters.ShowReservationsAdapter;
import com.fenrelix.interactorImpl.AssignedReservationInteractorImpl;
import com.fenrelix.model.GetAllResevationsParam;
import com.fenrelix.model.GetAllResevationsResponse;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.AssignedReservationPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.ReservationView;

import java.util.List;

public class AssignedReservationPresentorImpl implements AssignedReservationPresentor, AssignedReservationPresentor.OnGetReservation {
    Activity activity;
    ReservationView reservationView;
    AssignedReservationInteractorImpl assignedReservationInteractor;

    public AssignedReservationPresentorImpl(Activity activity, ReservationView reservationView) {
        this.activity = activity;
        this.reservationView = reservationView;
        assignedReservationInteractor=new AssignedReservationInteractorImpl();
    }

    @Override
    public void getAssignedReservation() {
        if (CommonUtils.isOnline(activity)) {
            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            GetAllResevationsParam reservationParams =new GetAllResevationsParam();
            reservationParams.setRiderId(loginModel.getUid());
            // "2" is this list's status value; the cancelled and confirmed presenters use the same
            // interactor with "0" and "3".
            reservationParams.setStatus("2");
            assignedReservationInteractor.loadAssignedReservation(activity,reservationParams,this);
        } else {
            // When offline, no request is made; the view is set to its empty state first and then
            // told that the connection is missing.
            reservationView.showNoReservations();
            reservationView.inernetConnectionNotAvailable();
        }
    }

    @Override
    public void onLoadSuccessfully(List<GetAllResevationsResponse.ReservationList> reservationLists) {
        // A fresh adapter is built on each load, and the view is passed to the adapter as well as
        // to showReservations.
        ShowReservationsAdapter reservationsAdapter=new ShowReservationsAdapter(activity,reservationLists,reservationView);
            reservationView.showReservations(reservationsAdapter);

    }

    @Override
    public void onError(String error) {
        reservationView.showNoReservations();
        reservationView.showMessage(error);
    }
}
