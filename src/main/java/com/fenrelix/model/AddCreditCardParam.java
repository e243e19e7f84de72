/*
 * Card fields and user ID as strings for adding a card, with Lombok accessors.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class AddCreditCardParam {
    String user_id;
    String card_number;
    String exp_month;
    String exp_year;
    String cvv;
    String zipcode;
}
