// Stand-in for the Play services Places Place: one entry of the stand-in's place list.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Play services declares Place an interface; here it is a final class.
 */
public final class Place {
    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    Place(String id, String name, String address, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = new LatLng(latitude, longitude);
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
