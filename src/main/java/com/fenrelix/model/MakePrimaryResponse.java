/*
 * Response holding a message and a card id, hashed message first.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class MakePrimaryResponse {

    String message;
    String card_id;

    // Null fields hash as 0
    @Override
    public int hashCode() {
        // Swapping the two values changes the hash, because the message's hash gets multiplied by
        // 59 once more.
        int result = 1;
        result = result * 59 + (getMessage() == null ? 0 : getMessage().hashCode());
        result = result * 59 + (getCard_id() == null ? 0 : getCard_id().hashCode());
        return result;
    }
}
