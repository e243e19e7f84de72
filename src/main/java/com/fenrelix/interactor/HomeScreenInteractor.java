/*
 * Declares the home screen's server operations: pushing the current location, fetching drivers,
 * cancelling a booking and fetching the arriving driver. Every method takes the same
 * OnLocationUpdateResult callback, so despite its name that listener receives the outcome of all
 * four requests.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.CancelRideParam;
import com.fenrelix.model.GetArrivingDriverParam;
import com.fenrelix.model.GetDriverParams;
import com.fenrelix.model.UpdateLocationParam;
import com.fenrelix.presentor.HomeScreenPresentor;

/**
 * Every method returns void, so a caller must wait for the callback before relying on the server
 * having applied the location, cancellation or lookup.
 */
public interface HomeScreenInteractor {
    //updateLocationOnServer
    public void updateLocationOnServer(Activity activity,
                                       UpdateLocationParam updateLocationParam,
                                       HomeScreenPresentor.OnLocationUpdateResult onLocationUpdateResult);

    //getDriverFromServer
    public void getDriverFromServer(Activity activity,
                                    GetDriverParams getDriverParam,
                                    HomeScreenPresentor.OnLocationUpdateResult onLocationUpdateResult);

    //cancel Booking
    public void cancelBooking(Activity activity,
                              CancelRideParam cancelRideParam,
                              HomeScreenPresentor.OnLocationUpdateResult onLocationUpdateResult);

    //get arriving driver
    public void getArringDriver(Activity activity,
                                GetArrivingDriverParam getArrivingDriverParam,
                                HomeScreenPresentor.OnLocationUpdateResult onLocationUpdateResult);
}
