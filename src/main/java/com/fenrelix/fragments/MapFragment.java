/*
 * Hosts the booking map: it shows nearby driver markers, feeds device location fixes into the
 * pickup or drop-off of a RequestCarParam, and swaps one child frame between vehicle-type choice,
 * the request screen and driver details during a booking. A HomeScreenPresentorImpl created in
 * setContentView is given this fragment as its HomeScreenView and calls back into showDrivers,
 * showDriversDetails, noDriver, refreshView and endJourney. Whether a booking is active is decided
 * by reading the stored "BOOKING_ID" preference and comparing it with Constants.DEFAULT_VALUE.
 * Driver markers live in a static map keyed by driver id, which is cleared on pause, on resume and
 * whenever the map is wiped. setContentView must run before the map, location and presenter
 * callbacks, because they use the views, header fragment and presenter it sets up.
 */
package com.fenrelix.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenrelix.R;
import com.fenrelix.activities.CheckList;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.model.CancelRideResponse;
import com.fenrelix.model.GetArrivingDriverResponse;
import com.fenrelix.model.GetDriverResponse;
import com.fenrelix.model.RequestCarParam;
import com.fenrelix.model.TaxiTypeResponse;
import com.fenrelix.presentorImpl.HomeScreenPresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.HomeScreenView;
import com.fenrelix.view.UpdateLocation;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * <p>
 * Description: Fragment for Google Map
 */
