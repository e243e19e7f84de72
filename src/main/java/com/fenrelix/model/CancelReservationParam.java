/*
 * Request naming the rider and the reservation to cancel.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class CancelReservationParam {
    String rider_id;
    String reservation_id;
}
