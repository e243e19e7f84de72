/*
 * Carries rider_id and status; status lacks @Expose, so exposure-filtering Gson omits it.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class GetAllResevationsParam {

    @Expose
    @SerializedName("rider_id")
    public String riderId;

    public String status;
}
