package com.fenrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * The type App features model.
 */
@Data
public class AppFeaturesModel implements Serializable {

    /**
     * Text Message from API.
     */
    private String message;

    /**
     * Gson reads message and response by field name, since neither has SerializedName, so renaming
     * either changes the keys it expects. Response is a non-static inner class: each instance
     * holds a reference to its enclosing AppFeaturesModel, and Java serialization of a Response
     * also writes that outer object, so both classes must stay Serializable. Every nested value is
     * a String, including settings such as skip_card, tip and booking_timer, so any number or flag
     * must be parsed from the text. Nested keys mix snake_case with camelCase
     * (checkListBannerImage, checkListText). The SerializedName values, not the Java field names,
     * must match the server.
     */
    private Response response;

    /**
     * The type Response.
     */
    @Data
    public class Response implements Serializable {
        //app features related data

        /**
         * Project ID
         */
        @SerializedName("project_id")
        @Expose
        private String projectId;

        /**
         * Time zone
         */
        @SerializedName("time_zone")
        @Expose
        private String timeZone;

        /**
         * Language name
         */
        @SerializedName("language_name")
        @Expose
        private String languageName;

        /**
         * Language code
         */
        @SerializedName("language_code")
        @Expose
        private String languageCode;

        /**
         * Color code hexa medium
         */
        @SerializedName("color_code_hexa_medium")
        @Expose
        private String colorCodeHexaMedium;

        /**
         * Color code rgb medium
         */
        @SerializedName("color_code_rgb_medium")
        @Expose
        private String colorCodeRgbMedium;

        /**
         * Color code hexa light
         */
        @SerializedName("color_code_hexa_light")
        @Expose
        private String colorCodeHexaLight;

        /**
         * Color code rgb light
         */
        @SerializedName("color_code_rgb_light")
        @Expose
        private String colorCodeRgbLight;

        /**
         * Payment Modes
         */
        @SerializedName("payment_mode")
        @Expose
        private String paymentMode;

        /**
         * Skip Card option setting
         */
        @SerializedName("skip_card")
        @Expose
        private String skipCard;

        /**
         * Reservation option setting
         */
        @SerializedName("reservation")
        @Expose
        private String reservation;

        /**
         * Tip values
         */
        @SerializedName("tip")
        @Expose
        private String tip;

        /**
         * Additional Charges setting
         */
        @SerializedName("additional_charges")
        @Expose
        private String additionalCharges;

        /**
         * Promo Code setting
         */
        @SerializedName("promocode")
        @Expose
        private String promocode;

        /**
         * Watermark option setting
         */
        @SerializedName("watermark")
        @Expose
        private String watermark;

        /**
         * Car Types
         */
        @SerializedName("car_types")
        @Expose
        private String carTypes;

        /**
         * Travel Modes
         */
        @SerializedName("travel_mode")
        @Expose
        private String travelMode;

        /**
         * Booking Timer setting
         */
        @SerializedName("booking_timer")
        @Expose
        private String bookingTimer;

        /**
         * Currency
         */
        @SerializedName("currency")
        @Expose
        private String currency;

        /**
         * Currency sign
         */
        @SerializedName("currency_sign")
        @Expose
        private String currencySign;

        //app content data

        /**
         * Banner Image
         */
        @SerializedName("banner_image")
        @Expose
        private String bannerImage;

        /**
         * Check List Banner Image
         */
        @SerializedName("checkListBannerImage")
        @Expose
        private String checkListBannerImage;

        /**
         * Check list text
         */
        @SerializedName("checkListText")
        @Expose
        private String checkListText;

        /**
         * The app version message.
         */
        @SerializedName("app_version_message")
        @Expose
        public String app_version_message;

        /**
         * The app version
         */
        @SerializedName("app_version")
        @Expose
        public String app_version;
    }
}
