/*
 * Request body for a ride estimate: pickup and destination coordinates and the taxi type, all as
 * strings, each written under the JSON key in its @SerializedName.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RideEstimateParam {
    @SerializedName("latitude")
    @Expose
    public String latitude;

    @SerializedName("longitude")
    @Expose
    public String longitude;

    @SerializedName("destination_latitude")
    @Expose
    public String destination_latitude;

    @SerializedName("destination_longitude")
    @Expose
    public String destination_longitude;

    @SerializedName("taxi_type_id")
    @Expose
    public String taxi_type_id;
}
