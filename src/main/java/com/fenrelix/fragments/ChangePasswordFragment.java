/*
 * Lets the user change their password: three password fields are checked locally, and then a JSON
 * POST sends the stored user id, the current password and the new password. Validation stops at
 * the first failing field, focuses it and throws ValidationExceptions, whose message
 * hitChangePasswordWebService shows as a toast instead of sending the request. Server replies come
 * back through onSuccess and onFailure, routed by CHANGE_PASSWORD_CALLBACK_ID. On success the user
 * sees a toast and the fragment is popped from the back stack, while on failure the server's error
 * text is shown. The theme colour stored in preferences tints the fields, their icons and the
 * button.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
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
import com.fenrelix.exceptionUtils.ValidationExceptions;
import com.fenrelix.model.LoginModel;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;

public class ChangePasswordFragment extends BaseFragment {

    private View mChangePasswordView;

    private EditText mCurrentPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;

    private Button mSubmit;
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Views are bound and themed only when the layout is first inflated; later calls return
        // the same view tree.
        if (mChangePasswordView == null) {
            mChangePasswordView = inflater.inflate(
                    R.layout.frag_change_password, null);

            initializeComponents();
        }

        return mChangePasswordView;
    }

    private void initializeComponents() {
        mCurrentPassword = (EditText) mChangePasswordView
                .findViewById(R.id.frag_change_password_current);
        mNewPassword = (EditText) mChangePasswordView
                .findViewById(R.id.frag_change_password_new);
        mConfirmPassword = (EditText) mChangePasswordView
                .findViewById(R.id.frag_change_password_confirm);
        mSubmit = (Button) mChangePasswordView
                .findViewById(R.id.frag_change_password_submit);

        mSubmit.setOnClickListener(this);
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        CommonUtils.setBackgroundThemeForEditText(mCurrentPassword,color);
        CommonUtils.setBackgroundThemeForEditText(mNewPassword,color);
        CommonUtils.setBackgroundThemeForEditText(mConfirmPassword,color);
        // Each field gets a normal and a selected password icon, both tinted with the theme
        // colour.
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_password,R.drawable.ic_icon_password_selected,color,mConfirmPassword,getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_password,R.drawable.ic_icon_password_selected,color,mCurrentPassword,getActivity());
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_icon_password,R.drawable.ic_icon_password_selected,color,mNewPassword,getActivity());
        mSubmit.setBackgroundColor(color);
        // setFilters replaces the field's existing filter array, so this whitespace filter becomes
        // the only input filter on each field.
        mCurrentPassword.setFilters(new InputFilter[] {Utilities.ignoreFirstWhiteSpace()});
        mNewPassword.setFilters(new InputFilter[] {Utilities.ignoreFirstWhiteSpace()});
        mConfirmPassword.setFilters(new InputFilter[] {Utilities.ignoreFirstWhiteSpace()});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header title, back icon and the disabled drawer are reapplied on every resume, so they
        // hold again when the user returns to this screen.
        setHeaderBarTitle(getString(R.string.frag_change_password_title));
        setHeaderBarleftIcon(R.drawable.ic_btn_back);
        ((MainActivity)getActivity()).setDrwableEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the submit button triggers the request.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.frag_change_password_submit:
            hitChangePasswordWebService();
            break;
        default:
            break;
        }
    }

    /**
     * Fields are checked in this order: current password not empty; new password not empty and at
     * least 6 characters; confirmation not empty and equal to the new password. The returned array
     * holds uid, current password and new password, in the order of
     * Constants.CHANGE_PASSWORD_JSONKEYS.
     */
    private String[] validateChangePasswordFields() throws ValidationExceptions {
        String currentPassword = mCurrentPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        String confirmNewPassword = mConfirmPassword.getText().toString();

        if (checkIfStringIsNullOrEmpty(currentPassword)) {
            mCurrentPassword.requestFocus();
            throw new ValidationExceptions(
                    getString(R.string.alert_frag_change_password_current));
        }

        if (checkIfStringIsNullOrEmpty(newPassword)) {
            mNewPassword.requestFocus();
            throw new ValidationExceptions(
                    getString(R.string.alert_frag_register_new_password));
        }
        else if (newPassword.length() < 6) {
            mNewPassword.requestFocus();
            throw new ValidationExceptions(
                    getString(R.string.alert_password_length));
        }

        if (checkIfStringIsNullOrEmpty(confirmNewPassword)) {
            mConfirmPassword.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_frag_register_confirmPassword));
        }

        else if (!newPassword.equals(confirmNewPassword)) {
            mConfirmPassword.requestFocus();
            throw new ValidationExceptions(getString(R.string.alert_password_confirmPassword));
        }

        else{
            // The user id comes from the login model saved in shared preferences.
            LoginModel loginModel = (LoginModel)Utilities.getInstance(getActivity()).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
            return new String[]{loginModel.getUid(),currentPassword,newPassword};
        }
    }

    private void hitChangePasswordWebService(){
        try{
            // A validation failure throws before the POST line, so no request goes out with
            // invalid input.
            String jsonKeyValues[]=validateChangePasswordFields();
            // The callback id set here lets onSuccess and onFailure recognise the reply to this
            // request.
            hitPostWithJsonObject("https://rider-api.example/changePassword", Constants.CHANGE_PASSWORD_JSONKEYS, jsonKeyValues, this, Constants.CHANGE_PASSWORD_CALLBACK_ID);
        }catch (ValidationExceptions e) {
            showToast(e.getErrorMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(int statusCode, String response, int UNIQUE_ID) {
        // Replies with any other callback id are ignored.
        switch (UNIQUE_ID){
            case Constants.CHANGE_PASSWORD_CALLBACK_ID:
                showToast("Password changed successfully", Toast.LENGTH_SHORT);
                // Pops the back stack by this fragment's simple class name, which closes the
                // screen after the change.
                popBackStack(getActivity(),ChangePasswordFragment.class.getSimpleName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int statusCode, String error, int UNIQUE_ID) {
        switch (UNIQUE_ID){
            case Constants.CHANGE_PASSWORD_CALLBACK_ID:
                // The error string from the request layer is shown unchanged.
                showToast(error, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}
