/*
 * Holds the message returned after a driver changes vehicle.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class ChangeVehicleResponse {
    String message;
}
