/*
 * Shows one reservation's details and lets the rider cancel it or contact the assigned driver.
 * setContentView inflates the layout once and calls findViews, which reads the reservation id from
 * the arguments, binds and themes the views, asks the presenter for the details and shows the
 * progress bar. The presenter answers through showDetail, showMessage or goNextOnCancel, and each
 * of them hides the progress bar first. showDetail stores the driver's phone number in
 * phoneNumber, which the call and SMS buttons read. A call needs the CALL_PHONE runtime
 * permission: checkPermission either allows it at once or starts a request with code 100, and
 * onRequestPermissionsResult places the call once the user grants it.
 */
package com.fenrelix.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.customviews.CircleImageView;
import com.fenrelix.model.AppFeaturesModel;
import com.fenrelix.model.ReservationDetailResponse;
import com.fenrelix.presentor.ReservationDetailPresentor;
import com.fenrelix.presentorImpl.ReservationDetailPresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.DateTimeFormatter;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.ReservationDetailView;
import com.squareup.picasso.Picasso;

public class ReservationDetailsFragment extends BaseFragment implements
		ReservationDetailView {

	// UI
	private TextView txtPickupAddress, txtDropAddress, txtTimePick, txtTimeDrop;
	private View view;
	private CircleImageView fragDriverDetailsUserImage;
	private CircleImageView fragDriverDetailsTaxiTypeImage;
	private TextView fragDriverDetailsTaxiTypeName;
	private TextView fragCancelRideDriverName;
	private TextView fragCancelRidePhoneNumber;
	private TextView fragRideAddress;
	/**
	 * Overwritten in findViews by the "reservation_id" argument; Bundle.getString gives null if
	 * that key is missing.
	 */
	String reservationId = "0";
	private ImageView imgRide;
	private TextView fragDriverDetailsRating;
	private Button btnCall;
	private Button btnSMS;
	
	
	// View
	View mReservationDetailView;

	/**
	 * Created in findViews with the activity and this fragment as its view, so the presenter's
	 * results come back to showDetail, showMessage and goNextOnCancel.
	 */
	ReservationDetailPresentor reservationDetailPresentor;

	private LinearLayout llDriverDetails, llFlightDeatil;

	private LinearLayout linearLayout;
	private Button btnCancel;
	TextView txtNoDriver;
	private TextView txtreservationPickupDate;
	private TextView txtreservationMembers;
	private TextView txtRiderName;
	private TextView txtRiderNumber;
	private TextView txtFlighName;
	private TextView txtFlighNumber;
	private ImageView imgReservationFlight;
	private TextView txtEstimate,txtcashType;
	private TextView selectedDriveNumber;
	private ImageView imgVehicleType;
	private ImageView imgArrow;

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so findViews, and with it the detail request, runs only the
		// first time the view is created; later calls, such as returning from the back stack,
		// reuse the same bound views.
		if (mReservationDetailView == null) {
			mReservationDetailView = inflater.inflate(
					R.layout.frag_reservation_details, null);
			this.findViews();
		}
		return mReservationDetailView;
	}

	
	/**
	 * To find views
	 */
	private void findViews() {

		// getArguments() must be non-null here, because the fragment has to be started with a
		// Bundle.
		reservationId = getArguments().getString("reservation_id");

		txtRiderName = (TextView) mReservationDetailView
				.findViewById(R.id.txtRiderName);
		txtRiderNumber = (TextView) mReservationDetailView
				.findViewById(R.id.txtRiderNumber);
		
		llFlightDeatil = (LinearLayout) mReservationDetailView
				.findViewById(R.id.llFlightDeatil);
		imgReservationFlight = (ImageView) mReservationDetailView
				.findViewById(R.id.imgReservationFlight);
		txtFlighName = (TextView) mReservationDetailView
				.findViewById(R.id.txtFlighName);
		txtFlighNumber = (TextView) mReservationDetailView
				.findViewById(R.id.txtFlighNumber);
		btnCancel = (Button) mReservationDetailView
				.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		txtreservationPickupDate = (TextView) mReservationDetailView
				.findViewById(R.id.txtreservation_pickup_date);
		txtreservationMembers = (TextView) mReservationDetailView
				.findViewById(R.id.txtreservation_members);
		linearLayout = (LinearLayout) mReservationDetailView
				.findViewById(R.id.linearLayout);
		imgVehicleType = (ImageView) mReservationDetailView
				.findViewById(R.id.imgVehicleType);
		selectedDriveNumber = (TextView) mReservationDetailView
				.findViewById(R.id.selected_drive_number);
		txtEstimate = (TextView) mReservationDetailView
				.findViewById(R.id.txtEstimate);
		txtcashType= (TextView) mReservationDetailView
				.findViewById(R.id.txtcashType);
		
		imgArrow = (ImageView) mReservationDetailView
				.findViewById(R.id.imgArrow);
		txtTimePick = (TextView) mReservationDetailView
				.findViewById(R.id.txtTimePick);
		txtTimeDrop = (TextView) mReservationDetailView
				.findViewById(R.id.txtTimeDrop);
		imgRide = (ImageView) mReservationDetailView
				.findViewById(R.id.imgRide);
		txtPickupAddress = (TextView) mReservationDetailView
				.findViewById(R.id.txtPickupAddress);
		txtDropAddress = (TextView) mReservationDetailView
				.findViewById(R.id.txtDropAddress);
		// The pickup and drop time rows stay hidden; showDetail still fills txtTimePick, but it
		// never becomes visible.
		txtTimePick.setVisibility(View.GONE);
		txtTimeDrop.setVisibility(View.GONE);

		view = mReservationDetailView.findViewById(R.id.view);
		fragDriverDetailsUserImage = (CircleImageView) mReservationDetailView
				.findViewById(R.id.frag_driver_details_user_image);
		fragDriverDetailsTaxiTypeImage = (CircleImageView) mReservationDetailView
				.findViewById(R.id.frag_driver_details_taxi_type_image);
		fragDriverDetailsTaxiTypeName = (TextView) mReservationDetailView
				.findViewById(R.id.frag_driver_details_taxi_type_name);
		fragCancelRideDriverName = (TextView) mReservationDetailView
				.findViewById(R.id.frag_cancel_ride_driver_name);
		fragCancelRidePhoneNumber = (TextView) mReservationDetailView
				.findViewById(R.id.frag_cancel_ride_phone_number);
		fragRideAddress = (TextView) mReservationDetailView
				.findViewById(R.id.frag_ride_address);
		fragDriverDetailsRating = (TextView) mReservationDetailView
				.findViewById(R.id.frag_driver_details_rating);
		btnCall = (Button) mReservationDetailView.findViewById(R.id.imgCall);
		btnSMS = (Button) mReservationDetailView.findViewById(R.id.imgSMS);

		llDriverDetails = (LinearLayout) mReservationDetailView.findViewById(R.id.llDriverDetails);
		LinearLayout linearLayoutTime = (LinearLayout) mReservationDetailView.findViewById(R.id.linearLayoutTime);
		linearLayoutTime.setVisibility(View.GONE);
		
		
		fragDriverDetailsRating.setOnClickListener(this);
		btnCall.setOnClickListener(this);
		btnSMS.setOnClickListener(this);
		// The detail request starts here, before txtNoDriver is bound and before the progress bar
		// is shown further down.
		reservationDetailPresentor = new ReservationDetailPresentorImpl(
				getActivity(), this);
		reservationDetailPresentor.getReservationDetail(reservationId);

		
		txtNoDriver = (TextView) mReservationDetailView
				.findViewById(R.id.txtNoDriver);
		
		//--------------Set theme
		String value = PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6");
		// Color.parseColor throws IllegalArgumentException if the stored "SECONDRY_COLOR" string
		// is not a valid colour such as the default "#006fb6"; every themed view below uses this
		// one value.
		final int color =Color.parseColor(value);
		
		btnCancel.setBackgroundColor(color);
		imgArrow.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_duty_arrow_down_selected, getActivity(), color));
		imgReservationFlight.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reservation_flight, getActivity(), color));
		btnCall.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.setIconColor(R.drawable.ic_tripdetail_call, getActivity(), color),null,null,null);
		btnSMS.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.setIconColor(R.drawable.ic_tripdetail_sms, getActivity(), color),null,null,null);
		ImageView imageView=(ImageView)mReservationDetailView.findViewById(R.id.imgRating);
		imageView.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_rating_slider_star, getActivity(), color));
		fragDriverDetailsTaxiTypeImage.setBackgroundResource(R.drawable.common_background_image_type);
		
		txtreservationPickupDate.setTextColor(color);
		txtRiderName.setTextColor(color);
		txtEstimate.setTextColor(color);
		txtcashType.setTextColor(color);
		txtNoDriver.setTextColor(color);
		txtFlighName.setTextColor(color);
		selectedDriveNumber.setTextColor(color);
		
		CommonUtils.setBackgroundThemeForLayouts(llFlightDeatil,color);
		CommonUtils.setBackgroundThemeForLayouts(imgVehicleType,color);
		CommonUtils.setBackgroundThemeForLayouts(fragDriverDetailsTaxiTypeImage,color);
		
		showProgressbar();
	}

	@Override
	public void onClick(View v) {

		// Clicks are told apart by comparing object identity with the stored button and text
		// views.
		if (v == btnCancel) {
			reservationDetailPresentor.cancelReservation(reservationId);
		} else if (v == fragDriverDetailsRating) {

		} else if (v == btnCall) {
			// The call starts here only if the permission is already held; otherwise
			// checkPermission starts a request, and the call is placed later in
			// onRequestPermissionsResult.
			if (checkPermission(getContext())) {

				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
				startActivity(callIntent);

			}
		} else if (v == btnSMS) {
			// ACTION_SENDTO with an "smsto:" URI hands the message to a messaging app with an
			// empty body, so this button needs no runtime permission.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNumber));
			smsIntent.putExtra("sms_body", "");
			startActivity(smsIntent);
		}

	}
	
	/**
	 * Set only by showDetail, when the status is above 1 and a driver name is present; both the
	 * call and the SMS actions read it.
	 */
	String phoneNumber;
	@Override
	public void showDetail(ReservationDetailResponse.ReservationDetail reservationDetail) {

		hideProgressbar();
		// getReservationStatus() must be a numeric string, or Integer.parseInt throws. For
		// example, status "2" with a driver name shows the driver panel, while status "1" shows
		// the no-driver text.
		if(Integer.parseInt(reservationDetail.getReservationStatus())>1)
		{
			if (!TextUtils.isEmpty(reservationDetail.getDriverName())) {
				llDriverDetails.setVisibility(View.VISIBLE);
			
					fragCancelRideDriverName.setText(reservationDetail.getDriverName());
					fragDriverDetailsTaxiTypeName.setText(reservationDetail.getTaxiType());
					// Picasso loads an image only for a non-empty URL; when the URL is empty the
					// views keep their layout defaults.
					if(reservationDetail.getDriverImage().length()>0){
						Picasso.with(getActivity()).load(reservationDetail.getDriverImage()).into(fragDriverDetailsUserImage);
					}
					if(reservationDetail.getIosSelectedImageName().length()>0){
						Picasso.with(getActivity()).load(reservationDetail.getIosSelectedImageName()).into(fragDriverDetailsTaxiTypeImage);
					}
					fragDriverDetailsRating.setText(reservationDetail.getDriverRating());
					fragRideAddress.setVisibility(View.GONE);
					phoneNumber =reservationDetail.getDriverPhone();
					
				txtNoDriver.setVisibility(View.GONE);
			}
			else
			{
				llDriverDetails.setVisibility(View.GONE);
				txtNoDriver.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			llDriverDetails.setVisibility(View.GONE);
			txtNoDriver.setVisibility(View.VISIBLE);
		}
		// The flight panel appears only when a flight number is present; getFlightNumber() must
		// not be null, because length() is called on it.
		if (reservationDetail.getFlightNumber().length()>0) {
			llFlightDeatil.setVisibility(View.VISIBLE);
			txtFlighName.setText(reservationDetail.getAirline());
			txtFlighNumber.setText(reservationDetail.getFlightNumber());
		} else {
			llFlightDeatil.setVisibility(View.GONE);
		}
		// Statuses above 3, for example "4", hide Cancel. Nothing in this class shows it again,
		// and the view is cached.
		if (Integer.parseInt(reservationDetail.getReservationStatus()) > 3) {
			btnCancel.setVisibility(View.GONE);
		} 
			
		// Turns the server's pickup timestamp into the display date pattern, a space, and the
		// display time pattern.
		String date = DateTimeFormatter.formatDate(DateTimeFormatter.DATETIME_RESERVATION_SEREVER, reservationDetail.getPickUpDatetime(), DateTimeFormatter.DATETIME_RESERVATION_TO_SHOW+" "+DateTimeFormatter.TIME_RESERVATION_TO_SHOW);
		txtreservationPickupDate.setText(date);
			
			AppFeaturesModel appFeaturesModel = (AppFeaturesModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Additional Features");

			selectedDriveNumber.setText(reservationDetail.getTaxiType());
			//Price
			txtEstimate.setText(reservationDetail.getFareQuote());
			
			txtRiderName.setText(reservationDetail.getName());
			// The country code and the phone number are joined with no separator between them.
			txtRiderNumber.setText(reservationDetail.getCountry_code()+reservationDetail.getPhone());
			// Only a payvia value equal to the string form of PAYMENT_MODE_CASH_ID is labelled
			// cash; any other value is shown as card payment.
			txtcashType.setText(reservationDetail.getPayvia().equals(String.valueOf(Constants.PAYMENT_MODE_CASH_ID))?"Cash Payment":"Credit Card Payment");
			// Select Vehicle Type

			if (reservationDetail.getIosSelectedImageName().length() > 0) {
				Picasso.with(getActivity()).
						load(reservationDetail.getIosSelectedImageName()).
						into(imgVehicleType);
				imgVehicleType.setBackgroundResource(R.drawable.common_background_image_type);
			}

			txtTimePick.setText(reservationDetail.getPickUpDatetime());
			txtPickupAddress.setText(reservationDetail.getPickUpLocation());
			txtDropAddress.setText(reservationDetail.getDropOffLocation());
	}

	@Override
	public void showMessage(String message) {
		hideProgressbar();
		showToast(message, Toast.LENGTH_LONG);
	}

	@Override
	public void goNextOnCancel() {
		hideProgressbar();
		// After a successful cancel, the main container shows a new ReservationPagerFragment.
		replaceFragment(R.id.activity_main_container_frame,
				new ReservationPagerFragment(), ReservationDetailsFragment.class.getSimpleName(), false, getActivity());
	}
	
	/**
	 * Returns true only when the API level is below 23 or CALL_PHONE is already granted. Otherwise
	 * it shows the rationale dialog or requests the permission, and it returns false. The context
	 * must be an Activity because it is cast to one.
	 */
	private boolean checkPermission(Context context) {
		boolean flag = false;


		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // If you are running API
			// 23 or more
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				// On Android, shouldShowRequestPermissionRationale is true after the user has
				// denied the permission once without choosing not to be asked again; in that case
				// the dialog explains before asking again.
				if (ActivityCompat.shouldShowRequestPermissionRationale(
						(Activity) context, Manifest.permission.CALL_PHONE)) {

					showPermissionAlert(context);

				} else {
					// We can ask for permission
					ActivityCompat
							.requestPermissions(
									(Activity) context,
									new String[] { Manifest.permission.CALL_PHONE },
									100);
				}
			} else {
				return true;
			}
		} else { // Below API 23 the permission is granted at install time
			return true;
		}

		return flag;

	}

	/**
	 * The positive button repeats the CALL_PHONE request with the same code 100, so the result
	 * still reaches onRequestPermissionsResult.
	 */
	private void showPermissionAlert(Context context) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setCancelable(true);
		alertBuilder.setTitle("Permission necessary");
		alertBuilder.setMessage("Read Phone State permission is necessary");
		alertBuilder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					public void onClick(DialogInterface dialog, int which) {

						ActivityCompat
								.requestPermissions(
										(Activity) context,
										new String[] { Manifest.permission.CALL_PHONE },
										100);

					}
				});
		AlertDialog alert = alertBuilder.create();
		alert.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 100 matches both request sites. A grant places the pending call to phoneNumber; a
		// denial, or empty results when the request is interrupted, shows the rationale dialog
		// again.
		switch (requestCode) {
			case 100:


				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
					startActivity(callIntent);

				}

				else {
					showPermissionAlert(getContext());
				}
				return;

		}
	}

	/**
	 * Sets the back arrow, disables the drawer and hides the right header icon each time the
	 * fragment returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setHeaderBarTitle(getResources().getString(
				R.string.RESERVATION_DETAILS));
		setHeaderBarLineVisibility(View.VISIBLE);
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setVissibilty(View.VISIBLE);
		mainActivity.setDrwableEnabled(false);
		hideRightIcon();
		setHeaderBarleftIcon(R.drawable.ic_btn_back);
	}
}
