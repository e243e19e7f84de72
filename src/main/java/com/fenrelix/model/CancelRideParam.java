/*
 * Request naming the user and the booking id to cancel.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class CancelRideParam {
    String user_id;
    String bookingid;
}
