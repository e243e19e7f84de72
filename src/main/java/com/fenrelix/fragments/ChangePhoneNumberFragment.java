/*
 * Lets the user enter a new phone number and a country, checks the number, and posts it to the
 * change-phone endpoint. setContentView inflates the layout once, wires the views through
 * initializeComponents and reads the user id from the arguments. The country list is read from an
 * asset file into an autocomplete adapter. A country can be picked through the adapter's item
 * click or through onSpinnerDialogClick, and both set mSelectedCountryCode. A submit click runs
 * submitPhoneNumber, and the reply arrives at onSuccess, which saves the number and pops back, or
 * at onFailure, which shows the error.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.adapters.CountryAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.constants.Extras;
import com.fenrelix.model.CountryCodesModel;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;

import java.lang.reflect.Type;
import java.util.List;

public class ChangePhoneNumberFragment extends BaseFragment
{
    private Toolbar common_header_toolbar;

    private ImageView mBackIcon;

    private TextView mTitle;

    private View mChangePhnNumberView;

    private EditText mPhoneNumber;

    /**
     * User id from the "USER_ID" argument, sent as the first JSON value on submit.
     */
    private String id;

    private AutoCompleteTextView mCountryTextView;

    private Button mSubmit;

    /**
     * Stays null until a country is picked, and then submit sends the "+1" and "US" defaults.
     */
    private CountryCodesModel mSelectedCountryCode;

    /**
     * Parsed from the asset file, in the same order as the adapter's rows, so an item position
     * indexes straight into this list.
     */
    private List<CountryCodesModel> mCountryCodesModel;

    private static final int SPINNER_COUNTRY_CALLBACK_ID = 1001;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept in a field, so a later call returns the same view and keeps
        // typed text and the chosen country instead of inflating again.
        if (mChangePhnNumberView == null)
        {
            mChangePhnNumberView = inflater.inflate(R.layout.frag_change_phn_number, null);
            initializeComponents();
            if (getArguments() != null)
                id = getArguments().getString("USER_ID");
        }
        return mChangePhnNumberView;

    }

    private void initializeComponents()
    {
        mPhoneNumber = (EditText) mChangePhnNumberView.findViewById(R.id.frag_change_phn_number);
        mSubmit = (Button) mChangePhnNumberView.findViewById(R.id.frag_change_phn_number_submit);

        // Secondary colour read from preferences, falling back to "#006fb6"; Color.parseColor
        // throws IllegalArgumentException if the stored text is not a colour.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));

        // Two header modes. When opened from edit profile, the layout's own toolbar is hidden and
        // the activity's shared header gets the title, the drawer is disabled and the left icon is
        // shown. Otherwise the layout's header is used, with its title and back icon tinted in the
        // secondary colour.
        if (getArguments().containsKey(Extras.IS_FROM_EDIT_PROFILE.name()))
        {
            common_header_toolbar = (Toolbar) mChangePhnNumberView.findViewById(R.id.app_bar);
            common_header_toolbar.setVisibility(View.GONE);

            setHeaderBarTitle(getResources().getString(R.string.frag_change_phoneNumber_title));
            ((MainActivity) getActivity()).setDrwableEnabled(false);
            showLeftIcon();
        }
        else
        {

            mTitle = (TextView) mChangePhnNumberView.findViewById(R.id.common_header_title);
            mTitle.setText(R.string.frag_change_phoneNumber_title);

            mBackIcon = (ImageView) mChangePhnNumberView.
                    findViewById(R.id.common_header_left_icon);
            // The back icon only gets a listener in this branch, so the back case in onClick only
            // fires outside edit-profile mode.
            mBackIcon.setOnClickListener(this);

            mTitle.setTextColor(color);
            Drawable drawable = CommonUtils.setIconColor(R.drawable.ic_btn_back, getActivity(), color);
            mBackIcon.setImageDrawable(drawable);
        }

        mSubmit.setOnClickListener(this);

        mCountryTextView = (AutoCompleteTextView) mChangePhnNumberView.findViewById(R.id.frag_register_country);
        // A zero dropdown height, no focus and no cursor make the field act as a tap target rather
        // than a text input; its clicks reach onClick, which for this id only passes them on to
        // the base class.
        mCountryTextView.setDropDownHeight(0);
        mCountryTextView.setFocusable(false);
        mCountryTextView.setCursorVisible(false);
        mCountryTextView.setOnClickListener(this);

        mSubmit.setBackgroundColor(color);

        setCountryList();
    }

    public void setCountryList()
    {
        // The anonymous TypeToken subclass keeps the generic List<CountryCodesModel> type, which
        // plain List.class would lose to erasure, so Gson can build typed elements.
        Type listType = new TypeToken<List<CountryCodesModel>>() {
        }.getType();
        mCountryCodesModel = Utilities.getInstance(getActivity()).parseJsonArrayContent(Utilities.getInstance(getActivity()).readTextFileFromAssets("countrycodes.txt"), listType);
        mCountryTextView.setAdapter(new CountryAdapter(getActivity(), R.layout.fragment_make_reservation, R.id.lbl_name, mCountryCodesModel));
        mCountryTextView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                // Relies on adapter positions matching the list order; the chosen country's name
                // is written back into the field.
                mSelectedCountryCode = mCountryCodesModel.get(position);
                mCountryTextView.setText(mSelectedCountryCode.getNicename());
            }
        });
    }

    private void submitPhoneNumber()
    {
        // Trimmed, so leading or trailing spaces never count toward the length check.
        final String phoneNumber = mPhoneNumber.getText().toString().trim();

        if (!checkIfStringIsNullOrEmpty(phoneNumber))
        {
            // The length counts every character, punctuation included: "555-1234" (8) is rejected,
            // while "(555) 123-4567" (14) passes.
            if (phoneNumber.length() >= 10)
            {
                // Keep this array in the same order as Constants.CHANGE_PHONE_JSONKEYS, which is
                // passed with it. Until a country is picked, "+1" and "US" are sent.
                String[] JSONVALUES = {id+ "", mSelectedCountryCode != null ? mSelectedCountryCode.getPhonecode() : "+1", phoneNumber,
                        mSelectedCountryCode != null ? mSelectedCountryCode.getNicename() : "US"};
                // The reply goes to onSuccess or onFailure with CHANGE_PHONE_CALLBACK_ID as the
                // id.
                hitPostWithJsonObject("https://api.rideservice.example/changePhoneNumber", Constants.CHANGE_PHONE_JSONKEYS, JSONVALUES, this, Constants.CHANGE_PHONE_CALLBACK_ID);
                Log.e("CPN JSON values", "" + JSONVALUES);
            }
            else
            {

                mPhoneNumber.requestFocus();
                showToast(getString(R.string.alert_frag_register_phone_valid), 2000);
            }
        }
        else
        {
            showToast(getString(R.string.alert_blank_phn_number), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Removes "-", "(", ")", "+" and spaces, then parses what is left as a long, e.g. "+1 (555)
     * 123-4567" gives 15551234567; any text that still won't parse gives 0.
     */
    private long getInteger(String phone)
    {
        long number = 0;
        try
        {
            number = Long.parseLong(phone.replace("-", "").replace("(", "").replace(")", "").replace("+", "").replace(" ", "").trim());

        }
        catch (NumberFormatException e)
        {

        }

        return number;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            // Pops from the login frame layout, the container used outside edit-profile mode.
            case R.id.common_header_left_icon:
                popFragment(R.id.activity_login_framelayout, getActivity());
                break;

            case R.id.frag_change_phn_number_submit:
                submitPhoneNumber();
                break;
        }

    }

    @Override
    public void onSpinnerDialogClick(int position, int callBackId)
    {
        super.onSpinnerDialogClick(position, callBackId);
        switch (callBackId)
        {

            // Does the same as the autocomplete item click: stores the country at that position
            // and shows its name.
            case SPINNER_COUNTRY_CALLBACK_ID:
                mSelectedCountryCode = mCountryCodesModel.get(position);
                mCountryTextView.setText(mSelectedCountryCode.getNicename());
                break;
        }
    }

    @Override
    public void onSuccess(int statusCode, String response, int UNIQUE_ID)
    {
        // Ignores the status code, response and id, and stores the field's current text as the
        // user's phone number.
        PreferenceHandler.writeString(getActivity(), "USER_PHONENUMBER", mPhoneNumber.getText().toString());
        showToast(getString(R.string.phone_number_changed), Toast.LENGTH_SHORT);
        // Pops from the container that matches the header mode chosen in initializeComponents: the
        // main frame for edit profile, the login frame otherwise.
        popFragment(getArguments().containsKey(Extras.IS_FROM_EDIT_PROFILE.name()) ? R.id.activity_main_container_frame : R.id.activity_login_framelayout, getActivity());
    }

    @Override
    public void onFailure(int statusCode, String error, int UNIQUE_ID)
    {
        showToast(error, Toast.LENGTH_SHORT);
    }
}
