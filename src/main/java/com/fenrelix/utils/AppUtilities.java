package com.fenrelix.utils;

import android.content.Context;

public class AppUtilities {

    /**
     * Readable name of a permission for the rationale dialog, e.g. "Location" for both location
     * permissions.
     */
    public static String convertPermissionsToStringIdentifiers(Context context, String permission) {
        if (permission.contains("LOCATION")) {
            return "Location";
        }
        return permission.substring(permission.lastIndexOf('.') + 1);
    }
}
