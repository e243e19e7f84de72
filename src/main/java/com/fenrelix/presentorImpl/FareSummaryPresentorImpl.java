/*
 * Handles the end-of-ride screen with two requests to FareSummaryInteractorImp. submitRatings
 * sends a rating and comment for a booking, and makePayment sends the booking id with a tip value.
 * Both report back to this presenter through OnRequestCompleted. A rating success resets the
 * stored BOOKING_ID to "0" before the view moves on, a tip success only moves the view on, and any
 * failure shows the message.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;
import android.widget.EditText;

import com.fenrelix.R;
import com.fenrelix.interactor.FareSummaryInteractor;
import com.fenrelix.interactorImpl.FareSummaryInteractorImp;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.MakePaymentParam;
import com.fenrelix.model.SubmitRatingParam;
import com.fenrelix.presentor.FareSummaryPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.FareSummaryView;

public class FareSummaryPresentorImpl implements FareSummaryPresentor,FareSummaryPresentor.OnRequestCompleted {
    Activity activity;
    FareSummaryView fareSummaryView;
    FareSummaryInteractor fareSummaryInteractor;

    public FareSummaryPresentorImpl(Activity activity, FareSummaryView fareSummaryView) {
        this.activity = activity;
        this.fareSummaryView = fareSummaryView;
        fareSummaryInteractor=new FareSummaryInteractorImp();
    }

    @Override
    public void submitRatings(String bookingId, EditText etComment, int rate, String driverID) {
        if (CommonUtils.isOnline(activity))
            if (bookingId != null && !bookingId.equals("0")){
                LoginModel loginModel=(LoginModel)Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
                SubmitRatingParam submitRatingParam=new SubmitRatingParam();
                submitRatingParam.setBookingid(bookingId);
                submitRatingParam.setComment(etComment.getText().toString());
                submitRatingParam.setDriverid(driverID);
                // The int rating is sent as text, so 4 becomes "4".
                submitRatingParam.setRating(rate+"");
                // The rating source is fixed at "2" for every rating sent from this screen.
                submitRatingParam.setRatingfrom("2");
                submitRatingParam.setRiderid(loginModel.getUid());
                fareSummaryInteractor.submitReviews(activity,submitRatingParam,this);
            }else{
                fareSummaryView.showMessage(activity.getResources().getString(R.string.server_error));
            }
    }

    @Override
    public void makePayment(String bookingId, String tipValue) {
        if (CommonUtils.isOnline(activity)) {
            LoginModel loginModel=(LoginModel)Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
            MakePaymentParam makePaymentParam=new MakePaymentParam();
            makePaymentParam.setUser_id(loginModel.getUid());
            makePaymentParam.setBookingid(bookingId);
            // The tip value is passed on as given, with no check on its content.
            makePaymentParam.setTipvalue(tipValue);
            fareSummaryInteractor.submitPayment(activity,makePaymentParam,this);
        }
    }

    @Override
    public void onSuccessfullySubmitted() {
        // Writing "0" clears the stored booking, and "0" is the same value submitRatings treats as
        // no booking.
        PreferenceHandler.writeString(activity, "BOOKING_ID", "0");
        fareSummaryView.goNextonSumbmittedRating();
    }

    @Override
    public void onFail(String msg) {
        fareSummaryView.showMessage(msg);
    }

    @Override
    public void onTipSubmittedSuccessfully() {

        // A tip success calls goNextonRating, not goNextonSumbmittedRating, and leaves BOOKING_ID
        // unchanged.
        fareSummaryView.goNextonRating();
    }
}
