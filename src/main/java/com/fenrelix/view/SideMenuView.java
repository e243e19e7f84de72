/*
 * Lets a presenter drive the side menu: messages, online-state navigation, no-connection and
 * logout.
 */
package com.fenrelix.view;

public interface SideMenuView {
    void showMessage(String message);

    void goNextOnOnline(boolean isOnline);

    void noInternetConnection();

    void logout();
}
