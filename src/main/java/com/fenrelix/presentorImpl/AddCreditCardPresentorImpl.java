/*
 * Validates the four card fields of an add-card screen in a fixed order and, once all pass and the
 * device is online, builds an AddCreditCardParam from the stored login model and the field texts
 * and hands it to AddCreditCardInteractorImpl. The presenter passes itself as the callback, so the
 * interactor's outcome comes back through onSuccessfulyAdded, which tells the view to go back, or
 * onError, which shows the message. A field that fails its check gets an error on that field
 * alone, and no request is sent.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;
import android.widget.EditText;

import com.fenrelix.R;
import com.fenrelix.interactor.AddCreditCardInteractor;
import com.fenrelix.interactorImpl.AddCreditCardInteractorImpl;
import com.fenrelix.model.AddCreditCardParam;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.AddCreditCardPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.AddCreditCardView;

public class AddCreditCardPresentorImpl implements AddCreditCardPresentor, AddCreditCardPresentor.OnCardAddedResult {
    Activity activity;
    AddCreditCardView creditCardView;
    /**
     * Created in the constructor, so each presenter instance has its own interactor.
     */
    AddCreditCardInteractor addCreditCardInteractor;

    public AddCreditCardPresentorImpl(Activity activity, AddCreditCardView creditCardView) {
        this.activity = activity;
        this.creditCardView = creditCardView;
        addCreditCardInteractor = new AddCreditCardInteractorImpl();
    }

    @Override
    public void addCard(EditText etNumber, EditText etExp, EditText etCVV, EditText etZip,int maxLength) {
        // With no connection the method returns silently, because the else branches below belong
        // to the inner field checks and not to this online test.
        if (CommonUtils.isOnline(activity))
            if (etNumber.getText().toString().length() > 0) {
                if (etExp.getText().toString().length() > 0) {
                    if (etCVV.getText().toString().length() > 0) {
                        // A CVV needs at least three characters: "12" gets the valid-CVV error,
                        // while "123" passes.
                        if (etCVV.getText().toString().length() >= 3) {
                            if (etZip.getText().toString().length() > 0) {
                                // A zip needs more than three characters, so four is the shortest
                                // accepted: "123" gets the valid-zip error, while "1234" passes.
                                if (etZip.getText().toString().length() > 3) {
                                    // The user id comes from the login model saved under this
                                    // preference file and key, so a user is expected to be logged
                                    // in.
                                    LoginModel loginModel=(LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
                                    // The expiry text must contain a slash: the part before it
                                    // becomes the month and the part after it the year.
                                    String[] expiry=etExp.getText().toString().split("/");
                                    AddCreditCardParam addCreditCardParam=new AddCreditCardParam();
                                    addCreditCardParam.setUser_id(loginModel.getUid());
                                    addCreditCardParam.setCard_number(etNumber.getText().toString());
                                    addCreditCardParam.setExp_month(expiry[0]);
                                    addCreditCardParam.setExp_year(expiry[1]);
                                    addCreditCardParam.setCvv(etCVV.getText().toString());
                                    addCreditCardParam.setZipcode(etZip.getText().toString());
                                    // Passing this as the listener routes the reply to
                                    // onSuccessfulyAdded or onError below.
                                    addCreditCardInteractor.addCreditCard(activity,addCreditCardParam,this);
                                } else {
                                    creditCardView.setError(etZip, activity.getResources().getString(R.string.enter_zip_valid));
                                }
                            } else {
                                creditCardView.setError(etZip, activity.getResources().getString(R.string.enter_zip));
                            }
                        } else {
                            creditCardView.setError(etCVV, activity.getResources().getString(R.string.enter_valid_cvv));
                        }
                    } else {
                        creditCardView.setError(etCVV, activity.getResources().getString(R.string.enter_cvv));
                    }
                } else {
                    creditCardView.setError(etExp, activity.getResources().getString(R.string.enter_exp_date));
                }
            } else {
                creditCardView.setError(etNumber, activity.getResources().getString(R.string.enter_number));
            }
    }

    @Override
    public void onSuccessfulyAdded() {
        creditCardView.goBack();
    }

    @Override
    public void onError(String error) {
        creditCardView.showMessage(error);
    }
}
