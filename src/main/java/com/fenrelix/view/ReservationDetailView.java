/*
 * Lets a presenter drive the reservation detail screen: messages, details and the step after
 * cancelling.
 */
package com.fenrelix.view;

import com.fenrelix.model.ReservationDetailResponse;

public interface ReservationDetailView {
    void showMessage(String message);
    void goNextOnCancel();
    void showDetail(ReservationDetailResponse.ReservationDetail reservationDetail);
}
