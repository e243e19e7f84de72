/*
 * Builds and shows an alert with two buttons whose clicks go to one IDialogCallback. Each click is
 * tagged with the dialogId the caller passed, so one callback can tell several dialogs apart.
 */
package com.fenrelix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenrelix.interfaces.IDialogCallback;

/**
 * Two-button alert that reports the tapped button with the dialog's id.
 */
public class DialogUtils {

    /**
     * callback must be non-null. Cancelling the dialog without a button reaches neither callback
     * method, since only the two buttons have listeners.
     */
    public void showAlertDialog(Context context, String title, String message, String positive, String negative,
                                final IDialogCallback callback, final int dialogId) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveButtonClicked(dialogId);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeButtonClicked(dialogId);
                    }
                })
                .show();
    }
}
