/*
 * Loads the logged-in rider's reservations with status "1" and shows them in a list, or shows an
 * empty state. The request goes through AssignedReservationInteractorImpl with this presenter as
 * its OnGetReservation listener. onLoadSuccessfully builds a ShowReservationsAdapter when there
 * are results; onError and the offline path both fall back to the no-reservations view and also
 * inform the user.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.adapters.ShowReservationsAdapter;
import com.fenrelix.interactorImpl.AssignedReservationInteractorImpl;
import com.fenrelix.model.GetAllResevationsParam;
import com.fenrelix.model.GetAllResevationsResponse;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.AssignedReservationPresentor;
import com.fenrelix.presentor.PendingReservationPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.ReservationView;

import java.util.List;

public class PendingReservationPresentorImpl implements PendingReservationPresentor, AssignedReservationPresentor.OnGetReservation {

    Activity activity;
    ReservationView reservationView;

    AssignedReservationInteractorImpl assignedReservationInteractor;

    public PendingReservationPresentorImpl(Activity activity, ReservationView reservationView) {
        this.activity = activity;
        this.reservationView = reservationView;
        assignedReservationInteractor=new AssignedReservationInteractorImpl();
    }

    @Override
    public void getAssignedReservation() {

        if (CommonUtils.isOnline(activity)){
            LoginModel loginModel= (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
            GetAllResevationsParam reservationParams=new GetAllResevationsParam();
            reservationParams.setRiderId(loginModel.getUid());
            // The status filter is sent as the string "1", not as a number.
            reservationParams.setStatus("1");
            assignedReservationInteractor.loadAssignedReservation(activity,reservationParams,this);
        }
        else {

            // Offline, the empty state is shown first, then the connection notice, so the list
            // area is never left stale.
            reservationView.showNoReservations();
            reservationView.inernetConnectionNotAvailable();
        }
    }

    @Override
    public void onLoadSuccessfully(List<GetAllResevationsResponse.ReservationList> reservationList) {
        // A null list and an empty list are treated the same way: both show the no-reservations
        // state.
        if (reservationList != null && reservationList.size() > 0) {

            ShowReservationsAdapter showReservationsAdapter = new ShowReservationsAdapter(activity, reservationList,reservationView);
            reservationView.showReservations(showReservationsAdapter);
        } else {
            reservationView.showNoReservations();

        }
    }

    @Override
    public void onError(String message) {
        // On error, the list is cleared to the empty state before the message appears.
        reservationView.showNoReservations();
        reservationView.showMessage(message);
    }
}
