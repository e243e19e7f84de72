/*
 * Lombok @Data holder of two strings, user_id and card_id, with generated accessors, equals and
 * hashCode.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class DeleteCardParam {
    String user_id,card_id;
}
