/*
 * Lets a presenter drive the ride estimate screen: messages, progress, no-connection and the
 * estimate.
 */
package com.fenrelix.view;

public interface RideEstimatView {
    void showMessage(String message);

    void showProgress();
    void hodeProgress();

    void noInternet();

    void showEstimate(String estimate);
}
