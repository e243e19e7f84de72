/*
 * Reply to a trip check with a message and numeric booking id and status.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class CheckTripResponse {
    String message;
    int bookingid;
    int bookingstatus;
}
