/*
 * Shows the pickup and drop-off address fields above the map, each an AutoCompleteTextView wired
 * to a MapHeaderPresentorImpl for place suggestions. Every chosen, cleared or geocoded location is
 * passed up to the parent MapFragment, which also serves as the HomeScreenView. Location updates
 * arrive through updateLocaion and updateDropOffLocaion, which have the presenter turn a Location
 * into address text and then fill the field. The static isPickUpPrefilled flag is shared by all
 * instances and lets a location update overwrite the pickup field only until that field gains
 * focus; a completed geocode turns it back on. initializeComponents must run, through
 * setContentView, before the click, adapter and setter callbacks, since they use the views and
 * parent it assigns.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.fenrelix.R;
import com.fenrelix.adapters.PlaceAutocompleteAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.presentor.MapHeaderPresentor;
import com.fenrelix.presentorImpl.MapHeaderPresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.HomeScreenView;
import com.fenrelix.view.MapHeaderView;
import com.fenrelix.view.UpdateLocation;

public class MapsPickAndDropHeader extends BaseFragment implements MapHeaderView, UpdateLocation {
    /**
     * this is to check whether the pickup location set is from current
     * location or any input from the user, so that the auto refresh for
     * current location is enable and disabled to use if the pickup
     * location is not from current location
     */
    public static boolean isPickUpPrefilled = true;
    /**
     * the {@link View} contains the fragment layout
     */
    private View mMapPickAndDropView;
    /**
     * the {@link LinearLayout} contains the dropoff and pickup location
     */
    private LinearLayout mPicAndDropOffLinear;
    /**
     * the {@link TextView} contains the pickup field
     */
    private TextView mPiokUpEditText;
    /**
     * the {@link TextView} contains the dropoff field
     */
    private TextView mDropOffEditText;
    /**
     * the {@link MapHeaderPresentorImpl} contains the map header related
     * functionalities
     */
    MapHeaderPresentorImpl mapHeaderPresentor;
    /**
     * the {@link AutoCompleteTextView} contains the dropoff location
     */
    AutoCompleteTextView autoCompleteTextViewDropOff;
    /**
     * the {@link AutoCompleteTextView} contains the pickup location
     */
    AutoCompleteTextView autoCompleteTextViewPickup;
    /**
     * the {@link ImageView} contains the pickup right icon
     */
    ImageView imgPickupRightIcon;
    /**
     * the {@link ImageView} contains the dropoff right icon
     */
    ImageView imgDropOffRightIcon;
    /**
     * the {@link HomeScreenView} contains the actions of home fragment which
     * parent to current fragment
     */
    HomeScreenView homeScreenView;
    /**
     * the {@link EditText} contains the dummy {@link EditText}
     */
    EditText etUseLess;
    /**
     * the pickup location passed in the fragment arguments
     */
    String pickupLocation;
    /**
     * the dropoff location passed in the fragment arguments
     */
    String dropOffLocation;
    /**
     * the secondary color used to tint the right icons
     */
    int color;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired once per fragment instance; later calls return the
        // cached view, so listeners and the presenter are set up only once.
        if (mMapPickAndDropView == null) {
            mMapPickAndDropView = inflater.inflate(R.layout.frag_maps_header, null);
            initializeComponents();
        }
        return mMapPickAndDropView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens for
        // either field, so the map and header stay in place.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    private void initializeComponents() {
        mPicAndDropOffLinear = (LinearLayout) mMapPickAndDropView.findViewById(R.id.frag_map_header_pickAndDropOffLinear);
        mPicAndDropOffLinear.setVisibility(View.VISIBLE);
        autoCompleteTextViewPickup = (AutoCompleteTextView) mMapPickAndDropView.findViewById(R.id.autocomplete_maps_header_pickup);
        autoCompleteTextViewDropOff = (AutoCompleteTextView) mMapPickAndDropView.findViewById(R.id.autocomplete_maps_header_dropoff);
        // The presenter must exist before loadPlaceApi and loadPlaceApiDropOff receive the two
        // fields; setAdapter and setAdapterDropOff attach suggestion adapters to these same
        // fields.
        mapHeaderPresentor = new MapHeaderPresentorImpl(getActivity(), this);
        mapHeaderPresentor.loadPlaceApi(autoCompleteTextViewPickup);
        mapHeaderPresentor.loadPlaceApiDropOff(autoCompleteTextViewDropOff);
        imgPickupRightIcon = (ImageView) mMapPickAndDropView.findViewById(R.id.imgPickupRightIcon);
        imgDropOffRightIcon = (ImageView) mMapPickAndDropView.findViewById(R.id.imgDropOffRightIcon);
        // Both icons report to onClick, which tells them apart by view id.
        imgDropOffRightIcon.setOnClickListener(this);
        imgPickupRightIcon.setOnClickListener(this);
        etUseLess = (EditText) mMapPickAndDropView.findViewById(R.id.etUseLess);
        // Without arguments both strings stay null; pickupLocation is also what updateLocaion
        // compares a geocoded address against.
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                pickupLocation = bundle.getString("pick");
                dropOffLocation = bundle.getString("drop");
            } catch (Exception e) {
                pickupLocation = "";
                dropOffLocation = "";
            }

        }
        // The icon tint comes from the stored SECONDRY_COLOR, defaulting to #006fb6;
        // Color.parseColor throws IllegalArgumentException for a stored string it can't parse.
        color = Color.parseColor(PreferenceHandler.readString(getActivity(),
                "SECONDRY_COLOR", "#006fb6"));
        autoCompleteTextViewPickup.setText(pickupLocation);
        autoCompleteTextViewDropOff.setText(dropOffLocation);
        autoCompleteTextViewPickup.setFocusableInTouchMode(true);
        autoCompleteTextViewDropOff.setFocusableInTouchMode(true);
        autoCompleteTextViewPickup
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // While focused the field shows the tinted ic_home_error icon, whose tap
                        // clears the field; losing focus restores the pin.
                        if (hasFocus) {
                            // Once the field gains focus, by a tap or by changePickupLocation,
                            // updateLocaion stops overwriting the pickup text until a geocoded
                            // address sets the flag again.
                            if (isPickUpPrefilled) {
                                isPickUpPrefilled = false;
                            }
                            imgPickupRightIcon
                                    .setImageDrawable(CommonUtils
                                            .setIconColor(
                                                    R.drawable.ic_home_error, getActivity(), color));
                        } else {
                            imgPickupRightIcon
                                    .setImageResource(R.drawable.ic_home_pickup_pin);
                        }
                    }
                });
        autoCompleteTextViewDropOff
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            imgDropOffRightIcon
                                    .setImageDrawable(CommonUtils
                                            .setIconColor(
                                                    R.drawable.ic_home_error, getActivity(), color));
                        } else {
                            imgDropOffRightIcon
                                    .setImageResource(R.drawable.ic_home_pickup_pin);
                        }
                    }
                });
        // The parent is cast to MapFragment, so any other parent makes this throw
        // ClassCastException; it is assigned last, and updateLocaion waits for it to be non-null.
        homeScreenView = (MapFragment) getParentFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapHeaderPresentor != null) {
            mapHeaderPresentor.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Presenter teardown runs on every pause as well as in onDestroy, so it can run more than
        // once for one instance; the field stays non-null afterwards.
        if (mapHeaderPresentor != null) {
            mapHeaderPresentor.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handler runs first for any click; then a tap on a right icon empties its
        // field, drops the suggestion selection and clears that location in the parent by passing
        // null.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgPickupRightIcon:
                autoCompleteTextViewPickup.setText("");
                autoCompleteTextViewPickup.clearListSelection();
                homeScreenView.setPickupLoacation(null);
                break;
            case R.id.imgDropOffRightIcon:
                autoCompleteTextViewDropOff.setText("");
                autoCompleteTextViewDropOff.clearListSelection();

                homeScreenView.setDropOffLoacation(null);
                break;
        }

    }

    @Override
    public void setAdapter(PlaceAutocompleteAdapter autocompleteAdapter) {
        autoCompleteTextViewPickup.setAdapter(autocompleteAdapter);

    }

    @Override
    public void setAdapterDropOff(PlaceAutocompleteAdapter mAdapter) {
        autoCompleteTextViewDropOff.setAdapter(mAdapter);
    }

    @Override
    public void setPickupLoacation(Place pickupLoacation) {
        homeScreenView.setPickupLoacation(pickupLoacation);
        // Example: choosing a suggestion forwards the Place, then changePickupLocation requests
        // focus, whose listener clears isPickUpPrefilled, and the clearFocus below swaps the icon
        // back to the pin, so a picked place is not overwritten by later location updates.
        changePickupLocation();
        Utilities.getInstance(getActivity()).showHideKeyboard(false);
        autoCompleteTextViewPickup.clearFocus();

    }

    @Override
    public void setDropOffloacation(Place dropOffloacation) {
        homeScreenView.setDropOffLoacation(dropOffloacation);
        // focusDropOff focuses and clicks the drop-off field before focus is cleared again; unlike
        // pickup, no flag guards the drop-off field from updateDropOffLocaion.
        focusDropOff();
        Utilities.getInstance(getActivity()).showHideKeyboard(false);
        autoCompleteTextViewDropOff.clearFocus();
    }


    @Override
    public void setEnable(boolean enabled) {
        autoCompleteTextViewPickup.setEnabled(enabled);
        autoCompleteTextViewDropOff.setEnabled(enabled);
    }

    @Override
    public void updateLocaion(Location location) {
        // A location can arrive before initializeComponents, so the presenter is created here if
        // needed; initializeComponents later replaces it with a new one.
        if (mapHeaderPresentor == null) {
            mapHeaderPresentor = new MapHeaderPresentorImpl(getActivity(), this);
        }
        // Before initializeComponents there are no fields and no parent to fill; a later update
        // fills them.
        if (isPickUpPrefilled && homeScreenView != null) {
            mapHeaderPresentor.loadAddress(location, new MapHeaderPresentor.OnComplete() {
                @Override
                public void onAdressLoad(String adress) {

                    // The comparison is with the address from the arguments, not the current field
                    // text: a case-insensitive match leaves the text alone, and a null argument
                    // never matches, so the field is filled.
                    if (!adress.equalsIgnoreCase(pickupLocation)) {
                        autoCompleteTextViewPickup.setText(adress);
                    }
                    // Marks the pickup as location-sourced again, so the next location update may
                    // refresh it too.
                    isPickUpPrefilled = true;
                    // getParentFragment is the same object as homeScreenView, so the parent is
                    // told twice, once as plain pickup text and once as text taken from the device
                    // location.
                    MapFragment mapFragment = (MapFragment) getParentFragment();
                    mapFragment
                            .setPickupLocation(adress);
                    homeScreenView.setPickUpLoacationFromLocation(adress);
                    autoCompleteTextViewPickup.clearFocus();
                    // Focus is parked on the dummy etUseLess field so neither address field holds
                    // it while the keyboard is hidden.
                    etUseLess.requestFocus();
                    Utilities.getInstance(getActivity())
                            .showHideKeyboard(false);

                }
            });
        }

    }

    @Override
    public void updateDropOffLocaion(Location location) {
        // Unlike updateLocaion, no presenter is created here, so without one the update is
        // dropped; there is no prefilled check, and the drop-off text is always overwritten.
        if (mapHeaderPresentor != null) {
            mapHeaderPresentor.loadAddress(location, new MapHeaderPresentor.OnComplete() {
                @Override
                public void onAdressLoad(String adress) {
                    MapFragment mapFragment = (MapFragment) getParentFragment();
                    mapFragment.setDropOffLocation(adress);
                    autoCompleteTextViewDropOff.setText(adress);
                    homeScreenView.setDropOffLoacationFromLocation(adress);
                    autoCompleteTextViewDropOff.clearFocus();
                    etUseLess.requestFocus();
                    Utilities.getInstance(getActivity())
                            .showHideKeyboard(false);
                }
            });
        }
    }

    @Override
    public void setPickUpLocation(String pickupLocation) {
        // Fills the pickup from given text without touching isPickUpPrefilled; if the field had
        // focus, clearFocus swaps its icon back to the pin.
        MapFragment mapFragment = (MapFragment) getParentFragment();
        mapFragment.setPickupLocation(pickupLocation);
        autoCompleteTextViewPickup.setText(pickupLocation);
        autoCompleteTextViewPickup.clearFocus();
        etUseLess.requestFocus();
        Utilities.getInstance(getActivity())
                .showHideKeyboard(false);
    }

    @Override
    public void setDropOffLocation(String dropOffLocation) {
        MapFragment mapFragment = (MapFragment) getParentFragment();
        mapFragment.setDropOffLocation(dropOffLocation);
        autoCompleteTextViewDropOff.clearFocus();
        autoCompleteTextViewDropOff.setText(dropOffLocation);
        etUseLess.requestFocus();
        Utilities.getInstance(getActivity())
                .showHideKeyboard(false);
    }

    @Override
    public void changePickupLocation() {
        // The list selection is dropped before requestFocus; if the field was not focused, its
        // focus listener runs and clears isPickUpPrefilled.
        autoCompleteTextViewPickup.clearListSelection();
        autoCompleteTextViewPickup.requestFocus();
    }

    @Override
    public void focusDropOff() {
        autoCompleteTextViewDropOff.clearListSelection();
        autoCompleteTextViewDropOff.requestFocus();
        // performClick runs the field's click handling as if it were tapped, after it has taken
        // focus.
        autoCompleteTextViewDropOff.performClick();


    }

}
