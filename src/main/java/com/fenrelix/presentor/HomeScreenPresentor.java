/*
 * Home-screen presenter contract covering location updates, nearby-driver loading, trip checks,
 * pickup changes, booking cancellation, and route drawing and marker animation on a GoogleMap.
 * Results come back through OnLocationUpdateResult, whose methods carry driver lists,
 * arriving-driver data, booking records, a force-update response and messages. Some callbacks,
 * such as hitArrivingDriver and reHitWithBookingId, hand a booking id back to the view instead of
 * delivering loaded data.
 */
package com.fenrelix.presentor;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenrelix.model.CancelRideResponse;
import com.fenrelix.model.GetArrivingDriverResponse;
import com.fenrelix.model.GetDriverParams;
import com.fenrelix.model.GetDriverResponse;

import java.util.List;

public interface HomeScreenPresentor {

    public interface OnLocationUpdateResult{

        public void onSuccessfullyUpdated();
        public void onSuccessfullyDriverLoaded(List<GetDriverResponse.Driverarr> drivers);
        public void onSuccessfullyArrivingDriverLoad(GetArrivingDriverResponse.DriverData driverData,String bookingId);
        public void onSuccessfullyFinishJourney(GetDriverResponse.BookingArr bookingArr);
        public void onMessage(String message);
        public void onError(String msg);
        public void hitArrivingDriver(String bookingId,boolean isCancelRequest);
        /**
         * Delivers the cancel response together with a BookingArr record.
         */
        public void onSuccessfullyCancelled(CancelRideResponse response,GetDriverResponse.BookingArr bookingArr);
        public void reHitWithBookingId(GetDriverParams driverParams,String bookingId);
        public void onSuccessfullyGetDrierDetail(GetDriverResponse.BookingArr bookingArr);
        /**
         * Receives the whole GetDriverResponse instead of one of its nested records.
         */
        public void showAlertForForceUpdate(GetDriverResponse response);
    }

    public void updateLocation(Location location);
    public void drawRoute(LatLng startPoint, LatLng endPoint, GoogleMap googleMap);
    public void checkTrip();
    public void changePickupLocation();
    public void cancelBooking(String bookingId);
    public void loadDrivers(Location location, String taxiTypeId, String bookingId);
    public void animateMarker(GoogleMap googleMap,final Marker marker, final LatLng startPosition, final boolean hideMarker, LatLng toPositon);
    public void getDriverDetail(String bookingId,boolean isManual);
}
