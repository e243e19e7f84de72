/*
 * Collects a credit card number, an expiry month and year, a CVV and a zip code, checks the number
 * locally, and passes the fields to an AddCreditCardPresentor, which answers through the
 * AddCreditCardView methods. A TextWatcher on the number field runs card-type detection again on
 * every edit and sets isCardValid, the brand icon and maxLength, which both limits the CVV field
 * and is passed to addCard. Submit is forwarded only when isCardValid is true and isRequesting is
 * false; setError and showMessage clear isRequesting, and goBack pops the fragment. Clicking or
 * focusing the expiry field opens a month/year picker.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.presentor.AddCreditCardPresentor;
import com.fenrelix.presentorImpl.AddCreditCardPresentorImpl;
import com.fenrelix.utils.CCValidationUtil;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.CustomYearMonthPickerDialog;
import com.fenrelix.utils.CustomYearMonthPickerDialogFragment;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.AddCreditCardView;

import java.util.Calendar;

/**
 * @class AddCardFragment Add card screen with required fields to add credit
 * card, like credit number,expiry date,CCV number, zip code and submit
 */
public class AddCardFragment extends BaseFragment implements AddCreditCardView {
    /**
     * Presentor class to implement business logic
     */
    AddCreditCardPresentor addCreditCardPresentor;
    /**
     * Button to submit given credit card details
     */
    Button btnSumbmit;
    /**
     * Credit card number
     */
    EditText mEdtCCNumber;
    /**
     * Card expiry date
     */
    EditText etExpiry;
    /**
     * CVV number displaye at back side of credit card
     */
    EditText etCVV;
    /**
     * Zip code of credit card
     */
    EditText etZip;
    /**
     * view to set add card content
     */
    View mAddCardView;
    /**
     * Maximum CVV length for the detected card type
     */
    private int maxLength = 3;
    /**
     * Whether a card submission is in progress
     */
    public boolean isRequesting = false;
    /**
     * Set to true only by the number watcher when a brand check passes; it gates both CVV entry
     * and submit.
     */
    private boolean isCardValid = false;
    /**
     * Taken from the KEY_FROM_REQUEST argument when arguments exist, otherwise it stays false.
     */
    private boolean fromRequest = false;

    private static final int EXPIRYDATE_CALLBACK_ID = 1;

    /**
     * This method to set add card view to fragment
     */
    @Override
    public View setContentView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {

        // Wiring happens only when the view is first inflated, so a recreated view hierarchy gets
        // the same view and the listeners are not added twice.
        if (mAddCardView == null) {
            mAddCardView = mInflater.inflate(R.layout.fragment_add_card, null);
            initializeComponents();
        }

        return mAddCardView;
    }

    /**
     * Life cycle of fragment and calls when fragment is active
     */
    @Override
    public void onResume() {
        // The header is set again on every resume because initializeComponents runs only once; the
        // side drawer is disabled while this screen shows.
        setHeaderBarTitle(getActivity().getResources().getString(
                R.string.add_card));
        setHeaderBarleftIcon(R.drawable.ic_btn_back);
        setHeaderBarLineVisibility(View.VISIBLE);
        hideRightIcon();
        ((MainActivity) getActivity()).setDrwableEnabled(false);
        super.onResume();
    }

