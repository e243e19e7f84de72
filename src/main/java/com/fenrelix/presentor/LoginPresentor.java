/*
 * Takes the email and password fields as EditText views; onLoginCompleteListener reports onFail or
 * onSuccess, and neither carries data.
 */
package com.fenrelix.presentor;

import android.widget.EditText;

public interface LoginPresentor {

    public void validate(EditText emailEditText,EditText passwordEditText);

    public interface onLoginCompleteListener
    {
        public void onFail();
        public void onSuccess();
    }
}
