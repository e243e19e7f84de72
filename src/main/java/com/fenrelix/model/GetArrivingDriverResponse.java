/*
 * Holds a decoded JSON reply made of a message, a status code and one nested DriverData object
 * with a driver's and taxi's details. Gson fills the fields from matching keys, and Lombok's @Data
 * gives both classes accessors, equals, hashCode and toString.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class GetArrivingDriverResponse implements Serializable {

        @SerializedName("message")
        @Expose
        public String message;
        @SerializedName("driverData")
        @Expose
        public DriverData driverData;
        public String statusCode;

        @Data
        public class DriverData implements Serializable {

            @SerializedName("driverName")
            @Expose
            public String driverName;
            @SerializedName("driverPhone")
            @Expose
            public String driverPhone;
            /**
             * Coordinates, like rating and the times, arrive as strings, so callers must parse
             * them before any numeric use; a missing key leaves the field null.
             */
            @SerializedName("driverLatitude")
            @Expose
            public String driverLatitude;
            @SerializedName("driverLongitude")
            @Expose
            public String driverLongitude;
            @SerializedName("taxiModel")
            @Expose
            public String taxiModel;
            @SerializedName("taxiNumber")
            @Expose
            public String taxiNumber;
            @SerializedName("taxiType")
            @Expose
            public String taxiType;
            @SerializedName("driverImage")
            @Expose
            public String driverImage;
            @SerializedName("rating")
            @Expose
            public String rating;
            @SerializedName("estimationTime")
            @Expose
            public String estimationTime;
            @SerializedName("ETA")
            @Expose
            public String eTA;
            @SerializedName("taxi_type")
            @Expose
            public String taxi_type;
        }

}
