/*
 * Lets a presenter drive the profile screen: progress, messages, information, no-connection and
 * image updates.
 */
package com.fenrelix.view;

import com.fenrelix.model.GetDriveDutyResponse;

public interface ProfileScreenView {
    void showProgressDialog();
    void showMessage(String message);
    void showInformation(GetDriveDutyResponse response);
    void noInternetConnection();

    void onImageUpdated();
}
