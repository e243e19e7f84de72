/*
 * Gson-mapped holder of a rider id and reservation id under the snake_case JSON keys rider_id and
 * reservation_id.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ConfirmReservationParam {
    @SerializedName("rider_id")
    @Expose
    public Integer riderId;
    @SerializedName("reservation_id")
    @Expose
    public String reservationId;
}
