/*
 * Reservation-form contract: the form can be submitted either as individual fields and coordinates
 * or as one MakeReservationParam, and car types are loaded by a separate call.
 * OnMakeReservationComplete returns the server response or a failure message.
 */
package com.fenrelix.presentor;

import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.fenrelix.model.MakeReservationParam;
import com.fenrelix.model.MakeReservationResponse;

public interface MakeReservationPresentor {

    /**
     * Text inputs arrive as EditText views, while addresses, car type and country come as strings
     * and payVia is an int.
     */
    public void validateForm(String pickupAddress, String dropOffAddress, EditText pickupDate,
                             EditText pickupTime, String carType, EditText airlineName, EditText flightNumber,
                             EditText firstName, EditText lastName,
                             EditText phone, LatLng pickupLatLng, LatLng dropOffLatLng, int payVia,
                             String countryCode, String countryName);

    public void validateForm(MakeReservationParam param);

    public void loadCarType();


    public interface OnMakeReservationComplete {

        public void onReservationComplete(MakeReservationResponse response);
        public void onFailure(String message);
    }
}
