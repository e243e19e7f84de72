/*
 * Shows the fare estimate for a ride request passed in the arguments. initializeComponents runs
 * only on the first inflation. It reads the RequestCarParam and the taxi type name, shows the
 * addresses, applies the secondary colour, builds a RideEstimateParam from the pickup and drop-off
 * coordinates and the taxi type, and asks the presenter for an estimate. The presenter reports
 * back through showProgress, hodeProgress, showEstimate, showMessage and noInternet. The
 * change-destination button pops this screen, and onDestroy resets the header and the soft-input
 * mode.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.model.RequestCarParam;
import com.fenrelix.model.RideEstimateParam;
import com.fenrelix.presentor.RideEstimatePresentor;
import com.fenrelix.presentorImpl.RideEstimatePresentorImpl;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.RideEstimatView;

public class RideEstimateFragment extends BaseFragment implements RideEstimatView {
	View mRideEstimateView;
	TextView txtPickUpAddress, txtDropOffAddress,
	txtEstimate,txtRideEstimateTaxiType;
	Button btnChangeDestination;
	
	RideEstimatePresentor presentor;
	RequestCarParam requestCarParam;
	String selectedTaxiTypeName="";
	String selectedTaxiTypeImage="";

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Caching the view means the arguments are read, and the estimate requested, only once per
		// fragment instance.
		if (mRideEstimateView == null) {
			mRideEstimateView = inflater.inflate(R.layout.fragment_ride_estimate, null);
			this.initializeComponents();
		}
		return mRideEstimateView;
	}

	private void initializeComponents() {

		// Any exception while reading the arguments, such as missing arguments, sets
		// requestCarParam to null; the code below needs it to be non-null.
		try {
			requestCarParam = (RequestCarParam) getArguments().getSerializable("data");
			selectedTaxiTypeName =  getArguments().getString("selectedTaxiTypeName");
			selectedTaxiTypeImage =  getArguments().getString("selectedTaxiTypeImage");


		} catch (Exception e) {
			requestCarParam = null;
		}
		txtEstimate = (TextView) mRideEstimateView.findViewById(R.id.txtEstimate);

		txtRideEstimateTaxiType=(TextView) mRideEstimateView.findViewById(R.id.txtRideEstimateTaxiType);
		txtPickUpAddress = (TextView) mRideEstimateView.findViewById(R.id.txtPickupAddress);
		txtDropOffAddress = (TextView) mRideEstimateView.findViewById(R.id.txtDropAddress);

		txtPickUpAddress.setText(requestCarParam.getPickupaddress());
		txtDropOffAddress.setText(requestCarParam.getDropoffaddress());
		btnChangeDestination = (Button) mRideEstimateView.findViewById(R.id.btnChangeDestinaton);

		// The stored secondary colour defaults to "#006fb6"; an unparseable stored value makes
		// Color.parseColor throw.
		int color = Color.parseColor(PreferenceHandler.readString(getContext(),
				"SECONDRY_COLOR","#006fb6" ));

		txtEstimate.setTextColor(color);
		txtRideEstimateTaxiType.setBackgroundColor(color);
		btnChangeDestination.setBackgroundColor(color);

			txtRideEstimateTaxiType.setText(selectedTaxiTypeName);
			if(!Constants.SELECTED_VEHICLE_PIN.equalsIgnoreCase("")){
			}


		presentor = new RideEstimatePresentorImpl(getActivity(), this);

		// Drop-off coordinates go into the destination fields, and pickup coordinates go into the
		// plain latitude and longitude fields, along with the taxi type id.
		RideEstimateParam param = new RideEstimateParam();
		param.setDestination_latitude(requestCarParam.getDropofflatitude()
				);
		param.setDestination_longitude(requestCarParam.getDropofflongitude()
				);
		param.setLatitude(requestCarParam.getPickuplatitude()
				);
		param.setLongitude(requestCarParam.getPickuplongitude()
				);
		param.setTaxi_type_id(requestCarParam.getTaxitype()
				);
		presentor.getRideEstimates(param);
		btnChangeDestination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Going back removes this fragment by its simple class name, so the user returns
				// to the screen where the destination was chosen.
				popBackStack(getActivity(),RideEstimateFragment.class.getSimpleName());
			}
		});
		
		// The header is set only here, during the first inflation; onResume does not set it again.
		setHeaderBarTitle(getActivity().getResources().getString(R.string.ride_estimate));
		((MainActivity )getActivity()).setVissibilty(View.VISIBLE);
		setHeaderBarleftIcon(R.drawable.ic_btn_back);
		hideRightIcon();


	}

	@Override
	public void onResume() {
		super.onResume();
		
	}


	/**
	 * Resets the shared header to a blank title with the close icon, calls
	 * setVissibilty(View.GONE) on MainActivity and sets SOFT_INPUT_ADJUST_NOTHING. All of this
	 * runs before super.onDestroy while getActivity() still returns the MainActivity.
	 */
	@Override
	public void onDestroy() {
		MainActivity activity = (MainActivity) getActivity();
		activity.setVissibilty(View.GONE);
		setHeaderBarTitle("");
		setHeaderBackground(0);
		setHeaderBarleftIcon(R.drawable.ic_menu_close);
		setHeaderBarLineVisibility(View.GONE);
		hideRightIcon();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		super.onDestroy();
	}


	@Override
	public void showProgress() {
		showProgressbar();
	}

	@Override
	public void hodeProgress() {
		hideProgressbar();
	}

	/**
	 * The estimate text is shown exactly as the presenter delivers it, with no formatting added
	 * here.
	 */
	@Override
	public void showEstimate(String estimae) {
		txtEstimate.setText(estimae);
	}

	@Override
	public void showMessage(String message) {
		showToast(message,Toast.LENGTH_LONG);
	}

	@Override
	public void noInternet() {
		showToast(getString(R.string.no_internet),Toast.LENGTH_LONG);
	}


}
