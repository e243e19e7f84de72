package com.fenrelix.presentor;

import android.widget.EditText;

public interface AddPromoCodePresentor {

    /**
     * Validate coupon code from server
     * @param coupon
     * @param buttonType
     */
    public void validateCoupon(EditText coupon,int buttonType);

    /**
     * Callback for validateCoupon. onFail carries the error text as a String.
     */
    public interface OnCouponAddComplete{

        public void onSuccessfullyAdded();
        public void onFail(String error);
    }
}
