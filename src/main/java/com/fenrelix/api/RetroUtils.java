package com.fenrelix.api;

import android.content.Context;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit adapter for the host a screen names. The one backend setting lives here:
 * when the system property "fenrelix.backend" holds a base url, every request goes there instead
 * of the named host, keeping its path; unset, each url stays as written.
 */
public class RetroUtils {

    public static final String BACKEND_SETTING = "fenrelix.backend";

    public static RestAdapter getHostAdapter(Context context, String host) {
        return new RestAdapter.Builder().setEndpoint(getUrl(host)).build();
    }

    /**
     * Returns the url with its scheme and host replaced by the backend setting, when it is set.
     */
    public static String getUrl(String url) {
        String backend = System.getProperty(BACKEND_SETTING);
        if (backend == null || backend.length() == 0) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return backend + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
