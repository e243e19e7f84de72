/*
 * A ride-request panel, shown inside a map parent fragment, that lets the user pick card or cash
 * payment, open the ride estimate, apply a promo code and send the request. setContentView
 * inflates the layout once and reads the RequestCarParam and taxi type from the arguments, then
 * initializeComponents binds views, tints icons and calls updateRequestFragment. That method reads
 * the featured payment mode and calls setCardDetails, which writes PAYMENT_VIA in
 * PreferenceHandler and copies it into requestCarParam. The click handlers keep the same three in
 * step, and the request button passes requestCarParam to the presenter after the parent map checks
 * pickup and drop-off.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.RequestCarParam;
import com.fenrelix.presentor.RequestCarPresentor;
import com.fenrelix.presentorImpl.RequestCarPresentorImpl;
import com.fenrelix.utils.CCValidationUtil;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.HomeScreenView;
import com.fenrelix.view.RequestCarView;
import com.squareup.picasso.Picasso;

import java.util.Objects;
import java.util.concurrent.Callable;

public class RequestCarFragment extends BaseFragment implements RequestCarView {

    /**
     * Created in each initializeComponents run; its callbacks come back through the RequestCarView
     * methods below.
     */
    RequestCarPresentor requestCarPresentor;
    /**
     * Carries the pickup, drop-off and payvia values; the payment handlers mutate it in place and
     * the same object is passed to RideEstimateFragment and the presenter.
     */
    RequestCarParam requestCarParam;

    LinearLayout llOptions;
    RelativeLayout llRequestLebel;

    Button btnRequestCar;
    TextView txtTaxiTypeLabel;

    LinearLayout llOption1;
    LinearLayout llOption2;
    LinearLayout llOption3;
    LinearLayout llOption4;
    LinearLayout mCardNumberView;

    ImageView openOptions;

    View mRequestCarView;

    ImageView imgCheck;
    ImageView imgCeckCash;
    ImageView imgCash;
    ImageView imgCard;
    ImageView imgRideType;
    ImageView imgRideEstimate;
    ImageView imgApplyCoupn;
    /**
     * Taken from the arguments on first inflation; if a key is missing, Bundle.getString returns
     * null and replaces the empty default. Forwarded unchanged to RideEstimateFragment.
     */
    String selectedTaxiTypeName = "";
    String selectedTaxiTypeImage = "";
    TextView txtCardNumber;

    /**
     * Secondary theme color, set in initializeComponents before updateRequestFragment runs, and
     * reused by setCardDetails and onClick for every icon retint.
     */
    int color;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the arguments are read only on first creation; a later
        // call reuses the same view and requestCarParam.
        if (mRequestCarView == null) {
            mRequestCarView = inflater.inflate(R.layout.fragment_request_car, null);
            try {
                requestCarParam = (RequestCarParam) getArguments().getSerializable("data");

                selectedTaxiTypeName = getArguments().getString(Constants.KEY_TAXI_TYPE_NAME);
                selectedTaxiTypeImage = getArguments().getString(Constants.KEY_TAXI_TYPE_IMAGE);

            } catch (Exception e) {
                requestCarParam = null;
            }
        }

        // Runs on every call, even with a cached view, so listeners, tints and the payment state
        // are rebuilt from the current preferences each time.
        initializeComponents();
        return mRequestCarView;
    }

    private void initializeComponents() {

        llOptions = (LinearLayout) mRequestCarView.findViewById(R.id.lloptions);
        llRequestLebel = (RelativeLayout) mRequestCarView.findViewById(R.id.llRequestLebel);

        openOptions = (ImageView) mRequestCarView.findViewById(R.id.btnOptions);
        openOptions.setOnClickListener(this);

        llOption1 = (LinearLayout) mRequestCarView.findViewById(R.id.linearLayout1);
        llOption2 = (LinearLayout) mRequestCarView.findViewById(R.id.linearLayout2);
        llOption3 = (LinearLayout) mRequestCarView.findViewById(R.id.linearLayout3);
        llOption4 = (LinearLayout) mRequestCarView.findViewById(R.id.linearLayout4);

        mCardNumberView = (LinearLayout) mRequestCarView.findViewById(R.id.card_number_view);

        llOption1.setOnClickListener(this);
        llOption2.setOnClickListener(this);
        llOption3.setOnClickListener(this);
        llOption4.setOnClickListener(this);

        imgCard = (ImageView) mRequestCarView.findViewById(R.id.imgCard);
        imgCash = (ImageView) mRequestCarView.findViewById(R.id.imgCash);
        imgCheck = (ImageView) mRequestCarView.findViewById(R.id.imgCardCheck);
        imgCeckCash = (ImageView) mRequestCarView.findViewById(R.id.imgCashCheck);
        imgRideType = (ImageView) mRequestCarView.findViewById(R.id.imgRideType);
        imgRideEstimate = (ImageView) mRequestCarView.findViewById(R.id.imgRideEstimate);
        imgApplyCoupn = (ImageView) mRequestCarView.findViewById(R.id.imgApplyCoupon);

        btnRequestCar = (Button) mRequestCarView.findViewById(R.id.btnRequestCar);
        txtTaxiTypeLabel = (TextView) mRequestCarView.findViewById(R.id.txtRequestLebel);
        txtTaxiTypeLabel.setText(selectedTaxiTypeName);
        txtCardNumber = (TextView) mRequestCarView.findViewById(R.id.card_number);

        btnRequestCar.setOnClickListener(this);
        // Tapping the root area asks MainActivity to remove the request from the map; the cast
        // assumes the host activity is MainActivity.
        RelativeLayout relativeLayout = (RelativeLayout) mRequestCarView.findViewById(R.id.root);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).removereuestFromMap();
            }
        });
        // Both colors come from stored hex strings with the same fallback; Color.parseColor throws
        // IllegalArgumentException if a stored value is not a valid color string.
        color = Color.parseColor(PreferenceHandler.readString(getContext(),
                "SECONDRY_COLOR", "#006fb6"));
        int color_primary = Color.parseColor(PreferenceHandler.readString(getContext(),
                "PRIMARY_COLOR", "#006fb6"));
        imgCard.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card, getActivity(), color));
        imgCash.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_cash, getActivity(), color));
        imgRideEstimate.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_ride_estimate, getActivity(), color));
        imgApplyCoupn.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_coupon, getActivity(), color));

        btnRequestCar.setBackgroundColor(color);
        llRequestLebel.setBackgroundColor(color_primary);

        // The ride-type image loads only when a vehicle pin is set and its image URL is non-empty;
        // a load failure is only logged and the view keeps its layout image.
        if (!Constants.SELECTED_VEHICLE_PIN.equalsIgnoreCase("")) {
            try {
                if (!TextUtils.isEmpty(Constants.SELECTED_VEHICLE_SELECTED_IMAGE)) {
                    Picasso.with(getActivity()).load(Constants.SELECTED_VEHICLE_SELECTED_IMAGE)
                            .into(imgRideType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        openOptions.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_menu, getActivity(), color));
        // Must be created before the user can press the request button, since onClick uses it for
        // the request.
        requestCarPresentor = new RequestCarPresentorImpl(getActivity(), this);
        setHeaderBarleftIcon(R.drawable.ic_menu_close);
        // The options panel starts open with the arrow turned 180 degrees; the btnOptions case
        // toggles both together so they stay in step.
        llOptions.setVisibility(View.VISIBLE);
        openOptions.setRotation(180f);
        // Called last because it writes the payment state into requestCarParam and the views bound
        // above.
        updateRequestFragment();
    }

    public void setCardDetails() {
        // The featured mode is stored as a string and parsed here; a non-numeric value makes
        // Integer.parseInt throw.
        int paymentType = Integer.parseInt(PreferenceHandler.readString(getActivity(),
                PreferenceHandler.FEATURED_PAYMENT_MODE, "0"));

        // Mode 1 forces card payment even when no card is saved; the card row is shown only when a
        // saved number exists.
        if (paymentType == 1) {
            PreferenceHandler.writeInteger(getContext(), PreferenceHandler.PAYMENT_VIA,
                    Constants.PAYMENT_MODE_CARD_ID);
            LoginModel loginModel = (LoginModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference
                    ("Taximobilesolutionsdriver", "Login Model");
            String mCardNumber = loginModel.getCardNum();
            if (mCardNumber != null && mCardNumber.length() > 0) {
                mCardNumberView.setVisibility(View.VISIBLE);
                // Only the last four digits are shown; for example a stored "1234567812345678"
                // appears as "**** **** **** 5678".
                txtCardNumber.setText("**** **** **** " + mCardNumber.substring(mCardNumber.length() - 4, mCardNumber.length()));
                // Each branch pairs a length range with a validation code for CCValidationUtil and
                // picks the matching brand icon; checks run in order, so the first match wins, and
                // if none matches the text keeps its previous icon.
                if (mCardNumber.length() >= 13 && mCardNumber.length() <= 16 && CCValidationUtil.validate(mCardNumber, (byte) 0)) {
                    txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_visa, 0, 0, 0);
                } else if (mCardNumber.length() >= 16 && CCValidationUtil.validate(mCardNumber.trim(), (byte) 1)) {
                    txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_mastercard, 0, 0, 0);
                } else if (mCardNumber.length() >= 16 && CCValidationUtil.validate(mCardNumber.trim(), (byte) 5)) {
                    txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_discover, 0, 0, 0);
                } else if (mCardNumber.length() >= 15 && CCValidationUtil.validate(mCardNumber.trim(), (byte) 2)) {
                    txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_americanexp, 0, 0, 0);
                }
            }

        } else if (paymentType == 2) {
            PreferenceHandler.writeInteger(getContext(), PreferenceHandler.PAYMENT_VIA,
                    Constants.PAYMENT_MODE_CASH_ID);
            txtCardNumber.setText("");
            txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mCardNumberView.setVisibility(View.GONE);
        } else {

            LoginModel loginModel = (LoginModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference
                    ("Taximobilesolutionsdriver", "Login Model");
            String mCardNumber = loginModel.getCardNum();
            if (mCardNumber != null && mCardNumber.length() > 0) {
                mCardNumberView.setVisibility(View.VISIBLE);
                txtCardNumber.setText("**** **** **** " + mCardNumber.substring(mCardNumber.length() - 4, mCardNumber.length()));
                PreferenceHandler.writeInteger(getContext(), PreferenceHandler.PAYMENT_VIA,
                        Constants.PAYMENT_MODE_CARD_ID);
                if (mCardNumber.length() >= 13 && mCardNumber.length() <= 16 && CCValidationUtil.validate(mCardNumber, (byte) 0)) {
                    txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_visa, 0, 0, 0);
                } else if (mCardNumber.length() >= 16 && CCValidationUtil.validate(mCardNumber.trim(), (byte) 1)) {
                    txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_mastercard, 0, 0, 0);
                } else if (mCardNumber.length() >= 16 && CCValidationUtil.validate(mCardNumber.trim(), (byte) 5)) {
                    txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_discover, 0, 0, 0);
                } else if (mCardNumber.length() >= 15 && CCValidationUtil.validate(mCardNumber.trim(), (byte) 2)) {
                    txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_americanexp, 0, 0, 0);
                }

            } else {
                PreferenceHandler.writeInteger(getContext(), PreferenceHandler.PAYMENT_VIA,
                        Constants.PAYMENT_MODE_CASH_ID);
                txtCardNumber.setText("");
                txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mCardNumberView.setVisibility(View.GONE);
            }
        }

        // Reads back the value written above so the check marks, icons and requestCarParam all
        // match the stored payment mode.
        if (PreferenceHandler.readInteger(getContext(), PreferenceHandler.PAYMENT_VIA, 0) == Constants.PAYMENT_MODE_CARD_ID) {

            imgCard.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card_selected, getActivity(), color));
            imgCheck.setVisibility(View.VISIBLE);
            imgCash.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_cash, getActivity(), color));
            imgCeckCash.setVisibility(View.GONE);
            requestCarParam.setPayvia(String.valueOf(Constants.PAYMENT_MODE_CARD_ID));
        } else {
            requestCarParam.setPayvia(String.valueOf(Constants.PAYMENT_MODE_CASH_ID));
            imgCash.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_cash_selected, getActivity(), color));
            imgCeckCash.setVisibility(View.VISIBLE);
            imgCard.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card, getActivity(), color));
            imgCheck.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        // Set before super.onResume so the keyboard neither resizes nor pans the window while this
        // panel is on screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout1:
                // A visible card check mark or an empty card label sends the user to the card
                // list; the return skips super.onClick for this path.
                if (imgCheck.getVisibility() == View.VISIBLE || txtCardNumber.getText().toString().trim().length() == 0) {
                    // No card selectable yet: open the card list instead
                    Fragment fragment = new MyCardsFragment();
                    Bundle bundle = new Bundle();
                    // Both flags tell MyCardsFragment it was opened from the request screen.
                    bundle.putBoolean(Constants.KEY_FROM_REQUEST, true);
                    bundle.putBoolean(Constants.KEY_FROM_REQUEST_SCREEN, true);
                    fragment.setArguments(bundle);
                    addFragment(R.id.activity_main_container_frame, fragment,
                            MyCardsFragment.class.getSimpleName(), true, getContext());
                    return;
                } else {
                    // Otherwise a card number is shown but cash is selected, so the card becomes
                    // the choice in the icons, requestCarParam and preferences alike.
                    imgCard.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card_selected,
                            getActivity(), color));
                    imgCheck.setVisibility(View.VISIBLE);
                    requestCarParam.setPayvia(String.valueOf(Constants.PAYMENT_MODE_CARD_ID));
                    PreferenceHandler.writeInteger(getActivity(), PreferenceHandler.PAYMENT_VIA,
                            Constants.PAYMENT_MODE_CARD_ID);
                    imgCash.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_cash, getActivity(), color));
                    imgCeckCash.setVisibility(View.GONE);
                }
                break;
            case R.id.linearLayout2:
                // Cash selection updates the icons, requestCarParam and the stored PAYMENT_VIA
                // together so a later setCardDetails keeps cash.
                imgCash.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_cash_selected, getActivity(), color));
                imgCeckCash.setVisibility(View.VISIBLE);
                imgCard.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card, getActivity(), color));
                imgCheck.setVisibility(View.GONE);
                requestCarParam.setPayvia(String.valueOf(Constants.PAYMENT_MODE_CASH_ID));
                PreferenceHandler.writeInteger(getActivity(), PreferenceHandler.PAYMENT_VIA,
                        Constants.PAYMENT_MODE_CASH_ID);
                break;
            case R.id.linearLayout3:
                // The estimate needs a drop-off; without one the parent map, cast to
                // HomeScreenView, focuses its drop-off input and a toast explains why.
                if (requestCarParam.getDropoffaddress() != null && requestCarParam.getDropoffaddress().length() > 0) {
                    Fragment fragment = new RideEstimateFragment();
                    Bundle bundle = new Bundle();
                    // The same requestCarParam object and taxi type are handed to the estimate
                    // screen under keys it reads.
                    bundle.putSerializable("data", requestCarParam);
                    bundle.putString("selectedTaxiTypeName", selectedTaxiTypeName);
                    bundle.putString("selectedTaxiTypeImage", selectedTaxiTypeImage);
                    fragment.setArguments(bundle);
                    addFragment(R.id.activity_main_container_frame, fragment,
                            RideEstimateFragment.class.getSimpleName(), true, getActivity());
                } else {
                    HomeScreenView mapFragment = (HomeScreenView) getParentFragment();
                    mapFragment.focusDropOff();
                    showToast(getResources().getString(R.string.DROP_OFF_MANDATORY_CHECK), Toast.LENGTH_LONG);
                }
                break;
            case R.id.linearLayout4:
                Fragment fragment = new PromoCodeFragment();
                Bundle bundle = new Bundle();
                // Only the from-request flag is passed; the promo screen receives no request data.
                bundle.putBoolean(Constants.KEY_FROM_REQUEST, true);
                fragment.setArguments(bundle);
                addFragment(R.id.activity_main_container_frame, fragment,
                        PromoCodeFragment.class.getSimpleName(), true, getActivity());
                break;
            case R.id.btnOptions:
                // GONE opens the panel and turns the arrow; any other visibility closes it and
                // resets the arrow.
                if (llOptions.getVisibility() == View.GONE) {
                    llOptions.setVisibility(View.VISIBLE);
                    openOptions.setRotation(180f);
                } else {
                    openOptions.setRotation(0f);
                    llOptions.setVisibility(View.GONE);
                }
                break;
            case R.id.btnRequestCar:

                // The saved login is read fresh on each press so a card added in MyCardsFragment
                // is seen here.
                LoginModel loginModel = (LoginModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference
                        ("Taximobilesolutionsdriver", "Login Model");
                // A card payment with no saved card stops at an alert; cash skips this check.
                if (requestCarParam.getPayvia().equals(String.valueOf(Constants.PAYMENT_MODE_CARD_ID)) &&
                        (loginModel.getCardNum() == null || loginModel.getCardNum().length() == 0)) {
                    showMessageOnly("Please add credit card first");
                } else {
                    // An empty pickup address leaves the press with no effect; otherwise the
                    // parent, cast to MapFragment, must accept pickup and then drop-off before the
                    // presenter sends the request.
                    if (requestCarParam.getPickupaddress() != null && requestCarParam.getPickupaddress().length() > 0) {
                        MapFragment mapFragment = (MapFragment) getParentFragment();
                        if (mapFragment.ifPickupValid()) {
                            if (mapFragment.ifDropOffValid()) {
                                requestCarPresentor.requestCar(requestCarParam);
                            } else {
                                showToast(getActivity().getResources().getString(R.string.reservation_validate_dropOff_valid), Toast.LENGTH_LONG);
                            }
                        } else {
                            showToast(getActivity().getResources().getString(R.string.reservation_validate_pickup_valid), Toast.LENGTH_LONG);
                        }
                    }
                }
                break;
        }
        // Runs for every case except the card-list path, which returns early.
        super.onClick(v);
    }

    @Override
    public void showDriverDetail(String bookingId) {
        // Fetches the driver details, then takes this panel off the map frame.
        MapFragment.homeScreenPresentor.getDriverDetail(bookingId, false);
        popChildFragment(R.id.frag_maps_frameLayout, getParentFragment());
    }

    @Override
    public void onBackPress(int id) {
        // The main container gets a new MapFragment, so nothing from this fragment's state carries
        // over when going back.
        replaceFragment(R.id.activity_main_container_frame, new MapFragment(),
                MapFragment.class.getSimpleName(), false, getActivity());
        super.onBackPress(id);
    }

    @Override
    public void showMessage(String message) {
        // The title, empty and OK labels are passed with two callbacks that both return null, so
        // choosing a button runs no extra code.
        CommonUtils.showAlert(getActivity(), "Alert", message, "", "OK"
                , new Callable<Objects>() {
                    @Override
                    public Objects call() throws Exception {
                        return null;
                    }
                }, new Callable<Objects>() {
                    @Override
                    public Objects call() throws Exception {
                        return null;
                    }
                });
        // The shared home screen presenter is notified right after the alert call, not in either
        // callback.
        MapFragment.homeScreenPresentor.onSuccessfullyUpdated();
    }

    /**
     * Same alert without notifying the home screen presenter; the request button uses it for the
     * missing-card message.
     */
    public void showMessageOnly(String message) {
        CommonUtils.showAlert(getActivity(), "Alert", message, "", "OK"
                , new Callable<Objects>() {
                    @Override
                    public Objects call() throws Exception {
                        return null;
                    }
                }, new Callable<Objects>() {
                    @Override
                    public Objects call() throws Exception {
                        return null;
                    }
                });
    }

    @Override
    public void changePickupAddress() {
        // Delegates to the shared home screen presenter held statically by MapFragment.
        MapFragment.homeScreenPresentor.changePickupLocation();
    }

    /**
     * Shows the payment rows allowed by the featured mode, seeds PAYMENT_VIA and then lets
     * setCardDetails settle the final choice.
     */
    public void updateRequestFragment() {
        int paymentType = Integer.parseInt(PreferenceHandler.readString(getActivity(),
                PreferenceHandler.FEATURED_PAYMENT_MODE, "0"));

        // Mode 1 shows only the card row, 2 only cash, 3 both; any other value, including the "0"
        // default, changes no row and skips setCardDetails, so requestCarParam keeps its previous
        // payvia.
        switch (paymentType) {
            case 1:
                PreferenceHandler.writeInteger(getContext(), PreferenceHandler.PAYMENT_VIA,
                        Constants.PAYMENT_MODE_CARD_ID);
                llOption1.setVisibility(View.VISIBLE);
                llOption2.setVisibility(View.GONE);
                setCardDetails();
                break;
            case 2:
                PreferenceHandler.writeInteger(getContext(), PreferenceHandler.PAYMENT_VIA,
                        Constants.PAYMENT_MODE_CASH_ID);
                llOption1.setVisibility(View.GONE);
                llOption2.setVisibility(View.VISIBLE);
                setCardDetails();
                break;
            // Mode 3 writes cash first, but setCardDetails switches to card when a saved card
            // exists; for example with a saved card the final PAYMENT_VIA is the card id.
            case 3:
                PreferenceHandler.writeInteger(getContext(), PreferenceHandler.PAYMENT_VIA,
                        Constants.PAYMENT_MODE_CASH_ID);
                llOption1.setVisibility(View.VISIBLE);
                llOption2.setVisibility(View.VISIBLE);
                setCardDetails();
                break;
        }
    }
}
