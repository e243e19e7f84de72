/*
 * Holds the reply to a ride request: a bookcab value and a message.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class RequestCarResponse {

    String bookcab;
    String message;

}
