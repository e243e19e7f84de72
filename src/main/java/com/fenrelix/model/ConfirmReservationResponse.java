/*
 * Gson-mapped holder of an integer reservation value and a message text, read from JSON keys
 * reservation and message.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ConfirmReservationResponse {
    /**
     * Boxed Integer, so it stays null when the key is absent.
     */
    @SerializedName("reservation")
    @Expose
    public Integer reservation;
    @SerializedName("message")
    @Expose
    public String message;
}
