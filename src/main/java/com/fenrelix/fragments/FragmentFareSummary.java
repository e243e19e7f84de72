/*
 * Shows a finished trip's fare breakdown, collects a tip and payment, and then collects a rating
 * for the driver. setContentView inflates the layout once and runs initializeComponents, which
 * reads the booking from the fragment arguments and fills the fare, address, time and driver
 * views. It then applies the stored theme colours and wires up the presenter and the tip listener.
 * Each tip choice comes back through onCountListner, which stores it and recomputes the total. Pay
 * calls makePayment; on success goNextonRating swaps the payment panel for the rating panel, and
 * Submit sends the rating and then pops the fragment. The seek bar and the five rating images
 * share one selection, kept in step by setSmiliyes and onClick.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.customviews.CircleImageView;
import com.fenrelix.model.AppFeaturesModel;
import com.fenrelix.model.GetDriverResponse;
import com.fenrelix.presentor.FareSummaryPresentor;
import com.fenrelix.presentorImpl.FareSummaryPresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.DateTimeFormatter;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.FareSummaryView;
import com.fenrelix.view.OnTipCountListener;
import com.fenrelix.view.TipClickListener;
import com.squareup.picasso.Picasso;

/**
 * Acts both as the presenter's FareSummaryView callback and as the tip listener's
 * OnTipCountListener, so results from both come back into this instance.
 */
