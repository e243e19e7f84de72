/*
 * Receives a chosen tip amount with the ID of the button that picked it.
 */
package com.fenrelix.view;

public interface OnTipCountListener {
    void onCountListner(Double tip, int buttonId);
}
