/*
 * Holds a recent-trips reply parsed by Gson: a message and a list of History rows, where
 * @SerializedName maps snake_case or camelCase JSON keys onto the fields.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class RecentTripsResponse {
    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("history")
    public List<History> history = new ArrayList<>();

    @Data
    public class History {

        @Expose
        @SerializedName("bookingId")
        public String bookingId;

        @Expose
        @SerializedName("datetime")
        public Object datetime;

        @Expose
        @SerializedName("pickup_location")
        public String pickupLocation;

        @Expose
        @SerializedName("dropoff_location")
        public String dropoffLocation;

        @Expose
        @SerializedName("taxi_name")
        public String taxiName;

        @Expose
        @SerializedName("taxi_model")
        public String taxiModel;

        @Expose
        @SerializedName("taxi_number")
        public String taxiNumber;

        @Expose
        @SerializedName("taxiTypeName")
        public String taxiTypeName;

        @Expose
        @SerializedName("date")
        public String date;

        @Expose
        @SerializedName("time")
        public String time;

        public String total_fare;
    }
}
