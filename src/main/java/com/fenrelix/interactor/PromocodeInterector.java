/*
 * Declares listing, deleting and applying promo codes, each reporting to the same
 * OnRequestComplete callback. Unlike the other interactors here, no method takes an Activity, so
 * implementations get no context from the caller.
 */
package com.fenrelix.interactor;

import com.fenrelix.model.ApplyCouponParam;
import com.fenrelix.model.DeleteCouponParam;
import com.fenrelix.model.GetPromoCodeParams;
import com.fenrelix.presentor.PromoCodePresentor;

public interface PromocodeInterector {

    public void getPromoCodes(GetPromoCodeParams getPromoCodeParams,
                              PromoCodePresentor.OnRequestComplete onRequestComplete);

    public void deletePromoCodes(DeleteCouponParam deleteCouponParam,
                                 PromoCodePresentor.OnRequestComplete onRequestComplete);

    public void applyCoupon(ApplyCouponParam applyCouponParam,
                            PromoCodePresentor.OnRequestComplete onRequestComplete);
}
