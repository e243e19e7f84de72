/*
 * Request parameters identifying a user and a booking, with Lombok accessors.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class GetArrivingDriverParam {

    String user_id ;
    String bookingid ;
}
