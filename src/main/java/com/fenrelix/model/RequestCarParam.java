/*
 * Holds a ride request as strings: user, pickup and drop-off coordinates and addresses, taxi type
 * and payment method.
 */
package com.fenrelix.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class RequestCarParam implements Serializable {

    String user_id;
    String pickuplatitude;
    String pickuplongitude;
    String dropofflatitude;
    String dropofflongitude;
    String pickupaddress;
    String dropoffaddress;
    String taxitype;
    String payvia;

}
