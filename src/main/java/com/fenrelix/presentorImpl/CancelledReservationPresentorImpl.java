/*
 * Follows the same flow as the assigned-reservation presenter but requests status "0". It reuses
 * AssignedReservationInteractorImpl and that presenter's OnGetReservation callback. A successful
 * result becomes a ShowReservationsAdapter for the view, and an error only shows its message.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.adapters.ShowReservationsAdapter;
import com.fenrelix.interactorImpl.AssignedReservationInteractorImpl;
import com.fenrelix.model.GetAllResevationsParam;
import com.fenrelix.model.GetAllResevationsResponse;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.AssignedReservationPresentor;
import com.fenrelix.presentor.CancelledReservationPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.ReservationView;

import java.util.List;

public class CancelledReservationPresentorImpl implements CancelledReservationPresentor, AssignedReservationPresentor.OnGetReservation {
    Activity activity;
    ReservationView reservationView;
    AssignedReservationInteractorImpl assignedReservationInteractor;

    public CancelledReservationPresentorImpl(Activity activity, ReservationView reservationView) {
        this.activity = activity;
        this.reservationView = reservationView;
        assignedReservationInteractor=new AssignedReservationInteractorImpl();
    }

    /**
     * Keeps the interface's method name getAssignedReservation even though it requests status "0".
     */
    @Override
    public void getAssignedReservation() {
        // There is no offline branch here: without a connection the method sends nothing and the
        // view is not told.
        if (CommonUtils.isOnline(activity)) {
            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            GetAllResevationsParam reservationParams =new GetAllResevationsParam();
            reservationParams.setRiderId(loginModel.getUid());
            // "0" is the status sent for this list.
            reservationParams.setStatus("0");
            assignedReservationInteractor.loadAssignedReservation(activity,reservationParams,this);
        }
    }

    @Override
    public void onLoadSuccessfully(List<GetAllResevationsResponse.ReservationList> reservationLists) {
        ShowReservationsAdapter reservationsAdapter=new ShowReservationsAdapter(activity,reservationLists,reservationView);
        reservationView.showReservations(reservationsAdapter);

    }

    @Override
    public void onError(String error) {
        // Unlike the assigned and confirmed presenters, this one does not call showNoReservations
        // on error; it only shows the message.
        reservationView.showMessage(error);
    }
}
