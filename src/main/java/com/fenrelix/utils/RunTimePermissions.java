package com.fenrelix.utils;

import android.Manifest;

/**
 * Permissions the app asks for at start.
 */
public class RunTimePermissions {

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
