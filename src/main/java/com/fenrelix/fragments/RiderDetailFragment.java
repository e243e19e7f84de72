/*
 * Shows one ride request on the map screen and takes the driver through accepting it, arriving on
 * site, starting the trip and ending it. setContentView reads the booking id from the arguments,
 * and findViews themes the widgets, wires the buttons and, for a real booking, asks
 * RiderRequestPresentorImpl for the rider details. The presenter answers through the
 * RiderRequestView callbacks. showDriverDetails fills the card and starts the counter, the
 * show...Button methods swap the visible action button, timeOver puts DriverDetailOnMap in place
 * of this view, and onFareSummary opens the fare screen. bookingArr is the state shared between
 * the detail and fare callbacks.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.customviews.CircleImageView;
import com.fenrelix.model.EndTripResponse;
import com.fenrelix.model.GetRiderDetailResponse;
import com.fenrelix.presentorImpl.RiderRequestPresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.RiderRequestView;
import com.squareup.picasso.Picasso;

/***************************************************************
 * <h1>RiderDetailFragment class </h1>
 * <p>
 * <b>This class show RiderDetailFragment details</b>
 ***************************************************************/
public class RiderDetailFragment extends BaseFragment implements RiderRequestView {
    private CircleImageView fragDriverDetailsTaxiTypeImage, fragDriverDetailsUserImage;
    private TextView fragCancelRideDriverName, fragCancelRidePhoneNumber,
            frag_driver_details_taxi_type_name, txtAddress, fragRating,
            txtHeader, txtFooter, txtCounter;
    ImageView imgClock;
    private Button btnAccept, btnReject, btnOnTrip, btnStartTrip, btnEndTrip;
    View mRiderDetailView, view;
    LinearLayout llAcceptReject, llCounter;
    /**
     * Stays null until showDriverDetails runs, and onFareSummary reads it, so the fare screen
     * depends on the details having loaded first.
     */
    private GetRiderDetailResponse.BookingArr bookingArr;
    RiderRequestPresentorImpl riderRequestPresentor;
    /**
     * "0" means no booking. With that value findViews makes no detail request, and the button
     * handlers pass the id as it is.
     */
    String bookingId = "0";
    /**
     * color comes from the SECONDRY_COLOR preference and color_primary from PRIMARY_COLOR, and
     * both fall back to "#006fb6".
     */
    int color, color_primary;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // The view is inflated only once and reused, but findViews still runs on every call, so
        // listeners are set again and the details are requested again.
        if (mRiderDetailView == null) {
            mRiderDetailView = inflater.inflate(R.layout.frag_riderdetials_on_map,
                    null);
        }
        Bundle bundle = getArguments();
        // Only a non-null argument other than "0" replaces the default, so a missing bundle, a
        // missing key or "0" all leave bookingId at "0".
        if (bundle != null && bundle.getString("bookingId") != null && !bundle.getString("bookingId").equals("0"))
            this.bookingId = bundle.getString("bookingId");
        findViews();
        return mRiderDetailView;
    }

    /****************************************************************
     * <h1>findViews method</h1>
     * <p>
     * <h2>this method have findViewById and their initialization code.</h2>
     ****************************************************************/
    private void findViews() {
        fragDriverDetailsTaxiTypeImage = (CircleImageView) mRiderDetailView.findViewById(R.id.frag_driver_details_taxi_type_image);
        fragDriverDetailsUserImage = (CircleImageView) mRiderDetailView.findViewById(R.id.frag_driver_details_user_image);
        fragCancelRideDriverName = (TextView) mRiderDetailView.findViewById(R.id.frag_cancel_ride_driver_name);
        fragCancelRidePhoneNumber = (TextView) mRiderDetailView.findViewById(R.id.frag_cancel_ride_phone_number);
        txtAddress = (TextView) mRiderDetailView.findViewById(R.id.frag_ride_address);
        fragRating = (TextView) mRiderDetailView.findViewById(R.id.frag_driver_details_rating);
        view = mRiderDetailView.findViewById(R.id.view);
        frag_driver_details_taxi_type_name = (TextView) mRiderDetailView.findViewById(R.id.frag_driver_details_taxi_type_name);
        txtHeader = (TextView) mRiderDetailView.findViewById(R.id.txtHeaderCounterDialog);
        txtFooter = (TextView) mRiderDetailView.findViewById(R.id.txtFooterCounterDialog);
        txtCounter = (TextView) mRiderDetailView.findViewById(R.id.txtCounter);
        // Color.parseColor throws IllegalArgumentException when the stored string is not a colour
        // it can parse.
        color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        color_primary = Color.parseColor(PreferenceHandler.readString(getContext(), "PRIMARY_COLOR", "#006fb6"));
        fragCancelRideDriverName.setTextColor(color);
        frag_driver_details_taxi_type_name.setTextColor(color);
        view.setBackgroundColor(color);
        btnAccept = (Button) mRiderDetailView.findViewById(R.id.btnAccept);
        btnReject = (Button) mRiderDetailView.findViewById(R.id.btnReject);
        btnReject.setBackgroundColor(color);
        btnAccept.setTextColor(color);
        txtHeader.setBackgroundColor(color_primary);
        txtFooter.setBackgroundColor(color);
        txtCounter.setBackgroundColor(color);
        btnAccept.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        llAcceptReject = (LinearLayout) mRiderDetailView.findViewById(R.id.ll_accept_reject);
        btnOnTrip = (Button) mRiderDetailView.findViewById(R.id.btnOnSite);
        btnStartTrip = (Button) mRiderDetailView.findViewById(R.id.btnStartTrip);
        btnEndTrip = (Button) mRiderDetailView.findViewById(R.id.btnEneTrip);
        btnOnTrip.setOnClickListener(this);
        btnStartTrip.setOnClickListener(this);
        btnEndTrip.setOnClickListener(this);
        llCounter = (LinearLayout) mRiderDetailView.findViewById(R.id.ll_counter);
        imgClock = (ImageView) mRiderDetailView.findViewById(R.id.imgClock);
        imgClock.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_home_clock, getActivity(), color));
        // Tints the shape layer behind both images. The taxi image also gets the pattern drawable,
        // while the user image passes 0 in its place.
        CommonUtils.setBackgroundThemeForTiles(getActivity(), fragDriverDetailsTaxiTypeImage, R.id.shapeColor, color,
                R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);
        CommonUtils.setBackgroundThemeForTiles(getActivity(), fragDriverDetailsUserImage, R.id.shapeColor, color,
                R.id.shapeDrawable, 0);
        // The presenter is created after every view is bound, because its callbacks write to these
        // fields.
        riderRequestPresentor = new RiderRequestPresentorImpl(getActivity(), this);
        if (!bookingId.equals("0"))
            riderRequestPresentor.getRiderDetails(bookingId);
    }

    @Override
    public void onClick(View v) {
        // Accept sends status 1, On Site and Start Trip send the Constants status codes, and End
        // Trip goes through endTrip, whose result comes back in onFareSummary. Reject makes no
        // server call here: it stops the counter and leaves through timeOver.
        switch (v.getId()) {
            case R.id.btnAccept:
                riderRequestPresentor.closeCounter();
                riderRequestPresentor.acceptRejectRequest(1, bookingId);
                break;
            case R.id.btnReject:
                riderRequestPresentor.closeCounter();
                timeOver();
                break;
            case R.id.btnOnSite:
                riderRequestPresentor.acceptRejectRequest(Constants.BOOKING_STATUS_ON_SITE, bookingId);
                break;
            case R.id.btnStartTrip:
                riderRequestPresentor.acceptRejectRequest(Constants.BOOKING_STATUS_TRIP_START, bookingId);
                break;
            case R.id.btnEneTrip:
                riderRequestPresentor.endTrip(bookingId);
                break;
            default:
                break;

        }
        // The base class handler runs after the switch for every click, including ids not listed
        // above.
        super.onClick(v);
    }

    @Override
    public void updateCounter(String counter) {
        txtCounter.setText(counter);
    }

    @Override
    public void timeOver() {
        // Serves both the counter expiry and Reject. It pops the header child of the parent
        // fragment and puts a new DriverDetailOnMap into the parent's map frame.
        popChildFragment(R.id.frag_maps_header_frameLayout, getParentFragment());
        replaceChildFragment(R.id.frag_maps_frameLayout,
                new DriverDetailOnMap(),
                DriverDetailOnMap.class.getSimpleName(),
                false,
                getParentFragment()
        );
    }

    /**
     * First stage after acceptance: the counter and the accept/reject row are hidden, and the On
     * Site button is shown in the theme colour.
     */
    @Override
    public void showOnSiteButton() {
        llCounter.setVisibility(View.GONE);
        llAcceptReject.setVisibility(View.GONE);
        btnOnTrip.setVisibility(View.VISIBLE);
        btnOnTrip.setTextColor(color);
        CommonUtils.setBackgroundThemeForLayouts(btnOnTrip, color);
    }

    /**
     * Swaps On Site for Start Trip. showEndTripButton then swaps Start Trip for End Trip the same
     * way.
     */
    @Override
    public void showOnTripButton() {
        btnOnTrip.setVisibility(View.GONE);
        btnStartTrip.setVisibility(View.VISIBLE);
        btnStartTrip.setTextColor(color);
        CommonUtils.setBackgroundThemeForLayouts(btnStartTrip, color);
    }

    @Override
    public void showDriverDetails(GetRiderDetailResponse.BookingArr bookingArr) {
        this.bookingArr = bookingArr;
        // The countdown starts from the stored "COUNTER" preference, or from 0 if none is stored.
        riderRequestPresentor.showCounter(PreferenceHandler.readInteger(getContext(), "COUNTER", 0), bookingId);
        // Both name parts are upper-cased and joined by a space, so "Ann" and "Lee" display as
        // "ANN LEE".
        fragCancelRideDriverName.setText(bookingArr.getFirstName().toUpperCase() + " " + bookingArr.getLastName().toUpperCase());
        fragCancelRidePhoneNumber.setText("Ph. " + bookingArr.getRiderPhone());
        fragCancelRideDriverName.setText(bookingArr.getFirstName().toUpperCase() + " " + bookingArr.getLastName().toUpperCase());
        // Each image is loaded only when its URL is non-empty. Otherwise the view keeps whatever
        // image it already has.
        if (!TextUtils.isEmpty(bookingArr.getUserImage()))
            Picasso.with(getContext()).load(bookingArr.getUserImage()).into(fragDriverDetailsUserImage);
        if (!TextUtils.isEmpty(bookingArr.getTaxiDetails().getAndImageName()))
            Picasso.with(getContext()).load(bookingArr.getTaxiDetails().getAndImageName()).into(fragDriverDetailsTaxiTypeImage);
        frag_driver_details_taxi_type_name.setText(bookingArr.getTaxiDetails().getTaxiType());
        txtAddress.setText(bookingArr.getPickupLocation());
        // Pickup and drop-off go under the keys "pick" and "drop" to a new MapsPickAndDropHeader,
        // placed in the parent fragment's header frame.
        Bundle bundle = new Bundle();
        bundle.putString("pick", bookingArr.getPickupLocation());
        bundle.putString("drop", bookingArr.getDropoffLocation());
        Fragment fragment = new MapsPickAndDropHeader();
        fragment.setArguments(bundle);
        replaceChildFragment(R.id.frag_maps_header_frameLayout, fragment, MapsPickAndDropHeader.class.getSimpleName(), false, getParentFragment());
    }

    @Override
    public void showEndTripButton() {
        btnStartTrip.setVisibility(View.GONE);
        btnEndTrip.setVisibility(View.VISIBLE);
        btnEndTrip.setTextColor(color);
        CommonUtils.setBackgroundThemeForLayouts(btnEndTrip, color);
    }

    @Override
    public void onFareSummary(EndTripResponse endTripResponse) {
        hideProgressbar();
        // Copies the rider and taxi fields from bookingArr, the EndTripResponse as a Serializable
        // under "data", and bookingId. FragmentFareSummary then takes over the activity's main
        // container.
        Bundle b = new Bundle();
        b.putString("name", bookingArr.getFirstName().toUpperCase() + " " + bookingArr.getLastName().toUpperCase());
        b.putString("image", bookingArr.getUserImage());
        b.putString("taxi_image", bookingArr.getTaxiDetails().getAndImageName());
        b.putString("taxi_type", bookingArr.getTaxiDetails().getTaxiType());
        b.putString("address", bookingArr.getPickupLocation());
        b.putString("phone", bookingArr.getRiderPhone());
        b.putSerializable("data", endTripResponse);
        b.putString("bookingId", bookingId);
        Fragment fragment = new FragmentFareSummary();
        fragment.setArguments(b);
        replaceFragment(R.id.activity_main_container_frame, fragment, FragmentFareSummary.class.getSimpleName(), false,
                getActivity());
    }

    @Override
    public void showMessage(String error) {
        // Errors end the progress indicator and are shown as a long toast.
        hideProgressbar();
        showToast(error, Toast.LENGTH_LONG);
    }
}
