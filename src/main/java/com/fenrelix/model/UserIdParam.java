/*
 * Wraps a single driverid string, with accessors generated by Lombok.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class UserIdParam {
    String driverid;
}
