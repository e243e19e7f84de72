/*
 * Reply to a submitted rating, read by Gson: the stored rating as text and a message.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SubmitRatingResponse {
    @SerializedName("rating")
    @Expose
    public String rating;

    @SerializedName("message")
    @Expose
    public String message;
}
