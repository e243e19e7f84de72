/*
 * Gson-mapped body holding driver, reservation and status IDs under snake_case JSON keys, with
 * Lombok @Data generating its accessors.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AcceptRejectReservation {
    @SerializedName("driver_id")
    @Expose
    public Integer driverId;

    @SerializedName("reservation_id")
    @Expose
    public Integer reservationId;

    @SerializedName("status")
    @Expose
    public Integer status;
}
