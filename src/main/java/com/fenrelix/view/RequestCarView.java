/*
 * Lets a presenter drive the car request screen: messages, changing pickup, and showing a driver
 * by booking ID.
 */
package com.fenrelix.view;

public interface RequestCarView {
    void showMessage(String message);

    void changePickupAddress();

    void showDriverDetail(String bookingId);

}
