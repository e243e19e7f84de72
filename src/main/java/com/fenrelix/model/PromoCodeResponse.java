/*
 * Holds a promo-code reply parsed by Gson: a message plus a list of Promocode entries whose values
 * all arrive as strings, with Lombok supplying accessors, equals, hashCode and toString.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PromoCodeResponse {
    @Expose
    @SerializedName("promocodes")
    private List<Promocode> promocodes = new ArrayList<>();

    @Expose
    @SerializedName("message")
    private String message;

    @Data
    public class Promocode {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("promoCodeId")
        private String promoCodeId;
        @Expose
        @SerializedName("promoCode")
        private String promoCode;
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("amountType")
        private String amountType;
        @Expose
        @SerializedName("activePromo")
        private String activePromo;
        private String promoExpDate;
    }
}
