/*
 * Request body for a rating: booking, rider and driver ids, the rating, who gives it and a
 * comment, each sent as a string under its @SerializedName key.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SubmitRatingParam {
    @SerializedName("bookingid")
    @Expose
    public String bookingid;

    @SerializedName("riderid")
    @Expose
    public String riderid;

    @SerializedName("driverid")
    @Expose
    public String driverid;

    @SerializedName("rating")
    @Expose
    public String rating;

    @SerializedName("ratingfrom")
    @Expose
    public String ratingfrom;

    @SerializedName("comment")
    @Expose
    public String comment;
}
