/*
 * Holds the fields of a ride reservation request, each mapped by Gson to a snake_case JSON key,
 * with accessors, equals, hashCode and toString added by Lombok's @Data. Coordinates are Double
 * and car type and payment choice are Integer, while date, time and weight stay strings, so no
 * parsing or range checks happen here.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class MakeReservationParam implements Serializable {
    @SerializedName("rider_id")
    @Expose
    public String riderId;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("phone")
    @Expose
    public String phone;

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
    @SerializedName("car_type")
    @Expose

    public Integer carType;
    @SerializedName("pick_up_latitude")
    @Expose

    public Double pickUpLatitude;
    @SerializedName("pick_up_longitude")
    @Expose

    public Double pickUpLongitude;
    @SerializedName("drop_off_latitude")
    @Expose

    public Double dropOffLatitude;
    @SerializedName("drop_off_longitude")
    @Expose

    public Double dropOffLongitude;
    @SerializedName("airline")
    @Expose

    public String airline;
    @SerializedName("flight_number")
    @Expose

    public String flightNumber;
    @SerializedName("country_code")
    @Expose

    public String countryCode;
    @SerializedName("item_to_move")
    @Expose

    public String itemToMove;
    @SerializedName("weight")
    @Expose

    public String weight;
    @SerializedName("dimension")
    @Expose

    public String dimension;
    @SerializedName("comment")
    @Expose

    public String comment;
    @SerializedName("payvia")
    @Expose

    public Integer payvia;
    public String country;


}
