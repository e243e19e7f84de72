/*
 * Request body naming the user and promo code for a coupon.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class ApplyCouponParam {
    String user_id;
    String promo_code_id;
}
