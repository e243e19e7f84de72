/*
 * Holds a sign-up request as strings: name, credentials, photo, location, device, phone, card
 * details, app version and coupon. Lombok's @Data adds getters, setters, equals, hashCode and
 * toString for every field.
 */
package com.fenrelix.model;

import lombok.Data;

@Data
public class RegistrationParams
{
    String first_name , last_name , email , password ,img_byte, latitude , longitude, device_type ,device_token,country_code , phone_number , skip_bit , card_number , exp_month , exp_year ,cvv , zipcode , card_type;
    String couponCode;
    String app_ver;
    String country ;

    /**
     * Copies each argument into its snake_case field. The phonecode argument goes to country_code.
     * This constructor never sets country, so it stays null until its setter is called.
     */
    public RegistrationParams(String firstName, String lastName, String email, String password, String img, String latitude, String longitude, String deviceType, String deviceToken, String phonecode, String phone, String skipBit, String ccNumber, String expMonth, String expYear, String cvvNumber, String zipcode, String cardType,String appVer,String couponCode) {

        this.first_name = firstName;
        this.last_name = lastName;
        this.email = email;
        this.password = password;
        this.img_byte = img;
        this.latitude = latitude;
        this.longitude = longitude;
        this.device_type = deviceType;
        this.device_token = deviceToken;
        this.country_code  = phonecode;
        this.phone_number = phone;
        this.skip_bit = skipBit;
        this.card_number = ccNumber;
        this.exp_month = expMonth;
        this.exp_year = expYear;
        this.cvv = cvvNumber;
        this.zipcode = zipcode;
        this.card_type = cardType;
        this.app_ver = appVer;
        this.couponCode = couponCode;
    }

}
