/*
 * Lombok holder of eight profile strings, built through one constructor taking them in declaration
 * order, first_name through iso.
 */
package com.fenrelix.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class EditProfileParams {
   String first_name,
    last_name,
    email,
    img_byte,
    uid,
    country_code,
    phone_number,
    iso;
}
