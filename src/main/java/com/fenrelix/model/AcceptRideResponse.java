/*
 * Holds a message and an update status as strings, with Lombok-generated accessors.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class AcceptRideResponse {
    String message;
    String updatestatus;
}
