/*
 * Submits a promo code through the Retrofit endpoint and maps the reply to onSuccessfullyAdded or
 * onFail. Success requires a non-null reply with a non-zero code id; every other outcome reaches
 * onFail with the best message available.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.AddPromoCodeInteractor;
import com.fenrelix.model.AddPromoParam;
import com.fenrelix.model.AddPromoResponse;
import com.fenrelix.presentor.AddPromoCodePresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddPromoCodeInteractorImpl implements AddPromoCodeInteractor {
    @Override
    public void addPromoCode(final Activity context,
                             AddPromoParam addPromoParam,
                             final AddPromoCodePresentor.OnCouponAddComplete onCouponAddComplete) {
        RetroUtils.getHostAdapter(context, "https://api.example")
                .create(ApiEndpointInterface.class)
                .addPromo(addPromoParam, new Callback<AddPromoResponse>() {
                    @Override
                    public void success(AddPromoResponse addPromoResponse, Response response) {

                        // A code_id of 0 is treated as not added, e.g. a reply with code_id 0 and
                        // a message goes to onFail carrying that message.
                        if (addPromoResponse != null && addPromoResponse.getCode_id()!=0) {
                            onCouponAddComplete.onSuccessfullyAdded();
                        } else {
                            // When the body itself is null there is no server message, so the
                            // localized server_error text is passed instead.
                            onCouponAddComplete.onFail(addPromoResponse != null ? addPromoResponse.getMessage() : context.getResources().getString(R.string.server_error));
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Transport failures always report the same generic server_error string.
                        onCouponAddComplete.onFail(context.getResources().getString(R.string.server_error));
                    }
                });
    }
}
