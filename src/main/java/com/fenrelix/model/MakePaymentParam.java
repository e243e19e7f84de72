/*
 * Payment request naming the user, the tip and the booking, each held as a string.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class MakePaymentParam {

    String user_id;
    String tipvalue;
    String bookingid;

    // Null fields hash as 0
    @Override
    public int hashCode() {
        // With all fields null the value goes 59, 3481, then 205379.
        int result = 1;
        result = result * 59 + (getUser_id() == null ? 0 : getUser_id().hashCode());
        result = result * 59 + (getTipvalue() == null ? 0 : getTipvalue().hashCode());
        result = result * 59 + (getBookingid() == null ? 0 : getBookingid().hashCode());
        return result;
    }

}
