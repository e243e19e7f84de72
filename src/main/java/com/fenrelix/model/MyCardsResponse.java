/*
 * Carries the saved card list and a message; the list starts empty, so it stays non-null when the
 * JSON lacks a cardlist key.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MyCardsResponse {

    @SerializedName("cardlist")
    @Expose
    public List<Cardlist> cardlist = new ArrayList<>();
    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Keeps every card detail, expiry month and year included, as strings.
     */
    @Data
    public class Cardlist {
        String id;

        @SerializedName("card_number")
        @Expose
        public String cardNumber;
        @SerializedName("card_type")
        @Expose
        public String cardType;
        @SerializedName("month")
        @Expose
        public String month;
        @SerializedName("year")
        @Expose
        public String year;
        @SerializedName("zip_code")
        @Expose
        public String zipCode;
        @SerializedName("primary_card")
        @Expose
        public String primaryCard;

    }
}
