/*
 * Runs the form for booking a ride ahead of time. It inflates the layout once, tints its fields
 * with a stored colour, and asks one presenter for car types while the other loads place
 * suggestions into the pickup and drop-off boxes. A chosen place arrives through
 * setPickupLoacation or setDropOffloacation and is held as a LatLng. Any later edit of that box
 * sets it back to null, so only a place picked from the list counts. The payment choice lives in
 * mPaymentMode: a stored feature flag sets it first, and taps change it after that. On submit the
 * form and this state go to validateForm, whose callbacks either show an error or open
 * ConfirmReservationFragment.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.adapters.CountryAdapter;
import com.fenrelix.adapters.PlaceAutocompleteAdapter;
import com.fenrelix.adapters.SpinnerAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.constants.Extras;
import com.fenrelix.model.CountryCodesModel;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.MakeReservationParam;
import com.fenrelix.model.TaxiTypeResponse;
import com.fenrelix.presentor.MakeReservationPresentor;
import com.fenrelix.presentorImpl.MakerReservationPresnetorImpl;
import com.fenrelix.presentorImpl.MapHeaderPresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.DatePickerUtil;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Timepicker;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.MakeReservationView;
import com.fenrelix.view.MapHeaderView;

import java.lang.reflect.Type;
import java.util.List;

public class MakeReservationFragment extends BaseFragment implements MakeReservationView, MapHeaderView {
    MakeReservationPresentor makeReservationPresentor;
    MapHeaderPresentorImpl mapHeaderPresentor;

    private Spinner spinnerReservationCarType;
    private EditText etReservationPickupDate;
    private EditText etReservationTime;
    private EditText etReservationAirlineName;
    private EditText etReservationAirlineNumber;
    private EditText etReservationFirstName;
    private EditText etReservationLastName;
    private EditText etReservationPhone;
    private Button btnSubmit;
    private TextView txt_reservation_creditcard;
    private TextView txt_reservation_cash;
    private TextView txtOR;


    /**
     * Method id matched in onSpinnerDialogClick to tell a country pick apart from other spinner
     * dialog results.
     */
    private static final int SPINNER_COUNTRY_CALLBACK_ID = 1001;
    /**
     * Full list parsed from the countrycodes.txt asset. Positions reported by the country box and
     * the spinner dialog are used as indexes into it.
     */
    private List<CountryCodesModel> mCountryCodesModel;
    /**
     * Stays null until a country is picked, either from the item listener or from
     * onSpinnerDialogClick.
     */
    private CountryCodesModel mSelectedCountryCode;
    private AutoCompleteTextView mCountryTextView;
    AutoCompleteTextView autoCompleteTextViewPickup;
    AutoCompleteTextView autoCompleteTextViewDropOff;
    private MapsPickAndDropHeader mapsPickAndDropHeaderFragment;
    /**
     * Set only by setPickupLoacation and reset by any text change in the pickup box, so null means
     * the current text has no chosen place.
     */
    LatLng pickupLoacation;
    /**
     * Same rule as pickupLoacation, driven by the drop-off box and setDropOffloacation.
     */
    LatLng dropOffLocation;
    // -1 means card payment was chosen but no card is linked
    private int mPaymentMode = 0;
    View mMakeReservationView;
    private int EXPIRYDATE_CALLBACK_ID = 0;
    /**
     * Taxi type id taken from the spinner. It starts as "0", the same id showTaxies gives its
     * placeholder row.
     */
    private String carTypeSelected = "0";
    /**
     * Holds the placeholder at index 0 followed by the real vehicles, so spinner positions index
     * straight into it.
     */
    private List<TaxiTypeResponse.Vehcile> vehicles;
    ImageView imgPickupRightIcon;
    ImageView imgDropOffRightIcon;
    /**
     * Card number from the stored login model. An empty value makes card payment unavailable in
     * both setPaymentModes and the card tap.
     */
    private String mCardNumber = "";
    /**
     * Theme colour read once in initializeComponents and reused for field tints, icons and the
     * submit button.
     */
    int color;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when the cached view is null keeps the typed values and listeners when
        // the fragment's view is requested again. Without this check, initializeComponents would
        // also run again.
        if (mMakeReservationView == null) {
            mMakeReservationView = inflater.inflate(R.layout.fragment_make_reservation, null);
            initializeComponents();
        }
        return mMakeReservationView;
    }

    /**
     * Wires the whole form in one pass. Views are looked up before listeners touch them, the
     * car-type request is sent before the spinner listener is set, and setPaymentModes runs last
     * because it changes the payment views found partway through.
     */
    private void initializeComponents() {
        setHeaderBarLineVisibility(View.VISIBLE);
        setHeaderBarleftIcon(R.drawable.ic_btn_back);
        setHeaderBarTitle(getActivity().getResources().getString(R.string.make_reservation));
        ((MainActivity) getActivity()).setVissibilty(View.VISIBLE);
        ((MainActivity) getActivity()).setDrwableEnabled(false);
        hideRightIcon();

        etReservationPickupDate = (EditText) mMakeReservationView.findViewById(R.id.et_reservation_pickup_date);
        etReservationTime = (EditText) mMakeReservationView.findViewById(R.id.et_reservation_time);
        spinnerReservationCarType = (Spinner) mMakeReservationView.findViewById(R.id.et_reservation_car_type);
        etReservationAirlineName = (EditText) mMakeReservationView.findViewById(R.id.et_reservation_airline_name);
        etReservationAirlineNumber = (EditText) mMakeReservationView.findViewById(R.id.et_reservation_airline_number);
        etReservationFirstName = (EditText) mMakeReservationView.findViewById(R.id.et_reservation_first_name);
        etReservationLastName = (EditText) mMakeReservationView.findViewById(R.id.et_reservation_last_name);
        etReservationPhone = (EditText) mMakeReservationView.findViewById(R.id.et_reservation_phone);
        btnSubmit = (Button) mMakeReservationView.findViewById(R.id.btnSubmit);
        mCountryTextView=(AutoCompleteTextView)mMakeReservationView.findViewById(R.id.frag_register_country);
        // A zero drop-down height, no focus and no cursor mean the country box cannot be typed
        // into. It only takes clicks and country choices.
        mCountryTextView.setDropDownHeight(0);
        mCountryTextView.setFocusable(false);
        mCountryTextView.setCursorVisible(false);
        mCountryTextView.setOnClickListener(this);


        etReservationFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A value starting with a space is wiped entirely, so pasting " Ann" leaves an
                // empty field. The setText("") call fires this watcher again, but "" does not
                // start with a space, so it stops there.
                if (s.toString().startsWith(" ")) {
                    etReservationFirstName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etReservationLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the last name: a leading space clears the whole field.
                if (s.toString().startsWith(" ")) {
                    etReservationLastName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Falls back to #006fb6 when no colour is saved. Color.parseColor throws
        // IllegalArgumentException if the stored string cannot be parsed.
        color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        CommonUtils.setBackgroundThemeForEditText(etReservationPickupDate, color);
        CommonUtils.setBackgroundThemeForEditText(etReservationTime, color);
        CommonUtils.setBackgroundThemeForEditText(etReservationAirlineName, color);
        CommonUtils.setBackgroundThemeForEditText(etReservationAirlineNumber, color);
        CommonUtils.setBackgroundThemeForEditText(etReservationFirstName, color);
        CommonUtils.setBackgroundThemeForEditText(etReservationLastName, color);
        CommonUtils.setBackgroundThemeForEditText(etReservationPhone, color);
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_user,R.drawable.ic_icon_user_selected,color,etReservationFirstName,getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_user,R.drawable.ic_icon_user_selected,color,etReservationLastName,getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_mb,R.drawable.ic_icon_mb_selected,color,etReservationPhone,getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_reservation_icon_plane,R.drawable.ic_reservation_icon_plane_selected,color,etReservationAirlineName,getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_reservation_icon_plane,R.drawable.ic_reservation_icon_plane_selected,color,etReservationAirlineNumber,getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_country_code,R.drawable.ic_icon_country_code_selected,color,mCountryTextView,getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_reservation_icon_date,R.drawable.ic_reservation_icon_date_selected,color,etReservationPickupDate,getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_reservation_icon_time,R.drawable.ic_reservation_icon_time_selected,color,etReservationTime,getActivity());
        etReservationPickupDate.setOnClickListener(this);
        etReservationTime.setOnClickListener(this);

        // Both pickers open on click and also on gaining focus. That lets setDropOffloacation and
        // setDate chain the entry: focus moved to the date field opens the date picker, and focus
        // moved to the time field opens the time picker.
        etReservationPickupDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openDatePicker();
                }
            }
        });
        etReservationTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openTimePicker();
                }
            }
        });


        txt_reservation_creditcard = (TextView) mMakeReservationView.findViewById(R.id.txt_reservation_creditcard);
        txt_reservation_cash = (TextView) mMakeReservationView.findViewById(R.id.txt_reservation_cash);
        txtOR = (TextView) mMakeReservationView.findViewById(R.id.txtOR);
        btnSubmit.setOnClickListener(this);
        txt_reservation_cash.setOnClickListener(this);
        txt_reservation_creditcard.setOnClickListener(this);
        btnSubmit.setBackgroundColor(color);

        // Presenter for car types, form validation and the reservation request. It reports back
        // through this fragment's view callbacks.
        makeReservationPresentor = new MakerReservationPresnetorImpl(getActivity(), this);
        autoCompleteTextViewPickup = (AutoCompleteTextView) mMakeReservationView.findViewById(R.id.autocomplete_maps_header_pickup);
        autoCompleteTextViewDropOff = (AutoCompleteTextView) mMakeReservationView.findViewById(R.id.autocomplete_maps_header_dropoff);
        // The map header presenter loads place suggestions for both boxes. Its adapters come back
        // through setAdapter and setAdapterDropOff, and each of those also hides the progress bar.
        mapHeaderPresentor = new MapHeaderPresentorImpl(getActivity(), this);
        mapHeaderPresentor.loadPlaceApi(autoCompleteTextViewPickup);
        mapHeaderPresentor.loadPlaceApiDropOff(autoCompleteTextViewDropOff);

        txt_reservation_creditcard.setCompoundDrawablesWithIntrinsicBounds(null,
                CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card,getActivity(),color), null, null);
        txt_reservation_cash.setCompoundDrawablesWithIntrinsicBounds(null,
                CommonUtils.setIconColor(R.drawable.ic_reqcar_cash,getActivity(),color), null, null);



        // The progress bar stays up until a callback that calls hideProgressbar runs, such as
        // showTaxies or showMessage.
        showProgressbar();
        makeReservationPresentor.loadCarType();

        spinnerReservationCarType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from vehicles, which showTaxies fills, so position 0 gives the placeholder
                // id "0".
                carTypeSelected = vehicles.get(position).getTaxiTypeId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        imgPickupRightIcon = (ImageView) mMakeReservationView.findViewById(R.id.imgPickupRightIcon);
        imgDropOffRightIcon = (ImageView) mMakeReservationView.findViewById(R.id.imgDropOffRightIcon);
        imgDropOffRightIcon.setOnClickListener(this);
        imgPickupRightIcon.setOnClickListener(this);

        setCountryList();

        autoCompleteTextViewPickup.setFocusableInTouchMode(true);
        autoCompleteTextViewDropOff.setFocusableInTouchMode(true);

        autoCompleteTextViewPickup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // While a box has focus, its right icon becomes the tinted clear icon, and
                    // tapping it runs the matching clearing case in onClick. Without focus the pin
                    // icon returns.
                    imgPickupRightIcon.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_home_error, getActivity(),color));
                } else {
                    imgPickupRightIcon.setImageResource(R.drawable.ic_home_pickup_pin);
                }
            }
        });
        autoCompleteTextViewDropOff.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imgDropOffRightIcon.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_home_error, getActivity(),color));
                } else {
                    imgDropOffRightIcon.setImageResource(R.drawable.ic_home_pickup_pin);
                }
            }
        });
        autoCompleteTextViewPickup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change, including a clear from the icon or the submit check, nulls the
                // held place. Stale coordinates are therefore never paired with new text unless
                // setPickupLoacation sets them again.
                pickupLoacation = null;
            }
        });
        autoCompleteTextViewDropOff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same reset for drop-off, which is why clearing the box in the same-address check
                // also removes its coordinates.
                dropOffLocation = null;
            }
        });
        // Runs last because it reads the login model and decides which payment views show and
        // which mode starts selected.
        setPaymentModes();


    }

    /**
     * Reads the payment feature flag. A value of 1 shows card only, 2 shows cash only, and 3 shows
     * both with cash preselected. Any other value, including the default "0", matches no case: the
     * layout's visibility stays and mPaymentMode keeps its start value of 0.
     */
    private void setPaymentModes() {
        LoginModel  loginModel= (LoginModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
        mCardNumber=loginModel.getCardNum();
        int paymentType = Integer.parseInt(PreferenceHandler.readString(getActivity(), PreferenceHandler.FEATURED_PAYMENT_MODE, "0"));
            switch (paymentType) {
                case 1:
                    txt_reservation_creditcard.setVisibility(View.VISIBLE);
                    txt_reservation_cash.setVisibility(View.GONE);
                    txtOR.setVisibility(View.GONE);
                    // With card-only payment and no stored card, mode -1 makes submit show the
                    // no-card toast instead of validating. With no cash option shown, the user
                    // cannot lift that block here.
                    if(!TextUtils.isEmpty(mCardNumber)) {
                        mPaymentMode = Constants.PAYMENT_MODE_CARD_ID;
                        txt_reservation_creditcard.setCompoundDrawablesWithIntrinsicBounds(null,
                                CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card_selected,getActivity(),color), null, null);
                    }
                    else
                    {
                        mPaymentMode=-1;
                        txt_reservation_creditcard.setCompoundDrawablesWithIntrinsicBounds(null,
                                CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card,getActivity(),color), null, null);

                    }
                    break;
                case 2:
                    txt_reservation_creditcard.setVisibility(View.GONE);
                    txt_reservation_cash.setVisibility(View.VISIBLE);
                    txtOR.setVisibility(View.GONE);
                    mPaymentMode = Constants.PAYMENT_MODE_CASH_ID;
                    txt_reservation_cash.setCompoundDrawablesWithIntrinsicBounds(null,
                            CommonUtils.setIconColor(R.drawable.ic_reqcar_cash_selected,getActivity(),color), null, null);
                    break;
                case 3:
                    txt_reservation_creditcard.setVisibility(View.VISIBLE);
                    txt_reservation_cash.setVisibility(View.VISIBLE);
                    txtOR.setVisibility(View.VISIBLE);
                    // Both are offered, so cash is the starting choice. The card tap switches to
                    // card only if a card number exists.
                    mPaymentMode = Constants.PAYMENT_MODE_CASH_ID;
                    txt_reservation_creditcard.setCompoundDrawablesWithIntrinsicBounds(null,
                            CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card,getActivity(),color), null, null);
                    txt_reservation_cash.setCompoundDrawablesWithIntrinsicBounds(null,
                            CommonUtils.setIconColor(R.drawable.ic_reqcar_cash_selected,getActivity(),color), null, null);
                    break;
            }
    }


    private void openTimePicker() {
        Timepicker tp = new Timepicker();
        tp.show(getActivity().getSupportFragmentManager(), "GET_TIME");
    }

    /**
     * A non-blank date already in the field is handed to the picker under Extras.SELECTED_DATE. An
     * empty field passes no arguments at all.
     */
    private void openDatePicker() {
        DatePickerUtil newFragment = new DatePickerUtil();
        if(!TextUtils.isEmpty(etReservationPickupDate.getText().toString().trim())) {
            Bundle data = new Bundle();
            data.putString(Extras.SELECTED_DATE.name(),etReservationPickupDate.getText().toString().trim());
            newFragment.setArguments(data);
        }

        newFragment.show(getFragmentManager(), "datePicker");
    }


    @Override
    public void onClick(View view) {
        // super.onClick runs for every view first, before the switch below handles this fragment's
        // own ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Mode -1 blocks the submit entirely. Any other mode moves on to the same-address
                // check and then the presenter's validation.
                if(mPaymentMode!=-1) {
                    // This progress bar is hidden again either by the same-address exit below or
                    // by whichever presenter callback answers the validation.
                    showProgressbar();
                    // Identical non-empty texts clear the drop-off field, which also nulls
                    // dropOffLocation through its watcher, and stop the submit. Empty fields are
                    // left to the validation below.
                    if (autoCompleteTextViewPickup.length() > 0 && autoCompleteTextViewDropOff.getText().toString().equals(autoCompleteTextViewPickup.getText().toString())) {
                        showToast(getActivity().getResources().getString(R.string.reservation_validate_pickup_dropoff_not_same), Toast.LENGTH_LONG);
                        autoCompleteTextViewDropOff.clearListSelection();
                        autoCompleteTextViewDropOff.requestFocus();
                        autoCompleteTextViewDropOff.performClick();
                        autoCompleteTextViewDropOff.setText("");
                        hideProgressbar();
                        break;
                    }
                    // Until a country is picked, the code is "+1" and the country "US".
                    makeReservationPresentor.validateForm(autoCompleteTextViewPickup.getText().toString(), autoCompleteTextViewDropOff.getText().toString(), etReservationPickupDate, etReservationTime,
                            carTypeSelected, etReservationAirlineName, etReservationAirlineNumber, etReservationFirstName, etReservationLastName, etReservationPhone, pickupLoacation,
                            dropOffLocation, mPaymentMode, mSelectedCountryCode == null ? "+1" : mSelectedCountryCode.getPhonecode(),
                            mSelectedCountryCode == null ? "US" : mSelectedCountryCode.getNicename());
                }
                else
                {
                    mPaymentMode=-1;
                    showToast("No card is linked", 2 * 1000);
                }

                break;
            case R.id.imgPickupRightIcon:
                // Clearing the text also nulls pickupLoacation through the watcher, so a new place
                // has to be picked.
                autoCompleteTextViewPickup.setText("");
                autoCompleteTextViewPickup.clearListSelection();
                break;
            case R.id.imgDropOffRightIcon:
                // Same clearing for drop-off, which also resets dropOffLocation.
                autoCompleteTextViewDropOff.setText("");
                autoCompleteTextViewDropOff.clearListSelection();
                break;
            case R.id.et_reservation_pickup_date:
                openDatePicker();
                break;
            case R.id.et_reservation_time:
                openTimePicker();
                break;
            case R.id.txt_reservation_creditcard:
                // Card can only be selected when a card number is stored. Otherwise the mode
                // becomes -1 and submit stays blocked until cash is tapped.
                if(!TextUtils.isEmpty(mCardNumber)) {
                    mPaymentMode = Constants.PAYMENT_MODE_CARD_ID;
                    txt_reservation_creditcard.setCompoundDrawablesWithIntrinsicBounds(null,
                            CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card_selected,getActivity(),color), null, null);
                    txt_reservation_cash.setCompoundDrawablesWithIntrinsicBounds(null,
                            CommonUtils.setIconColor(R.drawable.ic_reqcar_cash,getActivity(),color), null, null);
                }
                else
                {
                    mPaymentMode=-1;
                    showToast("No card is linked", 2 * 1000);
                }
                break;
            case R.id.txt_reservation_cash:
                // Cash can be selected at any time and also lifts a -1 block left by a failed card
                // tap, since the mode is overwritten.
                mPaymentMode = Constants.PAYMENT_MODE_CASH_ID;
                txt_reservation_creditcard.setCompoundDrawablesWithIntrinsicBounds(null,
                        CommonUtils.setIconColor(R.drawable.ic_reqcar_credit_card,getActivity(),color), null, null);
                txt_reservation_cash.setCompoundDrawablesWithIntrinsicBounds(null,
                        CommonUtils.setIconColor(R.drawable.ic_reqcar_cash_selected,getActivity(),color), null, null);
                break;

            default:
                break;
        }
    }

    public void setCountryList() {

        // Gson's TypeToken keeps the generic List<CountryCodesModel> type, which erasure would
        // otherwise lose, so the parser can build model objects rather than raw maps.
        Type listType = new TypeToken<List<CountryCodesModel>>() {
        }.getType();
        mCountryCodesModel = Utilities.getInstance(getActivity()).parseJsonArrayContent(Utilities.getInstance(getActivity()).readTextFileFromAssets("countrycodes.txt"), listType);
        mCountryTextView.setAdapter(new CountryAdapter(getActivity(), R.layout.fragment_make_reservation, R.id.lbl_name, mCountryCodesModel));
        mCountryTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                // Uses the clicked position as an index into mCountryCodesModel, so it picks the
                // right country only when the adapter's rows follow that list's order. The box
                // then shows the country's name.
                mSelectedCountryCode=mCountryCodesModel.get(position);
                mCountryTextView.setText(mSelectedCountryCode.getNicename());
            }
        });

    }

    @Override
    public void showMessage(String message) {
        hideProgressbar();
        showToast(message, Toast.LENGTH_LONG);
    }

    @Override
    public void onSpinnerDialogClick(int itemPosition, int methodId) {
        super.onSpinnerDialogClick(itemPosition, methodId);
        switch (methodId) {
            case SPINNER_COUNTRY_CALLBACK_ID:
                // Same lookup as the item listener, for picks made through a spinner dialog whose
                // method id is SPINNER_COUNTRY_CALLBACK_ID.
                mSelectedCountryCode = mCountryCodesModel.get(itemPosition);
                mCountryTextView.setText(mSelectedCountryCode.getNicename());
                break;
        }
    }

    @Override
    public void SuccessfullyReserverd(String reservation_id, String estimation) {
        hideProgressbar();
        Bundle mBundle = new Bundle();
        mBundle.putString("reservation_id",reservation_id);
        mBundle.putString("reservation_estimate",estimation);
        mBundle.putString("key_pick",autoCompleteTextViewPickup.getText().toString());
        mBundle.putString("key_drop",autoCompleteTextViewDropOff.getText().toString());
        Fragment fragment = new ConfirmReservationFragment();
        fragment.setArguments(mBundle);
        addFragment(R.id.activity_main_container_frame, fragment, ConfirmReservationFragment.class.getSimpleName(), true, getActivity());
    }

    @Override
    public void showAlert(String message) {
        hideProgressbar();
    }

    @Override
    public void setAdapter(PlaceAutocompleteAdapter autocompleteAdapter) {
        hideProgressbar();
        autoCompleteTextViewPickup.setAdapter(autocompleteAdapter);
    }

    @Override
    public void setAdapterDropOff(PlaceAutocompleteAdapter mAdapter) {
        hideProgressbar();
        autoCompleteTextViewDropOff.setAdapter(mAdapter);
    }

    @Override
    public void setPickupLoacation(Place pickupLoacationPlace) {
        // Stores the chosen coordinates, then moves focus to drop-off so the entry continues in
        // order.
        pickupLoacation = pickupLoacationPlace.getLatLng();
        autoCompleteTextViewDropOff.requestFocus();
    }

    @Override
    public void setDropOffloacation(Place dropOffloacationPlace) {
        // Moving focus to the date field triggers its focus listener, so the date picker opens
        // right after a drop-off is chosen.
        dropOffLocation = dropOffloacationPlace.getLatLng();
        etReservationPickupDate.requestFocus();
    }

    @Override
    public void setEnable(boolean setEnablePickup) {
    }

    @Override
    public void showError(EditText editText, String message) {
        hideProgressbar();
        editText.requestFocus();
        showToast(message, Toast.LENGTH_LONG);
    }

    @Override
    public void showTaxies(List<TaxiTypeResponse.Vehcile> vehicles) {
        hideProgressbar();
        // placeholder entry shown as the spinner's first item
        TaxiTypeResponse.Vehcile vehcile = new TaxiTypeResponse().new Vehcile();
        vehcile.setTaxiType(getString(R.string.frag_reservations_type_of_car));
        vehcile.setTaxiTypeId("0");
        // The insert shifts the real vehicles up one, so three vehicles become spinner rows 1 to
        // 3. The list passed in is changed in place, so an unmodifiable list would throw
        // UnsupportedOperationException here.
        vehicles.add(0, vehcile);
        this.vehicles = vehicles;
        SpinnerAdapter mSpinnerAdapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item, this.vehicles);
        spinnerReservationCarType.setAdapter(mSpinnerAdapter);
        // The adapter already holds the full list, so the drop-down layout is set after attaching
        // it, just before the spinner next draws.
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public void goNext(MakeReservationParam makeReservationParam) {
        hideProgressbar();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("data", makeReservationParam);
        Fragment fragment = new ConfirmReservationFragment();
        fragment.setArguments(mBundle);
        // Replaces this form with the confirmation screen and passes the whole parameter object as
        // a Serializable under "data".
        replaceFragment(R.id.activity_main_container_frame, fragment, ConfirmReservationFragment.class.getSimpleName(), false, getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause calls the same teardown, so it runs on every pause as well as on destroy.
        mapHeaderPresentor.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs the map header presenter's onDestroy each time the fragment pauses.
        mapHeaderPresentor.onDestroy();
    }

    /**
     * Focus moves to the time field first, which opens the time picker. The date is written as
     * year-month-day with no zero padding, so month 3 and day 7 appear as "3" and "7", not "03"
     * and "07".
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        etReservationTime.requestFocus();
        etReservationPickupDate.setText("" + year + "-" + "" + monthOfYear + "-" + "" + dayOfMonth);
    }

    /**
     * Formats the 24-hour input as HH:mm:00 with leading zeros: hour 9 and minute 5 give
     * "09:05:00", and 14 and 30 give "14:30:00". Focus then moves on to the airline name.
     */
    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int timeType) {
        Utilities.getInstance(getActivity()).convert24hrTo12hr(hourOfDay, minute);
        String strHourOfDay = "" + hourOfDay;
        if (hourOfDay < 10) {
            strHourOfDay = "0" + hourOfDay;
        }
        String strMinute = "" + minute;
        if (minute < 10) {
            strMinute = "0" + minute;
        }

        etReservationTime.setText(strHourOfDay + ":" + strMinute + ":00");
        etReservationAirlineName.requestFocus();

    }
}
