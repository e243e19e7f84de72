/*
 * Delivers device locations to a listener through the Google Play services fused location
 * provider. getInstance builds and connects a GoogleApiClient. When the client connects,
 * onConnected builds a balanced-power request and calls getLocation. getLocation hands over the
 * last known location, or, when there is none, checks the location settings and starts live
 * updates. Live updates arrive in onLocationChanged and are forwarded to the listener. One static
 * instance is shared between calls, and requestLocationStopUpdates disconnects and clears it so
 * the next getInstance starts fresh.
 */
package com.fenrelix.utils;

import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.fenrelix.location.CustomLocationListener;

public class LocationServiceUtil implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private GoogleApiClient mGoogleApiClient;

    /**
     * Null until onConnected runs. triggerLocationRequest and requestLocationStartUpdates read it,
     * so they must only run after a connection.
     */
    protected LocationRequest mLocationRequest;

    private CustomLocationListener mLocationListener;

    protected Location mCurrentLocation;
    private Activity mContext;
    private Fragment mCurrentFragment;
    /**
     * Shared across getInstance calls. It is cleared by requestLocationStopUpdates.
     */
    private static LocationServiceUtil mSingleInstance;
    private RunTimePermissionUtils runTimePermissionUtil;
    /**
     * Request code given to startResolutionForResult. The activity's onActivityResult receives the
     * user's answer to the settings dialog under this code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    private LocationServiceUtil() {

    }

    /**
     * Returns the same instance until its updates are stopped, but each call rebinds it to the
     * given fragment and listener and builds and connects a new GoogleApiClient.
     */
    public static LocationServiceUtil getInstance(Fragment fragment, CustomLocationListener locationListener) {
        if (mSingleInstance == null) {
            mSingleInstance = new LocationServiceUtil();
        } else {
            // The client of the earlier call is disconnected, so its updates stop with it.
            mSingleInstance.mGoogleApiClient.disconnect();
        }

        // bind google api
        mSingleInstance.buildGoogleApiClient(fragment,locationListener);
        return mSingleInstance;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // A fresh request is built on every connection, replacing the one from an earlier
        // connection.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // In metres. Once updates run, a new fix is delivered only after the device has moved at
        // least 2000 m.
        mLocationRequest.setSmallestDisplacement(2000.0F);
        getLocation();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    private void buildGoogleApiClient(Fragment fragment, CustomLocationListener locationListener) {
        // The activity is kept as the context for the client and for the settings resolution
        // dialog.
        mContext = fragment.getActivity();
        mCurrentFragment = fragment;
        mLocationListener = locationListener;

        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous: onConnected or onConnectionFailed is called later, and no
        // location work starts before then.
        mGoogleApiClient.connect();
    }

    private void getLocation() {
        // getLastLocation throws SecurityException when location permission is not granted. In
        // that case nothing is delivered and no settings check or update request is made.
        try {
            mCurrentLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
        } catch (SecurityException ex) {
            return;
        }

        // A null last location means there is no cached fix. The settings are then checked and
        // live updates requested instead.
        if (mCurrentLocation == null) {
            triggerLocationRequest();
        } else {
            mLocationListener.onLocationChanged(mCurrentLocation);
        }
    }

    private void triggerLocationRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        // The callback runs later. Status codes other than the two handled cases fall through the
        // switch and start nothing.
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();

                switch (status.getStatusCode()) {
                    // All location settings are satisfied. The client can initialize location requests here.
                    case LocationSettingsStatusCodes.SUCCESS:
                        requestLocationStartUpdates();
                        break;
                    /// Location settings are not satisfied. But could be fixed by showing the user a dialog.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Ask to turn on GPS automatically
                        try {
                            // Shows the system dialog to change location settings on the activity.
                            // Nothing in this class reacts to its result, so updates are not
                            // started from here after the user accepts.
                            status.startResolutionForResult(mContext, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }


    private void requestLocationStartUpdates() {
        // Registers this object as the LocationListener, so each fix reaches onLocationChanged.
        // The registration lasts until the client is disconnected.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Disconnects the Google API client, which stops location updates, and lets go of the
     * singleton so it no longer holds the screen.
     */
    public void requestLocationStopUpdates() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        // With the static reference cleared, the next getInstance creates a new object rather than
        // disconnecting and rebinding this one.
        mSingleInstance = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is cached before it is forwarded, so mCurrentLocation always holds the latest
        // delivered value.
        mCurrentLocation = location;
        mLocationListener.onLocationChanged(mCurrentLocation);
    }
}
