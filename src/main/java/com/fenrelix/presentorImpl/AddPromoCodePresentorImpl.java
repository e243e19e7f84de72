/*
 * Sends an entered coupon to AddPromoCodeInteractorImpl only when the device is online and the
 * field is not empty, and shows progress just before the request. An empty field gets an inline
 * error instead. The presenter is its own listener, so success and failure from the interactor go
 * straight to the view.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;
import android.widget.EditText;

import com.fenrelix.R;
import com.fenrelix.interactorImpl.AddPromoCodeInteractorImpl;
import com.fenrelix.model.AddPromoParam;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.AddPromoCodePresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.AddPromoCodeView;

/**
 * Presenter for entering a coupon. It sends the code with the user id and the button type,
 * and reports the result through OnCouponAddComplete.
 */
public class AddPromoCodePresentorImpl implements AddPromoCodePresentor, AddPromoCodePresentor.OnCouponAddComplete {
    Activity activity;
    AddPromoCodeView addPromoCodeView;
    AddPromoCodeInteractorImpl addPromoCodeInteractor;

    public AddPromoCodePresentorImpl(Activity activity,AddPromoCodeView addPromoCodeView) {
        this.activity = activity;
        this.addPromoCodeView = addPromoCodeView;
        addPromoCodeInteractor=new AddPromoCodeInteractorImpl();
    }

    @Override
    public void validateCoupon(EditText etPromoCode,int buttonType) {
        // Offline calls do nothing, because the else below belongs to the empty-field check.
        if (CommonUtils.isOnline(activity))
        if (etPromoCode.getText().length()>0){
            // Progress is shown only on the path that sends a request; no method in this class
            // hides it.
            addPromoCodeView.showProgress();
            LoginModel loginModel=(LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
            AddPromoParam addPromoParam=new AddPromoParam();
            addPromoParam.setUserId(loginModel.getUid());
            // The int button type is sent as its decimal string, so 1 becomes "1".
            addPromoParam.setBtnType(buttonType+"");
            addPromoParam.setPromoCode(etPromoCode.getText().toString());
            addPromoCodeInteractor.addPromoCode(activity,addPromoParam,this);
        }else{
            addPromoCodeView.error(etPromoCode,activity.getString(R.string.enter_coupon));
        }
    }

    @Override
    public void onSuccessfullyAdded() {
    addPromoCodeView.successfullyAdded();
    }

    @Override
    public void onFail(String error) {
    addPromoCodeView.showMessage(error);
    }
}
