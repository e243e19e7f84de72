package com.fenrelix.presentor;

import android.widget.EditText;

public interface FareSummaryPresentor {

    public void makePayment(String paymentMethodId,String couponCode);
    public void submitRatings(String rating,EditText review,int isTip,String tipAmount);

    /**
     * Rating and tip results are reported by separate success methods but share onFail.
     */
    public interface OnRequestCompleted {
        public void onSuccessfullySubmitted();
        public void onTipSubmittedSuccessfully();
        public void onFail(String message);
    }
}
