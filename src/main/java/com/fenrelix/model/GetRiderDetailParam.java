/*
 * Pairs a driver id with a booking id as a value object, with equality, hashing and printing over
 * both fields in that order.
 */
package com.fenrelix.model;

public class GetRiderDetailParam {

    @java.lang.SuppressWarnings("all")
    protected boolean canEqual(final Object other) {
        return other instanceof GetRiderDetailParam;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GetRiderDetailParam)) return false;
        final GetRiderDetailParam other = (GetRiderDetailParam) o;
        // Asking the other object's canEqual keeps equals symmetric if a subclass overrides it.
        if (!other.canEqual(this)) return false;
        final java.lang.String this$driverid = this.getDriverid();
        final java.lang.String other$driverid = other.getDriverid();
        if (this$driverid == null ? other$driverid != null : !this$driverid.equals(other$driverid)) return false;
        final java.lang.String this$bookingid = this.getBookingid();
        final java.lang.String other$bookingid = other.getBookingid();
        // Both ids must match, and null matches only null, so an instance with only a driver id
        // set never equals one with both set.
        if (this$bookingid == null ? other$bookingid != null : !this$bookingid.equals(other$bookingid)) return false;
        return true;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.String $driverid = this.getDriverid();
        // Hashing depends on order: driverid "a" (hash 97) with bookingid null gives (59+97)*59 =
        // 9204, while the swapped pair gives 59*59+97 = 3578.
        result = result * PRIME + ($driverid == null ? 0 : $driverid.hashCode());
        final java.lang.String $bookingid = this.getBookingid();
        result = result * PRIME + ($bookingid == null ? 0 : $bookingid.hashCode());
        return result;
    }

    @java.lang.SuppressWarnings("all")
    public void setBookingid(final java.lang.String bookingid) {
        this.bookingid = bookingid;
    }

    @java.lang.SuppressWarnings("all")
    public void setDriverid(final java.lang.String driverid) {
        this.driverid = driverid;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public java.lang.String toString() {
        return "GetRiderDetailParam(driverid=" + this.getDriverid() + ", bookingid=" + this.getBookingid() + ")";
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getBookingid() {
        return this.bookingid;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getDriverid() {
        return this.driverid;
    }

    /**
     * Both ids start null until their setters run, and neither setter checks its input.
     */
    String driverid;
    String bookingid;
}
