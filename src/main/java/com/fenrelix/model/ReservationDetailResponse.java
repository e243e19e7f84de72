/*
 * Holds the server's reply for one reservation: a success flag, a message and a nested record of
 * the booking, its driver and its trip. Gson fills each field from the JSON key named in its
 * @SerializedName, so renaming a Java field does not change its key. Lombok @Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ReservationDetailResponse {
    @SerializedName("is_success")
    @Expose
    public int isSuccess;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * The nested object under "reservation_detail"; Gson leaves it null when the reply has no such
     * key.
     */
    @SerializedName("reservation_detail")
    @Expose
    public ReservationDetail reservationDetail;

    @Data
    public class ReservationDetail {
        @SerializedName("reserv_status")
        @Expose
        public String reservationStatus;

        @SerializedName("driver_name")
        @Expose
        public String driverName;

        @SerializedName("taxi_type")
        @Expose
        public String taxiType;

        @SerializedName("driver_image")
        @Expose
        public String driverImage;

        @SerializedName("ios_selected_image_name")
        @Expose
        public String iosSelectedImageName;

        @SerializedName("driver_rating")
        @Expose
        public String driverRating;

        @SerializedName("driver_phone")
        @Expose
        public String driverPhone;

        @SerializedName("flight_number")
        @Expose
        public String flightNumber;

        @SerializedName("airline")
        @Expose
        public String airline;

        /**
         * Kept as the server's text; no date parsing happens in this class.
         */
        @SerializedName("pick_up_datetime")
        @Expose
        public String pickUpDatetime;

        @SerializedName("fare_quote")
        @Expose
        public String fareQuote;

        @SerializedName("name")
        @Expose
        public String name;

        /**
         * Unlike its neighbours, this field keeps the JSON key's spelling, so Lombok names its
         * accessors getCountry_code and setCountry_code.
         */
        @SerializedName("country_code")
        @Expose
        public String country_code;

        @SerializedName("phone")
        @Expose
        public String phone;

        @SerializedName("payvia")
        @Expose
        public String payvia;

        @SerializedName("pick_up_location")
        @Expose
        public String pickUpLocation;

        @SerializedName("drop_off_location")
        @Expose
        public String dropOffLocation;
    }
}
