/*
 * Holds three strings that Gson reads and writes under the JSON keys named in each field's
 * SerializedName annotation.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * The type Add promo param.
 */
@Data
public class AddPromoParam {

    /**
     * Mapped to the snake-case key user_id, while the other two fields keep camel-case keys.
     */
    @SerializedName("user_id")
    @Expose
    public String userId;

    @SerializedName("promoCode")
    @Expose
    public String promoCode;

    @SerializedName("btnType")
    @Expose
    public String btnType;

}
