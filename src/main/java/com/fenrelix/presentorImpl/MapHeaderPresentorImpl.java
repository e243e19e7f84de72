/*
 * Builds one PlaceAutocompleteAdapter per field, and both share a single lazily built
 * GoogleApiClient that getGoogleApiClient reconnects whenever it finds it disconnected. A tapped
 * suggestion is resolved to a Place by id and handed to the pickup or drop-off setter, chosen by
 * the flag bound when that field's adapter was made. loadAddress geocodes on a worker thread and
 * reports the text on the UI thread. onDestroy only disconnects the client, so the presenter stays
 * usable afterwards.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.fenrelix.adapters.PlaceAutocompleteAdapter;
import com.fenrelix.presentor.MapHeaderPresentor;
import com.fenrelix.view.MapHeaderView;

import java.util.List;
import java.util.Locale;

/**
 * Presenter for the pickup and drop-off fields: Places suggestions and look-ups through one
 * GoogleApiClient, and the address of a location through the platform Geocoder.
 */
public class MapHeaderPresentorImpl implements MapHeaderPresentor {

    Activity activity;
    MapHeaderView mapHeaderView;
    /**
     * Null until first use; after that, one instance serves both adapters and every look-up.
     */
    GoogleApiClient mGoogleApiClient;

    public MapHeaderPresentorImpl(Activity activity, MapHeaderView mapHeaderView) {
        this.activity = activity;
        this.mapHeaderView = mapHeaderView;
    }

    @Override
    public void loadPlaceApi(final AutoCompleteTextView pickupLoc) {
        mapHeaderView.setAdapter(placeAdapter(pickupLoc, true));
    }

    @Override
    public void loadPlaceApiDropOff(final AutoCompleteTextView dropOffLoc) {
        mapHeaderView.setAdapterDropOff(placeAdapter(dropOffLoc, false));
    }

    /**
     * Suggestions for the field; the place of the row the user picks goes to the view.
     */
    private PlaceAutocompleteAdapter placeAdapter(AutoCompleteTextView field, final boolean isPickup) {
        final PlaceAutocompleteAdapter adapter = new PlaceAutocompleteAdapter(activity, getGoogleApiClient());
        field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current rows, so getItem gives the tapped
                // prediction; isPickup was fixed when this listener was made.
                loadPlace(adapter.getItem(position), isPickup);
            }
        });
        return adapter;
    }

    /**
     * The field already shows the chosen text when this runs; the Place arrives on the main
     * thread afterwards.
     */
    private void loadPlace(AutocompletePrediction prediction, final boolean isPickup) {
        // Takes the shared client, reconnecting it first if onDestroy had disconnected it.
        Places.GeoDataApi.getPlaceById(getGoogleApiClient(), prediction.getPlaceId())
                .setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        // If the id resolves to no place, neither location is set; otherwise only
                        // the first place is used.
                        if (places.getCount() > 0) {
                            if (isPickup) {
                                mapHeaderView.setPickupLoacation(places.get(0));
                            } else {
                                mapHeaderView.setDropOffloacation(places.get(0));
                            }
                        }
                    }
                });
    }

    private GoogleApiClient getGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(activity)
                    .addApi(Places.GEO_DATA_API)
                    .build();
        }
        // Checked on every call, not just after building, so a disconnected client is connected
        // again by the next call.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        return mGoogleApiClient;
    }

    @Override
    public void loadAddress(final Location location, final OnComplete callback) {
        // Geocoder look-ups are synchronous, so each call runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Falls back to "lat, lng" when the geocoder has no address for the point.
                String address = location.getLatitude() + ", " + location.getLongitude();
                try {
                    List<Address> addresses = new Geocoder(activity, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                        address = addresses.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    // A geocoder error is logged, and the fallback text is still reported.
                    e.printStackTrace();
                }
                final String formattedAddress = address;
                // Posted to the UI thread so the callback may update views directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdressLoad(formattedAddress);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Called on every pause as well; the adapters reconnect the client when the user types.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }
}
