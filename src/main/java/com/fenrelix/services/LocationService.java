/*
 * Keeps fused location updates flowing into a listener. onCreate builds the GoogleApiClient and
 * connects it; onConnected then builds a high-accuracy LocationRequest. If fine location
 * permission is held, it registers this service for updates, and each fix passes through
 * onLocationChanged into mLocationListener. When the permission is missing, the service can ask
 * only through mCurrentFragment, via showRequestPermissionDialog or requestPermissions, and the
 * answer must come back through onRequestPermissionsResult. onDestroy disconnects the client,
 * which ends the updates.
 */
package com.fenrelix.services;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.fenrelix.R;
import com.fenrelix.interfaces.OnAlertDialogFragmentListener;
import com.fenrelix.location.CustomLocationListener;
import com.fenrelix.utils.AppSettingsUtils;
import com.fenrelix.utils.Utilities;

/**
 * Started service that connects to fused location through GoogleApiClient. A Fragment is needed
 * for permission requests and dialogs; started on its own, the service builds its client in
 * onCreate on itself and asks for nothing.
 */
public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Request code used with the fragment's requestPermissions; it is the only code
     * onRequestPermissionsResult acts on.
     */
    public static final int REQUEST_CODE_LOCATION = 2;
    /**
     * Request code used when the settings dialog asks through the Activity; a result carrying it
     * matches no case in onRequestPermissionsResult and nothing happens.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 117;
    private GoogleApiClient mGoogleApiClient;
    private Context mContext;
    private Fragment mCurrentFragment;
    private CustomLocationListener mLocationListener;
    /**
     * Latest fix, taken either from getLastLocation, which can be null, or from an update.
     */
    protected Location mCurrentLocation;
    /**
     * Set just before the settings dialog is shown, so its click handler knows which permission to
     * check.
     */
    private String mPermission;

    protected LocationRequest mLocationRequest;

    @Override
    public void onCreate() {
        // A null fragment makes the service its own context, so nothing can be asked from here; on
        // Android M and later, onConnected returns early when the permission is missing.
        buildGoogleApiClient(null, null);
        // Works only because the client was built on the line above; startLocationListener does
        // nothing while mGoogleApiClient is null.
        startLocationListener();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Disconnecting the client also drops the update request registered on it.
        stopLocationListener();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and so rebuilds and reconnects the client.
        return START_STICKY;
    }

    /**
     * Build the api client
     *
     * @param fragment current fragment
     * @param listener callback for location.
     */

    private void buildGoogleApiClient(Fragment fragment, CustomLocationListener listener) {
        // The fragment's activity becomes mContext, or the service itself without a fragment. It is
        // used for system services and dialogs, and it is cast to Activity in the permission
        // dialog's click handler.
        mContext = fragment != null ? fragment.getActivity() : this;
        mCurrentFragment = fragment;
        // This listener only logs, so forwarded fixes reach nothing else. It replaces whatever was
        // passed in, because the listener parameter is never stored.
        mLocationListener = new CustomLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.d("location", "location+++++++++++++");
            }

            @Override
            public void onConnectionFailed() {

                Log.d("location", "location-------------------");
            }
        };

        // The client's callbacks are this service, so onConnected, onConnectionSuspended and
        // onConnectionFailed all land below. Building does not connect.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    /**
     * Connects the api client if it has been built, warning when GPS is disabled.
     */
    public void startLocationListener() {
        if (mGoogleApiClient != null) {
            Log.d("sdsdsd", "connected++++++++mGoogleApiClient+++");
            // The provider check only decides whether the toast is shown; the client connects
            // either way.
            LocationManager mlocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGPSEnabled) {
                Utilities.getInstance(mContext).showToast(mContext.getString(R.string.alert_enable_GPS),
                        Toast.LENGTH_SHORT);
            }
            mGoogleApiClient.connect();
        }
    }

    /**
     * stop the Location Listener
     */
    public void stopLocationListener() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onConnected(@Nullable Bundle bundle) {
        Log.d("sdsdsd", "connected--------++++++++mGoogleApiClient+++");
        // A fresh request is built on each connection. setInterval takes milliseconds, so 5 asks
        // for high-accuracy fixes as often as every 5 ms.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5);

        // Runtime permission checks exist only from Android M on. Below that the permission is
        // granted at install, so updates are requested directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without a fragment there is no screen to ask from.
                if (mCurrentFragment == null) return;
                // If the user has declined before, an explanation dialog comes first; otherwise
                // the system prompt appears directly. Both routes report back with
                // REQUEST_CODE_LOCATION.
                if (ActivityCompat.shouldShowRequestPermissionRationale(mCurrentFragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showRequestPermissionDialog();
                } else {
                    mCurrentFragment.requestPermissions(new
                            String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
                }
            } else {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                // getLastLocation can return null, so the stored fix is forwarded only when
                // present.
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (mCurrentLocation != null) {
                    mLocationListener.onLocationChanged(mCurrentLocation);
                }

            }
        } else {
            // On older versions the last location is stored but not forwarded to
            // mLocationListener, unlike the branch above.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
    }

    /**
     * Not a Service callback, so this runs only when called explicitly with the fragment's result.
     * The refusal branches need mCurrentFragment to be non-null, because the rationale check reads
     * its activity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                // Success requires exactly one result and that it be granted. An empty array,
                // which is what a cancelled request delivers, goes to the refusal branches.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // After a grant updates start, and the last location is read and
                        // forwarded, even if it is null.
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        mLocationListener.onLocationChanged(mCurrentLocation);
                    } catch (SecurityException exception) {
                        mLocationListener.onConnectionFailed();
                        exception.printStackTrace();

                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(mCurrentFragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showRequestPermissionDialog();
                } else {
                    // With no rationale to show, the system prompt may not appear again. This
                    // dialog's button checks again and either asks through the Activity or opens
                    // app settings through AppSettingsUtils.
                    mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Location permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                                    mPermission)) {
                                ActivityCompat.requestPermissions((Activity) mContext,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            } else {
                                AppSettingsUtils appSettingsUtils = new AppSettingsUtils();
                                appSettingsUtils.navigateToAppSettings(mContext);
                            }
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                }
                break;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The suspension is only logged; no state changes and no reconnect is started here.
        Utilities.getInstance(mContext).showLog(Utilities.Type.ERROR, LocationService.class.getSimpleName(), "Connection Suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Replaces the client with a fresh one for the same fragment. The new client is not
        // connected here, and buildGoogleApiClient also swaps in a new logging listener.
        buildGoogleApiClient(mCurrentFragment, mLocationListener);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored so the latest fix stays available in mCurrentLocation, then passed on to the
        // listener.
        mCurrentLocation = location;
        mLocationListener.onLocationChanged(mCurrentLocation);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showRequestPermissionDialog() {
        Utilities.getInstance(mContext).showDoubleOption_AlertDialog(null, mContext.getString(R.string.alert_location_permission_needed), mContext.getString(R.string.yes),
                mContext.getString(R.string.no), 0, new OnAlertDialogFragmentListener() {
                    @Override
                    public void onPositiveButtonClick(int fragmentId) {
                        // Asks through the fragment with REQUEST_CODE_LOCATION, so the answer
                        // returns to the handled case of onRequestPermissionsResult;
                        // mCurrentFragment must be non-null. The other buttons do nothing.
                        mCurrentFragment.requestPermissions(new
                                String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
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
                }, 1);
    }
}
