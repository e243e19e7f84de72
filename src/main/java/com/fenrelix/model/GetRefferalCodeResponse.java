/*
 * Holds the five text values of a referral reply (bonus type, bonus amount, referral code, bonus
 * image and message), filled in through setters and read back through getters. equals, hashCode
 * and toString all walk the fields in one order: bonus type, bonus amount, code, image, message.
 * Two instances are equal only when every field matches as text or is null on both sides, and such
 * instances always produce the same hash.
 */
package com.fenrelix.model;

public class GetRefferalCodeResponse {
    @java.lang.SuppressWarnings("all")
    protected boolean canEqual(final Object other) {
        return other instanceof GetRefferalCodeResponse;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GetRefferalCodeResponse)) return false;
        final GetRefferalCodeResponse other = (GetRefferalCodeResponse) o;
        // canEqual is consulted on the other side so that a subclass overriding it can refuse
        // equality without breaking symmetry.
        if (!other.canEqual(this)) return false;
        final java.lang.String this$bonusType = this.getBonusType();
        final java.lang.String other$bonusType = other.getBonusType();
        if (this$bonusType == null ? other$bonusType != null : !this$bonusType.equals(other$bonusType)) return false;
        final java.lang.String this$bonusAmount = this.getBonusAmount();
        final java.lang.String other$bonusAmount = other.getBonusAmount();
        // The amount is compared as a string, so "10" and "10.0" differ even if a caller reads
        // them as the same sum.
        if (this$bonusAmount == null ? other$bonusAmount != null : !this$bonusAmount.equals(other$bonusAmount))
            return false;
        final java.lang.String this$referral_code = this.getReferral_code();
        final java.lang.String other$referral_code = other.getReferral_code();
        if (this$referral_code == null ? other$referral_code != null : !this$referral_code.equals(other$referral_code))
            return false;
        final java.lang.String this$referral_bonus_image = this.getReferral_bonus_image();
        final java.lang.String other$referral_bonus_image = other.getReferral_bonus_image();
        if (this$referral_bonus_image == null ? other$referral_bonus_image != null : !this$referral_bonus_image.equals(other$referral_bonus_image))
            return false;
        final java.lang.String this$message = this.getMessage();
        final java.lang.String other$message = other.getMessage();
        // The message takes part in equality too, so two replies with the same code and bonus but
        // different message text are unequal.
        if (this$message == null ? other$message != null : !this$message.equals(other$message)) return false;
        return true;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final java.lang.String $bonusType = this.getBonusType();
        // Each step computes result*59 + field hash with null as 0. Field order counts, so
        // swapping the bonus type and bonus amount values generally changes the hash. With every
        // field null the result is 59^5 = 714924299.
        result = result * PRIME + ($bonusType == null ? 0 : $bonusType.hashCode());
        final java.lang.String $bonusAmount = this.getBonusAmount();
        result = result * PRIME + ($bonusAmount == null ? 0 : $bonusAmount.hashCode());
        final java.lang.String $referral_code = this.getReferral_code();
        result = result * PRIME + ($referral_code == null ? 0 : $referral_code.hashCode());
        final java.lang.String $referral_bonus_image = this.getReferral_bonus_image();
        result = result * PRIME + ($referral_bonus_image == null ? 0 : $referral_bonus_image.hashCode());
        final java.lang.String $message = this.getMessage();
        result = result * PRIME + ($message == null ? 0 : $message.hashCode());
        return result;
    }

    @java.lang.SuppressWarnings("all")
    public void setBonusAmount(final java.lang.String bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    @java.lang.SuppressWarnings("all")
    public void setBonusType(final java.lang.String bonusType) {
        this.bonusType = bonusType;
    }

    @java.lang.SuppressWarnings("all")
    public void setMessage(final java.lang.String message) {
        this.message = message;
    }

    @java.lang.SuppressWarnings("all")
    public void setReferral_bonus_image(final java.lang.String referral_bonus_image) {
        this.referral_bonus_image = referral_bonus_image;
    }

    @java.lang.SuppressWarnings("all")
    public void setReferral_code(final java.lang.String referral_code) {
        this.referral_code = referral_code;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public java.lang.String toString() {
        // Prints every field in a fixed order, with null ones shown as null; the image and message
        // text appear in full, without truncation.
        return "GetRefferalCodeResponse(bonusType=" + this.getBonusType() + ", bonusAmount=" + this.getBonusAmount() + ", referral_code=" + this.getReferral_code() + ", referral_bonus_image=" + this.getReferral_bonus_image() + ", message=" + this.getMessage() + ")";
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getBonusAmount() {
        return this.bonusAmount;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getBonusType() {
        return this.bonusType;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getMessage() {
        return this.message;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getReferral_bonus_image() {
        return this.referral_bonus_image;
    }

    @java.lang.SuppressWarnings("all")
    public java.lang.String getReferral_code() {
        return this.referral_code;
    }

    /**
     * The fields are declared after the methods and have no initializer, so a new instance holds
     * five nulls until its setters run.
     */
    String bonusType;
    String bonusAmount;
    String referral_code;
    String referral_bonus_image;
    String message;
}
