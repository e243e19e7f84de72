/*
 * Singleton that connects a Fragment's Activity to Google Play services location. getInstance
 * rebuilds a GoogleApiClient bound to the given fragment and listener. startLocationListener
 * checks the device location settings and connects the client, and onConnected then builds a
 * high-accuracy LocationRequest and starts fused updates once ACCESS_FINE_LOCATION is held. Each
 * fix is cached in mCurrentLocation and forwarded to the CustomLocationListener. When the
 * permission is missing, the class asks through the fragment or a rationale dialog;
 * onRequestPermissionsResult is not a Fragment override, so the fragment's own result handler has
 * to pass results on before updates can resume. Context, fragment, listener, client and request
 * all live on the one instance, so each getInstance call sends every later callback to the newest
 * caller.
 */
package com.fenrelix.location;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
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
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.fenrelix.R;
import com.fenrelix.interfaces.IDialogCallback;
import com.fenrelix.interfaces.OnAlertDialogFragmentListener;
import com.fenrelix.utils.AppSettingsUtils;
import com.fenrelix.utils.Utilities;

/**
 * Acts as its own connection, connection-failure, location and dialog callback, so every event
 * lands on the shared instance.
 */
public class LocationUtilClass implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, IDialogCallback {
    /**
     * Request code for Fragment.requestPermissions; it is the only code onRequestPermissionsResult
     * acts on.
     */
    public static final int REQUEST_CODE_LOCATION = 2;
    /**
     * Used only by the fallback dialog's re-request, which goes through the Activity, not the
     * fragment.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 117;

    /**
     * Created lazily by getInstance and kept for as long as the class stays loaded.
     */
    private static LocationUtilClass mSingleInstance;
    /**
     * Latest fix from getLastLocation or onLocationChanged; null until one arrives, and
     * getLastLocation itself can return null.
     */
    protected Location mCurrentLocation;
    /**
     * Null until the first getInstance call; startLocationListener and stopLocationListener both
     * check it before use.
     */
    private GoogleApiClient mGoogleApiClient;
    private CustomLocationListener mLocationListener;
    /**
     * Activity of the fragment at build time, used for resources, system services, dialogs and the
     * settings resolution.
     */
    private Activity mContext;
    /**
     * Rebuilt on every onConnected; the permission path there sets it before asking, so
     * onRequestPermissionsResult finds it ready.
     */
    protected LocationRequest mLocationRequest;
    private Fragment mCurrentFragment;
    /**
     * Permission name read by the fallback dialog's positive button.
     */
    private String mPermission;
    /*
        Private Constructor
     */
    private LocationUtilClass() {
    }

