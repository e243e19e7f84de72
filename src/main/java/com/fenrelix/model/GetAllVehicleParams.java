/*
 * Request parameters pairing a taxi type id with a driver id.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class GetAllVehicleParams {

    String taxitypeid ;

    String driverid ;
}
