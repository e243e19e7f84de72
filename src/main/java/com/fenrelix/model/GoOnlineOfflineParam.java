/*
 * Pairs a driver id with a duty status string and gives the pair value equality, a hash and a
 * printable form, with both fields compared as text.
 */
package com.fenrelix.model;

public class GoOnlineOfflineParam {

    @java.lang.SuppressWarnings("all")
    protected boolean canEqual(final Object other) {
        return other instanceof GoOnlineOfflineParam;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GoOnlineOfflineParam)) return false;
        final GoOnlineOfflineParam other = (GoOnlineOfflineParam) o;
        // canEqual is asked on the other side so that equals stays symmetric when a subclass
        // narrows it.
        if (!other.canEqual(this)) return false;
        final java.lang.String this$driverid = this.getDriverid();
        final java.lang.String other$driverid = other.getDriverid();
        if (this$driverid == null ? other$driverid != null : !this$driverid.equals(other$driverid)) return false;
        final java.lang.String this$duty_status = this.getDuty_status();
        final java.lang.String other$duty_status = other.getDuty_status();
        // The duty status is compared exactly, so differences in case or spacing, such as "On"
        // against "on", make instances unequal.
        if (this$duty_status == null ? other$duty_status != null : !this$duty_status.equals(other$duty_status))
            return false;
        return true;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.String $driverid = this.getDriverid();
        // With both fields null the hash is 59*59 = 3481; driver id "a" with no status gives
        // (59+97)*59 = 9204.
        result = result * PRIME + ($driverid == null ? 0 : $driverid.hashCode());
        final java.lang.String $duty_status = this.getDuty_status();
        result = result * PRIME + ($duty_status == null ? 0 : $duty_status.hashCode());
        return result;
    }

    @java.lang.SuppressWarnings("all")
    public void setDriverid(final java.lang.String driverid) {
        this.driverid = driverid;
    }

    @java.lang.SuppressWarnings("all")
    public void setDuty_status(final java.lang.String duty_status) {
        this.duty_status = duty_status;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public java.lang.String toString() {
        return "GoOnlineOfflineParam(driverid=" + this.getDriverid() + ", duty_status=" + this.getDuty_status() + ")";
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getDriverid() {
        return this.driverid;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getDuty_status() {
        return this.duty_status;
    }

    /**
     * Both fields start null and are never checked, so any string, or null, can be set as the duty
     * status.
     */
    String driverid;

    String duty_status;
}
