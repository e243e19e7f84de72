/*
 * Request fields for recent trips; Lombok adds accessors to these package-private fields.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class RecentTripsParam {
    String userid;
    String list_type;
    String app_type;
}
