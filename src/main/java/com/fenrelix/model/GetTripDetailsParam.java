/*
 * Holds a user id, booking id, width, height and app type as text, set through setters and read
 * through getters, and compares, hashes and prints instances by all five. Width and height travel
 * as strings with no parsing or range check, so any text is stored as given. equals, hashCode and
 * toString read the fields through the getters in one shared order.
 */
package com.fenrelix.model;

public class GetTripDetailsParam {

    /**
     * Explicit no-argument constructor; it sets nothing, so all five fields start null.
     */
    public GetTripDetailsParam() {
    }

    @java.lang.SuppressWarnings("all")
    protected boolean canEqual(final Object other) {
        return other instanceof GetTripDetailsParam;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GetTripDetailsParam)) return false;
        final GetTripDetailsParam other = (GetTripDetailsParam) o;
        // The other object's canEqual is asked so that a subclass overriding it can decline
        // equality in both directions.
        if (!other.canEqual(this)) return false;
        final java.lang.String this$userid = this.getUserid();
        final java.lang.String other$userid = other.getUserid();
        if (this$userid == null ? other$userid != null : !this$userid.equals(other$userid)) return false;
        final java.lang.String this$bookingid = this.getBookingid();
        final java.lang.String other$bookingid = other.getBookingid();
        if (this$bookingid == null ? other$bookingid != null : !this$bookingid.equals(other$bookingid)) return false;
        final java.lang.String this$width = this.getWidth();
        final java.lang.String other$width = other.getWidth();
        // Width and height are compared as text, so "100" and "0100" count as different values
        // here.
        if (this$width == null ? other$width != null : !this$width.equals(other$width)) return false;
        final java.lang.String this$height = this.getHeight();
        final java.lang.String other$height = other.getHeight();
        if (this$height == null ? other$height != null : !this$height.equals(other$height)) return false;
        final java.lang.String this$app_type = this.getApp_type();
        final java.lang.String other$app_type = other.getApp_type();
        // A difference in app type alone is enough to make two otherwise identical instances
        // unequal.
        if (this$app_type == null ? other$app_type != null : !this$app_type.equals(other$app_type)) return false;
        return true;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.String $userid = this.getUserid();
        // Each field is folded in as result*59 + hash, null as 0, in the order equals checks them;
        // with all five null the result is 59^5 = 714924299, and larger values wrap around in int
        // arithmetic.
        result = result * PRIME + ($userid == null ? 0 : $userid.hashCode());
        final java.lang.String $bookingid = this.getBookingid();
        result = result * PRIME + ($bookingid == null ? 0 : $bookingid.hashCode());
        final java.lang.String $width = this.getWidth();
        result = result * PRIME + ($width == null ? 0 : $width.hashCode());
        final java.lang.String $height = this.getHeight();
        result = result * PRIME + ($height == null ? 0 : $height.hashCode());
        final java.lang.String $app_type = this.getApp_type();
        result = result * PRIME + ($app_type == null ? 0 : $app_type.hashCode());
        return result;
    }

    @java.lang.SuppressWarnings("all")
    public void setApp_type(final java.lang.String app_type) {
        this.app_type = app_type;
    }

    @java.lang.SuppressWarnings("all")
    public void setBookingid(final java.lang.String bookingid) {
        this.bookingid = bookingid;
    }

    @java.lang.SuppressWarnings("all")
    public void setHeight(final java.lang.String height) {
        this.height = height;
    }

    @java.lang.SuppressWarnings("all")
    public void setUserid(final java.lang.String userid) {
        this.userid = userid;
    }

    @java.lang.SuppressWarnings("all")
    public void setWidth(final java.lang.String width) {
        this.width = width;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public java.lang.String toString() {
        // Nulls print as null, so a missing width shows as width=null rather than being left out.
        return "GetTripDetailsParam(userid=" + this.getUserid() + ", bookingid=" + this.getBookingid() + ", width=" + this.getWidth() + ", height=" + this.getHeight() + ", app_type=" + this.getApp_type() + ")";
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getApp_type() {
        return this.app_type;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getBookingid() {
        return this.bookingid;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getHeight() {
        return this.height;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getUserid() {
        return this.userid;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getWidth() {
        return this.width;
    }

    /**
     * Fields are package-private, so other classes in com.fenrelix.model can change them
     * without the setters.
     */
    String userid;
    String bookingid;
    String width;
    String height;
    String app_type;
}
