/*
 * Request body asking about taxis near a point: latitude, longitude and taxi type id, each sent as
 * a string.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class TaxiDetailParam {
    @SerializedName("latitude")
    @Expose
    public String latitude;

    @SerializedName("longitude")
    @Expose
    public String longitude;

    @SerializedName("taxi_type_id")
    @Expose
    public String taxi_type_id;
}
