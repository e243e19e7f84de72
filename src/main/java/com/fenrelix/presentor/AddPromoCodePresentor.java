package com.fenrelix.presentor;

import android.widget.EditText;

public interface AddPromoCodePresentor {

    /**
     * Validate coupon code from server
     * @param coupon
     * @param pageType
     */
    public void validateCoupon(EditText coupon,int pageType);

    /**
     * Callback for validateCoupon. onFail carries the error text as a String.
     */
    public interface OnCouponAddComplete{

        public void onSuccessfullyAdded();
        public void onFail(String error);
    }
}