public class FragmentFareSummary extends BaseFragment implements FareSummaryView, OnTipCountListener {
    AppFeaturesModel appFeaturesModel;
    String bookingId;
    Button btnMakePayment;
    Button btnSubmit;
    private int colo_primary;
    private int color;
    private View divider;
    private View divider1;
    private View divider2;
    private View dividerBillDetails;
    GetDriverResponse.BookingArr endTripResponse;
    EditText etComments;
    FareSummaryPresentor fareSummaryPresentor;
    private TextView fragCancelRideDriverName;
    private TextView fragCancelRidePhoneNumber;
    private TextView fragDriverDetailsRating;
    private CircleImageView fragDriverDetailsTaxiTypeImage;
    private TextView fragDriverDetailsTaxiTypeName;
    private CircleImageView fragDriverDetailsUserImage;
    private FrameLayout fragMapsFrameLayout;
    private TextView fragRideAddress;
    ImageView imgRate1;
    ImageView imgRate2;
    ImageView imgRate3;
    ImageView imgRate4;
    ImageView imgRate5;
    private ImageView imgRide;
    LinearLayout linearLayoutPayment;
    LinearLayout linearLayoutRatings;
    LinearLayout llRating;
    View mFragmentFareSummaryView;
    private SeekBar seekBar;
    private TextView txtDropAddress;
    TextView txtHeaderRating;
    private TextView txtOthers;
    private TextView txtPayVia;
    private TextView txtPaymentBill;
    private TextView txtPickupAddress;
    private TextView txtTimeDrop;
    private TextView txtTimePick;
    private TextView txtTip;
    private TextView txtToll;
    private TextView txtTotal;
    private TextView txtTotalTitle;
    private TextView txtTripBill;
    private TextView txtTripDistance;
    private TextView txtTripDuration;
    private TextView txtTripFare;
    private TextView txtUserDiscount;
    private TextView txtYourComments;
    private TextView txtYourCommentsTitle;
    private TextView txtbasefare;
    private TextView txtbillTitle;
    private View view;
    /**
     * Last tip reported by the tip listener, starting at 0. makePayment sends it as text, so 3.0
     * goes out as "3.0" and the default goes out as "0.0".
     */
    private Double selectedTip = 0d;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so initializeComponents runs only the first
        // time. Later calls on the same instance return the same view with its state.
        if (mFragmentFareSummaryView == null) {
            mFragmentFareSummaryView = inflater.inflate(R.layout.fragment_fare_summary, null);
            initializeComponents();
        }
        return mFragmentFareSummaryView;
    }

    private void initializeComponents() {
        seekBar = (SeekBar) mFragmentFareSummaryView.findViewById(R.id.sbRating);
        // Max 4 gives five positions, 0 to 4, one per rate image. Submit adds 1, so the server
        // receives a rating from 1 to 5.
        seekBar.setProgress(0);
        seekBar.setMax(4);

        imgRate1 = (ImageView) mFragmentFareSummaryView.findViewById(R.id.rate1);
        imgRate2 = (ImageView) mFragmentFareSummaryView.findViewById(R.id.rate2);
        imgRate3 = (ImageView) mFragmentFareSummaryView.findViewById(R.id.rate3);
        imgRate4 = (ImageView) mFragmentFareSummaryView.findViewById(R.id.rate4);
        imgRate5 = (ImageView) mFragmentFareSummaryView.findViewById(R.id.rate5);
        imgRate1.setOnClickListener(this);
        imgRate2.setOnClickListener(this);
        imgRate3.setOnClickListener(this);
        imgRate4.setOnClickListener(this);
        imgRate5.setOnClickListener(this);

        etComments = (EditText) mFragmentFareSummaryView.findViewById(R.id.etComments);

        // Keeps the highlighted image in step when the user drags the bar, since dragging changes
        // progress without going through onClick.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setSmiliyes(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The booking arrives serialized under the "data" key. Nearly every view below reads from
        // it.
        endTripResponse = (GetDriverResponse.BookingArr) getArguments().getSerializable("data");
        // Supplies the currency sign that is put in front of every amount on the screen.
        appFeaturesModel = (AppFeaturesModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Additional Features");

        txtbasefare = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtbasefare);
        txtTripFare = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtTripFare);
        txtTip = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtTip);
        txtToll = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtToll);
        txtOthers = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtOthers);


        divider = mFragmentFareSummaryView.findViewById(R.id.divider);
        dividerBillDetails = mFragmentFareSummaryView.findViewById(R.id.dividerBillDetails);
        txtTotalTitle = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtTotalTitle);
        txtTotal = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtTotal);
        divider1 = mFragmentFareSummaryView.findViewById(R.id.divider1);
        divider2 = mFragmentFareSummaryView.findViewById(R.id.divider2);
        txtbillTitle = (TextView) mFragmentFareSummaryView.findViewById(R.id.billTitle);

        txtUserDiscount = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtUserDiscount);
        txtPayVia = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtpaymentViaValue);


        txtTripFare.setText(appFeaturesModel.getResponse().getCurrencySign() + endTripResponse.getPaymentArr().getTripFare());
        txtbasefare.setText(appFeaturesModel.getResponse().getCurrencySign() + endTripResponse.getPaymentArr().getBasefare());
        txtToll.setText(appFeaturesModel.getResponse().getCurrencySign() + endTripResponse.getPaymentArr().getToll());
        txtOthers.setText(appFeaturesModel.getResponse().getCurrencySign() + endTripResponse.getPaymentArr().getOthers());
        // Payvia is compared as a string with the card id. Any other value, including an unknown
        // one, is shown as cash.
        if (endTripResponse.getPayvia().equals(String.valueOf(Constants.PAYMENT_MODE_CARD_ID))) {
            txtPayVia.setText(Constants.PAYMENT_MODE_CARD_TEXT);
        } else {
            txtPayVia.setText(Constants.PAYMENT_MODE_CASH_TEXT);
        }
        view = mFragmentFareSummaryView.findViewById(R.id.view);
        fragDriverDetailsUserImage = (CircleImageView) mFragmentFareSummaryView.findViewById(R.id.frag_driver_details_user_image);
        fragDriverDetailsTaxiTypeImage = (CircleImageView) mFragmentFareSummaryView.findViewById(R.id.frag_driver_details_taxi_type_image);
        fragDriverDetailsTaxiTypeName = (TextView) mFragmentFareSummaryView.findViewById(R.id.frag_driver_details_taxi_type_name);
        fragCancelRideDriverName = (TextView) mFragmentFareSummaryView.findViewById(R.id.frag_cancel_ride_driver_name);
        fragCancelRidePhoneNumber = (TextView) mFragmentFareSummaryView.findViewById(R.id.frag_cancel_ride_phone_number);
        fragRideAddress = (TextView) mFragmentFareSummaryView.findViewById(R.id.frag_ride_address);
        fragDriverDetailsRating = (TextView) mFragmentFareSummaryView.findViewById(R.id.frag_driver_details_rating);
        ImageView imgArrow = (ImageView) mFragmentFareSummaryView.findViewById(R.id.imgArrow);
        imgArrow.setVisibility(View.GONE);
        fragMapsFrameLayout = (FrameLayout) mFragmentFareSummaryView.findViewById(R.id.frag_maps_frameLayout);
        txtTripDistance = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtTripDistance);
        txtTripDuration = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtTripDuration);
        txtTripBill = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtTripBill);
        txtPaymentBill = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtPaymentBill);
        txtTripBill.setOnClickListener(this);
        txtTimePick = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtTimePick);
        txtTimeDrop = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtTimeDrop);
        imgRide = (ImageView) mFragmentFareSummaryView.findViewById(R.id.imgRide);
        txtPickupAddress = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtPickupAddress);
        txtDropAddress = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtDropAddress);
        txtHeaderRating = (TextView) mFragmentFareSummaryView.findViewById(R.id.headerRating);
        btnSubmit = (Button) mFragmentFareSummaryView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnMakePayment = (Button) mFragmentFareSummaryView.findViewById(R.id.btnSubmitPayment);
        btnMakePayment.setOnClickListener(this);

        linearLayoutPayment = (LinearLayout) mFragmentFareSummaryView.findViewById(R.id.llPaymentDetails);
        linearLayoutRatings = (LinearLayout) mFragmentFareSummaryView.findViewById(R.id.llRatingDetails);

        llRating = (LinearLayout) mFragmentFareSummaryView.findViewById(R.id.llRating);

        if (endTripResponse != null) {
            // The discount row is filled only when a discount is present; otherwise the layout's
            // own text stays.
            if (endTripResponse.getPaymentArr().getUserdiscount() != null)
                txtUserDiscount.setText(appFeaturesModel.getResponse().getCurrencySign() + endTripResponse.getPaymentArr().getUserdiscount());
            txtPickupAddress.setText(endTripResponse.getPickupLocation());
            txtDropAddress.setText(endTripResponse.getDropoffLocation());

            // Start and end times are converted from the server's date-time format to a display
            // time.
            txtTimePick.setText(DateTimeFormatter.formatDate(DateTimeFormatter.DATETIME_RESERVATION_SEREVER, endTripResponse.getPaymentArr().getStartTripTime(), DateTimeFormatter.TIME_RESERVATION_TO_SHOW));
            txtTimeDrop.setText(DateTimeFormatter.formatDate(DateTimeFormatter.DATETIME_RESERVATION_SEREVER, endTripResponse.getPaymentArr().getEndTripTime(), DateTimeFormatter.TIME_RESERVATION_TO_SHOW));

            fragDriverDetailsRating.setText(endTripResponse.getUserRating());

            fragCancelRideDriverName.setText(endTripResponse.getFirstName() + " " + endTripResponse.getLastName());
            // The phone number is always shown with a fixed "+1" in front.
            fragCancelRidePhoneNumber.setText("Ph: +1" + endTripResponse.getDriverPhone());
            if (!TextUtils.isEmpty(endTripResponse.getDriverImage())) {
                Picasso.with(getContext()).load(endTripResponse.getDriverImage()).into(fragDriverDetailsUserImage);
            }
            if (!TextUtils.isEmpty(endTripResponse.getTaxiDetails().getAndImageName())) {
                Picasso.with(getContext()).load(endTripResponse.getTaxiDetails().getAndImageName()).into(fragDriverDetailsTaxiTypeImage);
            }
            fragDriverDetailsTaxiTypeName.setText(endTripResponse.getTaxiDetails().getTaxiType());
            fragRideAddress.setText(endTripResponse.getPickupLocation());

            TextView txtRatings = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtYouRated);

            llRating.setVisibility(View.GONE);

            txtTripDistance.setText(endTripResponse.getPaymentArr().getDistance() + " " + Constants.TRIP_DISTANCE_UNIT);
            // Duration is parsed as a whole number, so "12" shows as "12 Mins". A value such as
            // "12.5" throws NumberFormatException here.
            txtTripDuration.setText(Long.parseLong(endTripResponse.getPaymentArr().getDuration()) + " Mins");
        }
        // Both colours come from preferences and fall back to "#006fb6". The secondary colour
        // themes the dividers, titles, buttons and icons below.
        color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        colo_primary = Color.parseColor(PreferenceHandler.readString(getContext(), "PRIMARY_COLOR", "#006fb6"));
        divider.setBackgroundColor(color);
        divider1.setBackgroundColor(color);
        divider2.setBackgroundColor(color);
        dividerBillDetails.setBackgroundColor(color);
        txtbillTitle.setTextColor(color);
        txtTripBill.setTextColor(color);
        txtPaymentBill.setTextColor(color);

        fragCancelRideDriverName.setTextColor(color);
        fragDriverDetailsTaxiTypeName.setTextColor(color);

        txtTotalTitle.setTextColor(color);
        txtTotal.setTextColor(color);
        // Tints the tip/map icon with the theme colour and places it at the right end of the trip
        // bill text.
        txtTripBill.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtils.setIconColor(R.drawable.ic_tip_map, getActivity(), color), null);
        btnSubmit.setBackgroundColor(color);
        txtHeaderRating.setBackgroundColor(color);
        btnMakePayment.setBackgroundColor(color);


        ImageView imgRating = (ImageView) mFragmentFareSummaryView.findViewById(R.id.imgRating);
        imgRating.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_rating_slider_star, getActivity(), color));

        CommonUtils.setBackgroundThemeForTiles(getActivity(), fragDriverDetailsTaxiTypeImage, R.id.shapeColor, color, R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);
        CommonUtils.setBackgroundThemeForTiles(getActivity(), fragDriverDetailsUserImage, R.id.shapeColor, color, R.id.shapeDrawable, 0);


        // The presenter gets this fragment as its view, so its results arrive in the callbacks
        // below.
        fareSummaryPresentor = new FareSummaryPresentorImpl(getActivity(), this);
        // Hands the tip listener the base fare plus the trip fare, for example 5.00 + 10.00 =
        // 15.00, along with the root view and this fragment. Chosen tips come back through
        // onCountListner.
        new TipClickListener(Double.parseDouble(endTripResponse.getPaymentArr().getBasefare()) + Double.parseDouble(endTripResponse.getPaymentArr().getTripFare()), this, mFragmentFareSummaryView, getActivity());
        // Simulates a tap on the third image, so the default selection is progress 2, which is
        // submitted as a rating of 3. The click also passes through super.onClick.
        imgRate3.performClick();

    }

    /**
     * Total = base + trip + toll + others + tip − discount. For example, 5 + 10 + 2 + 1 + 3 = 21,
     * and with a discount of 1.5 both labels show "19.50". The amounts are fare strings, so a
     * non-numeric value throws NumberFormatException.
     */
    private void calculateTotal(Double tip) {
        Double total = Double.parseDouble(endTripResponse.getPaymentArr().getBasefare()) + Double.parseDouble(endTripResponse.getPaymentArr().getTripFare()) +
                Double.parseDouble(endTripResponse.getPaymentArr().getToll()) + Double.parseDouble(endTripResponse.getPaymentArr().getOthers()) + tip;

        Double discount = 0d;
        if (endTripResponse.getPaymentArr().getUserdiscount() != null)
            discount = Double.parseDouble(endTripResponse.getPaymentArr().getUserdiscount());
        // The payment bill and the bill total show the same figure, formatted to two decimals in
        // the default locale.
        txtPaymentBill.setText(appFeaturesModel.getResponse().getCurrencySign() + String.format("%.2f", (total - discount)));
        txtTotal.setText(appFeaturesModel.getResponse().getCurrencySign() + String.format("%.2f", (total - discount)));
        // Shifts the thumb by half the width of the first rating image. Before layout that width
        // is 0, so the offset is 0.
        seekBar.setThumbOffset(-imgRate1.getWidth() / 2);
    }

    /**
     * Clears all five backgrounds and then highlights the one that matches the progress. A value
     * outside 0 to 4 leaves all five cleared.
     */
    public void setSmiliyes(int smiliyes) {
        imgRate1.setBackgroundColor(Color.TRANSPARENT);
        imgRate2.setBackgroundColor(Color.TRANSPARENT);
        imgRate3.setBackgroundColor(Color.TRANSPARENT);
        imgRate4.setBackgroundColor(Color.TRANSPARENT);
        imgRate5.setBackgroundColor(Color.TRANSPARENT);

        switch (smiliyes) {
            case 0:
                imgRate1.setBackgroundColor(color);
                break;
            case 1:
                imgRate2.setBackgroundColor(color);
                break;
            case 2:
                imgRate3.setBackgroundColor(color);
                break;
            case 3:
                imgRate4.setBackgroundColor(color);
                break;
            case 4:
                imgRate5.setBackgroundColor(color);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // One handler serves the buttons, the trip bill link and the five rating images, all of
        // which registered this fragment as their listener.
        switch (v.getId()) {
            case R.id.btnSubmit:
                showProgressbar();
                // Comments are passed as the EditText itself so the presenter can report a field
                // error through setError. The progress bar shown here is hidden by whichever
                // callback ends the request.
                fareSummaryPresentor.submitRatings(endTripResponse.getId(), etComments, seekBar.getProgress() + 1, endTripResponse.getDriver_id());
                break;
            case R.id.btnSubmitPayment:
                showProgressbar();
                // Payment carries only the booking id and the current tip. The amounts in the
                // total are not sent from here.
                fareSummaryPresentor.makePayment(endTripResponse.getId(), "" + selectedTip);
                break;
            case R.id.txtTripBill:
                // The map screen opens only when the booking has a non-empty map URL. Otherwise a
                // tap on the trip bill does nothing.
                if(endTripResponse.getPaymentArr().getMapURL()!=null && endTripResponse.getPaymentArr().getMapURL().length()>0){
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.KEY_MAP_URL, endTripResponse.getPaymentArr().getMapURL());
                    Fragment fragment = new FragmentTripOnMap();
                    fragment.setArguments(bundle);
                    // FragmentTripOnMap replaces the main container and receives the URL under
                    // KEY_MAP_URL.
                    replaceFragment(R.id.activity_main_container_frame, fragment, FragmentTripOnMap.class.getSimpleName(), true, getActivity());
                }
                break;
            case R.id.rate1:
                // Tapping an image sets both the highlight and the bar position. Calling
                // setProgress can run onProgressChanged again, which repeats the same highlight.
                setSmiliyes(0);
                seekBar.setProgress(0);
                break;
            case R.id.rate2:
                setSmiliyes(1);
                seekBar.setProgress(1);
                break;
            case R.id.rate3:
                setSmiliyes(2);
                seekBar.setProgress(2);
                break;
            case R.id.rate4:
                setSmiliyes(3);
                seekBar.setProgress(3);
                break;
            case R.id.rate5:
                setSmiliyes(4);
                seekBar.setProgress(4);
                break;
        }
        // Every click, handled here or not, is also passed on to BaseFragment's handler.
        super.onClick(v);
    }

    @Override
    public void goNextonSumbmittedRating() {
        hideProgressbar();
        PreferenceHandler.writeBoolean(getContext(), PreferenceHandler.CHECK_LIST_SHOWN, false);
        popFragment(R.id.activity_main_container_frame, getActivity());
    }

    @Override
    public void showMessage(String s) {
        // Ends a request started with showProgressbar and reports its message as a long toast.
        hideProgressbar();
        showToast(s, Toast.LENGTH_LONG);
    }

    @Override
    public void setError(EditText editText, String message) {
        // Hides the progress bar and shows the message as an error on the given field, such as the
        // comments box.
        hideProgressbar();
        editText.setError(message);
    }

    @Override
    public void goNextonRating() {
        // Runs after payment succeeds. It hides the payment details and pay button and shows the
        // rating panel and submit button, so rating can only follow a successful payment.
        hideProgressbar();
        linearLayoutPayment.setVisibility(View.GONE);
        linearLayoutRatings.setVisibility(View.VISIBLE);
        btnMakePayment.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCountListner(Double tip, int resourceId) {
        // Hides the keyboard, which may be open if the tip was typed. The tip is then stored for
        // makePayment, shown to two decimals, and the total is recomputed.
        Utilities.getInstance(getActivity()).showHideKeyboard(false);
        selectedTip = tip;
        txtTip.setText(appFeaturesModel.getResponse().getCurrencySign() + String.format("%.2f", tip));
        calculateTotal(tip);
    }


    @Override
    public void onResume() {
        // Reconfigures the shared header on every resume, because other screens change it. It sets
        // the menu icon, the tip and payment title and a mail icon.
        super.onResume();
        setHeaderBarleftIcon(R.drawable.ic_home_menu);
        setHeaderBarTitle(getString(R.string.tip_and_payment));
        showRightIcon();
        setOnRightIconClickListener(new HeaderFragment.OnRightIconClick() {
            @Override
            public void onClick() {

                // The mail icon opens an email addressed to the support id from resources, with
                // empty first and second arguments.
                Utilities.getInstance(getActivity()).sendEmail("", "", getResources().getString(R.string.SUPPORT_ID));
            }
        });
        ((MainActivity) getActivity()).setVissibilty(View.VISIBLE);
        setHeaderBarRightIcon(R.drawable.ic_profile_mail);
        setHeaderBarLineVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).setDrwableEnabled(true);

    }


}
