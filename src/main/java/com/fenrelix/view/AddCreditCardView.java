/*
 * Lets a presenter drive the add-card screen: messages, field errors and going back.
 */
package com.fenrelix.view;

import android.widget.EditText;

public interface AddCreditCardView {
    void showMessage(String message);

    void setError(EditText editText, String message);

    void goBack();
}
