/*
 * Lets a presenter drive the fare summary screen: messages, field errors and navigation around
 * rating.
 */
package com.fenrelix.view;

import android.widget.EditText;

public interface FareSummaryView {
    void showMessage(String message);

    void setError(EditText editText, String message);

    void goNextonRating();

    void goNextonSumbmittedRating();

}
