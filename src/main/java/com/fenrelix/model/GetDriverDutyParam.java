/*
 * Carries one user_id request value through hand-written accessors, which Lombok leaves unchanged.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class GetDriverDutyParam {

    String user_id;
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
