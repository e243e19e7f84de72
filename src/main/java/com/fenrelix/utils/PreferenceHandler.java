/*
 * Static typed read and write pairs over one private SharedPreferences file, together with the key
 * constants callers pass in. Each write uses apply, which updates the in-memory copy at once and
 * saves to disk in the background. A read right after a write therefore already sees the new
 * value.
 */
package com.fenrelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrelix.constants.Constants;

/**
 * Reads and writes single values in the app's preference file, Constants.PREF_NAME.
 */
public class PreferenceHandler {

    public static final String PAYMENT_VIA = "PAYMENT_VIA";
    public static final String FEATURED_PAYMENT_MODE = "FEATURED_PAYMENT_MODE";
    public static final String CHECK_LIST_SHOWN = "CHECK_LIST_SHOWN";
    public static final String IS_FIRSTTIME_CAMERA_MOVE = "IS_FIRSTTIME_CAMERA_MOVE";
    public static final String IS_UPDATE_POPUP_ENABLED = "IS_UPDATE_POPUP_ENABLED";
    public static final String SELECTED_TYPE_TOP_VIEW = "SELECTED_TYPE_TOP_VIEW";
    public static final String SKIP_CARD_OPTION = "SKIP_CARD_OPTION";
    public static final String CARD_NUMBER = "CARD_NUMBER";

    /**
     * Android returns the same cached SharedPreferences object for one file name within a process,
     * so looking it up on each call is cheap.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A key must be read with the type it was written with: reading a String value with getInt
     * throws ClassCastException, while a missing key gives defValue.
     */
    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
