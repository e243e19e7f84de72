/*
 * Builds the sign-up screen, checks what the user typed and sends it to the server as a
 * RegistrationParams object. initializeComponents wires the fields, theme colours, country list,
 * card-number watcher and payment-mode rules once per inflated view. A tap on submit runs
 * submitRegistrationDetails, which calls validateFields; that method throws ValidationExceptions
 * on the first bad field. FetchJSON then encodes the chosen profile image off the main thread and
 * hands over to performRegistration, whose Retrofit callback opens OTPFragment when the server
 * returns a non-zero uid. mRegistrationParams, mImageUri, mCurrentLocation and isCardValid are
 * fields shared by these steps, which set and read them in that order.
 */
package com.fenrelix.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.fenrelix.R;
import com.fenrelix.adapters.CountryAdapter;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Extras;
import com.fenrelix.customviews.CustomImageView;
import com.fenrelix.exceptionUtils.ValidationExceptions;
import com.fenrelix.model.AppFeaturesModel;
import com.fenrelix.model.CountryCodesModel;
import com.fenrelix.model.RegisterModel;
import com.fenrelix.model.RegistrationParams;
import com.fenrelix.utils.CCValidationUtil;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.CustomYearMonthPickerDialog;
import com.fenrelix.utils.CustomYearMonthPickerDialogFragment;
import com.fenrelix.utils.FileUtils;
import com.fenrelix.utils.ImagePickerUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * RegistrationFragment collects the registration fields, validates them
 * and submits them as Registration params while registration
 * <p/>
 */
