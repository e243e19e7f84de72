/*
 * Shows a four-digit passcode screen and sends the entered code, together with the user id taken
 * from the arguments, to a verify endpoint; it also offers resend-code and change-number actions.
 * setContentView inflates the layout once and caches it, then initializeComponents wires the
 * listeners, tints views with the stored secondary color and opens the keyboard. Server replies
 * arrive in onSuccess or onFailure, keyed by callback id. A successful verification stores a
 * LoginModel with the returned uid, then either swaps in ProfileFragment or starts MainActivity.
 * Whether the arguments contain the IS_FROM_EDIT_PROFILE key decides the header handling and which
 * container frame is used.
 */
package com.fenrelix.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.constants.Extras;
import com.fenrelix.customviews.CustomEditTextView;
import com.fenrelix.customviews.CustomizedPassCodeView;
import com.fenrelix.model.LoginModel;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage the otp verification
 */

public class OTPFragment extends BaseFragment implements CustomEditTextView.OnCustomEditTextListener {
    /**
     * Root view kept across calls, so a second setContentView returns the same hierarchy without
     * inflating again or re-adding listeners.
     */
    private View mOTPView, line;
    private CustomizedPassCodeView mOTpNumber;
    private TextView mTitle, mResendCode;
    private Toolbar common_header_toolbar;
    private Button mChangePhoneNumber;
    /**
     * User id sent with both the verify and resend requests and forwarded to
     * ChangePhoneNumberFragment; it stays empty when the arguments lack the key.
     */
    String id = "";
    TextView txtDesc;
    private ImageView mBackIcon;
    int color = 0;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        if (mOTPView == null) {
            mOTPView = inflater.inflate(R.layout.frag_otp, null);
            if (getArguments() != null) {
                // Only filled on first inflation, because this block is skipped once mOTPView is
                // cached.
                id = getArguments().containsKey(Extras.USER_ID.name()) ? getArguments().getString(Extras.USER_ID.name()) : "";
            }
            initializeComponents();
        }
        return mOTPView;
    }

    private void initializeComponents() {
        mOTpNumber = (CustomizedPassCodeView) mOTPView.findViewById(R.id.frag_otp_number);
        mResendCode = (TextView) mOTPView.findViewById(R.id.frag_otp_resend_code);
        mChangePhoneNumber = (Button) mOTPView.findViewById(R.id.frag_otp_change_number);
        txtDesc = (TextView) mOTPView.findViewById(R.id.txtDesc);
        setToolBar();
        // Embeds the stored phone number in the description, or a placeholder when none is stored.
        txtDesc.setText(getString(R.string.frag_otp_description) + " (" + PreferenceHandler.readString(getContext(), "USER_PHONENUMBER", "XXXXXXXXXXX") + "). " + getString(R.string.frag_otp_description_a));
        mResendCode.setOnClickListener(this);
        mChangePhoneNumber.setOnClickListener(this);

        // Only a complete code triggers verification: for example "123" sends nothing and "1234"
        // sends the values id, then code, alongside the OTP_JSONKEYS key array.
        mOTpNumber.setOnPinEnteredListener(new CustomizedPassCodeView.OnPassCodeEnteredListener() {
            @Override
            public void onPassCodeEntered(String text, int mLinearLayoutID) {
                if (text.length() == 4) {
                    String[] otpJsonValues = { "" + id, text };
                    hitPostWithJsonObject("https://api.example/verifyOTP", Constants.OTP_JSONKEYS, otpJsonValues, OTPFragment.this, Constants.OTP_CALLBACK_ID);
                }
            }
        });
        // Focus goes to the passcode input before the keyboard is forced open below, so typing
        // starts there.
        mOTpNumber.setFocusForEditText();

        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        // Stored hex color with a "#006fb6" default; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a valid color.
        color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        mChangePhoneNumber.setBackgroundColor(color);
        setResendColor(color);
        showToast("OTP has been sent to " + PreferenceHandler.readString(getActivity(), "USER_PHONENUMBER", ""), Toast.LENGTH_SHORT);
    }

    private void setToolBar() {
        // Only the presence of the key matters, not its boolean value.
        if (getArguments().containsKey(Extras.IS_FROM_EDIT_PROFILE.name())) {
            // Edit-profile flow: hides this layout's own app bar, sets the activity-level header
            // title and turns the drawer off through MainActivity.
            common_header_toolbar = (Toolbar) mOTPView.findViewById(R.id.app_bar);
            common_header_toolbar.setVisibility(View.GONE);
            setHeaderBarTitle(getResources().getString(R.string.frag_otp_title));
            ((MainActivity) getActivity()).setDrwableEnabled(false);
            hideLeftIcon();
        } else {
            // Login flow: uses the header inside this layout and tints its title, back icon and
            // divider line with color.
            mTitle = (TextView) mOTPView.findViewById(R.id.common_header_title);
            line = mOTPView.findViewById(R.id.line);
            mTitle.setText(R.string.frag_otp_title);
            mBackIcon = (ImageView) mOTPView.findViewById(R.id.common_header_left_icon);
            mBackIcon.setOnClickListener(this);
            mBackIcon.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_btn_back, getActivity(), color));
            mTitle.setTextColor(color);
            line.setBackgroundColor(color);
        }
    }

    /**
     * Builds the resend text as plain PART1 followed by PART2, which carries clickable, colored
     * and underlined spans over its full length (0 to PART2's length).
     */
    private void setResendColor(int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString SpanStarting = new SpannableString(getResources().getString(R.string.frag_otp_resend_code_PART1));
        // The span's onClick is empty; the resend request comes from the TextView click listener
        // set in initializeComponents and handled in onClick.
        ClickableSpan resendClick = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
            }
        };
        Spannable spannableResend = new SpannableString(getResources().getString(R.string.frag_otp_resend_code_PART2));
        spannableResend.setSpan(resendClick, 0, getResources().getString(R.string.frag_otp_resend_code_PART2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableResend.setSpan(new ForegroundColorSpan(color), 0, getResources().getString(R.string.frag_otp_resend_code_PART2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableResend.setSpan(new UnderlineSpan(), 0, getResources().getString(R.string.frag_otp_resend_code_PART2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(SpanStarting);
        builder.append(spannableResend);
        // LinkMovementMethod lets the TextView pass touches to the ClickableSpan.
        mResendCode.setMovementMethod(LinkMovementMethod.getInstance());
        mResendCode.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then this fragment dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_header_left_icon:
                popFragment(R.id.activity_login_framelayout, getActivity());
                break;
            case R.id.frag_otp_resend_code:
                String[] resendCodeJsonValues = { id };
                // Resend sends only the user id, keyed by RESENDCODE_JSONKEYS.
                hitPostWithJsonObject("https://api.example/resendcode", Constants.RESENDCODE_JSONKEYS, resendCodeJsonValues, this, Constants.RESENDCODE_CALLBACK_ID);
                break;
            case R.id.frag_otp_change_number:
                ChangePhoneNumberFragment changePhoneNumberFragment = new ChangePhoneNumberFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Extras.USER_ID.name(), id);
                // The edit-profile flag is copied so ChangePhoneNumberFragment follows the same
                // flow.
                if (getArguments().containsKey(Extras.IS_FROM_EDIT_PROFILE.name())) {
                    bundle.putBoolean(Extras.IS_FROM_EDIT_PROFILE.name(), getArguments().getBoolean(Extras.IS_FROM_EDIT_PROFILE.name()));
                }
                changePhoneNumberFragment.setArguments(bundle);
                // Same container rule as the header: main container frame for edit profile, login
                // frame otherwise.
                replaceFragment(getArguments().containsKey(Extras.IS_FROM_EDIT_PROFILE.name()) ? R.id.activity_main_container_frame : R.id.activity_login_framelayout, changePhoneNumberFragment, ChangePhoneNumberFragment.class.getSimpleName(), true, getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onLastPosition(String s) {
        // Second entry point for verification, from the CustomEditTextView listener, with the same
        // four-character rule as the passcode listener.
        if (s.length() == 4) {
            String[] otpJsonValues = { "" + id, s };
            Log.d("otp", "Verifying OTP");
            hitPostWithJsonObject("https://api.example/verifyOTP", Constants.OTP_JSONKEYS, otpJsonValues, this, Constants.OTP_CALLBACK_ID);
        }
    }


    @Override
    public void onSuccess(int statusCode, String response, int UNIQUE_ID) {
        showLog(Utilities.Type.INFO, response);
        switch (UNIQUE_ID) {
            case Constants.OTP_CALLBACK_ID:
                showToast("OTP has been verified", Toast.LENGTH_SHORT);
                try {
                    // getString throws JSONException when "uid" is missing; the exception is
                    // caught and printed, and navigation below still runs.
                    JSONObject jsonObject = new JSONObject(response);
                    LoginModel loginModel = new LoginModel();
                    loginModel.setUid(jsonObject.getString("uid").toString());
                    Utilities.getInstance(getActivity()).writeObjectOnSharedPreference("Taximobilesolutionsdriver", loginModel, "Login Model");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Navigation happens only when arguments exist; without them the user stays on
                // this screen after the success toast.
                if (getArguments() != null) {
                    if (getArguments().containsKey(Extras.IS_FROM_EDIT_PROFILE.name())) {
                        replaceFragment(R.id.activity_main_container_frame, new ProfileFragment(), ProfileFragment.class.getSimpleName(), false, getActivity());
                    } else {
                        // Login flow: opens MainActivity and finishes the hosting activity, so
                        // back does not return here.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
                break;
            case Constants.RESENDCODE_CALLBACK_ID:
                showToast("OTP has been sent to " + PreferenceHandler.readString(getActivity(), "USER_PHONENUMBER", ""), Toast.LENGTH_SHORT);
                // Clears the old entry so the new code can be typed from the start.
                mOTpNumber.clearText();
                break;
        }
    }

    @Override
    public void onFailure(int statusCode, String error, int UNIQUE_ID) {

        // Shows the server error text and clears the passcode, so a wrong code must be retyped in
        // full.
        showLog(Utilities.Type.ERROR, error);
        showToast(error, Toast.LENGTH_SHORT);
        mOTpNumber.clearText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the header with the parsed color and rereads the stored phone number on every
        // resume, so a number saved elsewhere since the last display appears.
        setToolBar();
        txtDesc.setText(getString(R.string.frag_otp_description) + " (" + PreferenceHandler.readString(getContext(), "USER_PHONENUMBER", "XXXXXXXXXXX") + ") " + getString(R.string.frag_otp_description_a));
    }
}
