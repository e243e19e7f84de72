/*
 * Lombok @Data holder of one message string, read and set through getMessage and setMessage.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class DeleteCoupnresponse {
    String message;
}
