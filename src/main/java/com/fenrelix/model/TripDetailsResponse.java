/*
 * Describes one trip as the server returns it: a message, plus a nested trip record with times,
 * places, a map image, the driver and the car, plus a further nested fare record. Gson maps each
 * JSON key given in @SerializedName onto its field, and any key missing from the reply leaves that
 * field null. Every value arrives as a string, so amounts and times must be parsed by the caller.
 * Lombok @Data supplies the accessors.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class TripDetailsResponse {
    @SerializedName("message")
    @Expose
    public String message;

    /**
     * The outer record sits under "tripdetail"; its fare block sits one level deeper under
     * "tripdetails", a key that differs only by the final s.
     */
    @SerializedName("tripdetail")
    @Expose
    public Tripdetail tripdetail;

    @Data
    public class Tripdetail {
        @SerializedName("start_trip_time")
        @Expose
        public String startTripTime;

        /**
         * This JSON key is camelCase, unlike the snake_case start_trip_time above, so both keys
         * must be kept exactly as written.
         */
        @SerializedName("endTripTime")
        @Expose
        public String endTripTime;

        @SerializedName("pickup_location")
        @Expose
        public String pickupLocation;

        @SerializedName("dropoff_location")
        @Expose
        public String dropoffLocation;

        @SerializedName("mapURL")
        @Expose
        public String mapURL;

        @SerializedName("ios_image_name")
        @Expose
        public String iosImageName;

        @SerializedName("driverimage")
        @Expose
        public String driverimage;

        @SerializedName("driverfirstname")
        @Expose
        public String driverfirstname;

        @SerializedName("driverlastname")
        @Expose
        public String driverlastname;

        @SerializedName("drivercountryCode")
        @Expose
        public String drivercountryCode;

        @SerializedName("driverphone")
        @Expose
        public String driverphone;

        @SerializedName("exterior_color")
        @Expose
        public String exteriorColor;

        @SerializedName("taxi_model")
        @Expose
        public String taxiModel;

        @SerializedName("taxi_number")
        @Expose
        public String taxiNumber;

        @SerializedName("taxiTypeName")
        @Expose
        public String taxiTypeName;

        /**
         * The nested fare block; its class is a sibling inner class of the response, not an inner
         * class of Tripdetail.
         */
        @SerializedName("tripdetails")
        @Expose
        public Tripdetails tripdetails;
    }

    /**
     * The fare part of a trip; totalFare is null for an expired trip.
     */
    @Data
    public class Tripdetails {
        @SerializedName("basefare")
        @Expose
        public String baseFare;

        @SerializedName("totalfare")
        @Expose
        public String totalFare;

        @SerializedName("trip_fare")
        @Expose
        public String tripFare;

        @SerializedName("promo_discount")
        @Expose
        public String promoDiscount;

        @SerializedName("payvia")
        @Expose
        public String payvia;

        @SerializedName("toll")
        @Expose
        public String toll;

        @SerializedName("others")
        @Expose
        public String others;

        @SerializedName("comment")
        @Expose
        public String comment;

        @SerializedName("distance")
        @Expose
        public String distance;

        @SerializedName("duration")
        @Expose
        public String duration;

        @SerializedName("rating")
        @Expose
        public String rating;
    }
}
