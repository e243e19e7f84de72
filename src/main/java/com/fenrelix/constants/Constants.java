/*
 * Gathers server endpoints, per-call request key lists, callback IDs, preference and bundle keys,
 * and app-wide defaults. Each endpoint URL joins BASEURL, which ends in a slash, to a path without
 * a leading slash. Several of those paths are also called as Retrofit paths in
 * ApiEndpointInterface. Key arrays, URLs and callback IDs are grouped by shared name prefixes such
 * as LOGINURL and OTP. Many fields are non-final statics, so any code can reassign them at runtime
 * and every reader then sees the new value.
 */
package com.fenrelix.constants;

public class Constants {
    /**
     * Same host as ApiEndpointInterface.PRODUCTION_URL but with a trailing slash, which every
     * concatenation below depends on. Without it, host and path would run together.
     */
    private static final String BASEURL = "https://master.fleetapi.example/";

    public static final String CHANGE_PHONE_URL = BASEURL + "changePhoneNumber";
    public static final String FORGOT_PASSWORD_URL = BASEURL + "forgotPassword";
    public static final String PROFILE_DETAILS_URL = BASEURL + "profile";
    public static final String DELETE_CARD_URL = BASEURL + "deletecard";
    public static final String EDIT_PROFILE_URL = BASEURL + "editprofile";
    public static final String CHANGE_PASSWORD_URL = BASEURL + "changePassword";
    public static final String CARDLIST_URL = BASEURL + "cardlist";
    public static final String APPFEATURES_LIST_URL = BASEURL + "features";
    /**
     * These three pages are on a host other than BASEURL.
     */
    public static final String ABOUTUS_URL = "https://fleetsite.example/aboutus";
    public static final String CONTACT_URL = "https://fleetsite.example/contactus";
    public static final String TERMSANDCONDITIONS_URL = "https://fleetsite.example/terms";

    public static final float ZOOM_LEVEL = 17;
    public static String TRIP_DISTANCE_UNIT = "Kms";
    public static String TRIP_Time_UNIT = "Mins";

    public static String PAYMENT_MODE_CASH_TEXT = "Cash";
    public static String PAYMENT_MODE_CARD_TEXT = "Credit Card";

    /**
     * Numeric codes for the two payment modes, paired with the text labels above: cash is 0 and
     * card is 1.
     */
    public static int PAYMENT_MODE_CASH_ID = 0;
    public static int PAYMENT_MODE_CARD_ID = 1;
    /**
     * 1014 sits just past the callback block below, whose highest ID is 1013, so it does not
     * collide with those.
     */
    public static int PAGE_CONTENT_CALLBACK = 1014;

    public static final String PAGE_CONTENT_URL = BASEURL + "pagecontent";
    public static final String LOGINURL = BASEURL + "userlogin";
    public static final String REGISTERURL = BASEURL + "signup";
    public static final String OTPURL = BASEURL + "verifyOTP";
    public static final String RESENDCODE_URL = BASEURL + "resendcode";


    /**
     * Name of the preference store. Changing it or either key below leaves values saved under the
     * old strings unreachable.
     */
    public static final String PREF_NAME = "Taximobilesolutionsdriver";
    public static final String PREF_KEY_LOGIN_MODEL = "Login Model";
    public static final String PREF_KEY_ADDITIONAL_FEATURES = "Additional Features";

    /* =----==-=-=-=-==-=-==-=-Call back ID's===-=-=-=-=-==-=-= */
    public static final int APPFEATURES_CALLBACK_ID = 1003;
    /**
     * Together with APPFEATURES_CALLBACK_ID, these IDs cover 1001 through 1013 once each, though
     * not in numeric order. A new ID needs a value outside that range and other than 1014.
     */
    public static final int ABOUTUS_CALLBACK_ID = 1008;
    public static final int CHANGE_PASSWORD_CALLBACK_ID = 1009;
    public static final int CHANGE_PHONE_CALLBACK_ID = 1006;
    public static final int EDIT_PROFILE_CALLBACK_ID = 1011;
    public static final int CREDIT_CARD_LIST_CALLACK_ID = 1012;
    public static final int DELETE_CARD_ID = 1013;
    public static final int FORGOT_PASSWORD_CALLBACK_ID = 1007;
    public static final int LOGINURL_CALLBACK_ID = 1002;
    public static final int OTP_CALLBACK_ID = 1004;
    public static final int PROFILE_DETAILS_CALLBACK_ID = 1010;
    public static final int REGISTERURL_CALLBACK_ID = 1001;
    public static final int RESENDCODE_CALLBACK_ID = 1005;

