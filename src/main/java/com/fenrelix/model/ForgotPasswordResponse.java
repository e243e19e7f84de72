/*
 * Holds a message and uid, with Lombok @Data generating accessors and equality.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class ForgotPasswordResponse {

    String message;
    String uid;

}
