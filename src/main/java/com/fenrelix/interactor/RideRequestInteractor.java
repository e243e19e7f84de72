/*
 * Declares the ride operations: loading rider details, cancelling a booking, accepting a booking
 * and ending a trip. All four share the OnAcceptRejectComplete callback, so one listener receives
 * the outcome of every step.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.AcceptRideParam;
import com.fenrelix.model.CancelRideParam;
import com.fenrelix.model.EndTripParams;
import com.fenrelix.model.GetRiderDetailParam;
import com.fenrelix.presentor.RiderRequestPresentor;

/**
 * Each method returns void and results arrive only through the callback, so a caller must wait for
 * it before treating a booking as accepted, cancelled or ended.
 */
public interface RideRequestInteractor {

    //get Rider details
    public void getRiderDetails(Activity activity,
                                GetRiderDetailParam detailParam,
                                RiderRequestPresentor.OnAcceptRejectComplete onAcceptRejectComplete);

    //cancel Booking
    public void cancelBooking(Activity activity,
                              CancelRideParam cancelRideParam,
                              RiderRequestPresentor.OnAcceptRejectComplete onAcceptRejectComplete);

    //AcceptBooking
    public void AcceptBooking(Activity activity,
                              AcceptRideParam acceptRideParam,
                              RiderRequestPresentor.OnAcceptRejectComplete onAcceptRejectComplete);

    //endTrip
    public void endTrip(Activity activity,
                        EndTripParams endTripParams,
                        RiderRequestPresentor.OnAcceptRejectComplete onAcceptRejectComplete);
}
