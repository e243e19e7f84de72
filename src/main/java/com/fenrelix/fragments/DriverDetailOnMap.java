/*
 * Shows a driver's name, phone, rating, taxi type and photos, tinted with the theme color, from a
 * Serializable record under the data argument. The record is either a booking entry or an
 * arriving-driver entry; setContentView tries the booking type first and falls back to the other
 * when the cast fails, then findViews binds and tints the views and setDetails fills them from
 * whichever record was set. The arrow opens ContactDriverFragment in the map container, passing
 * the driver's phone number in the same bundle. Of the presenter view callbacks, showDetail
 * updates only the name, the two navigation ones are empty and the rest show toasts.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.customviews.CircleImageView;
import com.fenrelix.model.GetArrivingDriverResponse;
import com.fenrelix.model.GetDriverResponse;
import com.fenrelix.presentor.DriverDetailPresentor;
import com.fenrelix.presentorImpl.DriverDetailPresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.DriverDetailView;
import com.squareup.picasso.Picasso;

public class DriverDetailOnMap extends BaseFragment implements DriverDetailView{

    /**
     * Root view inflated once and reused; view is the divider tinted with the theme color.
     */
    View mDriverDetailView, view;

    private CircleImageView fragDriverDetailsTaxiTypeImage, fragDriverDetailsUserImage;
    private TextView fragRating;
    private TextView fragCancelRideDriverName, fragCancelRidePhoneNumber;

    private TextView frag_driver_details_taxi_type_name;
    private TextView txtAddress;
    Bundle bundle;

    ImageView imgArrow;
    DriverDetailPresentor driverDetailPresentor;
    /**
     * setContentView fills one of this and arrivingDariverData from the data argument, which
     * decides the branch taken by setDetails and by the arrow.
     */
    GetDriverResponse.BookingArr driverData;
    /**
     * Starts as "0" and is set back to "0" when the data argument is an arriving-driver record.
     */
    String bookingId="0";
    GetArrivingDriverResponse.DriverData arrivingDariverData;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        if (mDriverDetailView == null) {
            mDriverDetailView = inflater.inflate(R.layout.frag_driverdetials_on_map, null);
        }
        try {
            bundle = getArguments();
            // A ClassCastException on the next line sends control to the catch, which reads the
            // same key as the other type.
            bookingId = bundle.getString("bookingId");
            driverData = (GetDriverResponse.BookingArr) bundle.getSerializable("data");

        }catch (Exception e){
            // "data" holds an arriving-driver record instead of a booking
            arrivingDariverData=(GetArrivingDriverResponse.DriverData) bundle.getSerializable("data");
            bookingId = "0";
        }
        // findViews must run before setDetails, which writes into the views it looks up.
        findViews();
        setDetails();
        return mDriverDetailView;
    }

    private void findViews(){
        fragDriverDetailsTaxiTypeImage = (CircleImageView) mDriverDetailView.findViewById(R.id.frag_driver_details_taxi_type_image);
        fragDriverDetailsUserImage = (CircleImageView) mDriverDetailView.findViewById(R.id.frag_driver_details_user_image);
        fragCancelRideDriverName = (TextView) mDriverDetailView.findViewById(R.id.frag_cancel_ride_driver_name);
        fragCancelRidePhoneNumber = (TextView) mDriverDetailView.findViewById(R.id.frag_cancel_ride_phone_number);

        txtAddress = (TextView) mDriverDetailView.findViewById(R.id.frag_ride_address);
        fragRating = (TextView) mDriverDetailView.findViewById(R.id.frag_driver_details_rating);
        view = mDriverDetailView.findViewById(R.id.view);
        frag_driver_details_taxi_type_name = (TextView)mDriverDetailView.findViewById(R.id.frag_driver_details_taxi_type_name);

        // Same preference key and fallback as ContactDriverFragment, so both screens share one
        // tint.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(),
                "SECONDRY_COLOR",
                "#006fb6"));
        fragCancelRideDriverName.setTextColor(color);
        frag_driver_details_taxi_type_name.setTextColor(color);
        view.setBackgroundColor(color);

        // The presenter gets this fragment as its DriverDetailView, the target of showDetail,
        // showMessage and noInternet.
        driverDetailPresentor = new DriverDetailPresentorImpl(getActivity(),this);

        // The taxi image gets the tint plus a pattern drawable; the user image in the next call
        // gets only the tint, passing 0 for the drawable.
        CommonUtils.setBackgroundThemeForTiles(getActivity(), fragDriverDetailsTaxiTypeImage, R.id.shapeColor, color,
                R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);

        CommonUtils.setBackgroundThemeForTiles(getActivity(), fragDriverDetailsUserImage, R.id.shapeColor, color,
                R.id.shapeDrawable, 0);

        ImageView ImgRating = (ImageView) mDriverDetailView.findViewById(R.id.imgRating);
        ImgRating.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_rating_slider_star, getActivity(), color));
        imgArrow = (ImageView) mDriverDetailView.findViewById(R.id.imgArrow);
        imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing if neither record was read.
                if(driverData != null || arrivingDariverData != null) {
                    Fragment fragment = new ContactDriverFragment();
                    // A new bundle is made only when there were no arguments; otherwise the phone
                    // key is added to the arguments bundle, keeping bookingId and data for the way
                    // back.
                    if(bundle == null){
                        bundle = new Bundle();
                    }
                    // A null phone is stored as an empty string; if both records are set, the
                    // arriving record's number is written last and wins.
                    if(driverData != null) {
                        if(driverData.getDriverPhone() != null) {
                            bundle.putString(Constants.KEY_PHONE_NUMBER, driverData.getDriverPhone());
                        }
                        else {
                            bundle.putString(Constants.KEY_PHONE_NUMBER, "");
                        }
                    }
                    if(arrivingDariverData != null){
                        if(arrivingDariverData.getDriverPhone() != null) {
                            bundle.putString(Constants.KEY_PHONE_NUMBER, arrivingDariverData.getDriverPhone());
                        }
                        else {
                            bundle.putString(Constants.KEY_PHONE_NUMBER, "");
                        }
                    }
                    fragment.setArguments(bundle);
                    String tag = ContactDriverFragment.class.getSimpleName();
                    Utilities.getInstance(getActivity())
                            .replaceChildFragmentWithAnim(R.id.frag_maps_frameLayout, fragment, tag, true,
                                    getParentFragment(),
                                    R.anim.enter_from_right, R.anim.exit__to_left);
                }
            }
        });
    }

    /**
     * Booking records build the name from first and last name and also load the taxi image;
     * arriving records have a single name field and load only the driver photo.
     */
    private void setDetails() {
        if(driverData != null) {
            fragCancelRideDriverName.setText(driverData.getFirstName()+" "+driverData.getLastName());
            fragCancelRidePhoneNumber.setText(driverData.getDriverPhone());
            fragRating.setText(driverData.getUserRating());
            frag_driver_details_taxi_type_name.setText(driverData.getTaxiDetails().getTaxiType());

            // Picasso loads each image only when its URL is non-empty; any exception here is
            // logged and the text fields already set stay filled.
            try{
                if(!TextUtils.isEmpty(driverData.getDriverImage())) {
                    Picasso.with(getActivity()).load(driverData.getDriverImage()).into(fragDriverDetailsUserImage);
                }
                if(!TextUtils.isEmpty(driverData.getTaxiDetails().getAndImageName())) {
                    Picasso.with(getActivity()).load(driverData.getTaxiDetails().getAndImageName()).into(fragDriverDetailsTaxiTypeImage);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(arrivingDariverData != null){
            fragCancelRideDriverName.setText(arrivingDariverData.getDriverName());
            fragCancelRidePhoneNumber.setText(arrivingDariverData.getDriverPhone());
            fragRating.setText(arrivingDariverData.getRating());
            frag_driver_details_taxi_type_name.setText(arrivingDariverData.getTaxi_type());

            try{
                if(!TextUtils.isEmpty(arrivingDariverData.getDriverImage())) {
                    Picasso.with(getActivity()).load(arrivingDariverData.getDriverImage()).into(fragDriverDetailsUserImage);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showDetail(GetArrivingDriverResponse.DriverData data) {
            // Only the name is refreshed; the other fields keep what setDetails wrote.
            fragCancelRideDriverName.setText(data.getDriverName());

    }

    /**
     * The navigation callbacks of the view interface have no effect on this screen.
     */
    @Override
    public void goBack() {

    }

    @Override
    public void goNext() {

    }

    @Override
    public void showMessage(String msg) {
        // Presenter messages show as long toasts, and a missing connection below uses the
        // no_internet string the same way.
        showToast(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void noInternet() {
        showToast(getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
    }

}
