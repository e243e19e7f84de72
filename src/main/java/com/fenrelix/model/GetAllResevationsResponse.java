/*
 * Holds a Gson-read reservations reply: a list of reservation entries, a message and a success
 * flag, with Lombok @Data adding accessors, equals, hashCode and toString.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class GetAllResevationsResponse {

    @SerializedName("reservations")
    @Expose
    public List<ReservationList> reservationList = null;

    @SerializedName("message")
    @Expose
    public String message;

    public int is_success ;


    @Data
    public class ReservationList {

        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("pick_up_location")
        @Expose
        public String pickUpLocation;

        @SerializedName("drop_off_location")
        @Expose
        public String dropOffLocation;

        @SerializedName("pick_up_time")
        @Expose
        public String pickUpTime;

        @SerializedName("pick_up_date")
        @Expose
        public String pickUpDate;

        @SerializedName("reserv_status")
        @Expose
        public String reservStatus;

        @SerializedName("taxi_type")
        @Expose
        public String taxiType ;

        @SerializedName("ios_image_name")
        @Expose
        public String iosImageName ;

        @SerializedName("ios_selected_image_name")
        @Expose
        public String iosSelectedImageName ;

        @SerializedName("rider_name")
        @Expose
        public String riderName ;

        @SerializedName("driver_name")
        @Expose
        public String driverName ;




        public String pick_up_datetime ;


    }



}
