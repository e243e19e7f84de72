/*
 * Holds five text values (user id, latitude, longitude, booking id and taxi type), set through
 * setters and read through getters, and gives instances value equality, a hash and a printable
 * form. equals, hashCode and toString read the fields through the getters in one shared order, so
 * a field added here must be added to all three to keep equal objects hashing alike. No value is
 * parsed or checked, and coordinates stay as strings.
 */
package com.fenrelix.model;

public class GetDriverParams {

    /**
     * The fields have no initializer, so each starts null until its setter runs; equals, hashCode
     * and toString all handle null in any field.
     */
    String user_id;
    /**
     * Coordinates are compared as text, so "12.5" and "12.50" make two unequal objects even though
     * they name the same number.
     */
    String latitude;
    String longitude;
    String bookingid;
    String taxitype;

    @java.lang.SuppressWarnings("all")
    protected boolean canEqual(final Object other) {
        return other instanceof GetDriverParams;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GetDriverParams)) return false;
        final GetDriverParams other = (GetDriverParams) o;
        // The check runs on other rather than this so that a.equals(b) and b.equals(a) agree when
        // one side is a subclass.
        if (!other.canEqual(this)) return false;
        final java.lang.String this$user_id = this.getUser_id();
        final java.lang.String other$user_id = other.getUser_id();
        // Null matches only null; otherwise String.equals compares contents, and the first
        // differing field ends the check with false.
        if (this$user_id == null ? other$user_id != null : !this$user_id.equals(other$user_id)) return false;
        final java.lang.String this$latitude = this.getLatitude();
        final java.lang.String other$latitude = other.getLatitude();
        if (this$latitude == null ? other$latitude != null : !this$latitude.equals(other$latitude)) return false;
        final java.lang.String this$longitude = this.getLongitude();
        final java.lang.String other$longitude = other.getLongitude();
        if (this$longitude == null ? other$longitude != null : !this$longitude.equals(other$longitude)) return false;
        final java.lang.String this$bookingid = this.getBookingid();
        final java.lang.String other$bookingid = other.getBookingid();
        if (this$bookingid == null ? other$bookingid != null : !this$bookingid.equals(other$bookingid)) return false;
        final java.lang.String this$taxitype = this.getTaxitype();
        final java.lang.String other$taxitype = other.getTaxitype();
        if (this$taxitype == null ? other$taxitype != null : !this$taxitype.equals(other$taxitype)) return false;
        return true;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public int hashCode() {
        final int PRIME = 59;
        // Each field is folded in as result*59 + hash, null counting as 0, in the order equals
        // checks them; with all five null the result is 59^5 = 714924299, and larger values wrap
        // around in int arithmetic.
        int result = 1;
        final java.lang.String $user_id = this.getUser_id();
        result = result * PRIME + ($user_id == null ? 0 : $user_id.hashCode());
        final java.lang.String $latitude = this.getLatitude();
        result = result * PRIME + ($latitude == null ? 0 : $latitude.hashCode());
        final java.lang.String $longitude = this.getLongitude();
        result = result * PRIME + ($longitude == null ? 0 : $longitude.hashCode());
        final java.lang.String $bookingid = this.getBookingid();
        result = result * PRIME + ($bookingid == null ? 0 : $bookingid.hashCode());
        final java.lang.String $taxitype = this.getTaxitype();
        result = result * PRIME + ($taxitype == null ? 0 : $taxitype.hashCode());
        return result;
    }

    @java.lang.SuppressWarnings("all")
    public void setBookingid(final java.lang.String bookingid) {
        this.bookingid = bookingid;
    }

    @java.lang.SuppressWarnings("all")
    public void setLatitude(final java.lang.String latitude) {
        this.latitude = latitude;
    }

    @java.lang.SuppressWarnings("all")
    public void setLongitude(final java.lang.String longitude) {
        this.longitude = longitude;
    }

    @java.lang.SuppressWarnings("all")
    public void setTaxitype(final java.lang.String taxitype) {
        this.taxitype = taxitype;
    }

    @java.lang.SuppressWarnings("all")
    public void setUser_id(final java.lang.String user_id) {
        this.user_id = user_id;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public java.lang.String toString() {
        // Null fields print as the word null rather than being left out, so the output always
        // names all five fields.
        return "GetDriverParams(user_id=" + this.getUser_id() + ", latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ", bookingid=" + this.getBookingid() + ", taxitype=" + this.getTaxitype() + ")";
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getBookingid() {
        return this.bookingid;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getLatitude() {
        return this.latitude;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getLongitude() {
        return this.longitude;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getTaxitype() {
        return this.taxitype;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getUser_id() {
        return this.user_id;
    }
}
