/*
 * Lets a presenter drive the arriving driver detail screen: details, messages, navigation and
 * no-connection.
 */
package com.fenrelix.view;

import com.fenrelix.model.GetArrivingDriverResponse;

public interface DriverDetailView {
    void goNext();

    void goBack();

    void showMessage(String message);

    void showDetail(GetArrivingDriverResponse.DriverData driverData);

    void noInternet();
}
