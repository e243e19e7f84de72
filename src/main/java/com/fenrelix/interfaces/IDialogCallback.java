/*
 * Callback for a dialog's positive and negative buttons, each identified by an integer dialog ID.
 */
package com.fenrelix.interfaces;

public interface IDialogCallback {
    void onPositiveButtonClicked(int dialogID);
    void onNegativeButtonClicked(int dialogID);
}
