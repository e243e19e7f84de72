/*
 * Holds trip result values such as fares, times, distance and locations for Gson to read from or
 * write to JSON. Each @Expose field maps to the key named in its @SerializedName, and Lombok's
 * @Data generates accessors, equals, hashCode and toString.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class EndTripResponse implements Serializable {

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("endtrip")
    public String endtrip;

    /**
     * Boxed types let a key missing from the JSON stay null rather than zero.
     */
    @Expose
    @SerializedName("userdiscount")
    public Float userdiscount;

    @Expose
    @SerializedName("amountcharge")
    public Float amountcharge;

    @Expose
    @SerializedName("totalfare")
    public Float totalfare;

    /**
     * A whole-number field among Float fares, so a fractional JSON value here fails to parse.
     */
    @Expose
    @SerializedName("distancefare")
    public Integer distancefare;

    @Expose
    @SerializedName("timefare")
    public Float timefare;

    @Expose
    @SerializedName("startTime")
    public String startTime;

    @Expose
    @SerializedName("endTime")
    public String endTime;

    @Expose
    @SerializedName("pickup_location")
    public String pickupLocation;

    @Expose
    @SerializedName("dropoff_location")
    public String dropoffLocation;

    @Expose
    @SerializedName("basefare")
    public Integer basefare;

    @Expose
    @SerializedName("trip_fare")
    public Float tripFare;

    @Expose
    @SerializedName("distance")
    public Integer distance;

    @Expose
    @SerializedName("duration")
    public Integer duration;
}
