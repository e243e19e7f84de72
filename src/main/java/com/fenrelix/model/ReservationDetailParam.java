/*
 * Holds one reservation id, which Gson reads and writes under the key reservation_id.
 */
package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ReservationDetailParam {

    @SerializedName("reservation_id")
    @Expose
    public String reservationId;
}