public class MapFragment extends BaseFragment implements
        OnMapReadyCallback, HomeScreenView, GoogleMap.OnCameraChangeListener {

    /**
     * Public and static, so it is reachable without a fragment reference; each setContentView
     * replaces it with a presenter bound to the current fragment.
     */
    public static HomeScreenPresentorImpl homeScreenPresentor;
    //MapHeaderView
    UpdateLocation updateLocation;
    /**
     * Collects pickup and drop-off coordinates and addresses from location fixes and place picks;
     * showRequestcarView hands it to RequestCarFragment.
     */
    private RequestCarParam requestCarParam;
    Button btnBookNow, btnBookLater;
    Button btnCancel;
    private RequestCarFragment requestCarFragment;
    private VehicleTypeFragment fragment;
    private
    MapsPickAndDropHeader mapsPickAndDropHeaderFragment;
    private Bundle bundle;
    private SupportMapFragment mMapFragment;
    private View mMapFragmentView;
    private GoogleMap mMap;
    private ImageView btnMyLocation;
    /**
     * Static marker for the booked driver, added by the delayed post in showDriversDetails;
     * booking completion, noDriver and a taxi type change remove it.
     */
    private static Marker mMarker;
    private MarkerOptions mMarkerOptions;
    /**
     * Icon used for every driver marker; it starts as the bundled car_type drawable and is swapped
     * for a downloaded bitmap, with the old one recycled first.
     */
    static Bitmap bmCarTopView;
    private static String selectedTaxiTypeName = "", selectedTaxiTopView = "", selectedTaxiTypeImage;
    private ImageView imgUserPin;
    /**
     * Lets showDriversDetails copy the booking's addresses into the header only once per
     * setContentView.
     */
    private boolean addressesNotSet = true;
    /**
     * Static copy of the stored booking id, refreshed from preferences in showDrivers and
     * showDriversDetails and passed to every loadDrivers call.
     */
    static String bookingId = Constants.DEFAULT_VALUE;
    private GetDriverResponse.BookingArr bookingArr;
    private LatLng latLng;
    private boolean ifCheckListNotShown = true;
    /**
     * Set in onPause and cleared at the end of onResume; while it is set, showDriversDetails skips
     * its child fragment, cancel button and checklist work.
     */
    private boolean mPaused = false;
    /**
     * Makes showDriversDetails place DriverDetailOnMap only once until refreshView resets it.
     */
    public boolean checkIfDriverDetailsOnTop = false;
    MarkerOptions mMarkerOptionsDrivers = null;
    int i=0;
    static String selectedTaxiType = "";
    Location myLocation;

    public Location getLocation() {
        return location;
    }

    public Location location;

    /**
     * Driver id to marker on the map. Being static, it is shared by every instance of this
     * fragment.
     */
    private static HashMap<String, Marker> markerMap = new HashMap<String, Marker>();
    List<GetDriverResponse.Driverarr> drivers;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Inflated only once per instance; later calls reuse the same view and its child
        // fragments.
        if (mMapFragmentView == null)
            mMapFragmentView = inflater.inflate(R.layout.frag_maps, null);
        // Old entries may point at markers of an earlier map, so clearing makes showDrivers add
        // fresh markers.
        markerMap.clear();
        addressesNotSet = true;
        // The flag makes the first location fix in onLocationChanged move the camera to the
        // device, and only that one.
        PreferenceHandler.writeBoolean(getActivity(), PreferenceHandler.IS_FIRSTTIME_CAMERA_MOVE, true);
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // mMap stays null until onMapReady runs, and onLocationChanged does nothing with a fix
        // before then.
        mMapFragment.getMapAsync(this);
        bundle = getArguments();

        showCarTypeFragment();

        bookingId = PreferenceHandler.readString(getActivity(), "BOOKING_ID", Constants.DEFAULT_VALUE);

        // The bundled bitmap is the icon until the download for the stored top-view URL succeeds;
        // on a null result the bundled one stays.
        bmCarTopView = BitmapFactory.decodeResource(getResources(), R.drawable.car_type);
        CommonUtils.getBitmapFromURL(PreferenceHandler.readString(getActivity(), PreferenceHandler.SELECTED_TYPE_TOP_VIEW, ""), new CommonUtils.OnLoad() {
            @Override
            public void onLoad(Bitmap bitmap) {
                if (bitmap != null) {
                    bmCarTopView.recycle();
                    bmCarTopView = bitmap;
                }
            }
        });
        // checkTrip goes to the presenter, which has this fragment as its view and so can call
        // back into it.
        homeScreenPresentor = new HomeScreenPresentorImpl(getActivity(), this);
        homeScreenPresentor.checkTrip();
        btnBookNow = (Button) mMapFragmentView.findViewById(R.id.btnBookNow);
        btnBookLater = (Button) mMapFragmentView.findViewById(R.id.btnBookLater);
        btnBookNow.setOnClickListener(this);
        btnBookLater.setOnClickListener(this);
        btnCancel = (Button) mMapFragmentView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnCancel.setVisibility(View.GONE);
        // Color.parseColor throws IllegalArgumentException if the stored SECONDRY_COLOR string is
        // not a valid color.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        btnBookNow.setBackgroundColor(color);
        btnBookLater.setBackgroundColor(color);
        btnCancel.setBackgroundColor(color);
        mapsPickAndDropHeaderFragment = new MapsPickAndDropHeader();
        // The header fragment is also the UpdateLocation target, so location fixes and focus
        // requests go to the header.
        updateLocation = mapsPickAndDropHeaderFragment;
        Utilities.getInstance(getActivity()).replaceChildFragment(R.id.frag_maps_header_frameLayout, mapsPickAndDropHeaderFragment, MapsPickAndDropHeader.class.getSimpleName(), false, this);
        // Drop-off fields start as empty strings, the same values setDropOffLoacation(null) writes
        // back.
        requestCarParam = new RequestCarParam();
        requestCarParam.setDropofflatitude("");
        requestCarParam.setDropofflongitude("");
        requestCarParam.setDropoffaddress("");
        btnMyLocation = (ImageView) mMapFragmentView.findViewById(R.id.btnMyLocation);
        imgUserPin = (ImageView) mMapFragmentView.findViewById(R.id.imgUserPin);
        btnMyLocation.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_home_mygps, getActivity(), color));
        imgUserPin.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_home_flat_pin_user, getActivity(), color));
        btnMyLocation.setOnClickListener(this);

        clearBackStack(getActivity());

        btnBookNow.setVisibility(View.VISIBLE);
        btnBookLater.setVisibility(View.VISIBLE);

        RelativeLayout relativeLayout = (RelativeLayout) mMapFragmentView.findViewById(R.id.root);
        // Any press on the root hides Book Now. Returning false leaves the touch unconsumed, so
        // normal handling goes on.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    btnBookNow.setVisibility(View.GONE);
                }
                return false;
            }
        });
        return mMapFragmentView;
    }

    /**
     * getLocationUpdates here and stopLocationUpdates in onStop bracket the time in which
     * onLocationChanged is fed.
     */
    public void onStart() {
        super.onStart();
        getLocationUpdates();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel: {
                // The second callback cancels the booking stored under "BOOKING_ID"; the first
                // does nothing.
                CommonUtils.showAlert(getActivity(), "ALERT!", getString(R.string.alert_cancel_trip), getString(R.string.frag_profile_cancel), getString(R.string.yes), new Callable<Objects>() {
                    @Override
                    public Objects call() throws Exception {
                        return null;
                    }
                }, new Callable<Objects>() {
                    @Override
                    public Objects call() throws Exception {
                        homeScreenPresentor.cancelBooking(PreferenceHandler.readString(getActivity(), "BOOKING_ID", Constants.DEFAULT_VALUE));
                        return null;
                    }
                });
            }
            break;

            case R.id.btnMyLocation:
                try {
                    // Setting the flag lets later location fixes write the pickup again.
                    // getMyLocation can return null before a fix, and a null mMap before
                    // onMapReady throws and is caught below.
                    MapsPickAndDropHeader.isPickUpPrefilled = true;
                    myLocation = mMap.getMyLocation();
                    if (myLocation != null) {
                        LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                        CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
                        cameraPositionBuilder.zoom(Constants.ZOOM_LEVEL);
                        cameraPositionBuilder.target(latLng);
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.ZOOM_LEVEL));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnBookNow:
                // Identical texts are rejected, and the drop-off is cleared and focused. Two empty
                // fields count as identical, so an empty pickup takes this branch too.
                if (mapsPickAndDropHeaderFragment.autoCompleteTextViewDropOff.getText().toString().equals(mapsPickAndDropHeaderFragment.autoCompleteTextViewPickup.getText().toString())) {
                    showToast(getActivity().getResources().getString(R.string.reservation_validate_pickup_dropoff_not_same), Toast.LENGTH_LONG);
                    updateLocation.focusDropOff();
                    mapsPickAndDropHeaderFragment.autoCompleteTextViewDropOff.setText("");
                } else {
                    // the pickup text must match the selected pickup address
                    if (pickupLocation != null && pickupLocation.length() > 0 && pickupLocation.equals(mapsPickAndDropHeaderFragment.autoCompleteTextViewPickup.getText().toString())) {
                        // The drop-off passes when it is empty or still equals the text saved when
                        // the place was picked. For example, picking "A St" and then typing "A
                        // Street" in the pickup fails the outer check and shows the pickup toast.
                        if (mapsPickAndDropHeaderFragment.autoCompleteTextViewDropOff.getText().length() == 0 || (dropOffLocation != null && dropOffLocation.length() > 0) && dropOffLocation.equals(mapsPickAndDropHeaderFragment.autoCompleteTextViewDropOff.getText().toString())) {
                            showRequestcarView();
                        } else {
                            showToast(getActivity().getResources().getString(R.string.reservation_validate_dropOff_valid), Toast.LENGTH_LONG);
                        }
                    } else {
                        showToast(getActivity().getResources().getString(R.string.reservation_validate_pickup_valid), Toast.LENGTH_LONG);
                    }
                }

                break;

            // Book Later opens the reservation screen in the activity's main container, not in the
            // map's child frame.
            case R.id.btnBookLater:
                replaceFragment(R.id.activity_main_container_frame, new MakeReservationFragment(), MakeReservationFragment.class.getSimpleName(), true, getContext());
                break;
        }
        // The base class also gets every click, after the cases above.
        super.onClick(v);
    }

    /**
     * The new instance is kept in fragment, which onResume checks to decide whether to show the
     * vehicle types again.
     */
    private void showCarTypeFragment() {
        fragment = new VehicleTypeFragment();
        String TAG = VehicleTypeFragment.class.getSimpleName();
        replaceChildFragment(R.id.frag_maps_frameLayout, fragment, TAG, false, this);
    }

    /**
     * The my-location layer and the camera listener are set only when the fine or coarse location
     * permission is held. The built-in button is turned off because btnMyLocation moves the camera
     * instead.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);
            mMap.setOnCameraChangeListener(this);
        }
    }

    public void onStop() {
        super.onStop();
        stopLocationUpdates();
    }

    /**
     * The fix is stored in location even before the map is ready; setPickupLoacation and later
     * loadDrivers calls use it.
     */
    @Override
    public void onLocationChanged(Location loc) {

        if (loc != null) {
            this.location = loc;
            if (mMap != null && loc != null) {
                LatLng currentLocation = new LatLng(loc.getLatitude(), loc.getLongitude());
                if (updateLocation != null) {

                    // With an active booking, each fix is written as the drop-off. Without one, it
                    // is written as the pickup while the pickup follows the device. The header is
                    // updated in both cases.
                    if (!PreferenceHandler.readString(getActivity(), "BOOKING_ID", Constants.DEFAULT_VALUE).equals(Constants.DEFAULT_VALUE)) {
                        // setting location of dropoff
                        updateLocation.updateLocaion(loc);
                        requestCarParam.setDropofflatitude(loc.getLatitude() + "");
                        requestCarParam.setDropofflongitude(loc.getLongitude() + "");
                    } else {
                        updateLocation.updateLocaion(loc);
                        // setting location of pickup, unless the rider chose a pickup place
                        if (MapsPickAndDropHeader.isPickUpPrefilled) {
                            requestCarParam.setPickuplatitude(loc.getLatitude() + "");
                            requestCarParam.setPickuplongitude(loc.getLongitude() + "");
                        }
                    }
                    // Writing false before the camera move keeps later fixes from moving the
                    // camera again.
                    if (PreferenceHandler.readBoolean(getActivity(), PreferenceHandler.IS_FIRSTTIME_CAMERA_MOVE, false)) {
                        PreferenceHandler.writeBoolean(getActivity(), PreferenceHandler.IS_FIRSTTIME_CAMERA_MOVE, false);
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, Constants.ZOOM_LEVEL));
                    }
                }
                // load the nearby drivers when location is changed
                homeScreenPresentor.loadDrivers(loc, selectedTaxiType, bookingId);
            }
        }
    }

    @Override
    public void onConnectionFailed() {

    }

    /**
     * If reading the id throws, bookingId becomes "", so no existing marker is animated below.
     */
    @Override
    public void showDrivers(final List<GetDriverResponse.Driverarr> drivers) {
        try {
            bookingId = PreferenceHandler.readString(getActivity(), "BOOKING_ID", Constants.DEFAULT_VALUE);
        } catch (Exception e) {
            bookingId = "";
        }
        this.drivers = drivers;
        imgUserPin.setVisibility(View.VISIBLE);
        // loop through the available driver list, to add markers on map
        for (final GetDriverResponse.Driverarr driverModel : drivers) {
            // A known driver is animated to the new position only during a booking (id not empty
            // and not "0"); otherwise it stays where it is, but its icon is refreshed each time.
            // Drivers missing from the list keep their markers.
            if (markerMap.keySet().contains(driverModel.getId())) {
                if (!TextUtils.isEmpty(bookingId) && !bookingId.equalsIgnoreCase("0")) {
                    Double lat = Double.parseDouble(driverModel.getCurLat());
                    Double lon = Double.parseDouble(driverModel.getCurLong());
                    homeScreenPresentor.animateMarker(mMap, markerMap.get(driverModel.getId()), new LatLng(lat, lon), false, null);
                }
                markerMap.get(driverModel.getId()).setIcon(BitmapDescriptorFactory.fromBitmap(bmCarTopView));

            } else {
                // With no tracked markers, anything left on the map, such as a booked driver's
                // marker, is wiped before the first new one is added.
                if (markerMap.size() == 0) {
                    mMap.clear();
                }
                MarkerOptions markerOptions = new MarkerOptions();
                // Double.parseDouble throws NumberFormatException if a driver's coordinates are
                // not numeric.
                markerOptions.position(new LatLng(Double.parseDouble(driverModel.getCurLat()), Double.parseDouble(driverModel.getCurLong())));
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmCarTopView));
                markerMap.put(driverModel.getId(), mMap.addMarker(markerOptions));
            }
        }
    }

    /**
     * Puts the screen back into its no-booking state: vehicle types, both booking buttons, the
     * user pin, and an editable header.
     */
    @Override
    public void refreshView() {
        bookingId = Constants.DEFAULT_VALUE;
        checkIfDriverDetailsOnTop = false;
        showCarTypeFragment();
        btnBookNow.setVisibility(View.VISIBLE);
        btnBookLater.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);
        imgUserPin.setVisibility(View.VISIBLE);
        // set back the default burger icon
        setHeaderBarleftIcon(R.drawable.ic_home_menu);
        hideProgress();
        if (mMap != null)
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mMap.clear();
                }
            });

        markerMap.clear();
        mMarkerOptions = null;
        mMarker = null;

        // Resetting the flag lets the checklist open again for the next booking that reaches the
        // on-site status.
        PreferenceHandler.writeBoolean(getContext(), PreferenceHandler.CHECK_LIST_SHOWN, false);
        setHeaderPickUpDropViewEnable(true);
    }

    /**
     * Called for an active booking: it disables the header, hides the booking buttons and tracks
     * the assigned driver's marker.
     */
    @Override
    public void showDriversDetails(final GetDriverResponse.BookingArr bookingArr) {
        setHeaderPickUpDropViewEnable(false);
        // With more than one entry, the tracked markers are forgotten but stay drawn until the
        // delayed mMap.clear below runs.
        if (markerMap.size() > 1) {
            markerMap.clear();
        }
        this.bookingArr = bookingArr;
        imgUserPin.setVisibility(View.GONE);
        setHeaderBarleftIcon(R.drawable.ic_home_menu);
        if (addressesNotSet) {
            addressesNotSet = false;
            updateLocation.setPickUpLocation(bookingArr.getPickupLocation());
            updateLocation.setDropOffLocation(bookingArr.getDropoffLocation());
            setHeaderPickUpDropViewEnable(false);
        }
        try {
            bookingId = PreferenceHandler.readString(getActivity(), "BOOKING_ID", Constants.DEFAULT_VALUE);
        } catch (Exception e) {
            bookingId = Constants.DEFAULT_VALUE;
        }
        btnBookNow.setVisibility(View.GONE);
        btnBookLater.setVisibility(View.GONE);
        // Double.parseDouble throws if the driver coordinates are not numeric.
        Double lat = Double.parseDouble(bookingArr.getDriverLat());
        Double lon = Double.parseDouble(bookingArr.getDriverLng());
        latLng = new LatLng(lat, lon);
        //To add the drivers details to maps
        if (markerMap.containsKey(bookingArr.getDriver_id())) {
            homeScreenPresentor.animateMarker(mMap, markerMap.get(bookingArr.getDriver_id()), latLng, false, null);
            markerMap.get(bookingArr.getDriver_id()).setPosition(latLng);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mMap.clear();
                        mMarkerOptionsDrivers = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bmCarTopView));
                        mMarker = mMap.addMarker(mMarkerOptionsDrivers);
                        mMarkerOptionsDrivers.position(latLng);
                        mMarker.setPosition(latLng);
                        markerMap.put(bookingArr.getDriver_id(), mMarker);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }

        if (!mPaused) {
            // Fragment for showing the driver details in the map layout (on top of it)
            if (!checkIfDriverDetailsOnTop) {
                checkIfDriverDetailsOnTop = true;
                Fragment fragment = new DriverDetailOnMap();
                String TAG = DriverDetailOnMap.class.getSimpleName();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", bookingArr);
                fragment.setArguments(bundle);
                replaceChildFragment(R.id.frag_maps_frameLayout, fragment, TAG, false, this);
            }

            // Cancel is offered while the status is below BOOKING_STATUS_TRIP_START. At
            // BOOKING_STATUS_ON_SITE the checklist opens once per booking with request code 101,
            // started from the activity so the result goes there.
            if (Integer.parseInt(bookingArr.getBookingStatus()) < Constants.BOOKING_STATUS_TRIP_START) {
                btnCancel.setVisibility(View.VISIBLE);
                if (Integer.parseInt(bookingArr.getBookingStatus()) == Constants.BOOKING_STATUS_ON_SITE && !PreferenceHandler.readBoolean(getContext(), PreferenceHandler.CHECK_LIST_SHOWN, false)) {
                    PreferenceHandler.writeBoolean(getContext(), PreferenceHandler.CHECK_LIST_SHOWN, true);
                    getActivity().startActivityForResult(new Intent(getContext(), CheckList.class), 101);
                }
            } else {
                btnCancel.setVisibility(View.GONE);
            }
            //drivers added : calling the location update for getDrivers
            homeScreenPresentor.loadDrivers(location, selectedTaxiType, bookingId);
        }
    }

    /**
     * Markers drawn on the map stay, but are no longer tracked, so later calls add or wipe them
     * again.
     */
    public void onPause() {
        //onPause - clear the marker map contents
        markerMap.clear();
        mPaused = true;
        super.onPause();
    }

    public void onResume() {
        // Resuming puts the pickup back under the device location for the next fixes.
        MapsPickAndDropHeader.isPickUpPrefilled = true;
        ((MainActivity) getActivity()).setVissibilty(View.GONE);
        setHeaderBarTitle("");
        setHeaderBackground(0);
        setHeaderBarleftIcon(R.drawable.ic_home_menu);
        setHeaderBarLineVisibility(View.GONE);
        hideRightIcon();
        ((MainActivity) getActivity()).setDrwableEnabled(true);

        markerMap.clear();
        // keep the layout from resizing when the soft keyboard is shown
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        // fragment is the last VehicleTypeFragment created here. It is shown again only when it is
        // no longer added, the request screen is not open and no booking is stored.
        boolean requestOpen = requestCarFragment != null && requestCarFragment.isAdded();
        // fragment is set in setContentView, so it is not null here.
        if (!fragment.isAdded() && !requestOpen) {
            if (PreferenceHandler.readString(getContext(), "BOOKING_ID", Constants.DEFAULT_VALUE).equals(Constants.DEFAULT_VALUE))
                showCarTypeFragment();
        }

        // The booking buttons come back only when no booking is stored and the request screen is
        // not open. During a booking they stay hidden.
        if (!requestOpen && PreferenceHandler.readString(getContext(), "BOOKING_ID", Constants.DEFAULT_VALUE).equals(Constants.DEFAULT_VALUE)) {
            btnBookNow.setVisibility(View.VISIBLE);
            btnBookLater.setVisibility(View.VISIBLE);
        }
        mPaused = false;
        super.onResume();
    }

    /**
     * The check stops a second fare summary from being placed when one is already in the main
     * container.
     */
    @Override
    public void endJourney(GetDriverResponse.BookingArr paymentArr) {

        Fragment frag = getFragmentManager().findFragmentById(R.id.activity_main_container_frame);
        if (!(frag instanceof FragmentFareSummary)) {
            Bundle b = new Bundle();
            b.putSerializable("data", paymentArr);
            Fragment summaryFragment = new FragmentFareSummary();
            summaryFragment.setArguments(b);
            replaceFragment(R.id.activity_main_container_frame, summaryFragment, FragmentFareSummary.class.getSimpleName(), true, getActivity());
        }
    }

    private void setHeaderPickUpDropViewEnable(boolean isEnable) {
        mapsPickAndDropHeaderFragment.setEnable(isEnable);
    }

    /**
     * The id is written first, so every later preference read sees an active booking. The map,
     * tracked markers and the booked driver's marker are all reset.
     */
    @Override
    public void showDriversDetailsOnBookingComplete(GetArrivingDriverResponse.DriverData driver, String bookingID) {
        PreferenceHandler.writeString(getActivity(), "BOOKING_ID", bookingID);
        setHeaderPickUpDropViewEnable(false);
        mMap.clear();
        if (markerMap != null) {
            markerMap.clear();
        }
        if (mMarker != null) {
            mMarker.remove();
        }
        mMarker = null;
        mMarkerOptions = null;
        Fragment fragment = new DriverDetailOnMap();
        String TAG = DriverDetailOnMap.class.getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", driver);
        fragment.setArguments(bundle);
        bookingId = bookingID;
        // The driver details are placed only while resumed; onResume does not show the vehicle
        // types once a booking id is stored.
        if (isResumed()) {
            replaceChildFragment(R.id.frag_maps_frameLayout, fragment, TAG, false, this);
        }

        //drivers added : calling the location update for getDrivers
        homeScreenPresentor.loadDrivers(location, selectedTaxiType, bookingId);
    }

    @Override
    public void showProgress() {
        // Shows the requesting variant of the progress bar, while hideProgress hides the plain
        // one; hideProgressRequesting hides the requesting one.
        showProgressbarRequesting(this);
    }

    @Override
    public void hideProgress() {
        hideProgressbar();
    }

    public void hideProgressRequesting() {
        hideProgressbarRequesting();
    }


    /**
     * Removes every driver marker and the booked driver's marker, and shows the user pin again.
     */
    @Override
    public void noDriver() {
        imgUserPin.setVisibility(View.VISIBLE);
        drivers = null;
        markerMap.clear();
        if (mMap != null) {
            mMap.clear();
        }
        if (mMarker != null) {
            mMarker.remove();
        }
    }

    /**
     * The Place fields keep the last pick; the String fields keep the header text at the moment of
     * the pick, which the Book Now checks compare with the current text.
     */
    Place pickupLoacation;
    Place dropOffLoacation;
    String pickupLocation;
    String dropOffLocation;

    /**
     * With a place, its text, coordinates and address are stored and the camera moves there. With
     * null and a known fix, the pickup falls back to the device position with an empty address,
     * and pickupLocation is left unchanged. With null and no fix, nothing changes.
     */
    @Override
    public void setPickupLoacation(Place place) {
        pickupLoacation = place;
        if (pickupLoacation != null) {
            pickupLocation = mapsPickAndDropHeaderFragment.autoCompleteTextViewPickup.getText().toString();
            requestCarParam.setPickuplatitude(place.getLatLng().latitude + "");
            requestCarParam.setPickuplongitude(place.getLatLng().longitude + "");
            requestCarParam.setPickupaddress(place.getAddress().toString());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), Constants.ZOOM_LEVEL));
        } else if (location != null) {
            // fall back to the current location for the pickup, once there is one
            requestCarParam.setPickuplatitude(location.getLatitude() + "");
            requestCarParam.setPickuplongitude(location.getLongitude() + "");
            requestCarParam.setPickupaddress("");
            LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, Constants.ZOOM_LEVEL));
        }
    }

    /**
     * A null place empties the drop-off text and fields, so ifDropOffValid then passes only while
     * the drop-off field is empty.
     */
    @Override
    public void setDropOffLoacation(Place place) {
        dropOffLoacation = place;
        if (dropOffLoacation != null) {
            dropOffLocation = mapsPickAndDropHeaderFragment.autoCompleteTextViewDropOff.getText().toString();
            requestCarParam.setDropofflatitude("" + place.getLatLng().latitude);
            requestCarParam.setDropofflongitude("" + place.getLatLng().longitude);
            requestCarParam.setDropoffaddress(place.getAddress().toString());
        } else {
            dropOffLocation = "";
            requestCarParam.setDropofflatitude("");
            requestCarParam.setDropofflongitude("");
            requestCarParam.setDropoffaddress("");
        }
    }

    @Override
    public void changePickupLocation() {
        updateLocation.changePickupLocation();
    }

    /**
     * Only the address is written; the pickup coordinates stay as last set.
     */
    @Override
    public void setPickUpLoacationFromLocation(String address) {
        requestCarParam.setPickupaddress(address);
    }

    /**
     * Only the address is written; the drop-off coordinates stay as last set.
     */
    @Override
    public void setDropOffLoacationFromLocation(String address) {
        requestCarParam.setDropoffaddress(address);
    }

    @Override
    public void focusDropOff() {
        updateLocation.focusDropOff();
    }

    /**
     * Without a bookingArr argument, the last one seen in showDriversDetails is sent, which is
     * null if none arrived yet.
     */
    @Override
    public void redirectToCancellatioReceipt(CancelRideResponse.PaymentArr paymentArr, GetDriverResponse.BookingArr bookingArr) {
        Fragment fragment = new CancellatioReceiptFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", paymentArr);
        if (bookingArr != null)
            bundle.putSerializable(Constants.KEY_DRIVER_DETAILS, bookingArr);
        else
            bundle.putSerializable(Constants.KEY_DRIVER_DETAILS, this.bookingArr);
        fragment.setArguments(bundle);
        replaceFragment(R.id.activity_main_container_frame, fragment, CancellatioReceiptFragment.class.getSimpleName(), true, getActivity());
    }

    @Override
    public void showAlertForForceUpdate(GetDriverResponse getDriverResponse) {
        // The preference works as a shown guard: it is set when the alert opens and cleared only
        // by the second callback, which opens the store. After the first callback it stays set,
        // and the alert does not show again.
        if (!PreferenceHandler.readBoolean(getActivity(), PreferenceHandler.IS_UPDATE_POPUP_ENABLED, false)) {
            PreferenceHandler.writeBoolean(getActivity(), PreferenceHandler.IS_UPDATE_POPUP_ENABLED, true);
            CommonUtils.showAlert(getActivity(), "", getDriverResponse.getApp_version_message(), "", getResources().getString(R.string.OK), new Callable<Objects>() {
                @Override
                public Objects call() throws Exception {
                    return null;
                }
            }, new Callable<Objects>() {
                @Override
                public Objects call() throws Exception {
                    PreferenceHandler.writeBoolean(getActivity(), PreferenceHandler.IS_UPDATE_POPUP_ENABLED, false);
                    Utilities.getInstance(getActivity()).goToAppStore(getActivity());
                    return null;
                }
            });
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Switching type shows the booking buttons, reloads drivers for the new type with a null
     * location, and fetches that type's map pin.
     */
    public void onSelectTaxiType(TaxiTypeResponse.Vehcile taxiTypeModel) {
        btnBookNow.setVisibility(View.VISIBLE);
        btnBookLater.setVisibility(View.VISIBLE);
        selectedTaxiType = taxiTypeModel.getTaxiTypeId();
        selectedTaxiTypeName = taxiTypeModel.getTaxiType();
        selectedTaxiTypeImage = taxiTypeModel.getAndSelectedImageName();
        // load the drivers for the selected taxi type
        homeScreenPresentor.loadDrivers(null, selectedTaxiType, bookingId);
        selectedTaxiTopView = taxiTypeModel.getMap_pin();
        // Tracked markers are forgotten only when a booked driver's marker exists.
        if (mMarker != null) {
            mMarker.remove();
            markerMap.clear();
            mMarkerOptions = null;
            mMarker = null;
        }
        // On success, every tracked marker takes the new icon; on a null bitmap the old icon
        // stays.
        CommonUtils.getBitmapFromURL(selectedTaxiTopView, new CommonUtils.OnLoad() {
            @Override
            public void onLoad(Bitmap bitmap) {
                if (bitmap != null) {
                    bmCarTopView.recycle();
                    bmCarTopView = bitmap;
                    for (String key : markerMap.keySet()) {
                        markerMap.get(key).setIcon(BitmapDescriptorFactory.fromBitmap(bmCarTopView));
                    }
                }
            }
        });
    }

    /**
     * Bundles the collected request with the chosen type's name and image. requestCarFragment is
     * kept for onResume and updateRequestFragment.
     */
    public void showRequestcarView() {
        requestCarParam.setTaxitype(selectedTaxiType);
        requestCarParam.setPayvia(Constants.DEFAULT_VALUE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", requestCarParam);
        bundle.putString(Constants.KEY_TAXI_TYPE_NAME, selectedTaxiTypeName);
        bundle.putString(Constants.KEY_TAXI_TYPE_IMAGE, selectedTaxiTypeImage);
        requestCarFragment = new RequestCarFragment();
        requestCarFragment.setArguments(bundle);
        String TAG = RequestCarFragment.class.getSimpleName();
        replaceChildFragment(R.id.frag_maps_frameLayout, requestCarFragment, TAG, true, this);
        btnBookNow.setVisibility(View.GONE);
        btnBookLater.setVisibility(View.GONE);
    }

    /**
     * The new VehicleTypeFragment is not kept in fragment, so onResume still checks the earlier
     * instance.
     */
    public void removeRequestFromMap() {
        ((MainActivity) getActivity()).setDrwableEnabled(true);
        setHeaderBarleftIcon(R.drawable.ic_home_menu);
        replaceChildFragment(R.id.frag_maps_frameLayout, new VehicleTypeFragment(), VehicleTypeFragment.class.getSimpleName(), false, this);
        btnBookNow.setVisibility(View.VISIBLE);
        btnBookLater.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.GONE);
    }

    public void updateRequestFragment() {
        if (requestCarFragment != null) {
            requestCarFragment.updateRequestFragment();
        }
    }

    /**
     * Same pickup rule as Book Now: a non-empty saved text that still equals the header's pickup
     * text.
     */
    public boolean ifPickupValid() {
        return (pickupLocation != null && pickupLocation.length() > 0 && pickupLocation.equals(mapsPickAndDropHeaderFragment.autoCompleteTextViewPickup.getText().toString()));
    }

    /**
     * Same drop-off rule as Book Now: the field is empty, or it equals the saved non-empty text.
     */
    public boolean ifDropOffValid() {
        return (mapsPickAndDropHeaderFragment.autoCompleteTextViewDropOff.getText().length() == 0 || ((dropOffLocation != null && dropOffLocation.length() > 0) && dropOffLocation.equals(mapsPickAndDropHeaderFragment.autoCompleteTextViewDropOff.getText().toString())));
    }

    /**
     * Setting this directly changes what ifPickupValid and Book Now accept, without touching
     * requestCarParam.
     */
    public void setPickupLocation(String _pickupLocation) {
        this.pickupLocation = _pickupLocation;
    }

    /**
     * Setting this directly changes what ifDropOffValid and Book Now accept, without touching
     * requestCarParam.
     */
    public void setDropOffLocation(String _dropOffLocation) {
        this.dropOffLocation = _dropOffLocation;
    }
}
