/*
 * Lets a presenter drive the map header: pickup and drop-off places and the autocomplete adapters.
 */
package com.fenrelix.view;

import com.google.android.gms.location.places.Place;
import com.fenrelix.adapters.PlaceAutocompleteAdapter;

public interface MapHeaderView {
    void setPickupLoacation(Place place);
    void setDropOffloacation(Place place);
    void setAdapter(PlaceAutocompleteAdapter adapter);
    void setAdapterDropOff(PlaceAutocompleteAdapter adapter);
    /**
     * Turns the whole header on or off according to the flag.
     */
    void setEnable(boolean isEnableHeader);
}
