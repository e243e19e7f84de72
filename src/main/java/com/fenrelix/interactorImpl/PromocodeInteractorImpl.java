/*
 * Wraps three promo-code calls, for listing, deleting and applying coupons, around the Activity
 * given to the constructor, which each request uses to build its Retrofit adapter and service
 * proxy. Every reply ends in a call on the presenter's OnRequestComplete listener: either a
 * success callback specific to the operation or onFail. When a rejected reply has a non-null body,
 * onMessage is sent first with the server's message. Network errors go straight to onFail with no
 * message.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.PromocodeInterector;
import com.fenrelix.model.ApplyCouponParam;
import com.fenrelix.model.ApplyCouponResponse;
import com.fenrelix.model.DeleteCoupnresponse;
import com.fenrelix.model.DeleteCouponParam;
import com.fenrelix.model.GetPromoCodeParams;
import com.fenrelix.model.PromoCodeResponse;
import com.fenrelix.presentor.PromoCodePresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PromocodeInteractorImpl implements PromocodeInterector {

    /**
     * Set only by the constructor and passed to RetroUtils on every request for the lifetime of
     * this object.
     */
    Activity activity;

    public PromocodeInteractorImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getPromoCodes(GetPromoCodeParams getPromoCodeParams, final PromoCodePresentor.OnRequestComplete onRequestComplete) {
        RetroUtils.getHostAdapter(activity, "https://rides.example").create(ApiEndpointInterface.class).getPromo(getPromoCodeParams, new Callback<PromoCodeResponse>() {
            @Override
            public void success(PromoCodeResponse promoCodeResponse, Response response) {
                // A list counts as loaded whenever getPromocodes is non-null, so an empty list
                // still reaches onLoadSuccessfully.
                if (promoCodeResponse!=null&&promoCodeResponse.getPromocodes()!=null){
                  onRequestComplete.onLoadSuccessfully(promoCodeResponse.getPromocodes());
                }else{
                    // On a rejected reply the listener gets two calls in order, onMessage and then
                    // onFail; with a null body it gets only onFail.
                    if (promoCodeResponse!=null)
                        onRequestComplete.onMessage(promoCodeResponse.getMessage());
                    onRequestComplete.onFail();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
              onRequestComplete.onFail();
            }
        });
    }

    @Override
    public void deletePromoCodes(DeleteCouponParam deleteCouponParam, final PromoCodePresentor.OnRequestComplete onRequestComplete) {
        RetroUtils.getHostAdapter(activity, "https://rides.example").create(ApiEndpointInterface.class).deleteCoupon(deleteCouponParam, new Callback<DeleteCoupnresponse>() {
            @Override
            public void success(DeleteCoupnresponse deleteCouponResponse, Response response) {
                // Calling equalsIgnoreCase on the literal accepts any casing, such as "Success" or
                // "SUCCESS", and never throws on a null message, which simply falls to the failure
                // branch.
                if (deleteCouponResponse!=null&&"success".equalsIgnoreCase(deleteCouponResponse.getMessage())){
                    onRequestComplete.onDeleteSuccessfully();
                }else{
                    if (deleteCouponResponse!=null)
                        onRequestComplete.onMessage(deleteCouponResponse.getMessage());
                    onRequestComplete.onFail();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                onRequestComplete.onFail();
            }
        });
    }

    @Override
    public void applyCoupon(ApplyCouponParam applyCouponParam, final PromoCodePresentor.OnRequestComplete onRequestComplete) {
        RetroUtils.getHostAdapter(activity, "https://rides.example").create(ApiEndpointInterface.class).applyCoupon(applyCouponParam, new Callback<ApplyCouponResponse>() {
            @Override
            public void success(ApplyCouponResponse applyCouponResponse, Response response) {
                // Uses the same case-insensitive "success" test as deletion; any other message,
                // including null, yields onMessage followed by onFail.
                if (applyCouponResponse!=null&&"success".equalsIgnoreCase(applyCouponResponse.getMessage())){
                    onRequestComplete.appliedSuccessfully();
                }else{
                    if (applyCouponResponse!=null)
                        onRequestComplete.onMessage(applyCouponResponse.getMessage());
                    onRequestComplete.onFail();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                onRequestComplete.onFail();
            }
        });
    }
}