    /**
     * Method to initialize components which are there in xml
     */
    private void initializeComponents() {
        setHeaderBarTitle(getActivity().getResources().getString(
                R.string.add_card));
        setHeaderBarleftIcon(R.drawable.ic_btn_back);
        setHeaderBarLineVisibility(View.VISIBLE);
        hideRightIcon();
        mEdtCCNumber = (EditText) mAddCardView.findViewById(R.id.etCardNumber);
        etExpiry = (EditText) mAddCardView.findViewById(R.id.etCardExpiry);
        etCVV = (EditText) mAddCardView.findViewById(R.id.etCardCVV);
        etZip = (EditText) mAddCardView.findViewById(R.id.etCardZip);
        btnSumbmit = (Button) mAddCardView.findViewById(R.id.btnSubmit);
        // The fragment handles clicks for both submit and the expiry field; see onClick.
        btnSumbmit.setOnClickListener(this);

        etExpiry.setOnClickListener(this);

        isCardValid = false;

        if (getArguments() != null) {
            fromRequest = getArguments().getBoolean(Constants.KEY_FROM_REQUEST);
        }

        // Focus on the expiry field also opens the picker, so moving into it works like a tap.
        etExpiry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    openDatePicker();
                }

            }
        });

        ((MainActivity) getActivity()).setVissibilty(View.VISIBLE);

        // CVV entry is blocked until the number passes a brand check: the CVV text is cleared and
        // focus goes back to the number field.
        etCVV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!isCardValid) {
                        Toast.makeText(getActivity(), getString(R.string.alert_valid_credit_card_number), Toast.LENGTH_LONG).show();
                        etCVV.setText("");
                        mEdtCCNumber.requestFocus();
                        return;
                    }
                }
            }
        });

        addCreditCardPresentor = new AddCreditCardPresentorImpl(getActivity(),
                this);
        // The theme color comes from preferences and falls back to the default when none is
        // stored; parseColor throws IllegalArgumentException if the stored string is not a valid
        // color.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        btnSumbmit.setBackgroundColor(color);
        mEdtCCNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            // Every edit first resets the icon and the valid flag, so a number that was valid
            // stops counting as soon as it changes.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                mEdtCCNumber
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.ic_icon_cardnumber, 0);
                isCardValid = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Detect the card type and set the matching CVV length
                maxLength = 5;
                // The brand checks run in this order and the first match wins. Code 0 needs 13 to
                // 16 characters, codes 1 and 5 need at least 16, and code 2 needs at least 15. For
                // example, a 15-character number skips codes 1 and 5, so only code 2 is tried, and
                // a match there sets the CVV limit to 4. The length is measured on the untrimmed
                // text, while validate receives the trimmed text.
                if (mEdtCCNumber.getText().toString().length() >= 13
                        && mEdtCCNumber.getText().toString().length() <= 16
                        && CCValidationUtil.validate(mEdtCCNumber.getText()
                        .toString().trim(), (byte) 0)) {
                    mEdtCCNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_reqcar_cc_visa, 0);
                    isCardValid = true;
                    maxLength = 3;
                } else if (mEdtCCNumber.getText().toString().length() >= 16
                        && CCValidationUtil.validate(mEdtCCNumber.getText()
                        .toString().trim(), (byte) 1)) {
                    mEdtCCNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_reqcar_cc_mastercard, 0);
                    isCardValid = true;
                    maxLength = 3;
                } else if (mEdtCCNumber.getText().toString().length() >= 16
                        && CCValidationUtil.validate(mEdtCCNumber.getText()
                        .toString().trim(), (byte) 5)) {
                    mEdtCCNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_reqcar_cc_discover, 0);
                    isCardValid = true;
                    maxLength = 3;
                } else if (mEdtCCNumber.getText().toString().length() >= 15
                        && CCValidationUtil.validate(mEdtCCNumber.getText()
                        .toString().trim(), (byte) 2)) {
                    mEdtCCNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_reqcar_cc_americanexp, 0);
                    isCardValid = true;
                    maxLength = 4;
                } else {
                    isCardValid = false;
                    etCVV.setText("");
                }
                // This single filter replaces any filters the CVV field had, so the limit follows
                // the latest detection; text that is already longer is not shortened by the
                // filter.
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(maxLength);
                etCVV.setFilters(filterArray);
            }
        });

        CommonUtils.setBackgroundThemeForEditText(mEdtCCNumber, color);
        CommonUtils.setBackgroundThemeForEditText(etExpiry, color);
        CommonUtils.setBackgroundThemeForEditText(etCVV, color);
        CommonUtils.setBackgroundThemeForEditText(etZip, color);

        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_cardnumber, R.drawable.ic_icon_cardnumber_selected, color, mEdtCCNumber, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_date, R.drawable.ic_icon_date_selected, color, etExpiry, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_cvv, R.drawable.ic_icon_cvv_selected, color, etCVV, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_zip, R.drawable.ic_icon_zip_selected, color, etZip, getActivity());

    }

    /**
     * This method to open date picker dialog and select expiry date
     */
    public void openDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        // The picker opens on the current year and month taken from the device calendar.
        CustomYearMonthPickerDialogFragment mDateTimePicker = CustomYearMonthPickerDialogFragment.setInstance(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), System.currentTimeMillis() - 1000L, 10L);
        mDateTimePicker.setOnDateSetListener(new CustomYearMonthPickerDialog.OnDateSetListener() {
            @Override
            // Called when a month and year are picked
            public void onDateSet(int year, int monthOfYear) {
                // The month is shown one-based, matching the zero-based Calendar.MONTH the picker
                // was opened with: a monthOfYear of 0 gives "1/" followed by the year, with no
                // zero padding.
                etExpiry.setText((monthOfYear + 1) + "/" + year);
            }

        });
        mDateTimePicker.show(getFragmentManager(), null);
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.btnSubmit:
                // isRequesting stops a second tap from sending a duplicate request before the
                // presenter answers; an invalid number and a pending request both fall into the
                // else branch and show the same alert.
                if (isCardValid && !isRequesting) {
                    isRequesting = true;
                    showProgressbar();
                    // maxLength is passed with the fields, so the presenter gets the CVV length
                    // chosen by detection.
                    addCreditCardPresentor.addCard(mEdtCCNumber, etExpiry, etCVV,
                            etZip, maxLength);
                } else {
                    mEdtCCNumber.requestFocus();
                    Toast.makeText(getActivity(), getString(R.string.alert_valid_credit_card_number), Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.etCardExpiry:
                openDatePicker();
                break;

        }
        // The base class also receives every click, after the cases above.
        super.onClick(mView);
    }

    @Override
    public void setError(EditText mEditText, String message) {
        // Called for a field error: clears the in-flight flag so submit works again, hides
        // progress and moves focus to the field that failed.
        isRequesting = false;
        hideProgressbar();
        mEditText.requestFocus();
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void goBack() {
        // Called after a successful add; isRequesting stays set while the fragment is popped from
        // the container.
        hideProgressbar();
        popFragment(R.id.activity_main_container_frame, getContext());
    }

    @Override
    public void showMessage(String message) {
        // Clears the in-flight flag so the user can submit again after reading the message.
        mEdtCCNumber.requestFocus();
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        isRequesting = false;
        hideProgressbar();
    }
}
