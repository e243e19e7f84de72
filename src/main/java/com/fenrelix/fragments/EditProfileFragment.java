/*
 * Lets the user edit first name, last name, email, phone, country and photo, then posts them to
 * the edit-profile endpoint. setContentView inflates the layout once and fills the fields from the
 * serialized profile passed in the arguments. Saving runs updateProfileDetails, which validates
 * the input and builds mEditProfileParams. FetchJSON then replaces the image value with a Base64
 * encoding off the main thread and afterwards calls performEditProfile to send the request.
 * onSuccess goes to OTP verification when the phone differs from the loaded profile, and otherwise
 * back to the profile screen. mImageUri and mSelectedCountryCode are shared between the pickers
 * and the save path.
 */
package com.fenrelix.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.fenrelix.R;
import com.fenrelix.adapters.CountryAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.constants.Extras;
import com.fenrelix.model.CountryCodesModel;
import com.fenrelix.model.EditProfileParams;
import com.fenrelix.model.GetDriveDutyResponse;
import com.fenrelix.model.LoginModel;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.FileUtils;
import com.fenrelix.utils.ImagePickerUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Edit profile Fragment
 */
public class EditProfileFragment extends BaseFragment {

    /**
     * Root view, inflated once and kept, so later setContentView calls reuse the same widgets and
     * the text already entered.
     */
    private View mEditProfileView;
    private TextView mChangePasswordTextView;
    private TextView mEditPictureTextView;
    private CircleImageView mUserImageView;
    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private EditText mEmailEditText;
    private EditText mPhoneEditText;
    /**
     * Profile passed in by the caller; it fills the form, and its phone is the baseline onSuccess
     * compares against to decide whether OTP verification is needed.
     */
    private GetDriveDutyResponse.ProfileData mProfileDetailsModel;
    private String id;
    /**
     * Content URI of a newly picked photo, or null if none was picked; read by both
     * updateProfileDetails and FetchJSON.
     */
    private Uri mImageUri;
    private Button mSaveButton;
    private String mOldPhNo;
    /**
     * Callback id that onSpinnerDialogClick matches to treat a spinner pick as a country choice.
     */
    private static final int SPINNER_COUNTRY_CALLBACK_ID = 1001;
    /**
     * Theme color parsed in initializeComponents and reused by setUi for the photo tile.
     */
    int color;
    private AutoCompleteTextView mCountryTextView;
    /**
     * Chosen country, set by setUi, by the dropdown listener or by the spinner callback; it may be
     * null.
     */
    private CountryCodesModel mSelectedCountryCode;
    /**
     * Country list parsed from the countrycodes.txt asset; item positions from the dropdown and
     * the spinner index into it.
     */
    private List<CountryCodesModel> mCountryCodesModel;
    /**
     * Request built by updateProfileDetails; FetchJSON fills in its image field before
     * performEditProfile reads it.
     */
    private EditProfileParams mEditProfileParams;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, widget setup and argument reading happen only on the first call; later calls
        // return the cached view untouched.
        if (mEditProfileView == null) {
            mEditProfileView = inflater.inflate(R.layout.frag_edit_profile_screen, null);
            initializeComponents();
            if(getArguments() != null) {
                // With no "Profile Details" entry the form stays empty and mProfileDetailsModel
                // stays null.
                mProfileDetailsModel = (GetDriveDutyResponse.ProfileData) getArguments().getSerializable("Profile Details");
                if (mProfileDetailsModel != null) setUi();
                if (getArguments() != null)
                    id = getArguments().getString("USER_ID");
            }
        }
        return mEditProfileView;
    }

    /**
     * InitializeComponents
     */
    private void initializeComponents() {
        mChangePasswordTextView = (TextView) mEditProfileView.findViewById(R.id.frag_edit_profile_change_password);
        mEditPictureTextView = (TextView) mEditProfileView.findViewById(R.id.frag_edit_profile_change_picture);
        mUserImageView = (CircleImageView) mEditProfileView.findViewById(R.id.frag_edit_profile_image);
        mFirstNameEditText = (EditText) mEditProfileView.findViewById(R.id.frag_edit_profile_firstName);
        mLastNameEditText = (EditText) mEditProfileView.findViewById(R.id.frag_edit_profile_lastName);
        mEmailEditText = (EditText) mEditProfileView.findViewById(R.id.frag_edit_profile_email);
        mPhoneEditText = (EditText) mEditProfileView.findViewById(R.id.frag_edit_profile_phoneNumber);
        mSaveButton = (Button) mEditProfileView.findViewById(R.id.frag_edit_profile_save);
        mSaveButton.setOnClickListener(this);
        mEditPictureTextView.setOnClickListener(this);

        mChangePasswordTextView.setOnClickListener(this);
        mCountryTextView = (AutoCompleteTextView) mEditProfileView.findViewById(R.id.frag_register_country);
        // A zero dropdown height and no focus make the field a tap target only: the user can't
        // type in it, no suggestion rows are visible, and taps reach onClick.
        mCountryTextView.setDropDownHeight(0);
        mCountryTextView.setFocusable(false);
        mCountryTextView.setCursorVisible(false);
        mCountryTextView.setOnClickListener(this);

        // The stored theme color falls back to #006fb6; Color.parseColor throws
        // IllegalArgumentException on a stored value it can't parse.
        color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        mChangePasswordTextView.setTextColor(color);
        mEditPictureTextView.setTextColor(color);
        mSaveButton.setBackgroundColor(color);
        setHeaderBarleftIcon(R.drawable.ic_btn_back);
        hideRightIcon();
        CommonUtils.setBackgroundThemeForEditText(mFirstNameEditText, color);
        CommonUtils.setBackgroundThemeForEditText(mLastNameEditText, color);
        CommonUtils.setBackgroundThemeForEditText(mEmailEditText, color);
        CommonUtils.setBackgroundThemeForEditText(mPhoneEditText, color);
        CommonUtils.setBackgroundThemeForEditText(mCountryTextView, color);

        // Each field gets a normal and a selected icon, tinted with the theme color.
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_user, R.drawable.ic_icon_user_selected, color, mFirstNameEditText, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_user, R.drawable.ic_icon_user_selected, color, mLastNameEditText, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_email, R.drawable.ic_icon_email_selected, color, mEmailEditText, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_mb, R.drawable.ic_icon_mb_selected, color, mPhoneEditText, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_country_code, R.drawable.ic_icon_country_code_selected, color, mCountryTextView, getActivity());

        // Loading the list here makes mCountryCodesModel ready before setUi or any picker callback
        // indexes into it.
        setCountryList();
    }

    /**
     * Parses the countrycodes.txt asset into mCountryCodesModel and attaches it to the country
     * field with an item listener; each call rereads the asset and replaces both the list and the
     * adapter.
     */
    public void setCountryList() {
        Type listType = new TypeToken<List<CountryCodesModel>>() {
        }.getType();
        mCountryCodesModel = Utilities.getInstance(getActivity()).parseJsonArrayContent(Utilities.getInstance(getActivity()).readTextFileFromAssets("countrycodes.txt"), listType);
        mCountryTextView.setAdapter(new CountryAdapter(getActivity(), R.layout.fragment_make_reservation, R.id.lbl_name, mCountryCodesModel));

        mCountryTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The list position maps straight into mCountryCodesModel; this label shows the
                // country name alone, without the phone code that setUi and the spinner callback
                // add.
                mSelectedCountryCode = mCountryCodesModel.get(position);
                mCountryTextView.setText(mSelectedCountryCode.getNicename());
            }
        });
    }

    /**
     * On Resume
     */
    @Override
    public void onResume() {
        super.onResume();
        setHeaderBarTitle(getString(R.string.frag_profile_title));
        mOldPhNo = mPhoneEditText.getText().toString().trim();
    }

    /**
     * Set UI
     */
    private void setUi() {
        // The profile values serve both as hints and as initial text, so a field the user clears
        // still shows the old value as a hint.
        mFirstNameEditText.setHint(mProfileDetailsModel.getFName());
        mLastNameEditText.setHint(mProfileDetailsModel.getLName());
        mEmailEditText.setHint(mProfileDetailsModel.getEmail());
        mPhoneEditText.setHint(mProfileDetailsModel.getPhone());

        mFirstNameEditText.setText(mProfileDetailsModel.getFName());
        mLastNameEditText.setText(mProfileDetailsModel.getLName());
        mEmailEditText.setText(mProfileDetailsModel.getEmail());
        mPhoneEditText.setText(mProfileDetailsModel.getPhone());
        // Picasso loads a non-empty image URL and shows the placeholder while loading or on error;
        // a null or empty URL sets the placeholder directly.
        if (mProfileDetailsModel.getImg() != null && mProfileDetailsModel.getImg().length() > 0)
            Picasso.with(getContext())
                    .load(mProfileDetailsModel.getImg())
                    .error(R.drawable.ic_profile_photo_placeholder)
                    .placeholder(R.drawable.ic_profile_photo_placeholder)
                    .into(mUserImageView);
        else
            mUserImageView.setImageResource(R.drawable.ic_profile_photo_placeholder);

        CommonUtils.setBackgroundThemeForTiles(getActivity(), mUserImageView, R.id.shapeColor, color, R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);
        // The rider's own country code is shown; the label is "US(+1)" when the lookup finds no
        // entry, and mSelectedCountryCode may then be null.
        mSelectedCountryCode=getSelectedCountry(mProfileDetailsModel.getCountryCode());
        mCountryTextView.setText(mSelectedCountryCode != null ? mSelectedCountryCode.getNicename() + "(" + mSelectedCountryCode.getPhonecode() + ")" : "US(+1)");
    }

    /**
     * On Click
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps on the country field rebuild the list; change-password opens ChangePasswordFragment
        // on the back stack; change-picture starts the image picker tagged with its own view id,
        // which onImageSelected checks.
        switch (v.getId()) {
            case R.id.frag_register_country:
                setCountryList();
                break;
            case R.id.frag_edit_profile_change_password:
                replaceFragment(R.id.activity_main_container_frame, new ChangePasswordFragment(), ChangePasswordFragment.class.getSimpleName(), true, getActivity());
                break;
            case R.id.frag_edit_profile_change_picture:
                ImagePickerUtils.getInstance(this, this).selectImage(R.id.frag_edit_profile_change_picture);
                break;
            case R.id.frag_edit_profile_save:
                updateProfileDetails();
                break;
        }
    }

    /**
     * Rereads and parses the countrycodes.txt asset on every call and returns the first entry
     * whose phone code equals countrycode exactly, or null if none does; for example "+1" matches
     * an entry whose code is "+1", while a null argument never matches.
     */
    public CountryCodesModel getSelectedCountry(String countrycode) {
        Type listType = new TypeToken<List<CountryCodesModel>>() {
        }.getType();
        List<CountryCodesModel> mCountryCodesModel = Utilities.getInstance(getActivity()).parseJsonArrayContent(Utilities.getInstance(getActivity()).readTextFileFromAssets("countrycodes.txt"), listType);
        CountryCodesModel country = null;
        for (int i = 0; i < mCountryCodesModel.size(); i++) {
            if (mCountryCodesModel.get(i).getPhonecode().equals(countrycode)) {
                country = mCountryCodesModel.get(i);
                return country;
            }
        }
        return country;
    }

    @Override
    public void onSpinnerDialogClick(int position, int callBackId) {
        super.onSpinnerDialogClick(position, callBackId);
        switch (callBackId) {
            case SPINNER_COUNTRY_CALLBACK_ID:
                // position must index mCountryCodesModel as loaded by setCountryList; this label
                // is the country name followed by its phone code in parentheses.
                mSelectedCountryCode = mCountryCodesModel.get(position);
                mCountryTextView.setText(mSelectedCountryCode.getNicename() + "(" + mSelectedCountryCode.getPhonecode() + ")");
                break;
        }
    }

    /**
     * Validate Fields
     */
    private void updateProfileDetails() {
        // Values are trimmed, so a field holding only spaces counts as empty.
        String firstName = mFirstNameEditText.getText().toString().trim();
        String lastName = mLastNameEditText.getText().toString().trim();
        String email = mEmailEditText.getText().toString().trim();
        String phoneNumber = mPhoneEditText.getText().toString().trim();

        // The uid sent with the update comes from the stored login model, which is read before
        // validation.
        LoginModel loginModel = (LoginModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference(
                "Taximobilesolutionsdriver", "Login Model");

        // The checks run in order: all four fields non-empty, then isEmailValid, then the phone
        // length; only the first failure is shown, as a toast.
        if (!checkIfStringIsNullOrEmpty(firstName) &&
                !checkIfStringIsNullOrEmpty(lastName) &&
                !checkIfStringIsNullOrEmpty(email) &&
                !checkIfStringIsNullOrEmpty(phoneNumber)) {
            // For example, a 6-character phone such as "555123" is rejected, while a 7-character
            // one such as "5551234" passes.
            if (!isEmailValid(email))
                showToast(getString(R.string.alert_valid_email_address), Toast.LENGTH_SHORT);
            else if (phoneNumber.length() < 7)
                showToast(getString(R.string.alert_valid_phone_no), Toast.LENGTH_SHORT);
            else {
                // Starts as the picked URI in string form; FetchJSON overwrites this image field
                // with the Base64 data, or with an empty string, before anything is sent.
                String imageUriStringValue = "";
                if (mImageUri != null)
                    imageUriStringValue = mImageUri.toString();

                // The country code and country are the picked country's ("+1" and "US" if none is
                // found). The uid comes from the login model stored in shared preferences.
                mEditProfileParams = new EditProfileParams(firstName, lastName, email, imageUriStringValue, loginModel.getUid(),
                        mSelectedCountryCode != null ? mSelectedCountryCode.getPhonecode() : "+1", phoneNumber,
                        mSelectedCountryCode != null ? mSelectedCountryCode.getNicename() : "US");
                // The image is encoded off the main thread; the request itself is sent from
                // FetchJSON's onPostExecute.
                new FetchJSON().execute();
            }
        } else
            showToast(getString(R.string.alert_mandatory_fields), Toast.LENGTH_SHORT);
    }

    /**
     * Perform edit Profile
     */
    private void performEditProfile() {
        // These values are passed alongside Constants.EDIT_PROFILE_JSONKEYS, so their order
        // (names, email, image, uid, country code, phone, ISO name) is tied to that key array.
        String[] jsonValues = {mEditProfileParams.getFirst_name(),
                mEditProfileParams.getLast_name(),
                mEditProfileParams.getEmail(),
                mEditProfileParams.getImg_byte(),
                mEditProfileParams.getUid(),
                mEditProfileParams.getCountry_code(),
                mEditProfileParams.getPhone_number(),
                mEditProfileParams.getIso()
        };
        // The response arrives in onSuccess or onFailure, tagged with EDIT_PROFILE_CALLBACK_ID.
        hitPostWithJsonObject("https://backend.example/editprofile", Constants.EDIT_PROFILE_JSONKEYS, jsonValues, this, Constants.EDIT_PROFILE_CALLBACK_ID);
    }

    /**
     * On Success of Json Object
     */
    @Override
    public void onSuccess(int statusCode, String response, int UNIQUE_ID) {
        // The response body is not read; success alone decides the next screen.
        LoginModel loginModel = null;
        switch (UNIQUE_ID) {
            case Constants.EDIT_PROFILE_CALLBACK_ID:
                hideProgressbar();
                // A changed phone number has to be verified again by OTP
                if (!mProfileDetailsModel.getPhone().equals(mPhoneEditText.getText().toString().trim())) {
                    // The new number is stored under USER_PHONENUMBER, and the OTP screen gets the
                    // stored uid plus a flag marking the edit-profile origin; this swap is not
                    // added to the back stack.
                    PreferenceHandler.writeString(getActivity(), "USER_PHONENUMBER", mPhoneEditText.getText().toString().trim());
                    loginModel = (LoginModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference(
                            "Taximobilesolutionsdriver", "Login Model");
                    OTPFragment otpFragment = new OTPFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Extras.USER_ID.name(), "" + loginModel.getUid());
                    bundle.putBoolean(Extras.IS_FROM_EDIT_PROFILE.name(), true);
                    otpFragment.setArguments(bundle);
                    replaceFragment(R.id.activity_main_container_frame, otpFragment, OTPFragment.class.getSimpleName(), false, getActivity());
                } else
                    replaceFragment(R.id.activity_main_container_frame, new ProfileFragment(), ProfileFragment.class.getSimpleName(), false, getActivity());
                break;
        }
    }

    /**
     * on Failure of Json Object
     */
    @Override
    public void onFailure(int statusCode, String error, int UNIQUE_ID) {
        // Any failure, whatever its callback id, just shows the error text; the form keeps its
        // values, so the user can save again.
        showToast(error, Toast.LENGTH_SHORT);
    }

    /**
     * Image Selected Callback
     */
    @Override
    public void onImageSelected(Uri uri, int id) {
        // Only picks tagged with the change-picture id update the photo; mImageUri keeps the
        // latest pick until the next save.
        switch (id) {
            case R.id.frag_edit_profile_change_picture:
                mImageUri = uri;
                mUserImageView.setImageURI(uri);
                break;
            default:
                break;
        }
    }

    /**
     * Image selection error callback
     */
    @Override
    public void onImageSelevtionError() {
        showToast("Error Occurred while selecting image.", Toast.LENGTH_SHORT);
    }

    /**
     * Encodes the selected image to Base64 in the background, then submits the profile
     */
    private class FetchJSON extends AsyncTask<String, Integer, EditProfileParams> {

        /**
         * Each save runs a new FetchJSON, so a fresh dialog is created and shown every time.
         */
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage("Please Wait...");
                mProgressDialog.show();
            }
        }

        @Override
        protected EditProfileParams doInBackground(String... params) {

            String imageUriStringValue = "";
            // If no photo was picked, or its bitmap can't be decoded, the image field is sent as
            // an empty string.
            if (mImageUri != null) {
                Bitmap profileImageBitmap = FileUtils.getInstance().getBitmapFromUri(getActivity(), mImageUri);
                if (profileImageBitmap != null)
                    imageUriStringValue = FileUtils.getInstance().encodeBitmapToBase64(profileImageBitmap);
            }
            // Mutates the shared mEditProfileParams, which performEditProfile reads next.
            mEditProfileParams.setImg_byte(imageUriStringValue);
            return mEditProfileParams;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(EditProfileParams result) {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            // A rider who left the screen while the image was encoded saves nothing.
            if (getActivity() == null)
                return;
            // onPostExecute already runs on the main thread, so runOnUiThread runs
            // performEditProfile at once.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    performEditProfile();
                }
            });
        }
    }
}
