/*
 * Lombok @Data holder of user_id and promo_code_id strings; getters keep the underscores, for
 * example getUser_id.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class DeleteCouponParam {
    String user_id,promo_code_id;
}
