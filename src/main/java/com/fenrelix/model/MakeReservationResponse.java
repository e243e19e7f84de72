/*
 * Carries the reservation reply: a reservation number, a message and a fare quote kept as text.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MakeReservationResponse {
    /**
     * Without annotations, the JSON key is the field name itself.
     */
    int is_success ;
    @SerializedName("reservation")
    @Expose
    public Integer reservation;
    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("fare_quote")
    @Expose
    public String fareQuote;
}
