/*
 * Registration reply with a message and user id; uid stays 0 if never set.
 */
package com.fenrelix.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class RegisterModel implements Serializable {
    String message;
    int uid;
}
