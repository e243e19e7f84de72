/*
 * Lombok @Data holder of four strings, driverid, bookingid, toll and others, with toll and others
 * kept as text.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class EndTripParams {
    String driverid,bookingid,toll,others;
}
