/*
 * Shows the drive-selection screen, whose arrow icon is tinted with the SECONDRY_COLOR preference
 * (default "#006fb6"). Tapping the text adds a new VehicleTypeFragment to the activity's main
 * container.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;

public class SelectDriveFragment extends BaseFragment{
	TextView txtSelectDrive;
	ImageView imgDutySceenArrow;

	View mSelectDriveView;
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once. Later calls return the cached view without
		// reading the colour again.
		if (mSelectDriveView == null) {
			mSelectDriveView = inflater.inflate(R.layout.frag_drive, null);
			initView();
		}
		return mSelectDriveView;
	}
	private void initView(){
		txtSelectDrive=(TextView) mSelectDriveView.findViewById(R.id.txtSelectDrive);
		txtSelectDrive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showVehicleTypeFragment();
				
			}
		});
		imgDutySceenArrow=(ImageView) mSelectDriveView.findViewById(R.id.frag_dutyscreen_arrow);
		int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
		imgDutySceenArrow.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_duty_change_vehicle_arrow, getActivity(), color));

	}
	
	/**
	 * Creates a new VehicleTypeFragment on each tap and tags it with its simple class name.
	 */
	private void showVehicleTypeFragment() {
		addFragment(R.id.activity_main_container_frame,
				new VehicleTypeFragment(),
				VehicleTypeFragment.class.getSimpleName(), true,getActivity());
	}

}
