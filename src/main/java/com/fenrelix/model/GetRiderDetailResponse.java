/*
 * Maps a JSON reply about a rider's booking into Java objects, typically through Gson. The top
 * level carries a message and a bookingArr object. That object holds the booking, rider and
 * drop-off fields, and nests a taxiDetails object describing the assigned vehicle. Lombok's @Data
 * supplies the accessors, equals, hashCode and toString for each class.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class GetRiderDetailResponse {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("bookingArr")
    @Expose
    public BookingArr bookingArr;

    /**
     * Despite the Arr suffix, the bookingArr key is read here as a single JSON object, not an
     * array.
     */
    @Data
    public class BookingArr {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("booking_status")
        @Expose
        public String bookingStatus;
        @SerializedName("rider_id")
        @Expose
        public String riderId;
        @SerializedName("company_id")
        @Expose
        public String companyId;
        @SerializedName("taxi_type")
        @Expose
        public String taxiType;
        @SerializedName("taxi_id")
        @Expose
        public String taxiId;
        /**
         * The coordinates, like every other field here, are held as text, so callers must parse
         * them before doing any arithmetic.
         */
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
        @SerializedName("user_image")
        @Expose
        public String userImage;
        @SerializedName("riderPhone")
        @Expose
        public String riderPhone;
        @SerializedName("country_code")
        @Expose
        public String countryCode;
        @SerializedName("user_rating")
        @Expose
        public String userRating;
        /**
         * The JSON nests the vehicle data inside the booking object rather than at the top level.
         */
        @SerializedName("taxiDetails")
        @Expose
        public TaxiDetails taxiDetails;
    }
    @Data
    public class TaxiDetails {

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
        /**
         * The image names are kept per platform, with and_ and ios_ prefixes, in both plain and
         * selected variants.
         */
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
