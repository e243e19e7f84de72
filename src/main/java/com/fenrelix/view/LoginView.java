/*
 * Lets a presenter drive the login screen: field errors, messages and moving on.
 */
package com.fenrelix.view;

import android.widget.EditText;

public interface LoginView {
    void goNext();

    void showError(EditText editText, String emailId);

    void showMessage(String message);
}
