/*
 * Promo-code contract for listing codes, deleting one by promoId and applying a coupon by name,
 * with outcomes reported on OnRequestComplete.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.PromoCodeResponse;

import java.util.List;

public interface PromoCodePresentor {

    public interface OnRequestComplete{

        public void onLoadSuccessfully(List<PromoCodeResponse.Promocode> promocode);
        public void onDeleteSuccessfully();
        /**
         * onFail has no arguments, while onMessage carries text.
         */
        public void onFail();
        public void onMessage(String message);
        public void appliedSuccessfully();

    }

    public void getPromoCodes();
    public void deletePromoCodes(String promoId);
    public void applyCoupon(String name);
}
