/*
 * Lombok @Data holder of message, primaryCardId and uid strings, reached from other packages
 * through the generated accessors.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class DeleteCardResponse {
    String message,primaryCardId,uid;
}
