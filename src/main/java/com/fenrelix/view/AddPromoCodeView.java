/*
 * Lets a presenter drive promo code entry: messages, progress, field errors and success.
 */
package com.fenrelix.view;

import android.widget.EditText;

public interface AddPromoCodeView {

    void showMessage(String message);

    void showProgress();

    void error(EditText editText,String message);

    void successfullyAdded();
}
