/*
 * Shows the driver's current vehicle, with its type name, number and type image taken from the
 * fragment arguments, in the saved secondary theme colour. Tapping the change icon replaces the
 * main container with VehicleTypeFragment and adds it to the back stack.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.squareup.picasso.Picasso;

public class YourDriveFragment extends BaseFragment {
    View mYourDriveView;
    ImageView imgChangeVehicle, imgTaxiType, imgDutySceenArrow;
    TextView txtVehicleTypenName, txtSelectedVehicleNumber, txtChangeVehicle;
    /**
     * Defaults used when the arguments cannot be read.
     */
    String taxiType = "1", taxiTypeImage = "", taxiNumber = "";

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read and the view is built only on the first call; later calls return the
        // cached view.
        if (mYourDriveView == null) {
            mYourDriveView = inflater.inflate(R.layout.frag_your_drive, null);
            Bundle bundle = getArguments();
            // If the fragment has no arguments, getString on the null bundle throws, and each
            // catch keeps its default value. A missing key does not throw; it yields null.
            try {
                taxiType = bundle.getString("taxi_type");
            } catch (Exception e) {
                taxiType = "1";
            }
            try {
                taxiTypeImage = bundle.getString("taxi_image");
            } catch (Exception e) {
                taxiTypeImage = "";
            }
            try {
                taxiNumber = bundle.getString("taxi_number");
            } catch (Exception e) {
                taxiNumber = "";
            }
            initView();
        }
        return mYourDriveView;
    }


    private void initView() {
        imgChangeVehicle = (ImageView) mYourDriveView.findViewById(R.id.imgChangeVehicle);
        imgChangeVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(R.id.activity_main_container_frame, new VehicleTypeFragment(), VehicleTypeFragment.class.getName(), true, getActivity());
            }
        });

        imgTaxiType = (ImageView) mYourDriveView.findViewById(R.id.imgVehicleType);
        imgDutySceenArrow = (ImageView) mYourDriveView.findViewById(R.id.frag_dutyscreen_arrow);
        txtVehicleTypenName = (TextView) mYourDriveView.findViewById(R.id.selected_drive_name);
        txtSelectedVehicleNumber = (TextView) mYourDriveView.findViewById(R.id.selected_drive_number);
        txtChangeVehicle = (TextView) mYourDriveView.findViewById(R.id.txtChangeVehicle);
        // An image is loaded only when a URL string is present, so an empty value leaves the
        // layout's own image in place.
        if (!TextUtils.isEmpty(taxiTypeImage))
            Picasso.with(getContext()).load(Uri.parse(taxiTypeImage)).into(imgTaxiType);
        txtVehicleTypenName.setText(taxiType);
        txtSelectedVehicleNumber.setText(taxiNumber);
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        txtVehicleTypenName.setTextColor(color);
        txtChangeVehicle.setTextColor(color);

        imgChangeVehicle.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_duty_change_vehicle_arrow,getActivity(),color));
        imgDutySceenArrow.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_duty_arrow_down_selected,getActivity(),color));
    }
}
