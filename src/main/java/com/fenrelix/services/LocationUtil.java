/*
 * Forwards fused location fixes, as latitude and longitude pairs, to the
 * OnLocationChangedInterface given to the constructor. Construction builds the GoogleApiClient and
 * LocationRequest and connects at once. onConnected then registers for updates if either fine or
 * coarse location permission is held, and each fix goes through onLocationChanged to the callback.
 * stopLocationUpdate undoes both steps, and no other method disconnects.
 */
package com.fenrelix.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenrelix.R;
import com.fenrelix.interfaces.OnLocationChangedInterface;

/**
 * <h1>{@link LocationUtil}</h1>
 * Location utility that forwards fused location updates to an
 * {@link OnLocationChangedInterface}.
 */
public class LocationUtil implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private Context mContext;
    private OnLocationChangedInterface onLocationChangedInterface;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Constructor
     *
     * @param context
     */
    public LocationUtil(Context context, OnLocationChangedInterface onLocationChangedInterface) {
        this.mContext = context;
        this.onLocationChangedInterface = onLocationChangedInterface;
        // The client connects inside the constructor, so the caller needs no further call to start
        // updates.
        buildGoogleApiClient();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    /**
     * Connected
     *
     * @param bundle
     */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdate();
    }

    /**
     * Connection Suspended
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Toast.makeText(mContext,"Connected to google play services", Toast.LENGTH_LONG).show();
        // Reconnecting after a suspension leads back through onConnected to a fresh update
        // request.
        mGoogleApiClient.connect();
    }


    @Override
    public void onLocationChanged(Location location) {
        // Only the coordinates are passed on; accuracy, time and the other Location fields are
        // dropped.
        onLocationChangedInterface.onLocationChanged(location.getLatitude(),location.getLongitude());
    }

    /**
     * Connection Failed
     *
     * @param connectionResult
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Build the Google API client and location request, then connect.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(mContext).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        mLocationRequest = new LocationRequest();
        // Both intervals come from string resources parsed with Long.valueOf and are in
        // milliseconds. A value that is not a whole number throws NumberFormatException here, and
        // so from the constructor. Example: a resource of "10000" gives 10 s between fixes.
        mLocationRequest.setInterval(Long.valueOf(mContext.getResources().
                getString(R.string.get_location_interval)));
        mLocationRequest.setFastestInterval(Long.valueOf(mContext.getResources().
                getString(R.string.get_location_fast_interval)));
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mGoogleApiClient.connect();
    }

    /**
     * Start Location Updates
     */
    private void startLocationUpdate() {
        // Either permission is enough. With neither, the request is skipped silently and is tried
        // again only on a later onConnected.
        if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(
                mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    mLocationRequest, this);
        }
    }

    /**
     * Stop Location Updates and disconnect; the screen that made this calls it when it goes away,
     * so the client no longer holds the listener and context.
     */
    public void stopLocationUpdate() {
        // The updates are removed before disconnecting so that this listener is unregistered while
        // the client is still connected.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
    }
}
