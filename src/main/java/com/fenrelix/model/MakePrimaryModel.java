/*
 * Request naming a user and a card, both as strings.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class MakePrimaryModel {

    String user_id;
    String cardId;

    // Null fields hash as 0
    @Override
    public int hashCode() {
        // With both fields null, 1 becomes 59, then 3481.
        int result = 1;
        result = result * 59 + (getUser_id() == null ? 0 : getUser_id().hashCode());
        result = result * 59 + (getCardId() == null ? 0 : getCardId().hashCode());
        return result;
    }

}
