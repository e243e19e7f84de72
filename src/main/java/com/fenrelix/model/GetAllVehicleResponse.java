/*
 * Maps a vehicle list reply through Gson into a message and taxi entries, each with descriptive
 * strings and unannotated selection fields.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GetAllVehicleResponse {


    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("taxi_arr")
    @Expose
    public List<TaxiArr> taxiArr = new ArrayList<TaxiArr>();


    @Data
    public class TaxiArr {

        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("taxi_name")
        @Expose
        public String taxiName;

        @SerializedName("taxi_model")
        @Expose
        public String taxiModel;

        @SerializedName("taxi_number")
        @Expose
        public String taxiNumber;

        @SerializedName("taxi_year")
        @Expose
        public String taxiYear;

        @SerializedName("interior_color")
        @Expose
        public String interiorColor;

        @SerializedName("exterior_color")
        @Expose
        public String exteriorColor;

        public String selected_bit;

        public String and_image_name;

        public boolean isSelected;
    }
}
