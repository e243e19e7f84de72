/*
 * Contract that ties place-search setup to the pickup and drop-off AutoCompleteTextView fields and
 * adds address lookup for a Location.
 */
package com.fenrelix.presentor;

import android.location.Location;
import android.widget.AutoCompleteTextView;

public interface MapHeaderPresentor {

    public void loadPlaceApi(final AutoCompleteTextView pickupLoc);
    public void loadPlaceApiDropOff(final AutoCompleteTextView dropOffLoc);
    /**
     * The OnComplete callback is passed in with each call.
     */
    public void loadAddress(Location location, OnComplete callback);
    /**
     * Interface callback for calling activity
     */
    public interface OnComplete{

        public void  onAdressLoad(String address);
    }

    public void onDestroy();
}
