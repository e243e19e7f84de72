/*
 * Reply to a ride cancellation: a message and status plus a nested trip summary whose fields bind
 * to JSON keys through Gson's SerializedName, with times, locations and fare kept as strings.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class CancelRideResponse implements Serializable {
    String message;
    String status;
    @Expose
    @SerializedName("paymentArr")
    public PaymentArr paymentArr;

    @Data
    public class PaymentArr implements Serializable {
        @Expose
        @SerializedName("startTime")
        public String startTime;
        @Expose
        @SerializedName("endTime")
        public String endTime;
        @Expose
        @SerializedName("endTripTime")
        public String endTripTime;
        /**
         * Uses a snake_case key, while endTripTime keeps a camelCase one.
         */
        @Expose
        @SerializedName("start_trip_time")
        public String startTripTime;
        @Expose
        @SerializedName("pickup_location")
        public String pickupLocation;
        @Expose
        @SerializedName("dropoff_location")
        public String dropoffLocation;
        @Expose
        @SerializedName("cancel_fare")
        public String cancelFare;
    }
}
