// Stand-in for the Play services LocationSettingsResult.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public class LocationSettingsResult {
    private final Status status;

    LocationSettingsResult(int statusCode) {
        status = new Status(statusCode);
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Gives a new, empty states object on each call, unlike Play services, which reports the
     * device's actual location settings.
     */
    public LocationSettingsStates getLocationSettingsStates() {
        return new LocationSettingsStates();
    }
}
