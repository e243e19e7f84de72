// Stand-in for the Play services Places PlaceBuffer.
package com.google.android.gms.location.places;

import java.util.List;

/**
 * Lacks the library's release method.
 */
public final class PlaceBuffer {
    private final List<Place> places;

    PlaceBuffer(List<Place> places) {
        this.places = places;
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int index) {
        return places.get(index);
    }
}
