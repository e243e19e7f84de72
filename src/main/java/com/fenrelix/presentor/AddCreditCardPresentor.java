package com.fenrelix.presentor;

import android.widget.EditText;

/**
 * Card fields are passed as EditText views, so implementations read the entered text themselves.
 */
public interface AddCreditCardPresentor {

    /**
     * callback specify about status of adding a card
     */
    public interface OnCardAddedResult{

        public void onSuccessfulyAdded();
        public void onError(String error);
    }

    /**
     * add credit card
     * @param cardNumber
     * @param expiry
     * @param cvv
     * @param zip
     * @param maxLength
     */
    public void addCard(EditText cardNumber,EditText expiry,EditText cvv,EditText zip,final int maxLength);
}
