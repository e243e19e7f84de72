/*
 * Holds the message returned after a coupon is applied.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class ApplyCouponResponse {
    String message;
}
