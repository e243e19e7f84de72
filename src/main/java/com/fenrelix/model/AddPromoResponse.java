package com.fenrelix.model;

import lombok.Data;

/**
 * The type Add promo response.
 */
@Data
public class AddPromoResponse {

    /**
     * Text Message from API.
     */
    String message;

    /**
     * No SerializedName here, so Gson reads the JSON key by this exact field name.
     */
    int code_id;

}
