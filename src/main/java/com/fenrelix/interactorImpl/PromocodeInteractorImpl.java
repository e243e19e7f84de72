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

    Activity activy;

    public PromocodeInteractorImpl(Activity activy) {
        this.activy = activy;
    }

    @Override
    public void getPromoCodes(GetPromoCodeParams getPromoCodeParams, final PromoCodePresentor.OnRequestComplete onRequestComplete) {
        RetroUtils.getHostAdapter(activy, "https://rides.example").create(ApiEndpointInterface.class).getPromo(getPromoCodeParams, new Callback<PromoCodeResponse>() {
            @Override
            public void success(PromoCodeResponse promoCodeResponse, Response response) {
                if (promoCodeResponse!=null&&promoCodeResponse.getPromocodes()!=null){
                  onRequestComplete.onLoadSuccessfully(promoCodeResponse.getPromocodes());
                }else{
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
    public void deletePromoCodes(DeleteCouponParam getPromoCodeParams, final PromoCodePresentor.OnRequestComplete onRequestComplete) {
        RetroUtils.getHostAdapter(activy, "https://rides.example").create(ApiEndpointInterface.class).deleteCoupon(getPromoCodeParams, new Callback<DeleteCoupnresponse>() {
            @Override
            public void success(DeleteCoupnresponse promoCodeResponse, Response response) {
                if (promoCodeResponse!=null&&"success".equalsIgnoreCase(promoCodeResponse.getMessage())){
                    onRequestComplete.onDeleteSuccessfully();
                }else{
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
    public void applyCoupon(ApplyCouponParam applyCouponParam, final PromoCodePresentor.OnRequestComplete onRequestComplete) {
        RetroUtils.getHostAdapter(activy, "https://rides.example").create(ApiEndpointInterface.class).applyCoupon(applyCouponParam, new Callback<ApplyCouponResponse>() {
            @Override
            public void success(ApplyCouponResponse promoCodeResponse, Response response) {
                if (promoCodeResponse!=null&&"success".equalsIgnoreCase(promoCodeResponse.getMessage())){
                    onRequestComplete.appliedSuccessfully();
                }else{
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
}
