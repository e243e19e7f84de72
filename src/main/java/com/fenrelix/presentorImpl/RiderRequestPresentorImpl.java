/*
 * Handles a driver's side of one ride request: a countdown, accept or reject, rider details and
 * ending the trip with extra charges. Each network action reads the stored login model for the
 * driver id, builds a parameter object and calls the interactor with this presenter as listener.
 * Status updates come back through onSucceffullyStatusUpdate, which picks the next button from
 * booking status "1", "2" or "3". Errors call timeOver and show a toast. The timer is kept in a
 * field so closeCounter can cancel the one showCounter started.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.interactor.RideRequestInteractor;
import com.fenrelix.interactorImpl.RideRequestInteractorImpl;
import com.fenrelix.model.AcceptRideParam;
import com.fenrelix.model.AcceptRideResponse;
import com.fenrelix.model.EndTripParams;
import com.fenrelix.model.EndTripResponse;
import com.fenrelix.model.GetRiderDetailParam;
import com.fenrelix.model.GetRiderDetailResponse;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.RiderRequestPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.RiderRequestView;

public class RiderRequestPresentorImpl implements RiderRequestPresentor,
        RiderRequestPresentor.OnAcceptRejectComplete {

    Activity activity;
    RiderRequestView riderRequestView;
    RideRequestInteractor rideRequestInteractor;
    /**
     * Set by showCounter, but the countdown itself is driven only by the stored preference value.
     */
    public int counter = 0;
    /**
     * Holds the most recently started timer; null until showCounter runs.
     */
    CountDownTimer countDownTimer;

    public RiderRequestPresentorImpl(Activity activity, RiderRequestView riderRequestView) {
        this.activity = activity;
        this.riderRequestView = riderRequestView;
        rideRequestInteractor = new RideRequestInteractorImpl();
    }

    @Override
    public void showCounter(int counter, String bookingId) {

        this.counter = counter;
        // Stored countdown length is in seconds
        long countdownMillis = (PreferenceHandler.readInteger(activity, "COUNTER", 60)) * 1000;
        // Ticks every 1000 ms, so the view gets about one update per second.
        countDownTimer = new CountDownTimer(countdownMillis,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so 42500 ms left shows as "42".
                riderRequestView.updateCounter(""+(millisUntilFinished/1000));

            }

            @Override
            public void onFinish() {

            }
        };
        // The timer starts at once; the argument bookingId is not used by the countdown.
        countDownTimer.start();


    }

    @Override
    public void closeCounter() {

        // The null check lets closeCounter be called before any showCounter without throwing.
        if(countDownTimer!=null ) {
            countDownTimer.cancel();
        }

    }

    @Override
    public void endTrip(final String bookingId) {



        // No connectivity check here; the request is built only when the charges pop-up reports
        // submitted values.
        CommonUtils.showAdditionalChargesPopUp(activity, new OnAdditionChargesResult() {
            @Override
            public void onSubmittedAditionCharges(String tollCharges, String otherCharges) {

                LoginModel driverModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
                EndTripParams endTripParams = new EndTripParams();
                endTripParams.setBookingid(bookingId);
                // Toll and other charges are passed on as the strings the pop-up returned.
                endTripParams.setOthers(otherCharges);
                // This presenter sends getDriverId, whereas the promo, trips and request-car
                // presenters use getUid.
                endTripParams.setDriverid(driverModel.getDriverId());
                endTripParams.setToll(tollCharges);
                rideRequestInteractor.endTrip(activity, endTripParams,RiderRequestPresentorImpl.this);


            }
        });

    }

    @Override
    public void getRiderDetails(String id) {

        if (CommonUtils.isOnline(activity)) {
            LoginModel driverModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            GetRiderDetailParam getRiderDetailParam = new GetRiderDetailParam();
            getRiderDetailParam.setDriverid(driverModel.getDriverId());
            getRiderDetailParam.setBookingid(id);
            // The result arrives in onLoadRiderDetails and is passed straight to the view.
            rideRequestInteractor.getRiderDetails(activity, getRiderDetailParam,RiderRequestPresentorImpl.this);

        } else {
            riderRequestView.showMessage(activity.getResources().getString(R.string.no_internet));
        }

    }

    @Override
    public void acceptRejectRequest(int status, String bookingId) {

        if (CommonUtils.isOnline(activity)) {
            LoginModel driverModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            AcceptRideParam acceptRideParam = new AcceptRideParam();
            acceptRideParam.setBookingid(bookingId);
            // The int status is sent as text, so 2 becomes "2".
            acceptRideParam.setBookingstatus(status+"");
            acceptRideParam.setDriverid(driverModel.getDriverId());
            // When offline, the request is skipped and the view is not told.
            rideRequestInteractor.AcceptBooking(activity, acceptRideParam, RiderRequestPresentorImpl.this);

        }
    }

    @Override
    public void onSucceffullyStatusUpdate(AcceptRideResponse response, String bookingstatus) {


        // Example: "2" shows the on-trip button; any value other than "1", "2" or "3" leaves the
        // buttons as they are.
        if(bookingstatus.equals("1"))
        {
            riderRequestView.showOnSiteButton();

        }else if(bookingstatus.equals("2"))
        {
            riderRequestView.showOnTripButton();
        }else if(bookingstatus.equals("3"))
        {
            riderRequestView.showEndTripButton();
        }


    }

    @Override
    public void onError(String message) {

        // Every error, whatever its message, ends the request on the view before the toast is
        // shown.
        riderRequestView.timeOver();
        Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoadRiderDetails(GetRiderDetailResponse.BookingArr bookingArr) {

        riderRequestView.showDriverDetails(bookingArr);

    }

    @Override
    public void onSuccesfullyTripEnd(EndTripResponse endTripResponse) {



        // The end-trip response is passed whole to the view for the fare summary.
        riderRequestView.onFareSummary(endTripResponse);

    }


}