    /* =----==-=-=-=-==-=-==-=-JSON KEY Names===-=-=-=-=-==-=-= */

    public static final String[] APPFEATURES_JSONKEYS = {"device_type"};
    public static final String[] LOGINURL_JSONKEYS = {"email", "password", "device_type", "device_token"};
    /**
     * Holds 19 keys in a fixed order, including card number, expiry, CVV, zipcode and card type
     * alongside the profile fields.
     */
    public static final String[] REGISTERURL_JSONKEYS = {"first_name", "last_name", "email", "password",
            "img_byte", "latitude", "longitude", "device_type", "device_token", "country_code", "phone_number", "skip_bit", "card_number", "exp_month", "exp_year", "cvv", "zipcode", "card_type", "app_ver"};
    public static final String[] OTP_JSONKEYS = {"uid", "otp"};
    public static final String[] RESENDCODE_JSONKEYS = {"uid"};
    public static final String[] CHANGE_PHONE_JSONKEYS = {"uid", "country_code", "phone_number", "country"};
    public static final String[] FORGOT_PASSWORD_JSONKEYS = {"email_address"};
    public static final String[] ABOUTUS_JSONKEYS = {"page_id"};
    public static final String[] PROFILE_JSONKEYS = {"user_id"};
    public static final String[] DELETE_CARD_JSONKEYS = {"user_id", "card_id"};
    public static final String[] EDIT_PROFILE_JSONKEYS = {"first_name", "last_name", "email", "img_byte", "user_id", "country_code", "phone_number", "country"};
    public static final String[] CHANGE_PASSWORD_JSONKEYS = {"user_id", "oldpassword", "newpassword"};
    public static final String[] CREDIT_CARD_JSONKEYS = {"user_id"};

    public static final String KEY_DATA = "data";

    public static int PROMOCODE_BUTTON_TYPE_USE_SAVE = 0;
    public static int PROMOCODE_BUTTON_TYPE_USE_NOW = 1;

    public static String KEY_PHONE_NUMBER = "phone_number";
    public static String KEY_IMAGE = "image";
    public static String KEY_MAP_URL = "map_url";

    public static String KEY_FROM_REQUEST = "from_request";
    public static String KEY_DRIVER_DETAILS = "key_booking_arr";

    /**
     * Default coordinates are kept as strings, so callers that need numbers must parse them.
     */
    public static String DEFAULT_LAT = "30.7241";
    public static String DEFAULT_LONG = "76.8265";
    /**
     * Computed as 3 × 3,600,000 ms; declared long so it can be added directly to millisecond
     * timestamps.
     */
    public static long MIN_DURATION_BEFORE_RESERVATION_IN_MILLI = 10800000;//3 hours
    public static int BOOKING_STATUS_TRIP_START = 3, BOOKING_STATUS_ON_SITE =2;
    public static final String DEVICE_TOKEN = "12345";
    public static final String DEVICE_TYPE = "2";
    public static String DEFAULT_VALUE = "0";

    public static String KEY_TAXI_TYPE_NAME = "selectedTaxiTypeName";
    public static String KEY_TAXI_TYPE_IMAGE = "selectedTaxiTypeImage";

    public static String[] PAGE_CONTENT_JSONKEYS = {"page_id"};
    public static String KEY_FROM_REQUEST_SCREEN = "from_request_screen";

    public static int IS_BACK_PRESSED = 0;

    /**
     * These start empty and, as non-final statics, hold the current selection for the whole
     * process until reassigned.
     */
    public static String SELECTED_VEHICLE_ID = "";
    public static String SELECTED_VEHICLE_PIN = "";
    public static String SELECTED_VEHICLE_SELECTED_IMAGE = "";

    public static boolean IS_CURRENT_ACTIVITY_SPLASH = false;

    /*
     * ======-=-=-=-=-=-RESERVATION-=--=-=-===-=-=-=-=-=-
     */
    public static final String RESERVATION_ID = "reservation_id";
    public static final String RESERVATION_ESTIMATE = "reservation_estimate";
    public static final String RESERVATION_KEY_PICK = "key_pick";
    public static final String RESERVATION_KEY_DROP = "key_drop";

    /**
     * These bundle keys contain spaces, so readers must use these constants rather than retyping
     * the strings.
     */
    public static final String BUNDLE_REGISTER_MODEL = "Register model";
    public static final String BUNDLE_PROFILE_DETAILS_MODEL = "Profile Details";


}
