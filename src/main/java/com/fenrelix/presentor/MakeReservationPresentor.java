package com.fenrelix.presentor;

import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.fenrelix.model.MakeReservationParam;
import com.fenrelix.model.MakeReservationResponse;

/**
 * There are two validateForm overloads. One takes raw strings and views, and the other takes an
 * assembled MakeReservationParam.
 */
public interface MakeReservationPresentor {

    public void validateForm(String sourceAddress, String destinationAddress, EditText name,
                             EditText country, String date, EditText pickUpTime, EditText passengerCount,
                             EditText amenities, EditText luggages,
                             EditText extraProperty, LatLng pickUpLatLang, LatLng dropoffLatLang, int vehicleTypeId,
                             String vehicleType, String countryName);

    public void validateForm(MakeReservationParam param);

    public void loadCarType();


    /**
     * Success returns the full MakeReservationResponse, while failure returns only a message.
     */
    public interface OnMakeReservationComplete {

        public void onReservationComplete(MakeReservationResponse message);
        public void onFailure(String message);
    }
}
