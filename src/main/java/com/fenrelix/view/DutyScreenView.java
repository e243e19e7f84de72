/*
 * Lets a presenter drive the duty screen: messages, duty information, online-state navigation and
 * no-connection.
 */
package com.fenrelix.view;

import com.fenrelix.model.GetDriveDutyResponse;

public interface DutyScreenView {
    void showMessage(String message);

    void showInformation(GetDriveDutyResponse response);

    void goNextOnOnline(boolean isOnline);

    void showSlectDriveFragment();

    void noInternetConnection();
}
