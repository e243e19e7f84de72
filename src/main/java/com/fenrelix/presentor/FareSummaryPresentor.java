/*
 * Fare-summary contract: makePayment takes a tip value and submitRatings takes a rating, comment
 * field and driver id, both keyed by booking id.
 */
package com.fenrelix.presentor;

import android.widget.EditText;

public interface FareSummaryPresentor {

    public void makePayment(String bookingId,String tipValue);
    public void submitRatings(String bookingId,EditText comment,int rating,String driverId);

    public interface OnRequestCompleted {
        public void onSuccessfullySubmitted();
        public void onTipSubmittedSuccessfully();
        public void onFail(String message);
    }
}
