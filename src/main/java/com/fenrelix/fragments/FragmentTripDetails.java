/*
 * Shows one trip, either completed or expired. The screen is inflated once and themed with colors
 * read from preferences, then a presenter is asked for the trip whose id comes in the fragment
 * arguments. The presenter answers through the TripDetailsView callbacks: showing and hiding
 * progress, toasting messages, and finally handing a trip record to showDetail. showDetail fills
 * in the addresses, times, driver and vehicle data, images and bill. Whether the trip has a total
 * fare decides between the full bill with rating and the expired look, which repaints the themed
 * views black.
 */
package com.fenrelix.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.customviews.CircleImageView;
import com.fenrelix.model.AppFeaturesModel;
import com.fenrelix.model.TripDetailsResponse;
import com.fenrelix.presentor.TripDetailPresentor;
import com.fenrelix.presentorImpl.TripDetailsPresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.DateTimeFormatter;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.TripDetailsView;
import com.squareup.picasso.Picasso;

/**
 * Acts as the view side of the trip-detail presenter. showDetail writes into views looked up in
 * initializeComponents, so it depends on that setup having run first.
 */
public class FragmentTripDetails extends BaseFragment implements TripDetailsView {
    /**
     * Root layout kept for the life of the fragment, so coming back to this screen reuses the
     * filled-in view instead of inflating and fetching again.
     */
    View mTripDetailsView;
    TripDetailPresentor tripDetailPresentor;
    private TextView txtbasefare, txtTripFare, txtUserDiscount, txtPaymentviaValue, txtTip, txtToll, txtOthers,
            txtTotal, txtTripDistance, txtTripDuration, txtTripBill, txtbillTitle, txtTotalTitle,
            txtYourCommentsTitle, txtPickupAddress, txtDropAddress, txtTimePick, txtTimeDrop, txtYourComments,
            txtPaymentvia, txtPaymentBill;
    TextView txtBillingHeaderTip;
    private View divider, divider1, divider2;
    private View view;
    private CircleImageView fragDriverDetailsUserImage;
    private CircleImageView fragDriverDetailsTaxiTypeImage;
    private TextView fragDriverDetailsTaxiTypeName;
    private TextView fragCancelRideDriverName, fragCancelRidePhoneNumber, fragRideAddress;
    private TextView fragDriverDetailsRating;
    private ImageView fragMapsFrameLayout, imgRide;
    /**
     * llCompleteDetails is hidden for expired trips, mRatingLayout is shown only when a fare
     * exists, and llTipOptions is always hidden on this screen.
     */
    private LinearLayout llCompleteDetails, mRatingLayout, llTipOptions;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only on the first call; later calls return the same view, so the
        // trip request is sent at most once per fragment instance.
        if (mTripDetailsView == null) {
            mTripDetailsView = inflater.inflate(R.layout.fragment_trip_details, null);
            initializeComponents();
        }
        return mTripDetailsView;
    }

    private void initializeComponents() {
        setHeaderBarTitle(getActivity().getResources().getString(R.string.title_trip_detail));
        setHeaderBarLineVisibility(View.VISIBLE);
        setHeaderBarleftIcon(R.drawable.ic_btn_back);
        setHeaderBarRightIcon(R.drawable.ic_profile_mail);
        showRightIcon();
        // Tapping the mail icon passes the support id string resource to the shared email helper,
        // with the first two arguments left empty.
        setOnRightIconClickListener(new HeaderFragment.OnRightIconClick() {

            @Override
            public void onClick() {
                Utilities.getInstance(getActivity()).sendEmail("", "", getResources().getString(R.string.SUPPORT_ID));
            }
        });

        // The host is cast to MainActivity, so this fragment can only live in that activity; the
        // navigation drawer is disabled while trip details are shown.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setVissibilty(View.VISIBLE);
        ((MainActivity) getActivity()).setDrwableEnabled(false);
        txtbasefare = (TextView) mTripDetailsView.findViewById(R.id.txtbasefare);
        txtTripFare = (TextView) mTripDetailsView.findViewById(R.id.txtTripFare);
        txtTip = (TextView) mTripDetailsView.findViewById(R.id.txtTip);
        txtToll = (TextView) mTripDetailsView.findViewById(R.id.txtToll);
        txtOthers = (TextView) mTripDetailsView.findViewById(R.id.txtOthers);
        divider = mTripDetailsView.findViewById(R.id.divider);
        txtTotalTitle = (TextView) mTripDetailsView.findViewById(R.id.txtTotalTitle);
        txtTotal = (TextView) mTripDetailsView.findViewById(R.id.txtTotal);
        divider1 = mTripDetailsView.findViewById(R.id.divider1);
        divider2 = mTripDetailsView.findViewById(R.id.divider2);

        txtbillTitle = (TextView) mTripDetailsView.findViewById(R.id.billTitle);
        txtUserDiscount = (TextView) mTripDetailsView.findViewById(R.id.txtUserDiscount);
        txtTimePick = (TextView) mTripDetailsView.findViewById(R.id.txtTimePick);
        txtTimeDrop = (TextView) mTripDetailsView.findViewById(R.id.txtTimeDrop);
        imgRide = (ImageView) mTripDetailsView.findViewById(R.id.imgRide);
        txtPickupAddress = (TextView) mTripDetailsView.findViewById(R.id.txtPickupAddress);
        txtDropAddress = (TextView) mTripDetailsView.findViewById(R.id.txtDropAddress);
        view = mTripDetailsView.findViewById(R.id.view);
        fragDriverDetailsUserImage = (CircleImageView) mTripDetailsView.findViewById(R.id.frag_driver_details_user_image);
        fragDriverDetailsTaxiTypeImage = (CircleImageView) mTripDetailsView.findViewById(R.id.frag_driver_details_taxi_type_image);
        fragDriverDetailsTaxiTypeName = (TextView) mTripDetailsView.findViewById(R.id.frag_driver_details_taxi_type_name);
        fragCancelRideDriverName = (TextView) mTripDetailsView.findViewById(R.id.frag_cancel_ride_driver_name);
        fragCancelRidePhoneNumber = (TextView) mTripDetailsView.findViewById(R.id.frag_cancel_ride_phone_number);
        fragRideAddress = (TextView) mTripDetailsView.findViewById(R.id.frag_ride_address);
        fragDriverDetailsRating = (TextView) mTripDetailsView.findViewById(R.id.frag_driver_details_rating);
        txtPaymentviaValue = (TextView) mTripDetailsView.findViewById(R.id.txtpaymentViaValue);
        llCompleteDetails = (LinearLayout) mTripDetailsView.findViewById(R.id.llCompleteDetails);
        mRatingLayout = (LinearLayout) mTripDetailsView.findViewById(R.id.rating_layout);
        txtPaymentvia = (TextView) mTripDetailsView.findViewById(R.id.txtpaymentVia);
        txtYourComments = (TextView) mTripDetailsView.findViewById(R.id.txtYourComments);
        txtYourCommentsTitle = (TextView) mTripDetailsView.findViewById(R.id.txtYourCommentTitle);
        fragMapsFrameLayout = (ImageView) mTripDetailsView.findViewById(R.id.frag_maps_frameLayout);
        txtTripDistance = (TextView) mTripDetailsView.findViewById(R.id.txtTripDistance);
        txtTripDuration = (TextView) mTripDetailsView.findViewById(R.id.txtTripDuration);
        txtTripBill = (TextView) mTripDetailsView.findViewById(R.id.txtTripBill);
        txtPaymentBill = (TextView) mTripDetailsView.findViewById(R.id.txtPaymentBill);
        llTipOptions = (LinearLayout) mTripDetailsView.findViewById(R.id.llTipOptions);
        txtBillingHeaderTip = (TextView) mTripDetailsView.findViewById(R.id.txtBillingHeaderTip);
        // The tip options, the tip billing header and the arrow are hidden here and nothing in
        // this class shows them again.
        llTipOptions.setVisibility(View.GONE);
        txtBillingHeaderTip.setVisibility(View.GONE);
        ImageView imgArrow = (ImageView) mTripDetailsView.findViewById(R.id.imgArrow);
        imgArrow.setVisibility(View.GONE);
        // Both theme colors are stored as color strings and share the same fallback literal. The
        // secondary color paints dividers, titles, names and totals; the primary color only tints
        // the rating star. Color.parseColor expects a form such as #RRGGBB.
        int colorSelected = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        int colorBage = Color.parseColor(PreferenceHandler.readString(getContext(), "PRIMARY_COLOR", "#006fb6"));
        divider.setBackgroundColor(colorSelected);
        divider1.setBackgroundColor(colorSelected);
        divider2.setBackgroundColor(colorSelected);
        txtbillTitle.setTextColor(colorSelected);
        txtYourCommentsTitle.setTextColor(colorSelected);
        // The presenter receives this fragment as its view, so results arrive through showDetail
        // and the other callbacks below.
        tripDetailPresentor = new TripDetailsPresentorImpl(getActivity(), this);
        // tripId starts at "0", and an exception from reading the arguments (for example, no
        // bundle) is swallowed, leaving it at "0". With id "57" the presenter fetches trip 57; a
        // missing, null, empty or "0" id sends no request and the layout keeps its defaults.
        String tripId = "0";
        try {
            tripId = getArguments().getString("id");
        } catch (Exception e) {
        }
        if (tripId != null && tripId.length() > 0 && !tripId.equals("0")) {
            tripDetailPresentor.getTripDetails(tripId);
        }
        // The taxi-type tile gets the selected pattern drawable; the user tile passes 0 as its
        // drawable argument.
        CommonUtils.setBackgroundThemeForTiles(getActivity(), fragDriverDetailsTaxiTypeImage, R.id.shapeColor, colorSelected, R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);
        CommonUtils.setBackgroundThemeForTiles(getActivity(), fragDriverDetailsUserImage, R.id.shapeColor, colorSelected, R.id.shapeDrawable, 0);
        ImageView imgRating = (ImageView) mTripDetailsView.findViewById(R.id.imgRating);
        imgRating.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_rating_slider_star, getActivity(), colorBage));
        fragCancelRideDriverName.setTextColor(colorSelected);
        fragDriverDetailsTaxiTypeName.setTextColor(colorSelected);
        txtTripBill.setTextColor(colorSelected);
        txtTotal.setTextColor(colorSelected);
        txtTotalTitle.setTextColor(colorSelected);
    }

    /**
     * Called by the presenter with the fetched trip. A non-null total fare selects the completed
     * layout; otherwise the expired layout is applied, undoing the theme colors set in
     * initializeComponents.
     */
    @Override
    public void showDetail(final TripDetailsResponse.Tripdetail tripdetail) {
        // The currency settings are read back as a stored object from shared preferences, and its
        // currency sign is prefixed by plain string concatenation to every money field. For
        // example, sign "$" and base fare "12.50" give "$12.50".
        AppFeaturesModel appFeaturesModel = (AppFeaturesModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Additional Features");
        txtbasefare.setText(appFeaturesModel.getResponse().getCurrencySign() + tripdetail.getTripdetails().getBaseFare());
        // Server date-time strings are converted to the display time pattern: drop-off uses the
        // end time and pickup uses the start time.
        txtTimeDrop.setText(DateTimeFormatter.formatDate(DateTimeFormatter.DATETIME_RESERVATION_SEREVER, tripdetail.getEndTripTime(), DateTimeFormatter.TIME_RESERVATION_TO_SHOW));
        txtTimePick.setText(DateTimeFormatter.formatDate(DateTimeFormatter.DATETIME_RESERVATION_SEREVER, tripdetail.getStartTripTime(), DateTimeFormatter.TIME_RESERVATION_TO_SHOW));
        txtPickupAddress.setText(tripdetail.getPickupLocation());
        txtDropAddress.setText(tripdetail.getDropoffLocation());
        // The map image is requested only for a non-empty URL. The fetchWidth() result is appended
        // straight onto the URL text with no separator added.
        if (!TextUtils.isEmpty(tripdetail.getMapURL())) {
            try {
                // The Glide request is posted to the UI thread; the bitmap is placed in
                // fragMapsFrameLayout only when onResourceReady fires after loading.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(getActivity())
                                .load(tripdetail.getMapURL() + fetchWidth())
                                .asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                fragMapsFrameLayout.setImageBitmap(resource);
                            }

                        });

                    }
                });
            } catch (Exception e) {
            }
        }
        // The taxi-type and driver images load only for non-empty URLs; otherwise each tile keeps
        // the themed background applied during setup.
        if (tripdetail.getIosImageName() != null && tripdetail.getIosImageName().length() > 0)
            Picasso.with(getContext())
                    .load(tripdetail.getIosImageName())
                    .into(fragDriverDetailsTaxiTypeImage);
        if (tripdetail.getDriverimage() != null && tripdetail.getDriverimage().length() > 0)
            Picasso.with(getContext())
                    .load(tripdetail.getDriverimage())
                    .into(fragDriverDetailsUserImage);
        fragCancelRideDriverName.setText(tripdetail.getDriverfirstname() + " " + tripdetail.getDriverlastname());
        // Country code and number are joined with no space, so "+1" and "5550100" show as "Ph:
        // +15550100".
        fragCancelRidePhoneNumber.setText("Ph: " + tripdetail.getDrivercountryCode() + tripdetail.getDriverphone());
        // Color and model go on the first line, and the plate number on the second.
        fragRideAddress.setText(tripdetail.getExteriorColor() + " " + tripdetail.getTaxiModel() + '\n' + tripdetail.getTaxiNumber());
        fragDriverDetailsTaxiTypeName.setText(tripdetail.getTaxiTypeName());
        if (tripdetail.getTripdetails().getTotalFare() != null) {
            // The total fare appears three times: in the header bill, the total row and the
            // payment bill.
            txtTripBill.setText(appFeaturesModel.getResponse().getCurrencySign() + tripdetail.getTripdetails().getTotalFare());
            txtTripFare.setText(appFeaturesModel.getResponse().getCurrencySign() + tripdetail.getTripdetails().getTripFare());
            txtTotal.setText(appFeaturesModel.getResponse().getCurrencySign() + tripdetail.getTripdetails().getTotalFare());
            txtUserDiscount.setText(appFeaturesModel.getResponse().getCurrencySign() + tripdetail.getTripdetails().getPromoDiscount());

            // Payvia is compared as a string against the card id constant, so every other value,
            // including unknown codes, shows the cash text.
            if (tripdetail.getTripdetails().getPayvia().equals(String.valueOf(Constants.PAYMENT_MODE_CARD_ID))) {
                txtPaymentviaValue.setText(Constants.PAYMENT_MODE_CARD_TEXT);
            } else {
                txtPaymentviaValue.setText(Constants.PAYMENT_MODE_CASH_TEXT);
            }
            txtToll.setText(appFeaturesModel.getResponse().getCurrencySign() + tripdetail.getTripdetails().getToll());
            txtOthers.setText(appFeaturesModel.getResponse().getCurrencySign() + tripdetail.getTripdetails().getOthers());
            txtPaymentBill.setText(appFeaturesModel.getResponse().getCurrencySign() + tripdetail.getTripdetails().getTotalFare());
            // An empty comment is replaced by a fixed placeholder text.
            if (tripdetail.getTripdetails().getComment().length() > 0)
                txtYourComments.setText(tripdetail.getTripdetails().getComment());
            else
                txtYourComments.setText("No comments given");
            txtTripDistance.setText(tripdetail.getTripdetails().getDistance() + " " + Constants.TRIP_DISTANCE_UNIT);
            txtTripDuration.setText(tripdetail.getTripdetails().getDuration() + " " + Constants.TRIP_Time_UNIT);
            fragDriverDetailsRating.setText(tripdetail.getTripdetails().getRating());
            // The "you rated" label and the rating layout are made visible only on this
            // completed-trip path.
            TextView youRated = (TextView) mTripDetailsView.findViewById(R.id.txtYouRated);
            youRated.setVisibility(View.VISIBLE);
            mRatingLayout.setVisibility(View.VISIBLE);

        } else {
            // No fare: show the trip as expired in black
            mRatingLayout.setVisibility(View.GONE);
            // Text and dividers that were given the secondary color during setup are switched to
            // black.
            txtTripBill.setTextColor(Color.BLACK);
            txtTotal.setTextColor(Color.BLACK);
            txtTotalTitle.setTextColor(Color.BLACK);
            divider.setBackgroundColor(Color.BLACK);
            divider1.setBackgroundColor(Color.BLACK);
            divider2.setBackgroundColor(Color.BLACK);
            txtbillTitle.setTextColor(Color.BLACK);
            txtYourCommentsTitle.setTextColor(Color.BLACK);
            // The detailed bill block is hidden, distance and duration are forced to zero, the
            // bill shows the expired text and the pickup icon switches to its expired version.
            llCompleteDetails.setVisibility(View.GONE);
            txtTripDistance.setText("0" + " " + Constants.TRIP_DISTANCE_UNIT);
            txtTripDuration.setText("0" + " " + Constants.TRIP_Time_UNIT);
            txtTripBill.setText(getActivity().getResources().getString(R.string.frag_resent_trip_expired));
            imgRide.setImageResource(R.drawable.ic_myrides_pickup_expired);
            fragDriverDetailsRating.setText("0");
            // Both tiles are re-themed black with the same drawables used during setup, so only
            // the color changes.
            CommonUtils.setBackgroundThemeForTiles(getActivity(), fragDriverDetailsTaxiTypeImage, R.id.shapeColor, Color.BLACK, R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);

            CommonUtils.setBackgroundThemeForTiles(getActivity(), fragDriverDetailsUserImage, R.id.shapeColor, Color.BLACK, R.id.shapeDrawable, 0);

            ImageView imgRating = (ImageView) mTripDetailsView.findViewById(R.id.imgRating);
            // The rating star is retinted black, replacing the primary-color tint from setup.
            imgRating.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_rating_slider_star, getActivity(), Color.BLACK));
        }
    }

    @Override
    public void showMessage(final String msg) {
        // Presenter messages are shown as long toasts.
        showToast(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void noInternetConnection() {
        // A fixed no-internet string is shown instead of any presenter text.
        showToast(getString(R.string.no_internet), Toast.LENGTH_LONG);
    }

    @Override
    public void showProgress() {
        // Progress display is delegated to the base fragment helpers and driven by the presenter's
        // calls.
        showProgressbar();
    }

    @Override
    public void hideProgress() {
        hideProgressbar();
    }

}
