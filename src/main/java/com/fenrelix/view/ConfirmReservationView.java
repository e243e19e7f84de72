/*
 * Lets a presenter report a confirmed reservation or an error message.
 */
package com.fenrelix.view;

public interface ConfirmReservationView {
    void goNext();
    void onError(String message);
}
