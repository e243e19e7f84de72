/*
 * Shows a horizontal list of taxi types on top of a parent MapFragment and a details panel with
 * the fare, ETA and capacity for the chosen type. initView builds the list and asks
 * LoadVehicleTypePresentorImpl to load all types. The presenter calls back through the
 * VehicleTypeView methods: showVehicleType fills the list, onItemSelect reacts to taps, and
 * showTaxiDetail fills the panel once a detail request returns. Selections are passed to the
 * parent MapFragment and also stored in PreferenceHandler and in static Constants fields, so other
 * screens can read the current choice.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.fenrelix.R;
import com.fenrelix.adapters.LoadVehicleTypeAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.model.TaxiDetailResponse;
import com.fenrelix.model.TaxiTypeResponse;
import com.fenrelix.presentorImpl.LoadVehicleTypePresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.VehicleTypeView;

public class VehicleTypeFragment extends BaseFragment implements VehicleTypeView {
    View mChangeVehicleFragmentView;
    RecyclerView rvVehicleTypes;
    /**
     * Taxi type id of the last selection made after the first one; stays "0" until then and is
     * compared in onItemSelect to tell a repeat tap from a new choice.
     */
    String mVehicleTypeId = "0";
    LoadVehicleTypePresentorImpl loadVehicleTypePresentor;
    private LinearLayout lltaxitypeDetails;
    View divider;
    LinearLayout linearLayout;
    View devider1;
    ImageView imgETA,imgMaxPerson,imgMinFare;

    private TextView txteta, txtMinFare, txtMaxPerson,txtChangeVehMaxperson,txtChooseVehicleType;
    private TextView txtTaxiTypeDetailHeader, txtTaxiTypeDetailFooter;
    /**
     * True until the first onItemSelect call, which only forwards the type to the map and never
     * opens the details panel.
     */
    private boolean mFirstTime = true;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept in a field, so initView, and with it the initial load
        // of all types, runs once per fragment instance even if the view is requested again.
        if (mChangeVehicleFragmentView == null) {
            mChangeVehicleFragmentView = inflater.inflate(R.layout.frag_change_vehicle, null);
            initView();
        }
        return mChangeVehicleFragmentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Stops the soft keyboard from resizing or panning this screen while it is in front.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void initView() {
        setHeaderBarleftIcon(R.drawable.ic_home_menu);
        rvVehicleTypes = (RecyclerView) mChangeVehicleFragmentView.findViewById(R.id.vehicleTypes);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvVehicleTypes.setLayoutManager(mLayoutManager);
        rvVehicleTypes.setItemAnimator(new DefaultItemAnimator());
        loadVehicleTypePresentor = new LoadVehicleTypePresentorImpl(getActivity(), this);
        // Starts the asynchronous load; results arrive later through showVehicleType,
        // showVehicleList, showNoDataFound or showMessage.
        loadVehicleTypePresentor.loadAllVehicleType();
        lltaxitypeDetails = (LinearLayout) mChangeVehicleFragmentView.findViewById(R.id.lltaxitypeDetails);
        divider = mChangeVehicleFragmentView.findViewById(R.id.divider);
        devider1 = mChangeVehicleFragmentView.findViewById(R.id.divider1);
        txtChooseVehicleType = (TextView)mChangeVehicleFragmentView.findViewById(R.id.frag_cartype_inflated_choose_vehicle);

        // Theme colours come from saved preferences, with "#006fb6" used when no value is stored;
        // the secondary colour goes to the dividers, title and footer, and the primary colour to
        // the header and icons.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        int color_primary = Color.parseColor(PreferenceHandler.readString(getContext(), "PRIMARY_COLOR", "#006fb6"));
        divider.setBackgroundColor(color);
        devider1.setBackgroundColor(color);
        txtChooseVehicleType.setTextColor(color);

        lltaxitypeDetails = (LinearLayout) mChangeVehicleFragmentView.findViewById(R.id.lltaxitypeDetails);
        txtTaxiTypeDetailHeader = (TextView) mChangeVehicleFragmentView.findViewById(R.id.txtTaxiTypeDetailHeader);
        txteta = (TextView) mChangeVehicleFragmentView.findViewById(R.id.txteta);
        txtMinFare = (TextView) mChangeVehicleFragmentView.findViewById(R.id.txtMinFare);
        txtMaxPerson = (TextView) mChangeVehicleFragmentView.findViewById(R.id.txtMaxPerson);
        txtTaxiTypeDetailFooter = (TextView) mChangeVehicleFragmentView.findViewById(R.id.txtTaxiTypeDetailFooter);
        txtTaxiTypeDetailHeader.setBackgroundColor(color_primary);
        txtTaxiTypeDetailFooter.setBackgroundColor(color);
        txtChangeVehMaxperson = (TextView) mChangeVehicleFragmentView.findViewById(R.id.frag_change_veh_max_person);
        imgETA = (ImageView)mChangeVehicleFragmentView.findViewById(R.id.imgETA);
        imgMaxPerson =(ImageView)mChangeVehicleFragmentView.findViewById(R.id.imgMaxPerson);
        imgMinFare = (ImageView)mChangeVehicleFragmentView.findViewById(R.id.imgWallet);

        imgETA.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_home_clock,getActivity(),color_primary));
        imgMaxPerson.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_home_max_persons,getActivity(),color_primary));
        imgMinFare.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_home_wallet,getActivity(),color_primary));

        linearLayout = (LinearLayout) mChangeVehicleFragmentView.findViewById(R.id.root);
        // A tap anywhere on the root layout, or on the panel itself, closes the details panel.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lltaxitypeDetails.setVisibility(View.GONE);
            }
        });
        lltaxitypeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lltaxitypeDetails.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showVehicleType(LoadVehicleTypeAdapter adapter) {
        MapFragment mapFragment = (MapFragment) getParentFragment();
        mapFragment.btnBookLater.setVisibility(View.VISIBLE);
        mapFragment.btnBookNow.setVisibility(View.VISIBLE);
        hideProgressbar();
        rvVehicleTypes.setAdapter(adapter);
        txtChooseVehicleType.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataFound() {
        hideProgressbar();
    }

    @Override
    public void showMessage(String message) {
        hideProgressbar();
    }

    @Override

    public void onItemSelect(TaxiTypeResponse.Vehcile vehcile) {
        // A NullPointerException from storing the map pin is printed and ignored, so the rest of
        // the selection still runs.
        try {
            PreferenceHandler.writeString(getActivity(), PreferenceHandler.SELECTED_TYPE_TOP_VIEW, vehcile.getMap_pin());
        }catch (NullPointerException nullPointerException)
        {
            nullPointerException.printStackTrace();
        }
        Constants.SELECTED_VEHICLE_ID = vehcile.getTaxiTypeId();
        Constants.SELECTED_VEHICLE_PIN = vehcile.getAndSelectedImageName();
        Constants.SELECTED_VEHICLE_SELECTED_IMAGE = vehcile.getAndSelectedImageName();
        MapFragment mapFragment = (MapFragment) getParentFragment();
        if (!mFirstTime) {
            if (vehcile.getTaxiTypeId().equals(mVehicleTypeId)) {
                if (lltaxitypeDetails.getVisibility() == View.GONE) {
                    if (mapFragment.getLocation() != null)
                        loadVehicleTypePresentor.loadDetail(mVehicleTypeId, new LatLng(mapFragment.getLocation().getLatitude(), mapFragment.getLocation().getLongitude()));
                    txtMinFare.setText("$" + vehcile.getMinFare());
                    // Delivery types (flag "1") replace the label with the delivery description
                    // and hide the passenger count and its icon. Other types show a centred "MAX
                    // PERSON" label with the count.
                    if(vehcile.getIsDelivery().equals("1"))
                    {
                        txtChangeVehMaxperson.setText(vehcile.getIsDeliveryDescription());
                        txtChangeVehMaxperson.setGravity(Gravity.NO_GRAVITY);
                        imgMaxPerson.setVisibility(View.GONE);
                        txtMaxPerson.setVisibility(View.GONE);
                    }else{
                        txtChangeVehMaxperson.setText("MAX PERSON");
                        txtChangeVehMaxperson.setGravity(Gravity.CENTER_HORIZONTAL);
                        txtTaxiTypeDetailHeader.setText(vehcile.getTaxiType());
                        txtMaxPerson.setText(vehcile.getPersons());
                        imgMaxPerson.setVisibility(View.VISIBLE);
                        txtMaxPerson.setVisibility(View.VISIBLE);

                    }
                    // For a base fare of 2, a per-mile fare of 1.5 and a per-minute fare of 0.25,
                    // this reads "<charges_base_fare text>: $2 + $1.5/miles + $0.25/min".
                    txtTaxiTypeDetailFooter.setText(getActivity().getResources().getString(R.string.charges_base_fare) + ": $" + vehcile.getBaseFare() + " + $" + vehcile.getFareMile() + "/miles + $" + vehcile.getFareMin() + "/min");
                    lltaxitypeDetails.setVisibility(View.VISIBLE);
                } else {
                    // The panel is already open for this type, so the second tap closes it.
                    lltaxitypeDetails.setVisibility(View.GONE);
                }
            } else {
                mapFragment.onSelectTaxiType(vehcile);
                mVehicleTypeId = vehcile.getTaxiTypeId();
                lltaxitypeDetails.setVisibility(View.GONE);
                if (mapFragment.getLocation() != null)
                    loadVehicleTypePresentor.loadDetail(mVehicleTypeId, new LatLng(mapFragment.getLocation().getLatitude(), mapFragment.getLocation().getLongitude()));
                txteta.setText(getResources().getString(R.string.NA));
                txtMinFare.setText("$" + vehcile.getMinFare());
                txtTaxiTypeDetailHeader.setText(vehcile.getTaxiType());
                if(vehcile.getIsDelivery().equals("1"))
                {
                    txtChangeVehMaxperson.setText(vehcile.getIsDeliveryDescription());
                    txtChangeVehMaxperson.setGravity(Gravity.NO_GRAVITY);
                    imgMaxPerson.setVisibility(View.GONE);
                    txtMaxPerson.setVisibility(View.GONE);
                }else{
                    txtChangeVehMaxperson.setText("MAX PERSON");
                    txtChangeVehMaxperson.setGravity(Gravity.CENTER_HORIZONTAL);
                    txtTaxiTypeDetailHeader.setText(vehcile.getTaxiType());
                    txtMaxPerson.setText(vehcile.getPersons());
                    imgMaxPerson.setVisibility(View.VISIBLE);
                    txtMaxPerson.setVisibility(View.VISIBLE);

                }
                txtTaxiTypeDetailFooter.setText(getActivity().getResources().getString(R.string.charges_base_fare) + ": $" + vehcile.getBaseFare() + " + $" + vehcile.getFareMile() + "/miles + $" + vehcile.getFareMin() + "/min");
                lltaxitypeDetails.setVisibility(View.VISIBLE);
            }
        } else {
            // The first selection only clears the flag and informs the map, with no panel and no
            // detail request.
            mFirstTime = false;
            mapFragment.onSelectTaxiType(vehcile);
        }
    }

    @Override
    public void showProgressDialog() {
        showProgressbar();
    }

    @Override
    public void showTaxiDetail(TaxiDetailResponse.TaxiDetails taxiDetails) {
        hideProgressbar();
        txtMinFare.setText("$" + taxiDetails.getMinFare());
        txtTaxiTypeDetailHeader.setText(taxiDetails.getTaxiType());
        if(taxiDetails.getIsDelivery().equals("1"))
        {
            txtChangeVehMaxperson.setText(taxiDetails.getIsDeliveryDescription());
            txtChangeVehMaxperson.setGravity(Gravity.NO_GRAVITY);
            imgMaxPerson.setVisibility(View.GONE);
            txtMaxPerson.setVisibility(View.GONE);
        }else{
            txtChangeVehMaxperson.setText("MAX PERSON");
            txtChangeVehMaxperson.setGravity(Gravity.CENTER_HORIZONTAL);
            txtTaxiTypeDetailHeader.setText(taxiDetails.getTaxiType());
            txtMaxPerson.setText(taxiDetails.getPersons());
            imgMaxPerson.setVisibility(View.VISIBLE);
            txtMaxPerson.setVisibility(View.VISIBLE);

        }

        txteta.setText(taxiDetails.getTimeText());
        txtTaxiTypeDetailFooter.setText(getActivity().getResources().getString(R.string.charges_base_fare) + ": $" + taxiDetails.getBaseFare() + " + $" + taxiDetails.getFareMile() + "/miles + $" + taxiDetails.getFareMin() + "/min");
    }

    @Override
    public void showVehicleList(LinearLayout linearLayoutChild) {
        hideProgressbar();
        // Replaces the horizontal list with a layout built by the presenter, appended to the root
        // layout.
        rvVehicleTypes.setVisibility(View.GONE);
        linearLayout.addView(linearLayoutChild);
    }
}
