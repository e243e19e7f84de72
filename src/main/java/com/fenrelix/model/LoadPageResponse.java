/*
 * Holds one message string and compares, hashes and prints instances by that message alone.
 */
package com.fenrelix.model;

public class LoadPageResponse {

    @java.lang.SuppressWarnings("all")
    protected boolean canEqual(final Object other) {
        return other instanceof LoadPageResponse;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LoadPageResponse)) return false;
        final LoadPageResponse other = (LoadPageResponse) o;
        // canEqual is asked of the other object so that a subclass can narrow equality without
        // breaking symmetry.
        if (!other.canEqual(this)) return false;
        final java.lang.String this$message = this.getMessage();
        final java.lang.String other$message = other.getMessage();
        if (this$message == null ? other$message != null : !this$message.equals(other$message)) return false;
        return true;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.String $message = this.getMessage();
        // A null message gives hash 59, and any two instances with equal messages share a hash.
        result = result * PRIME + ($message == null ? 0 : $message.hashCode());
        return result;
    }

    @java.lang.SuppressWarnings("all")
    public void setMessage(final java.lang.String message) {
        this.message = message;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public java.lang.String toString() {
        return "LoadPageResponse(message=" + this.getMessage() + ")";
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getMessage() {
        return this.message;
    }

    /**
     * Unset until setMessage runs, so toString prints message=null for a fresh instance.
     */
    String message;
}
