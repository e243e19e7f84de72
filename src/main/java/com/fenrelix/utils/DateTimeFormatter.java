package com.fenrelix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Converts server datetimes into the patterns shown on screen.
 */
public class DateTimeFormatter {

    public static final String DATETIME_RESERVATION_SEREVER = "yyyy-MM-dd HH:mm:ss";
    public static final String DATETIME_RESERVATION_TO_SHOW = "MMM dd, yyyy";
    public static final String TIME_RESERVATION_TO_SHOW = "hh:mm a";

    /**
     * Returns the text unchanged when it does not match inPattern.
     */
    public static String formatDate(String inPattern, String dateText, String outPattern) {
        try {
            return new SimpleDateFormat(outPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(inPattern, Locale.US).parse(dateText));
        } catch (ParseException | NullPointerException e) {
            return dateText;
        }
    }
}
