/*
 * Looks up the arriving driver for a booking id; OnDetailSuccessfully gets the DriverData on
 * success or an error string.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.GetArrivingDriverResponse;

public interface DriverDetailPresentor {
    public void getArrivingDriver(String bookingId);
    public interface OnDetailSuccessfully{
        public void onSuccess(GetArrivingDriverResponse.DriverData driverData);
        public void onFail(String error);
    }
}
