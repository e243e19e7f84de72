/*
 * Holds a JSON reply that Gson reads by the @SerializedName keys: a list of drivers, an optional
 * booking (which itself nests a taxi record and a payment record), travel time and distance
 * summaries, and app version data. The types have no logic of their own; Lombok's @Data adds the
 * accessors, equals, hashCode and toString. Callers read the parsed tree top down, from this
 * object into bookingArr and then into its taxiDetails and paymentArr.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GetDriverResponse implements Serializable {

    /**
     * Gson runs the no-argument constructor, so this starts as an empty list; a reply without the
     * key leaves it empty, but an explicit "driverarr": null sets it to null.
     */
    @SerializedName("driverarr")
    @Expose
    public List<Driverarr> driverarr = new ArrayList<>();
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("timeText")
    @Expose
    public String timeText;
    /**
     * Boxed types let a missing key stay null rather than becoming 0; unboxing one into an int
     * while it is null throws a NullPointerException.
     */
    @SerializedName("timeValue")
    @Expose
    public Integer timeValue;
    @SerializedName("distanceText")
    @Expose
    public String distanceText;
    /**
     * This is a Float here, while Driverarr.distance is a String, so the two values have to be
     * handled differently.
     */
    @SerializedName("distance")
    @Expose
    public Float distance;
    @SerializedName("bookingArr")
    @Expose
    public BookingArr bookingArr;
    public String booking_id;
    @SerializedName("app_version_message")
    @Expose
    public String app_version_message;
    @SerializedName("app_version")
    @Expose
    public Integer app_version;

    /**
     * Gson uses this constructor when it builds the object, which is why the field initialisers
     * above take effect.
     */
    public GetDriverResponse() {
    }

    /**
     * Not static, so each instance holds a reference to an enclosing GetDriverResponse; Java
     * serialization of it also writes that enclosing object, which is why the outer class must be
     * Serializable too.
     */
    @Data
    public class Driverarr implements Serializable
    {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("first_name")
        @Expose
        public String firstName;
        @SerializedName("last_name")
        @Expose
        public String lastName;
        /**
         * Both coordinates are kept as text, and callers must parse them; an empty or non-numeric
         * value fails only at that point.
         */
        @SerializedName("old_lat")
        @Expose
        public String oldLat;
        @SerializedName("old_long")
        @Expose
        public String oldLong;
        @SerializedName("cur_lat")
        @Expose
        public String curLat;
        @SerializedName("cur_long")
        @Expose
        public String curLong;
        @SerializedName("taxi_type")
        @Expose
        public String taxiType;
        @SerializedName("user_status")
        @Expose
        public String userStatus;
        @SerializedName("login_status")
        @Expose
        public String loginStatus;
        @SerializedName("booking_status")
        @Expose
        public String bookingStatus;
        @SerializedName("driver_status")
        @Expose
        public String driverStatus;
        @SerializedName("is_deleted")
        @Expose
        public String isDeleted;
        @SerializedName("distance")
        @Expose
        public String distance;

    }

    /**
     * Only reached through BookingArr.paymentArr; every fare, time and distance value here is
     * text, and no arithmetic is done on it in this type.
     */
    @Data
    public class PaymentArr implements Serializable
    {

        @SerializedName("start_trip_time")
        @Expose
        public String startTripTime;
        @SerializedName("cancel_fare")
        @Expose
        public String cancelFare;
        @SerializedName("userdiscount")
        @Expose
        public String userdiscount;
        @SerializedName("totalfare")
        @Expose
        public String totalfare;
        @SerializedName("startTime")
        @Expose
        public String startTime;
        @SerializedName("endTime")
        @Expose
        public String endTime;
        @SerializedName("endTripTime")
        @Expose
        public String endTripTime;
        @SerializedName("pickup_location")
        @Expose
        public String pickupLocation;
        @SerializedName("dropoff_location")
        @Expose
        public String dropoffLocation;
        @SerializedName("basefare")
        @Expose
        public String basefare;
        @SerializedName("trip_fare")
        @Expose
        public String tripFare;
        @SerializedName("distance")
        @Expose
        public String distance;
        @SerializedName("duration")
        @Expose
        public String duration;
        @SerializedName("travel_mode")
        @Expose
        public String travelMode;
        @SerializedName("mapURL")
        @Expose
        public String mapURL;
        public String toll;
        public String others;
        public String rating;
        public String comment;
        public String ratingBit;
        public String paymentbit;

    }

    /**
     * Single booking linked from the top-level bookingArr; it may be null when the reply has no
     * booking key.
     */
    @Data
    public class BookingArr implements Serializable
    {

        /**
         * Unlike the annotated fields, this one binds only through its own name "driver_id", and
         * only when unexposed fields are not excluded.
         */
        public String driver_id;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("booking_status")
        @Expose
        public String bookingStatus;
        @SerializedName("start_trip_time")
        @Expose
        public String startTripTime;
        @SerializedName("cancellation_bit")
        @Expose
        public String cancellationBit;
        @SerializedName("taxi_id")
        @Expose
        public String taxiId;
        @SerializedName("latitude")
        @Expose
        public String latitude;
        @SerializedName("longitude")
        @Expose
        public String longitude;
        @SerializedName("pickup_location")
        @Expose
        public String pickupLocation;
        @SerializedName("dropoff_lat")
        @Expose
        public String dropoffLat;
        @SerializedName("dropoff_long")
        @Expose
        public String dropoffLong;
        @SerializedName("dropoff_location")
        @Expose
        public String dropoffLocation;
        @SerializedName("payvia")
        @Expose
        public String payvia;
        @SerializedName("first_name")
        @Expose
        public String firstName;
        @SerializedName("last_name")
        @Expose
        public String lastName;
        @SerializedName("driver_image")
        @Expose
        public String driverImage;
        @SerializedName("driverPhone")
        @Expose
        public String driverPhone;
        @SerializedName("country_code")
        @Expose
        public String countryCode;
        @SerializedName("user_rating")
        @Expose
        public String userRating;
        @SerializedName("driver_lat")
        @Expose
        public String driverLat;
        @SerializedName("driver_lng")
        @Expose
        public String driverLng;
        /**
         * Both nested objects are inner classes of GetDriverResponse and are filled in the same
         * pass as this booking.
         */
        @SerializedName("taxiDetails")
        @Expose
        public TaxiDetails taxiDetails;
        @SerializedName("paymentArr")
        @Expose
        public PaymentArr paymentArr;

    }

    /**
     * Reached only through BookingArr.taxiDetails; it keeps separate image names for each
     * platform, with a normal and a selected variant of each.
     */
    @Data
    public class TaxiDetails implements Serializable
    {

        @SerializedName("taxi_id")
        @Expose
        public String taxiId;
        @SerializedName("taxi_name")
        @Expose
        public String taxiName;
        @SerializedName("taxi_model")
        @Expose
        public String taxiModel;
        @SerializedName("interior_color")
        @Expose
        public String interiorColor;
        @SerializedName("taxi_number")
        @Expose
        public String taxiNumber;
        @SerializedName("taxi_type")
        @Expose
        public String taxiType;
        @SerializedName("taxi_type_id")
        @Expose
        public String taxiTypeId;
        @SerializedName("and_image_name")
        @Expose
        public String andImageName;
        @SerializedName("ios_image_name")
        @Expose
        public String iosImageName;
        @SerializedName("and_selected_image_name")
        @Expose
        public String andSelectedImageName;
        @SerializedName("ios_selected_image_name")
        @Expose
        public String iosSelectedImageName;

    }

}
