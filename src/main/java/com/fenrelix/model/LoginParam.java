/*
 * Request parameter holding one email id; hashCode yields 59 when it is null.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class LoginParam {

    String emailId;

    // Null fields hash as 0
    @Override
    public int hashCode() {
        return (getEmailId() == null ? 0 : getEmailId().hashCode()) + 59;
    }
}
