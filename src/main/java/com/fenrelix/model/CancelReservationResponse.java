/*
 * Reply to a reservation cancel, with an int success flag and message.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class CancelReservationResponse {
    int is_success;
    String cancel_reservation;
    String message;
}
