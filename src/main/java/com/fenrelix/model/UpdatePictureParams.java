/*
 * Pairs a user id with an image payload held as a string.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class UpdatePictureParams {
    String img_byte;
    String user_id;
}
