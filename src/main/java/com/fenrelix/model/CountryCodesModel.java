/*
 * One country's display name and dialling code, read from JSON by Gson; Lombok @Data adds the
 * accessors.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CountryCodesModel {
    @SerializedName("nicename")
    @Expose
    public String nicename;

    @SerializedName("phonecode")
    @Expose
    public String phonecode;
}
