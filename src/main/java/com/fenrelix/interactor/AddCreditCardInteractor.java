/*
 * Declares the contract for adding a credit card from an Activity, with the outcome delivered
 * later through the presenter's OnCardAddedResult callback instead of a return value.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.AddCreditCardParam;
import com.fenrelix.presentor.AddCreditCardPresentor;

public interface AddCreditCardInteractor {
    //addCreditCard
    public void addCreditCard(Activity context,
                              AddCreditCardParam addCreditCardParam,
                              AddCreditCardPresentor.OnCardAddedResult onCardAddedResult);
}
