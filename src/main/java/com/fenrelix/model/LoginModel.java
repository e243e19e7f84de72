/*
 * Holds a login response whose JSON keys Gson maps to fields through @SerializedName, while Lombok
 * @Data supplies the getters the hand-written hashCode relies on. The hashCode folds all thirteen
 * fields, the four unannotated ones included.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class LoginModel implements Serializable {

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("referral_code")
    public String referralCode;

    @Expose
    @SerializedName("uid")
    public String uid;
    @Expose
    @SerializedName("card_id")
    public String cardId;
    /**
     * This JSON key is camel case, unlike the snake-case keys around it, so the payload must spell
     * it exactly cardNum.
     */
    @Expose
    @SerializedName("cardNum")
    public String cardNum;
    @Expose
    @SerializedName("card_type")
    public String cardType;
    @Expose
    @SerializedName("verify_status")
    public String verifyStatus;
    @Expose
    @SerializedName("app_version_message")
    public String app_version_message;
    @Expose
    @SerializedName("app_version")
    public Integer app_version;

    public String driverId;

    public String country_code;
    public String phone;
    public String country;

    // Null fields hash as 0
    @Override
    public int hashCode() {
        // Each field, in declaration order, multiplies the running value by 59 and adds its hash,
        // so field order matters; with every field null the result is 59 to the thirteenth power,
        // wrapped by int overflow.
        int result = 1;
        result = result * 59 + (getMessage() == null ? 0 : getMessage().hashCode());
        result = result * 59 + (getReferralCode() == null ? 0 : getReferralCode().hashCode());
        result = result * 59 + (getUid() == null ? 0 : getUid().hashCode());
        result = result * 59 + (getCardId() == null ? 0 : getCardId().hashCode());
        result = result * 59 + (getCardNum() == null ? 0 : getCardNum().hashCode());
        result = result * 59 + (getCardType() == null ? 0 : getCardType().hashCode());
        result = result * 59 + (getVerifyStatus() == null ? 0 : getVerifyStatus().hashCode());
        result = result * 59 + (getApp_version_message() == null ? 0 : getApp_version_message().hashCode());
        result = result * 59 + (getApp_version() == null ? 0 : getApp_version().hashCode());
        result = result * 59 + (getDriverId() == null ? 0 : getDriverId().hashCode());
        result = result * 59 + (getCountry_code() == null ? 0 : getCountry_code().hashCode());
        result = result * 59 + (getPhone() == null ? 0 : getPhone().hashCode());
        result = result * 59 + (getCountry() == null ? 0 : getCountry().hashCode());
        return result;
    }
}
