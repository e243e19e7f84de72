/*
 * Reply to a duty status change, echoing the driver id and a message.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class ChangeDutyStatusResponse {
    String driverid;
    String message;
}
