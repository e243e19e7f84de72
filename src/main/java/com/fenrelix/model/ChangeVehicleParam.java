/*
 * Request pairing a driver id with the taxi to switch to.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class ChangeVehicleParam {
    String taxi_id;
    String driverid;
}