    /*
        Private Method for building Google API client
     */
    private void buildGoogleApiClient(Fragment fragment, CustomLocationListener listener) {
        // The fragment must be attached here, since later calls dereference mContext without a
        // check.
        mContext = fragment.getActivity();
        mCurrentFragment = fragment;
        mLocationListener = listener;
        // Registers this instance for connection and failure callbacks; the client stays
        // unconnected until startLocationListener calls connect.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /*
        Provides Singleton instance
     */
    public static LocationUtilClass getInstance(Fragment fragment, CustomLocationListener listener) {
        if (mSingleInstance == null)
            mSingleInstance = new LocationUtilClass();
        // The client is rebuilt on every call, not just on first creation. The earlier client is
        // disconnected first, so its updates stop with it.
        mSingleInstance.stopLocationListener();
        // Replaces context, fragment and listener, so from now on locations reach only the new
        // listener.
        mSingleInstance.buildGoogleApiClient(fragment, listener);
        return mSingleInstance;
    }

    /*
        Public Method for starting listener to location
     */
    public void startLocationListener() {
        // Does nothing before getInstance has built a client.
        if (mGoogleApiClient != null) {
            final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            // The request is made in onConnected, so before the first connection the check asks
            // for the same high accuracy.
            final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest != null ? mLocationRequest
                            : LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY));
            // Marks location as required for the app, which affects how the settings dialog is
            // presented on resolution.
            builder.setAlwaysShow(true);
            // The settings result arrives asynchronously in onResult, separately from the
            // onConnected path that starts updates.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    LocationSettingsStates state = result.getLocationSettingsStates();
                    // Only RESOLUTION_REQUIRED acts: it launches the system dialog from the
                    // Activity with request code 1000, a result this class does not read. SUCCESS
                    // and SETTINGS_CHANGE_UNAVAILABLE do nothing, and onConnected starts updates
                    // in every case.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(mContext, 1000);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            break;
                    }
                }
            });
            // A successful connection leads to onConnected; a failure leads to onConnectionFailed.
            mGoogleApiClient.connect();
        }
    }

    /*
        Public Method for stopping listener to location
     */
    public void stopLocationListener() {
        // The client object is kept, so a later startLocationListener reconnects the same one.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
    }

    /*
        Interface Callback to GoogleApiClient Connection Callbacks
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onConnected(@Nullable Bundle bundle) {
        // The interval strings are parsed with Long.valueOf as milliseconds, so a non-numeric
        // resource throws NumberFormatException here.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(Long.valueOf(mContext.getResources().getString(R.string.get_location_interval)));
        mLocationRequest.setFastestInterval(Long.valueOf(mContext.getResources().getString(R.string.get_location_fast_interval)));

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // On API 23 and above the permission is checked at runtime; below that it is granted at
        // install, so updates start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mCurrentFragment.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // If the user declined before, a rationale dialog is shown first; otherwise the
                // fragment asks at once. Either way the answer returns through
                // onRequestPermissionsResult.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mCurrentFragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                    showRequestPermissionDialog();
                else {
                    mCurrentFragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_CODE_LOCATION);
                }
            } else {
                // Updates need a connected client. The last known fix, if any, is delivered at
                // once, so the caller need not wait for the first interval.
                if (mGoogleApiClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                    mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    if (mCurrentLocation != null) {
                        mLocationListener.onLocationChanged(mCurrentLocation);
                    }
                }
            }
        } else {
            // This pre-M branch caches the last fix but does not forward it; the listener first
            // hears from onLocationChanged.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
        }
    }

    /*
        Handles the result of the location permission request
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Any other request code is ignored.
        switch (requestCode) {
            case REQUEST_CODE_LOCATION: {
                // Exactly one result is expected, since only ACCESS_FINE_LOCATION is requested.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Updates start now, as onConnected starts them when the permission is
                        // already granted; the last location may still be null.
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        mLocationListener.onLocationChanged(mCurrentLocation);
                    } catch (SecurityException exception) {
                        mLocationListener.onConnectionFailed();
                        exception.printStackTrace();
                    }
                } else {
                    // After a denial where a rationale is still allowed, the explanatory dialog
                    // returns. Otherwise a plain dialog offers either a fresh request or the app
                    // settings screen.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mCurrentFragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                        showRequestPermissionDialog();
                    else {
                        mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(true);
                        builder.setTitle("Permission necessary");
                        builder.setMessage("Location permission is necessary");
                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, mPermission)) {
                                    // Re-asks through the Activity with
                                    // MY_PERMISSIONS_REQUEST_LOCATION, so the result goes to the
                                    // Activity's handler, not to the REQUEST_CODE_LOCATION case
                                    // above.
                                    ActivityCompat.requestPermissions(mContext,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            MY_PERMISSIONS_REQUEST_LOCATION);
                                } else {
                                    // Permission can no longer be requested here, send the user to the app settings
                                    AppSettingsUtils appSettingsUtils = new AppSettingsUtils();
                                    appSettingsUtils.navigateToAppSettings(mContext);
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Suspension is only logged; no reconnect is issued here.
        Utilities.getInstance(mContext).showLog(Utilities.Type.ERROR, LocationUtilClass.class.getSimpleName(), "Connection Suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Rebuilds the client with the same fragment and listener, but does not connect it; that
        // waits for the next startLocationListener call.
        buildGoogleApiClient(mCurrentFragment, mLocationListener);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fused update overwrites the cached fix and is passed on unchanged.
        mCurrentLocation = location;
        mLocationListener.onLocationChanged(mCurrentLocation);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showRequestPermissionDialog() {
        // Only the positive button acts: it re-requests through the fragment with
        // REQUEST_CODE_LOCATION, so the answer loops back into onRequestPermissionsResult. The
        // other callbacks do nothing.
        OnAlertDialogFragmentListener listener = new OnAlertDialogFragmentListener() {
            @Override
            public void onPositiveButtonClick(int fragmentId) {
                mCurrentFragment.requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_LOCATION);
            }

            @Override
            public void onNegativeButtonClick(int fragmentId) {
            }

            @Override
            public void onNeutralizeButtonClick(int fragmentId) {
            }

            @Override
            public void interfaceAttachError(int fragmentId, String errorMsg) {
            }

            @Override
            public void onBackPress(int fragmentId) {
            }
        };
        // The dialog has no title; its message and yes/no labels come from string resources.
        Utilities.getInstance(mContext).showDoubleOption_AlertDialog(null,
                mContext.getString(R.string.alert_location_permission_needed),
                mContext.getString(R.string.yes),
                mContext.getString(R.string.no), 0, listener, 1);
    }

    //dialog callback
    @Override
    public void onPositiveButtonClicked(int dialogID) {
        // Opens the system location-source settings screen; dialogID is ignored.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivity(intent);
    }

    /**
     * Declining leaves the settings untouched and does nothing.
     */
    @Override
    public void onNegativeButtonClicked(int dialogID) {
    }
}
