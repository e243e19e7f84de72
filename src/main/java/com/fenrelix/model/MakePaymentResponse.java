/*
 * Payment reply holding only a message; with no message, hashCode returns 59.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class MakePaymentResponse {

    String message;

    // Null fields hash as 0
    @Override
    public int hashCode() {
        return (getMessage() == null ? 0 : getMessage().hashCode()) + 59;
    }

}
