/*
 * Wraps a single page id and compares, hashes and prints instances by that id.
 */
package com.fenrelix.model;

public class LoadPageContentParam {

    @java.lang.SuppressWarnings("all")
    protected boolean canEqual(final Object other) {
        return other instanceof LoadPageContentParam;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LoadPageContentParam)) return false;
        final LoadPageContentParam other = (LoadPageContentParam) o;
        if (!other.canEqual(this)) return false;
        final java.lang.String this$page_id = this.getPage_id();
        final java.lang.String other$page_id = other.getPage_id();
        // Null matches only null; otherwise the ids must be equal as strings.
        if (this$page_id == null ? other$page_id != null : !this$page_id.equals(other$page_id)) return false;
        return true;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.String $page_id = this.getPage_id();
        // An unset id hashes to 59, and id "a" hashes to 59+97 = 156.
        result = result * PRIME + ($page_id == null ? 0 : $page_id.hashCode());
        return result;
    }

    @java.lang.SuppressWarnings("all")
    public void setPage_id(final java.lang.String page_id) {
        this.page_id = page_id;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public java.lang.String toString() {
        return "LoadPageContentParam(page_id=" + this.getPage_id() + ")";
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getPage_id() {
        return this.page_id;
    }

    /**
     * The field is public, so callers can assign it directly as well as through setPage_id;
     * equals, hashCode and toString read it through the getter either way.
     */
    public String page_id;
}
