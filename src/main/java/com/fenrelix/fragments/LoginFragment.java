/*
 * Runs the login screen: it inflates its layout once, themes it with the secondary color
 * preference, and checks the typed e-mail and password before posting them as JSON. A successful
 * parse stores the phone number. A verified user then has the parsed model saved and MainActivity
 * started, while an unverified user is sent to OTPFragment with the user id. The forgot-password
 * and register views swap in their own fragments inside the login frame. Runtime permissions are
 * checked once, at the first inflation, through RunTimePermissionUtils, with this fragment as its
 * callback.
 */
package com.fenrelix.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.interfaces.IRuntimePermissionsCallback;
import com.fenrelix.model.LoginModel;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.RunTimePermissionUtils;
import com.fenrelix.utils.RunTimePermissions;
import com.fenrelix.utils.Utilities;

/**
 * Fragment used to log in to the application.
 */
public class LoginFragment extends BaseFragment implements IRuntimePermissionsCallback {

    private static final String TAG = LoginFragment.class.getSimpleName();

    private View mLoginView;
    EditText mUserNameEditText;
    private EditText mPasswordEditText;
    private Button mLoginButton;
    private TextView mForgotPasswordTextView, mRegisterTextView;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mLoginView == null) {
            mLoginView = inflater.inflate(R.layout.frag_login, null);
            initializeComponents();
            // The helper is created only together with the first inflation, and
            // onRequestPermissionsResult relies on it existing.
            runTimePermissionUtil = new RunTimePermissionUtils(getActivity(), LoginFragment.this, RunTimePermissions.PERMISSIONS);
            if (runTimePermissionUtil.checkGrantedPermissions()) {

            }
        }
        return mLoginView;
    }

    private TextView txtHeader;

    /**
     * Find views and if required set listeners
     */
    private void initializeComponents() {

        mUserNameEditText = (EditText) mLoginView.findViewById(R.id.frag_login_username);
        mPasswordEditText = (EditText) mLoginView.findViewById(R.id.frag_login_password);
        mLoginButton = (Button) mLoginView.findViewById(R.id.frag_login_btn);
        mForgotPasswordTextView = (TextView) mLoginView.findViewById(R.id.frag_login_forgot_password);
        mRegisterTextView = (TextView) mLoginView.findViewById(R.id.frag_login_register);
        txtHeader = (TextView) mLoginView.findViewById(R.id.header);
        //first white space cannot be entered
        mUserNameEditText.setFilters(new InputFilter[]{Utilities.ignoreFirstWhiteSpace()});
        mPasswordEditText.setFilters(new InputFilter[]{Utilities.ignoreFirstWhiteSpace()});
        mLoginButton.setOnClickListener(this);
        mForgotPasswordTextView.setOnClickListener(this);
        mRegisterTextView.setOnClickListener(this);
        // Color.parseColor throws if the stored string is not a valid color; the same value tints
        // the button, the link text, the header, the background and both fields.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        mLoginButton.setBackgroundColor(color);
        mForgotPasswordTextView.setBackgroundColor(color);
        txtHeader.setTextColor(color);

        setSpannableLink(color);
        LinearLayout background = (LinearLayout) mLoginView.findViewById(R.id.background);

        // The layout background must be a layer list: the shapeColor layer gets the theme color
        // and the shapeDrawable layer gets the tiled pattern.
        setBackgroundThemeForTiles(background, R.id.shapeColor, color, R.id.shapeDrawable, R.drawable.splash_pattern);
        CommonUtils.setBackgroundThemeForEditText(mUserNameEditText, color);
        CommonUtils.setBackgroundThemeForEditText(mPasswordEditText, color);
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_email, R.drawable.ic_icon_email_selected, color, mUserNameEditText, getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_password, R.drawable.ic_icon_password_selected, color, mPasswordEditText, getActivity());


    }

    private void setBackgroundThemeForTiles(View view, int shapeColorID, int shapeColor, int shapedrawableId, int shapeDrawable) {
        // These casts throw ClassCastException unless the background is a LayerDrawable whose
        // shape layer is a GradientDrawable.
        LayerDrawable ldTheme = (LayerDrawable) view.getBackground();
        GradientDrawable shape = (GradientDrawable) ldTheme.findDrawableByLayerId(shapeColorID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shape.setColor(shapeColor);
        } else {
            shape.setColor(shapeColor);
        }


        // The pattern resource must be a bitmap drawable for this cast to work.
        BitmapDrawable bmp = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), shapeDrawable, getActivity().getTheme());
        bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Alpha 60 of 255 is about 24% opacity, so the tinted color shows through the pattern.
        bmp.setAlpha(60);
        ldTheme.setDrawableByLayerId(shapedrawableId, bmp);
    }

    /**
     * On clicks of components
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frag_login_btn:
            /*When login its button is clicked*/
                submitLoginCredentials();
                break;
            case R.id.frag_login_forgot_password:
            /*When forgot password clicked*/
                replaceFragment(R.id.activity_login_framelayout, new ForgotPasswordFragment(), ForgotPasswordFragment.class.getName(), true, getActivity());
                break;
            case R.id.frag_login_register:
            /*When register button is clicked*/
                replaceFragment(R.id.activity_login_framelayout, new RegistrationFragment(), RegistrationFragment.class.getName(), true, getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * validating credentials and submitting service call
     */
    private void submitLoginCredentials() {
        // Both values are trimmed, so a field holding only spaces counts as empty.
        String userName = mUserNameEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();
        if (checkIfStringIsNullOrEmpty(userName)) {
            showToast(getString(R.string.alert_login_credentials), Toast.LENGTH_SHORT);
        } else if (checkIfStringIsNullOrEmpty(password)) {
            showToast(getString(R.string.alert_frag_register_password), Toast.LENGTH_SHORT);
        } else if (!isEmailValid(userName)) {
            showToast(getString(R.string.alert_valid_email_address), Toast.LENGTH_SHORT);
        } else if (password.length() < 6) {
            mPasswordEditText.requestFocus();
            showToast(getString(R.string.alert_password_length), Toast.LENGTH_LONG);
        } else {

            // The values are positional and must line up with Constants.LOGINURL_JSONKEYS: e-mail,
            // password, the fixed "2", and the stored device token, which is empty if none was
            // saved.
            String loginJsonValues[] = {userName, password, "2", PreferenceHandler.readString(getContext(), "DEVICE_TOKEN", "")};
            // The result comes back through onSuccess or onFailure with LOGINURL_CALLBACK_ID.
            hitPostWithJsonObject("https://ride-backend.example/userlogin", Constants.LOGINURL_JSONKEYS, loginJsonValues, this, Constants.LOGINURL_CALLBACK_ID);
        }

    }

    @Override
    public void onSuccess(int statusCode, String response, int UNIQUE_ID) {
        LoginModel loginModel;
        // If parsing returns null, nothing happens and no message is shown.
        loginModel = (LoginModel) Utilities.getInstance(getActivity()).parseContent(response,LoginModel.class,false);

        if (loginModel != null) {
            /*Storing user details in preferences after login*/
            PreferenceHandler.writeString(getActivity(), "USER_PHONENUMBER", loginModel.phone);
            // Status "1" saves the whole model to shared preferences, opens MainActivity and
            // finishes the login activity, so Back does not return to this screen.
            if (loginModel.getVerifyStatus().equals("1")) {

                Utilities.getInstance(getActivity()).writeObjectOnSharedPreference("Taximobilesolutionsdriver", loginModel, "Login Model");
                Intent in = new Intent(getActivity(), MainActivity.class);
                startActivity(in);
                getActivity().finish();
            } else {
                // Any other status opens OTPFragment with the user id under "USER_ID", without
                // adding it to the back stack.
                OTPFragment otpFragment = new OTPFragment();
                Bundle bundle = new Bundle();
                bundle.putString("USER_ID", loginModel.getUid());
                otpFragment.setArguments(bundle);
                replaceFragment(R.id.activity_login_framelayout, otpFragment, OTPFragment.class.getSimpleName(), false, getActivity());
            }
        }

    }

    @Override
    public void onFailure(int statusCode, String error, int UNIQUE_ID) {
        // The error text from the request is shown to the user as it is.
        showToast(error, Toast.LENGTH_SHORT);

    }

    private void setSpannableLink(int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The register text is part one as plain text followed by part two, which is colored,
        // underlined and clickable.
        SpannableString SpanStarting = new SpannableString(getResources().getString(R.string.frag_login_registeration_text_PART1));
        // The span's onClick does nothing; registration opens through the TextView's own click
        // listener.
        ClickableSpan registerLink = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
            }
        };

        Spannable spannableRegister = new SpannableString(getResources().getString(R.string.frag_login_registeration_text_PART2));
        // Every span covers the whole of part two, and EXCLUSIVE_EXCLUSIVE keeps text added at
        // either edge from taking on the styling.
        spannableRegister.setSpan(registerLink, 0, getResources().getString(R.string.frag_login_registeration_text_PART2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableRegister.setSpan(new ForegroundColorSpan(color), 0, getResources().getString(R.string.frag_login_registeration_text_PART2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableRegister.setSpan(new UnderlineSpan(), 0, getResources().getString(R.string.frag_login_registeration_text_PART2).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(SpanStarting);
        builder.append(spannableRegister);


        // Without LinkMovementMethod the TextView does not send touches to the ClickableSpan.
        mRegisterTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mRegisterTextView.setText(builder, TextView.BufferType.SPANNABLE);

    }


    RunTimePermissionUtils runTimePermissionUtil;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        // Only the request code is passed on; the helper decides from it how to handle the
        // outcome.
        runTimePermissionUtil.handleOnRequestPermissionsResult(requestCode);

    }

    @Override
    public void onPermissionGranted() {

    }


}
