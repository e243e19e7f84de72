/*
 * Server reply to a ride estimate: the quoted fare as text and a message, both filled by Gson.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RideEstimatResponse {
    @SerializedName("fare_quote")
    @Expose
    public String fare_quote;

    @SerializedName("message")
    @Expose
    public String message;
}
