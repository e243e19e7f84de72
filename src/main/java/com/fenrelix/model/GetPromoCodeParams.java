/*
 * Wraps a single user id and compares, hashes and prints instances by that one field only.
 */
package com.fenrelix.model;

public class GetPromoCodeParams {

    @java.lang.SuppressWarnings("all")
    protected boolean canEqual(final Object other) {
        return other instanceof GetPromoCodeParams;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GetPromoCodeParams)) return false;
        final GetPromoCodeParams other = (GetPromoCodeParams) o;
        // canEqual is asked of the other object so equality stays symmetric if a subclass narrows
        // it.
        if (!other.canEqual(this)) return false;
        final java.lang.String this$user_id = this.getUser_id();
        final java.lang.String other$user_id = other.getUser_id();
        if (this$user_id == null ? other$user_id != null : !this$user_id.equals(other$user_id)) return false;
        return true;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.String $user_id = this.getUser_id();
        // With user_id null the hash is 1*59+0 = 59; with "a" (String hash 97) it is 59+97 = 156,
        // and instances with equal ids always hash alike.
        result = result * PRIME + ($user_id == null ? 0 : $user_id.hashCode());
        return result;
    }

    @java.lang.SuppressWarnings("all")
    public void setUser_id(final java.lang.String user_id) {
        this.user_id = user_id;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getUser_id() {
        return this.user_id;
    }

    /**
     * Declared after the methods but still starts null; equals treats two null ids as equal.
     */
    String user_id;

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public java.lang.String toString() {
        return "GetPromoCodeParams(user_id=" + this.getUser_id() + ")";
    }
}
