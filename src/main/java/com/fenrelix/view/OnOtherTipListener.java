/*
 * Receives a tip amount entered as another value, or a cancel.
 */
package com.fenrelix.view;

public interface OnOtherTipListener {
    void onOtherChargeSelect(Double tip);

    void onCancel();
}
