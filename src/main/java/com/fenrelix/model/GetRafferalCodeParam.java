/*
 * Carries one user id with value equality, hashing and a printable form. It behaves like the promo
 * code holder above, but instances of the two types never equal each other, because equals first
 * requires an instance of this class.
 */
package com.fenrelix.model;

public class GetRafferalCodeParam {
    @java.lang.SuppressWarnings("all")
    protected boolean canEqual(final Object other) {
        return other instanceof GetRafferalCodeParam;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GetRafferalCodeParam)) return false;
        final GetRafferalCodeParam other = (GetRafferalCodeParam) o;
        if (!other.canEqual(this)) return false;
        final java.lang.String this$user_id = this.getUser_id();
        final java.lang.String other$user_id = other.getUser_id();
        // The id is the only field compared; null matches only null, and otherwise the strings
        // must be equal.
        if (this$user_id == null ? other$user_id != null : !this$user_id.equals(other$user_id)) return false;
        return true;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.String $user_id = this.getUser_id();
        result = result * PRIME + ($user_id == null ? 0 : $user_id.hashCode());
        return result;
    }

    @java.lang.SuppressWarnings("all")
    public void setUser_id(final java.lang.String user_id) {
        this.user_id = user_id;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public java.lang.String toString() {
        return "GetRafferalCodeParam(user_id=" + this.getUser_id() + ")";
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getUser_id() {
        return this.user_id;
    }

    /**
     * Unset until setUser_id runs, in which case toString prints user_id=null and hashCode gives
     * 59.
     */
    String user_id;

}
