/*
 * Three string fields for driver, booking and booking status, with Lombok-generated accessors.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class AcceptRideParam {
    String driverid;
    String bookingid;
    String bookingstatus;
}
