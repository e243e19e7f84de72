/*
 * Receives each location from LocationUtilClass, or a failure notice when starting updates throws.
 */
package com.fenrelix.location;

import android.location.Location;

public interface CustomLocationListener{
    void onLocationChanged(Location location);

    void onConnectionFailed();
}