public class RegistrationFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = RegistrationFragment.class.getSimpleName();
    /**
     * Callback id matched in onSpinnerDialogClick to tell a country pick apart from other spinner
     * dialogs the base class may raise.
     */
    private static final int SPINNER_COUNTRY_CALLBACK_ID = 1001;
    private View mRegisterView;
    private EditText mFirstName, mLastName, mEmail, mPhone, mPassword,
            mConfirmPasword, mExpiryDate, etCVV, mEdtCCNumber, edtReferCode;
    AutoCompleteTextView mCountryTextView;

    private CheckBox mSkipCardDetails;
    CheckBox cbTermAndCondiion;
    private Button mSubmitDetails;
    private LinearLayout mCCDetailsLinear;
    private CustomImageView mProfileImageView;
    private TextView mTitle;
    private ImageView mBackIcon;
    private static final int EXPIRYDATE_CALLBACK_ID = 1;
    /**
     * Parsed once from the countrycodes.txt asset in setCountryList; both country callbacks index
     * into it by position, so its order must match what the adapter shows.
     */
    private List<CountryCodesModel> mCountryCodesModel;


    /**
     * Built on the main thread by validateFields, then changed on a background thread by
     * FetchJSON.doInBackground before performRegistration sends it, so nothing else should touch
     * it while a submit is in flight.
     */
    private RegistrationParams mRegistrationParams;
    /**
     * Set only by onImageSelected; stays null when no photo was picked, and the submit path then
     * sends an empty image value.
     */
    private Uri mImageUri;

    private EditText mZipCode;
    /**
     * Last fix delivered through onLocationChanged; when it is still null at submit time, latitude
     * and longitude go out as empty strings.
     */
    private Location mCurrentLocation;
    private String mByteArrayString;
    /**
     * True only after the card-number watcher has matched a card type; every edit first clears it,
     * and the CVV focus guard reads it.
     */
    private boolean isCardValid = false;
    /**
     * Null until a country is picked; validateFields then falls back to the phone code "+1".
     */
    private CountryCodesModel mSelectedCountryCode;


    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then cached, so returning to this fragment
        // keeps the typed values and listeners instead of building them again.
        if (mRegisterView == null) {
            mRegisterView = inflater.inflate(R.layout.fagment_registration, null);
            initializeComponents();
        }


        return mRegisterView;
    }

    private void initializeComponents() {
        mFirstName = (EditText) mRegisterView.findViewById(R.id.frag_register_firstName);
        mLastName = (EditText) mRegisterView.findViewById(R.id.frag_register_lastName);
        mEmail = (EditText) mRegisterView.findViewById(R.id.frag_register_email);
        mPhone = (EditText) mRegisterView.findViewById(R.id.frag_register_phone);
        edtReferCode = (EditText) mRegisterView.findViewById(R.id.edtReferCode);
        mPassword = (EditText) mRegisterView.findViewById(R.id.frag_register_password);
        mConfirmPasword = (EditText) mRegisterView.findViewById(R.id.frag_register_confirmpassword);
        mEdtCCNumber = (EditText) mRegisterView.findViewById(R.id.frag_register_creditCardNumber);
        mExpiryDate = (EditText) mRegisterView.findViewById(R.id.frag_register_expiryDate);
        etCVV = (EditText) mRegisterView.findViewById(R.id.frag_register_cvvNumber);
        mSkipCardDetails = (CheckBox) mRegisterView.findViewById(R.id.frag_register_skipCardDetails);
        mSubmitDetails = (Button) mRegisterView.findViewById(R.id.frag_register_submitDetails);
        mCCDetailsLinear = (LinearLayout) mRegisterView.findViewById(R.id.frag_register_CCdetails_linear);
        mProfileImageView = (CustomImageView) mRegisterView.findViewById(R.id.frag_register_profile_image);
        mCountryTextView = (AutoCompleteTextView) mRegisterView.findViewById(R.id.frag_register_country);
        mZipCode = (EditText) mRegisterView.findViewById(R.id.frag_register_zipcode);
        cbTermAndCondiion = (CheckBox) mRegisterView.findViewById(R.id.cbTermAndCondiion);
        mFirstName.setFilters(new InputFilter[]{Utilities.ignoreFirstWhiteSpace()});
        mLastName.setFilters(new InputFilter[]{Utilities.ignoreFirstWhiteSpace()});
        mEmail.setFilters(new InputFilter[]{Utilities.ignoreFirstWhiteSpace()});
        mPassword.setFilters(new InputFilter[]{Utilities.ignoreFirstWhiteSpace()});
        mConfirmPasword.setFilters(new InputFilter[]{Utilities.ignoreFirstWhiteSpace()});
        // Clicks go to onClick, which opens the expiry picker; a focus listener added further down
        // opens it as well.
        mExpiryDate.setOnClickListener(this);
        // Must run before the skip checkbox gets its change listener further down, because payment
        // mode 2 checks the box programmatically.
        toggleSkipOptionOnFeatureBases();


        // With a drop-down height of 0 and no focus, typing cannot filter the list; selection
        // arrives through the item-click listener or the spinner-dialog callback instead.
        mCountryTextView.setDropDownHeight(0);
        mCountryTextView.setFocusable(false);
        mCountryTextView.setCursorVisible(false);
        mCountryTextView.setOnClickListener(this);
        setCountryList();

        etCVV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Stops CVV entry until the card number has passed the type check: the CVV is
                // cleared and focus returns to the number with a toast. For example, tapping CVV
                // after typing 10 digits bounces back.
                if (hasFocus && !isCardValid) {
                    Toast.makeText(getActivity(), getString(R.string.alert_valid_credit_card_number), Toast.LENGTH_LONG).show();
                    etCVV.setText("");
                    mEdtCCNumber.requestFocus();
                }
            }
        });
        mTitle = (TextView) mRegisterView.findViewById(R.id.common_header_title);
        mTitle.setText(R.string.frag_register_title);
        mBackIcon = (ImageView) mRegisterView.findViewById(R.id.common_header_left_icon);
        mBackIcon.setOnClickListener(this);

        // Starts every freshly wired view in the not-validated state; the watcher below is the
        // only place that sets it to true.
        isCardValid = false;
        // Rejects any whitespace typed into the password fields
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so these two calls supersede the
        // leading-whitespace filters set on the password fields above; only the any-whitespace
        // filter stays active.
        mPassword.setFilters(new InputFilter[]{filter});
        mConfirmPasword.setFilters(new InputFilter[]{filter});

        // The theme colour is read as a hex string from preferences with a default;
        // Color.parseColor throws IllegalArgumentException if the stored text is not a valid
        // colour.
        int mColorTheme = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));

        CommonUtils.setBackgroundThemeForEditText(mFirstName, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(mLastName, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(mEmail, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(mPhone, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(edtReferCode, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(mPassword, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(mConfirmPasword, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(mZipCode, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(mEdtCCNumber, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(mExpiryDate, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(etCVV, mColorTheme);
        CommonUtils.setBackgroundThemeForEditText(mCountryTextView, mColorTheme);

        CommonUtils.setBackgroundThemeForCheckbox(getActivity(), cbTermAndCondiion, mColorTheme);
        CommonUtils.setBackgroundThemeForCheckbox(getActivity(), mSkipCardDetails, mColorTheme);
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_user, R.drawable.ic_icon_user_selected, mColorTheme, mFirstName, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_user, R.drawable.ic_icon_user_selected, mColorTheme, mLastName, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_email, R.drawable.ic_icon_email_selected, mColorTheme, mEmail, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_mb, R.drawable.ic_icon_mb_selected, mColorTheme, mPhone, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_coupon_normal_small, R.drawable.ic_coupon_normal_small_selected, mColorTheme, edtReferCode, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_password, R.drawable.ic_icon_password_selected, mColorTheme, mPassword, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_password, R.drawable.ic_icon_password_selected, mColorTheme, mConfirmPasword, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_country_code, R.drawable.ic_icon_country_code_selected, mColorTheme, mCountryTextView, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_zip, R.drawable.ic_icon_zip_selected, mColorTheme, mZipCode, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_cardnumber, R.drawable.ic_icon_cardnumber_selected, mColorTheme, mEdtCCNumber, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_date, R.drawable.ic_icon_date_selected, mColorTheme, mExpiryDate, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_cvv, R.drawable.ic_icon_cvv_selected, mColorTheme, etCVV, getActivity());
        // The back icon, title, divider line, submit button and term link further down all take
        // the same theme colour, so the whole screen follows the stored secondary colour.
        mBackIcon.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_btn_back, getActivity(), mColorTheme));
        mTitle.setTextColor(mColorTheme);
        View line = mRegisterView.findViewById(R.id.line);
        line.setBackgroundColor(mColorTheme);
        mProfileImageView.setOnClickListener(this);
        mSubmitDetails.setOnClickListener(this);
        // Attached after toggleSkipOptionOnFeatureBases has run, so the programmatic setChecked
        // there does not reach onCheckedChanged.
        mSkipCardDetails.setOnCheckedChangeListener(this);
        mExpiryDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Opening on focus as well as on click means keyboard or programmatic focus on
                    // the expiry field also brings up the picker.
                    openExpiryPopup();
                }
            }
        });
        mEdtCCNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                // Each edit resets the icon to the generic card icon and marks the card invalid,
                // so afterTextChanged has to prove the new text again.
                mEdtCCNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_reg_icon_cardnumber, 0);

                isCardValid = false;

            }

            @Override

            public void afterTextChanged(Editable s) {
                // Fixed CVV cap of 5 characters, re-applied after every card edit whatever type
                // matched.
                int maxLength = 5;
                // Card type codes: 0 Visa, 1 MasterCard, 5 Discover, 2 American Express
                if (mEdtCCNumber.getText().toString().length() >= 13 && mEdtCCNumber.getText().toString().length() <= 16 && CCValidationUtil.validate(mEdtCCNumber.getText().toString().trim(), (byte) 0)) {
                    mEdtCCNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_reqcar_cc_visa, 0);
                    isCardValid = true;

                } else if (mEdtCCNumber.getText().toString().length() >= 16 && CCValidationUtil.validate(mEdtCCNumber.getText().toString().trim(), (byte) 1)) {
                    mEdtCCNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_reqcar_cc_mastercard, 0);
                    isCardValid = true;

                } else if (mEdtCCNumber.getText().toString().length() >= 16 && CCValidationUtil.validate(mEdtCCNumber.getText().toString().trim(), (byte) 5)) {
                    mEdtCCNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_reqcar_cc_discover, 0);
                    isCardValid = true;
                } else if (mEdtCCNumber.getText().toString().length() >= 15 && CCValidationUtil.validate(mEdtCCNumber.getText().toString().trim(), (byte) 2)) {
                    mEdtCCNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_reqcar_cc_americanexp, 0);
                    isCardValid = true;
                } else {
                    isCardValid = false;
                    // When no type matches, any CVV already typed is cleared so that it cannot
                    // outlive the number it belonged to.
                    etCVV.setText("");

                }
                InputFilter[] fArray = new InputFilter[1];
                fArray[0] = new InputFilter.LengthFilter(maxLength);
                // Replacing the CVV filter array drops any other filters on that field, leaving
                // only the length cap.
                etCVV.setFilters(fArray);
            }
        });
        setSpannableTerms(mColorTheme);
        mSubmitDetails.setBackgroundColor(mColorTheme);

    }

    private void openExpiryPopup() {
        final CustomYearMonthPickerDialogFragment mDateTimePicker;
        final Calendar calendar = Calendar.getInstance();
        // The picker opens at the current year and month (Calendar months are 0-based) with a
        // lower bound one second before now.
        mDateTimePicker = CustomYearMonthPickerDialogFragment.setInstance(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), System.currentTimeMillis() - 1000L, 10L);


        mDateTimePicker.setOnDateSetListener(new CustomYearMonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                // Month index is 0-based, so index 2 with year Y is stored as "3/Y";
                // validateFields later splits this text on "/" into month and year.
                mExpiryDate.setText((monthOfYear + 1) + "/" + year);
            }
        });
        mDateTimePicker.show(getFragmentManager(), null);
    }

    private void toggleSkipOptionOnFeatureBases() {
        // Any stored value other than exactly "0", including the default when nothing is stored,
        // lets the user skip card details.
        boolean canSkip = PreferenceHandler.readString(getActivity(), PreferenceHandler.SKIP_CARD_OPTION, "").equals("0") ? false : true;
        // Integer.parseInt throws NumberFormatException if the stored mode is not numeric; modes
        // other than 1, 2 and 3 leave the card section and skip box as the layout defines them.
        int paymentType = Integer.parseInt(PreferenceHandler.readString(getActivity(), PreferenceHandler.FEATURED_PAYMENT_MODE, "0"));

        // Case 2 (no card payments) ticks and hides the skip box and hides the card section, so
        // no card is asked for. Cases 1 and 3 show the card
        // section and show the skip box only when canSkip is true.
        switch (paymentType) {
            case 1:
                toggleView(false);
                if (!canSkip) {
                    mSkipCardDetails.setVisibility(View.GONE);
                } else {
                    mSkipCardDetails.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // The change listener is not attached yet at this point, so toggleView(true) below
                // is what actually hides the card section; the checked state also makes
                // validateFields treat the card as skipped.
                mSkipCardDetails.setChecked(true);
                mSkipCardDetails.setVisibility(View.GONE);
                toggleView(true);
                break;
            case 3:
                toggleView(false);
                if (!canSkip) {
                    mSkipCardDetails.setVisibility(View.GONE);
                } else {
                    mSkipCardDetails.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void setCountryList() {
        Type listType = new TypeToken<List<CountryCodesModel>>() {
        }.getType();
        // Reads the asset as text and parses it with Gson into a typed list; the TypeToken above
        // carries the generic element type that a plain class literal would lose.
        mCountryCodesModel = Utilities.getInstance(getActivity()).parseJsonArrayContent(Utilities.getInstance(getActivity()).readTextFileFromAssets("countrycodes.txt"), listType);
        mCountryTextView.setAdapter(new CountryAdapter(getActivity(), R.layout.fragment_make_reservation, R.id.lbl_name, mCountryCodesModel));

        mCountryTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into mCountryCodesModel, so the adapter must
                // present that list in the same order.
                mSelectedCountryCode = mCountryCodesModel.get(position);
                // This path shows only the country name, while the spinner callback also adds the
                // phone code; the country sent to the server is whatever text ends up in this
                // field.
                mCountryTextView.setText(mSelectedCountryCode.getNicename());

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.frag_register_skipCardDetails:
                // Checked hides the card section and unchecked shows it again; validateFields
                // reads the same checkbox to decide whether card fields are needed.
                toggleView(isChecked);
                break;
        }
    }

    private void toggleView(boolean isChecked) {
        if (isChecked) {
            mCCDetailsLinear.setVisibility(View.GONE);
        } else {
            mCCDetailsLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.common_header_left_icon:
                // Back pops this fragment from the login container rather than finishing the
                // activity.
                popFragment(R.id.activity_login_framelayout, getActivity());
                break;
            case R.id.frag_register_profile_image:
                // The view id doubles as the picker callback id, so onImageSelected can recognise
                // the result by the same id.
                ImagePickerUtils.getInstance(RegistrationFragment.this, this).selectImage(R.id.frag_register_profile_image);
                break;
            case R.id.frag_register_expiryDate:
                openExpiryPopup();
                break;
            case R.id.frag_register_submitDetails:
                submitRegistrationDetails();
                break;
        }
    }

    @Override
    public void onBackPress(int fragId) {
        super.onBackPress(fragId);
    }

    @Override
    public void onSpinnerDialogClick(int position, int callBackID) {
        super.onSpinnerDialogClick(position, callBackID);
        switch (callBackID) {
            case SPINNER_COUNTRY_CALLBACK_ID:
                mSelectedCountryCode = mCountryCodesModel.get(position);
                // Shows "name(phonecode)", which differs from the name-only text set by the
                // item-click path; both store the chosen model for the phone code.
                mCountryTextView.setText(mSelectedCountryCode.getNicename() + "(" + mSelectedCountryCode.getPhonecode() + ")");
                Log.e("spinner Pos USA", "" + mSelectedCountryCode);
                break;
        }

    }

    private void submitRegistrationDetails() {
        // Validate Fields
        showProgressbar();
        try {
            mRegistrationParams = validateFields();
            // The country is taken from the visible text, not from mSelectedCountryCode, so it is
            // empty if nothing was picked.
            mRegistrationParams.setCountry(mCountryTextView.getText().toString().trim());
            String imageUriStringValue = "";
            if (mImageUri != null) {
                imageUriStringValue = mImageUri.toString();
            }
            // Provisional value only: FetchJSON.doInBackground overwrites img_byte with the Base64
            // image or an empty string before the request is sent.
            mRegistrationParams.setImg_byte(imageUriStringValue);
            // A new task per submit; its onPostExecute triggers performRegistration, so the
            // network call never starts before the image has been encoded.
            new FetchJSON().execute();


        } catch (ValidationExceptions e) {
            hideProgressbar();
            showToast(e.getErrorMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void performRegistration() {
        ApiEndpointInterface apiEndpointInterface = RetroUtils.getHostAdapter(getContext(), "https://api-host.example")
                .create(ApiEndpointInterface.class);

        // Asynchronous; exactly one of success or failure runs and each hides the progress bar
        // first.
        apiEndpointInterface.signUp(mRegistrationParams, new Callback<RegisterModel>() {

            @Override
            public void success(RegisterModel registerModel, Response response) {

                hideProgressbar();
                // A uid of 0 means no account was created: the user stays on this screen and sees
                // only the server message at the end of this method.
                if (registerModel.getUid() != 0) {
                    // The raw, untrimmed phone text is stored and then read back for the toast, so
                    // the toast shows exactly what was typed.
                    PreferenceHandler.writeString(getActivity(), "USER_PHONENUMBER",
                            mPhone.getText().toString());
                    showToast("OTP has been sent to " + PreferenceHandler.readString(getActivity(),
                            "USER_PHONENUMBER", ""), Toast.LENGTH_SHORT);
                    showLog(Utilities.Type.INFO, registerModel.getMessage());
                    OTPFragment otpFragment = new OTPFragment();
                    Bundle bundle = new Bundle();
                    // The new uid is passed to OTPFragment as a string under the USER_ID extra
                    // name.
                    bundle.putString(Extras.USER_ID.name(), registerModel.getUid() + "");
                    otpFragment.setArguments(bundle);
                    replaceFragment(R.id.activity_login_framelayout, otpFragment, OTPFragment.class.getSimpleName(),
                            false, getActivity());
                }
                // Runs after both outcomes, so on success the user sees the OTP toast followed by
                // the server message.
                showToast(registerModel.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                hideProgressbar();
                // getResponse() is null when no HTTP response arrived. Only the first header whose
                // name is exactly "message" is shown. Otherwise the general server error is shown.
                List<Header> headerList = retrofitError.getResponse() != null ? retrofitError.getResponse().getHeaders() : null;
                if (headerList != null) {
                    for (Header header : headerList) {
                        if (header.getName() != null && header.getName().toString().equals("message") && header.getValue() != null) {
                            showToast(header.getValue().toString(), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }

                showLog(Utilities.Type.ERROR, retrofitError.getMessage());
                // Guards getString, which needs an attached activity, for the case where the user
                // has already left the screen.
                if (getActivity() != null)
                    showToast(getString(R.string.server_error), Toast.LENGTH_SHORT);
            }

        });

    }

    /**
     * Image encoding runs off the main thread; the String parameters and progress updates are not
     * used, and the result is the same shared params object.
     */
    private class FetchJSON extends AsyncTask<String, Integer, RegistrationParams> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            // Each FetchJSON is created fresh for a single submit, so the dialog is always null
            // here and a new one is shown for this run.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Please Wait...");
                mProgressDialog.show();

            }
        }

        @Override
        protected RegistrationParams doInBackground(String... params) {


            String imageUriStringValue = "";
            if (mImageUri != null) {
                // A null bitmap from the URI leaves the image value empty, so registration still
                // goes ahead without a photo.
                Bitmap profileImageBitmap = FileUtils.getInstance().getBitmapFromUri(getActivity(), mImageUri);
                if (profileImageBitmap != null) {
                    imageUriStringValue = FileUtils.getInstance().encodeBitmapToBase64(profileImageBitmap);
                }
            }
            mRegistrationParams.setImg_byte(imageUriStringValue);
            return mRegistrationParams;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(RegistrationParams result) {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            // A rider who left the screen while the image was encoded is not signed up.
            if (getActivity() == null)
                return;
            // onPostExecute already runs on the main thread, so runOnUiThread runs
            // performRegistration immediately rather than later.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    performRegistration();
                }
            });
        }
    }

    /**
     * Checks fields in a fixed order and throws on the first failure after focusing the offending
     * field; card, zip and terms checks depend on the skip checkbox, and a valid form returns a
     * fully built RegistrationParams.
     */
    private RegistrationParams validateFields() throws ValidationExceptions {
        // toString().trim() never returns null, so this reduces to the trimmed first name or an
        // empty string.
        String firstName = mFirstName.getText().toString().trim() != null && !checkIfStringIsNullOrEmpty(mFirstName.getText().toString().trim()) ? mFirstName.getText().toString().trim() : "";
        String lastName = mLastName.getText().toString().trim();
        String email = mEmail.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String confirmPassword = mConfirmPasword.getText().toString().trim();
        boolean isCCDetailsSkipped = mSkipCardDetails.isChecked();
        String CCNumber = "";
        // When skipped, card number, expiry and CVV are blanked whatever the hidden fields still
        // contain.
        if (isCCDetailsSkipped) {
            CCNumber = "";
        } else {
            CCNumber = mEdtCCNumber.getText().toString().trim();
        }
        String[] expiryDate = new String[0];
        if (isCCDetailsSkipped) {
            // A one-element array makes both expiry parts below fall back to empty strings because
            // the length is not above 1.
            expiryDate = new String[]{""};
        } else {
            expiryDate = mExpiryDate.getText().toString().trim().split("/");
        }
        String CVVNumber = "";
        if (isCCDetailsSkipped) {
            CVVNumber = "";
        } else {
            CVVNumber = etCVV.getText().toString().trim();
        }

        ((AppFeaturesModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Additional Features")).getResponse();

        if (checkIfStringIsNullOrEmpty(firstName)) {
            mFirstName.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_frag_register_firstName));

        } else if (!firstName.matches("[A-Za-z]+")) {
            mFirstName.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_frag_register_firstNameValid));
        } else if (checkIfStringIsNullOrEmpty(lastName)) {
            mLastName.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_frag_register_lastName));
        } else if (!lastName.matches("[A-Za-z]+")) {
            mLastName.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_frag_register_lastNameValid));

        } else if (checkIfStringIsNullOrEmpty(email)) {
            mEmail.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_frag_register_email));
        } else if (!Utilities.getInstance(getActivity()).isEmailValid(email)) {
            mEmail.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_valid_email_address));
        } else if (checkIfStringIsNullOrEmpty(phone)) {
            mPhone.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_frag_register_phone));
        } else if (phone.length() < 7 || getInteger(phone) < 7) {
            mPhone.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_frag_register_phone_valid));
        } else if (checkIfStringIsNullOrEmpty(password)) {
            mPassword.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_frag_register_password));
        } else if (checkIfStringIsNullOrEmpty(confirmPassword)) {
            mConfirmPasword.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_frag_register_confirmPassword));
        } else if (!Utilities.getInstance(getActivity()).isEmailValid(email)) {
            mEmail.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_valid_email_address));
        } else if (password.length() < 6) {
            mPassword.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_password_length));
        } else if (!password.equals(confirmPassword)) {
            mConfirmPasword.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_password_confirmPassword));
        } else {
            if (!isCCDetailsSkipped) {

                // Only the presence of a card number is checked here; the type match is done by
                // the text watcher.
                if (mEdtCCNumber.getText().toString().length() <= 0) {
                    mEdtCCNumber.requestFocus();
                    throw new ValidationExceptions(getActivity().getResources().getString(R.string.enter_number));
                } else if (mExpiryDate.getText().toString().length() <= 0) {
                    mExpiryDate.requestFocus();
                    throw new ValidationExceptions(getActivity().getResources().getString(R.string.enter_exp_date));

                } else if (etCVV.getText().toString().length() <= 0) {
                    etCVV.requestFocus();
                    throw new ValidationExceptions(getActivity().getResources().getString(R.string.enter_cvv));

                } else if (etCVV.getText().toString().length() < 3) {
                    etCVV.requestFocus();
                    throw new ValidationExceptions(getActivity().getResources().getString(R.string.enter_valid_cvv));

                } else if (mZipCode.getText().toString().length() <= 0) {
                    mZipCode.requestFocus();
                    throw new ValidationExceptions(getActivity().getResources().getString(R.string.enter_zip));

                } else if (mZipCode.getText().toString().length() <= 3) {
                    mZipCode.requestFocus();
                    throw new ValidationExceptions(getActivity().getResources().getString(R.string.enter_zip_valid));

                } else if (!cbTermAndCondiion.isChecked()) {
                    // The message is the "accept" prefix followed by the terms title, the same two
                    // strings shown next to the checkbox.
                    throw new ValidationExceptions(getActivity().getResources().getString(R.string.accept_term_condition) + getActivity().getResources().getString(R.string.termnCondiionTitle));
                } else {

                    // The expiry is split again from the current text, giving month then year for
                    // an entry like "3/Y".
                    expiryDate = mExpiryDate.getText().toString().trim().split("/");

                    // Location fields are empty without a fix, the phone code defaults to "+1",
                    // and the skip flag is sent as "1" or "0"; the image argument here is empty
                    // and the image is filled in later by FetchJSON.
                    return new RegistrationParams(firstName, lastName, email, password, "",
                            mCurrentLocation != null ? String.valueOf(mCurrentLocation.getLatitude()) : "",
                            mCurrentLocation != null ? String.valueOf(mCurrentLocation.getLongitude()) : "", "2",
                            PreferenceHandler.readString(getContext(), "DEVICE_TOKEN", ""), mSelectedCountryCode != null ? mSelectedCountryCode.getPhonecode() : "+1", phone,
                            mSkipCardDetails.isChecked() ? "1" : "0", CCNumber,
                            expiryDate.length > 1 ? expiryDate[0] : "",
                            expiryDate.length > 1 ? expiryDate[1] : "", CVVNumber, mZipCode.getText().toString(), "", String.valueOf(Utilities.getInstance(getActivity()).getAppVersion()), edtReferCode.getText().toString().trim());
                }
            } else {
                // In the skipped branch only the terms checkbox is checked; zip and card fields
                // are not required.
                if (!cbTermAndCondiion.isChecked()) {
                    throw new ValidationExceptions(getString(R.string.toast_msg_terms_conditions));
                } else {
                    // Unlike the card branch, the fifth argument here is the image view's
                    // byte-array string; the submit flow still overwrites img_byte afterwards.
                    return new RegistrationParams(firstName, lastName, email, password,
                            mProfileImageView.getBitmapByteArrayString(),
                            mCurrentLocation != null ? String.valueOf(mCurrentLocation.getLatitude()) : "",
                            mCurrentLocation != null ? String.valueOf(mCurrentLocation.getLongitude()) : "", "2",
                            PreferenceHandler.readString(getContext(), "DEVICE_TOKEN", ""), mSelectedCountryCode != null ? mSelectedCountryCode.getPhonecode() : "+1", phone,
                            mSkipCardDetails.isChecked() ? "1" : "0", CCNumber,
                            expiryDate.length > 1 ? expiryDate[0] : "",
                            expiryDate.length > 1 ? expiryDate[1] : "", CVVNumber, mZipCode.getText().toString(), "", String.valueOf(Utilities.getInstance(getActivity()).getAppVersion()), edtReferCode.getText().toString().trim());
                }

            }

        }
    }

    private long getInteger(String text) {
        long value;
        try {
            // Strips "-", "(", ")", "+" and spaces before parsing, so "+1 (555) 123-4567" becomes
            // 15551234567.
            value = Long.parseLong(text.replace("-", "").replace("(", "").replace(")", "").replace("+", "").replace(" ", "").trim());
        } catch (NumberFormatException nfe) {
            // Any text left that is not numeric, or a value beyond the range of a long, ends up as
            // 0, which the phone check then rejects.
            value = 0;
        }
        return value;
    }

    @Override
    public void onSuccess(int statusCode, String response, int UNIQUE_ID) {
        // Store Phone Number
        PreferenceHandler.writeString(getActivity(), "USER_PHONENUMBER",
                mPhone.getText().toString());
        showLog(Utilities.Type.INFO, response);
        RegisterModel registerModel = (RegisterModel) Utilities.getInstance(getActivity())
                .parseContent(response, RegisterModel.class, false);
        // If parsing yields null, the phone number is still stored but the screen does not change.
        if (registerModel != null) {
            showLog(Utilities.Type.INFO, registerModel.getMessage());
            OTPFragment otpFragment = new OTPFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Register model", registerModel);
            otpFragment.setArguments(bundle);
            replaceFragment(R.id.activity_login_framelayout, otpFragment, OTPFragment.class.getSimpleName(),
                    false, getActivity());
            showToast("OTP has been sent to " + PreferenceHandler.readString(getActivity(),
                    "USER_PHONENUMBER", ""), Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onFailure(int statusCode, String error, int UNIQUE_ID) {
        showLog(Utilities.Type.ERROR, error);
        // The raw error text from the base class is shown to the user as it is.
        showToast(error, Toast.LENGTH_SHORT);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the latest fix is kept; validateFields reads it when the form is submitted.
        mCurrentLocation = location;
    }

    @Override
    public void onConnectionFailed() {

    }

    @Override
    public void onImageSelected(Uri mSelectedImageUri, int callbackId) {
        switch (callbackId) {
            case R.id.frag_register_profile_image:
                mImageUri = mSelectedImageUri;
                // The placeholder drawable is passed along with the URI for the image view to use
                // while or if the image cannot be shown.
                mProfileImageView.setImageUri(mImageUri, R.drawable.ic_profile_photo_placeholder, true);
                break;
        }
    }

    @Override
    public void onImageSelevtionError() {
        showToast("Error Occurred while selecting image.", Toast.LENGTH_SHORT);
    }

    /**
     * Builds the checkbox label from the "accept" prefix plus a coloured, underlined, clickable
     * terms title.
     */
    private void setSpannableTerms(int mColorTheme) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString SpanStarting = new SpannableString(getResources().getString(R.string.accept_term_condition));
        ClickableSpan teremsAndCondition = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                if (!cbTermAndCondiion.isChecked()) {
                    cbTermAndCondiion.setChecked(false);
                }
                // Opens the terms screen in the login container; the label click does not change
                // the checkbox state.
                replaceFragment(R.id.activity_login_framelayout, new TermsAndConditionsFragment(), TermsAndConditionsFragment.class.getSimpleName(), true, getActivity());


            }
        };

        Spannable spannableTerms = new SpannableString(getResources().getString(R.string.termnCondiionTitle));
        // The clickable, colour and underline spans each cover the full length of the title
        // string, so the whole title reacts to taps.
        spannableTerms.setSpan(teremsAndCondition, 0, getResources().getString(R.string.termnCondiionTitle).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTerms.setSpan(new ForegroundColorSpan(mColorTheme), 0, getResources().getString(R.string.termnCondiionTitle).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTerms.setSpan(new UnderlineSpan(), 0, getResources().getString(R.string.termnCondiionTitle).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(SpanStarting);
        builder.append(spannableTerms);
        // Without LinkMovementMethod the ClickableSpan would not receive taps inside the checkbox
        // text.
        cbTermAndCondiion.setMovementMethod(LinkMovementMethod.getInstance());
        cbTermAndCondiion.setText(builder, TextView.BufferType.SPANNABLE);
    }
}
