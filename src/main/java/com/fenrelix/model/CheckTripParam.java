/*
 * Request carrying only the driver id for a trip check.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class CheckTripParam {
    String driverid;
}
