/*
 * Lets a presenter drive the home map screen. It sets pickup and drop-off from a chosen Place or
 * from an address string, lists nearby drivers and shows booking and driver details. It also
 * toggles progress indicators, shows a forced-update alert, and moves to the cancellation receipt
 * or the end of a journey.
 */
package com.fenrelix.view;

import com.google.android.gms.location.places.Place;
import com.fenrelix.model.CancelRideResponse;
import com.fenrelix.model.GetArrivingDriverResponse;
import com.fenrelix.model.GetDriverResponse;

import java.util.List;

public interface HomeScreenView {
    void setPickupLoacation(Place place);

    void setDropOffLoacation(Place place);

    void refreshView();

    void focusDropOff();

    void showDrivers(List<GetDriverResponse.Driverarr> drivers);

    void showDriversDetails(GetDriverResponse.BookingArr bookingArr);

    /**
     * Receives the driver data together with the booking ID string it belongs to.
     */
    void showDriversDetailsOnBookingComplete(GetArrivingDriverResponse.DriverData driverData, String driverBookingId);

    void setPickUpLoacationFromLocation(String formatedAddress);

    void setDropOffLoacationFromLocation(String formattedAddress);

    void noDriver();

    void showProgress();

    void hideProgress();

    void hideProgressRequesting();

    void showAlertForForceUpdate(GetDriverResponse getDriverResponse);

    void changePickupLocation();

    /**
     * Receives both the payment details of the cancellation and the booking it cancelled.
     */
    void redirectToCancellatioReceipt(CancelRideResponse.PaymentArr paymentDetailModel, GetDriverResponse.BookingArr driverDetailModel);

    void endJourney(GetDriverResponse.BookingArr driverDetailModel);
}
