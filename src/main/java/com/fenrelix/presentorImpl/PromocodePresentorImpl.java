/*
 * Connects the promo-code screen to its interactor. Each request first checks connectivity, shows
 * progress, reads the stored login model to get the user id, builds a parameter object and passes
 * this presenter as the callback. Results come back through the OnRequestComplete methods. A
 * non-empty list becomes an adapter, an empty one reports no codes, errors go to showError, and a
 * successful apply or delete asks the view to refresh. A delete goes through a two-button alert
 * first, and the request is sent only from the alert's second callback. When offline, all three
 * requests return without telling the view.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.adapters.PromoCodesAdapter;
import com.fenrelix.interactorImpl.PromocodeInteractorImpl;
import com.fenrelix.model.ApplyCouponParam;
import com.fenrelix.model.DeleteCouponParam;
import com.fenrelix.model.GetPromoCodeParams;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.PromoCodeResponse;
import com.fenrelix.presentor.PromoCodePresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.PromoCodeView;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class PromocodePresentorImpl implements PromoCodePresentor,
        PromoCodePresentor.OnRequestComplete {

    Activity activity;
    PromoCodeView promoCodeView;
    PromocodeInteractorImpl promocodeInteractor;

    public PromocodePresentorImpl(Activity activity, PromoCodeView promoCodeView) {
        this.activity = activity;
        this.promoCodeView = promoCodeView;
        // The interactor is built once with the activity and reused for every request this
        // presenter makes.
        promocodeInteractor = new PromocodeInteractorImpl(activity);
    }

    @Override
    public void applyCoupon(String promoCodeId) {

        if(CommonUtils.isOnline(activity)) {

            promoCodeView.showProgress();
            // The login model is read again on every call rather than kept in a field; only its
            // uid is used here.
            LoginModel driverModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            ApplyCouponParam applyCouponParam = new ApplyCouponParam();
            applyCouponParam.setPromo_code_id(promoCodeId);
            applyCouponParam.setUser_id(driverModel.getUid());
            // Passing this routes the outcome to appliedSuccessfully, onMessage or onFail below.
            promocodeInteractor.applyCoupon(applyCouponParam,this);



        }
    }

    @Override
    public void getPromoCodes() {
        if(CommonUtils.isOnline(activity)) {

            promoCodeView.showProgress();
            LoginModel driverModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            GetPromoCodeParams getPromoCodeParams = new GetPromoCodeParams();
            getPromoCodeParams.setUser_id(driverModel.getUid());
            // The list arrives in onLoadSuccessfully, which decides between showing codes and
            // noCodeFound.
            promocodeInteractor.getPromoCodes(getPromoCodeParams,this);

        }

    }

    @Override
    public void deletePromoCodes(final String promoCodeId) {

        if(CommonUtils.isOnline(activity)) {

            // promoCodeId is final so the anonymous Callables can capture it; nothing is sent
            // until one of the alert's callbacks runs.
            CommonUtils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.delete_promo), activity.getString(R.string.no),
                    activity.getString(R.string.yes), new Callable<Objects>() {
                        @Override
                        public Objects call() throws Exception {

                            // Reloading the list also clears the busy flag set by the delete tap.
                            promoCodeView.refresh();
                            return null;
                        }
                    }, new Callable<Objects>() {
                        @Override
                        public Objects call() throws Exception {

                            // Progress appears only after the second choice is taken, so the first
                            // choice never shows a spinner.
                            promoCodeView.showProgress();
                            LoginModel driverModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
                            DeleteCouponParam deleteCouponParam = new DeleteCouponParam();
                            deleteCouponParam.setPromo_code_id(promoCodeId);
                            deleteCouponParam.setUser_id(driverModel.getUid());
                            // The outer this is needed here, because plain this would be the
                            // anonymous Callable rather than the presenter.
                            promocodeInteractor.deletePromoCodes(deleteCouponParam, PromocodePresentorImpl.this);


                            return null;
                        }
                    });
        }

    }

    @Override
    public void onLoadSuccessfully(List<PromoCodeResponse.Promocode> responses) {

        // A null list and a list of size 0 both fall to noCodeFound; one or more codes builds the
        // adapter.
        if(responses!=null && responses.size()>0) {
            // The view is handed to the adapter along with the list and the activity.
            PromoCodesAdapter promoCodesAdapter = new PromoCodesAdapter(activity, responses, promoCodeView);
            promoCodeView.showCodes(promoCodesAdapter);
        }else
        {
            promoCodeView.noCodeFound();
        }

    }

    @Override
    public void onFail() {

            // The failure callback carries no text, so an empty string is shown, unlike onMessage
            // which forwards the server's message.
            promoCodeView.showError("");
    }

    @Override
    public void onMessage(String message) {

        promoCodeView.showError(message);

    }

    @Override
    public void onDeleteSuccessfully() {

        // After a delete the view is asked to refresh rather than the item being removed from the
        // adapter here.
        promoCodeView.refresh();

    }

    @Override
    public void appliedSuccessfully() {
        // A successful apply also only asks the view to refresh.
        promoCodeView.refresh();
    }
}
