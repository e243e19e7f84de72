/*
 * Declares the contract for submitting a promo code, with the result reported back through the
 * presenter's OnCouponAddComplete callback instead of a return value.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.AddPromoParam;
import com.fenrelix.presentor.AddPromoCodePresentor;

public interface AddPromoCodeInteractor {

    //add promo code
    public void addPromoCode(Activity context,
                             AddPromoParam addPromoParam,
                             AddPromoCodePresentor.OnCouponAddComplete onCouponAddComplete);
}
