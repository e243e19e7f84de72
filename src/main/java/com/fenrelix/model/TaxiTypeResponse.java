/*
 * Gson data model for a reply holding a message and a list of taxi types, each with fares, seat
 * count, platform image names and delivery flags. Lombok @Data supplies getters, setters, equals,
 * hashCode and toString for both classes.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class TaxiTypeResponse {
    @Expose
    @SerializedName("message")
    public String message;
    /**
     * Starts as an empty list, so when the reply omits this key the list stays empty rather than
     * null.
     */
    @Expose
    @SerializedName("vehciles")
    public List<Vehcile> vehciles = new ArrayList<>();

    @Data
    public class Vehcile {
        @Expose
        @SerializedName("taxiTypeId")
        public String taxiTypeId;
        @Expose
        @SerializedName("taxi_type")
        public String taxiType;
        /**
         * Fares are held as strings, so callers must parse them before doing arithmetic.
         */
        @Expose
        @SerializedName("base_fare")
        public String baseFare;
        @Expose
        @SerializedName("fare_mile")
        public String fareMile;
        @Expose
        @SerializedName("fare_min")
        public String fareMin;
        @Expose
        @SerializedName("min_fare")
        public String minFare;
        @Expose
        @SerializedName("cancel_fare")
        public String cancelFare;
        @Expose
        @SerializedName("persons")
        public String persons;
        @Expose
        @SerializedName("and_image_name")
        public String andImageName;
        @Expose
        @SerializedName("ios_image_name")
        public String iosImageName;
        @Expose
        @SerializedName("and_selected_image_name")
        public String andSelectedImageName;
        @Expose
        @SerializedName("is_delivery_description")
        public String isDeliveryDescription;
        @Expose
        @SerializedName("is_delivery")
        public String isDelivery;
        @Expose
        @SerializedName("timeText")
        public String timeText;
        @Expose
        @SerializedName("ios_selected_image_name")
        public String iosSelectedImageName;
        public boolean isSelected;
        public String map_pin;
    }

}
