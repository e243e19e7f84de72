/*
 * Single no-argument callback signalling that a dialog was dismissed.
 */
package com.fenrelix.interfaces;

public interface OnDialogDismissListener {
    void onDialogDismissed();
}
