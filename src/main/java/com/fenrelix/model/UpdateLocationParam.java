/*
 * Carries a driver id, booking id and coordinates, all as strings.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class UpdateLocationParam {
    String driverid;
    String latitude;
    String longitude;
    String bookingid;
}
