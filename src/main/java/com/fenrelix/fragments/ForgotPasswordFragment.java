/*
 * Collects an email address and, if it is non-empty and valid, posts it to the forgot-password
 * endpoint. initializeComponents themes the button, the text and the email field with the stored
 * secondary color, and paints the screen background with a tinted, tiled pattern. Results come
 * back through onSuccess and onFailure. onSuccess parses the body and either shows the message and
 * goes to the login screen or clears the field. onFailure shows the error.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.model.ForgotPasswordResponse;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;

/**
 * Forgot Password fragment
 */
public class ForgotPasswordFragment extends BaseFragment {

    /**
     * Root view, kept after the first inflation so that returning to the fragment reuses the same
     * widgets.
     */
    private View mForgotPasswordView;
    // Widgets
    private EditText mEmailAddress;
    private Button mSend;
    TextView customTextView;
    LinearLayout background;
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mForgotPasswordView == null) {
            mForgotPasswordView = inflater.inflate(R.layout.frag_forgot_password, null);
            initializeComponents();
        }
        return mForgotPasswordView;
    }

    /**
     * InitializeComponents
     */
    private void initializeComponents() {
        mEmailAddress = (EditText) mForgotPasswordView.findViewById(R.id.frag_forgot_password_email);
        mSend = (Button) mForgotPasswordView.findViewById(R.id.frag_forgot_password_send);
        customTextView = (TextView) mForgotPasswordView.findViewById(R.id.customTextView);
        background = (LinearLayout) mForgotPasswordView.findViewById(R.id.background);
        mSend.setOnClickListener(this);
        // Falls back to #006fb6 when no secondary color is stored.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        mSend.setBackgroundColor(color);
        customTextView.setTextColor(color);
        CommonUtils.setBackgroundThemeForEditText(mEmailAddress, color);
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_email, R.drawable.ic_icon_email_selected, color, mEmailAddress, getActivity());
        setBackgroundThemeForTiles(background, R.id.shapeColor, color, R.id.shapeDrawable, R.drawable.splash_pattern);
    }

    /**
     * Requires the view's background to be a LayerDrawable holding a GradientDrawable under
     * shapeColorID, or the casts throw ClassCastException. The color layer is filled with
     * shapeColor, and the shapedrawableId layer is replaced by the pattern bitmap.
     */
    private void setBackgroundThemeForTiles(View view, int shapeColorID, int shapeColor, int shapedrawableId, int shapeDrawable) {
        LayerDrawable ldTheme = (LayerDrawable) view.getBackground();
        GradientDrawable shape = (GradientDrawable) ldTheme.findDrawableByLayerId(shapeColorID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shape.setColor(shapeColor);
        } else {
            shape.setColor(shapeColor);
        }

        BitmapDrawable bmp = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), shapeDrawable, getActivity().getTheme());
        // The pattern repeats on both axes; an alpha of 60 out of 255 leaves it at about 24%
        // opacity over the color.
        bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bmp.setAlpha(60);
        ldTheme.setDrawableByLayerId(shapedrawableId, bmp);
    }

    /**
     * On Click
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frag_forgot_password_send:
                sendEmailAddress();
                break;
        }
    }

    /**
     * Validate Fields
     */
    private void sendEmailAddress() {
        String emailAddress = mEmailAddress.getText().toString().trim();

        // Empty and malformed addresses both end in the same toast, and no request is sent.
        if (!checkIfStringIsNullOrEmpty(emailAddress) && isEmailValid(emailAddress)) {
            String[] jsonValues = {emailAddress};
            hitPostWithJsonObject("https://backend.example/forgotPassword", Constants.FORGOT_PASSWORD_JSONKEYS, jsonValues, this, Constants.FORGOT_PASSWORD_CALLBACK_ID);
        } else {
            showToast(getString(R.string.alert_valid_email_address), Toast.LENGTH_SHORT);
        }
    }

    /**
     * On Success of Json Object
     */
    @Override
    public void onSuccess(int statusCode, String response, int UNIQUE_ID) {
        // The body is parsed before the callback id is checked; a non-null uid means the server
        // accepted the address.
        ForgotPasswordResponse forgotPasswordResponse = (ForgotPasswordResponse) Utilities.getInstance(getActivity()).parseContent(response, ForgotPasswordResponse.class, false);
        switch (UNIQUE_ID) {
            case Constants.FORGOT_PASSWORD_CALLBACK_ID:
                if (forgotPasswordResponse.getUid() != null) {
                    showToast(forgotPasswordResponse.getMessage(), Toast.LENGTH_SHORT);
                    // The login screen is added to the back stack.
                    replaceFragment(R.id.activity_login_framelayout, new LoginFragment(), LoginFragment.class.getName(), true, getActivity());
                } else {
                    // Otherwise the field is cleared and the server's message is shown.
                    mEmailAddress.getText().clear();
                    showToast(forgotPasswordResponse.getMessage(), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * on Failure of Json Object
     */
    @Override
    public void onFailure(int statusCode, String error, int UNIQUE_ID) {
        // Only failures of the forgot-password request are reported; others are ignored.
        switch (UNIQUE_ID) {
            case Constants.FORGOT_PASSWORD_CALLBACK_ID:
                showToast(error, Toast.LENGTH_SHORT);
                break;
        }
    }
}
