/*
 * Wraps a single user id string, with Lombok-generated accessors.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class UserId {
    String user_id;
}
