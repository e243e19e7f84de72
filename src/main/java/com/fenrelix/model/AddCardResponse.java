/*
 * Holds a message and a card ID as strings, with Lombok-generated accessors.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class AddCardResponse {
    String message;
    String cardId;
}
