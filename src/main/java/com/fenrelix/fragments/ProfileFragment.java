/*
 * Shows the user's profile screen. It inflates the layout once, binds and tints the views with the
 * stored theme colors, then asks the presenter for profile data on each resume. The presenter's
 * data arrives in showInformation, which fills in the name, contact details, rating, trip and
 * reservation counts, and a masked card number with a brand icon. Clicks on the change-password,
 * edit, cards, reservations and rides rows put other fragments into the main container. Save and
 * cancel toggle an edit state. The presenter is created in initializeComponents, so onResume
 * depends on setContentView having run first.
 */
package com.fenrelix.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.model.GetDriveDutyResponse;
import com.fenrelix.presentor.ProfileScreenPresentor;
import com.fenrelix.presentorImpl.ProfileScreenPresentorImpl;
import com.fenrelix.utils.CCValidationUtil;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.DateTimeFormatter;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.ProfileScreenView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends BaseFragment implements ProfileScreenView {

    private CircleImageView mProfileImage;
    private TextView mUserName;
    private TextView mPhoneNumber;
    private TextView mEmaiTextView;
    TextView mUserRating;
    private TextView mChangePassword;
    private TextView mCardBadge;
    private TextView mSave, mCancel;
    private TextView mReservationBadge;
    View mProfileView;
    /**
     * Profile from the latest response, handed to EditProfileFragment on edit; it stays null until
     * showInformation has run once.
     */
    private GetDriveDutyResponse.ProfileData mProfileData;
    private TextView mEditProfile;
    ProfileScreenPresentor profileScreenPresentor;

    private RelativeLayout mReservationsLinearLayout,
            mRidesLinearLayout, mCardLinearLayout;
    /**
     * Secondary theme color, read once in initializeComponents and reused in showInformation as
     * the tint of the profile image tile.
     */
    int color;
    private Bitmap bitmap = null;
    private TextView txtMyRides,txtCardNumber, txtRideCount, txtReservtionCount, txtReservTime;
    ImageView imgCard,imgReservation,imgTrips;
    LinearLayout linearLayout;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view re-creation, so initializeComponents (listeners,
        // presenter, tints) runs only on the first inflation and later calls return the same view.
        if(mProfileView==null) {
            mProfileView = inflater.inflate(R.layout.frag_profile_screen, null);
            initializeComponents();
        }
        return mProfileView;
    }

    @Override
    public void showProgressDialog() {
        showProgressbar();
    }

    @Override
    public void showMessage(String msg) {
        hideProgressbar();
    }

    @Override
    public void noInternetConnection() {
    }

    private void initializeComponents() {
        mProfileImage = (CircleImageView) mProfileView.findViewById(R.id.frag_profile_image);
        mUserRating = (TextView) mProfileView.findViewById(R.id.frag_profile_rating);
        mChangePassword = (TextView) mProfileView.findViewById(R.id.frag_profile_change_password);
        mEditProfile = (TextView) mProfileView.findViewById(R.id.frag_profile_edit_profile);
        mUserName = (TextView) mProfileView.findViewById(R.id.frag_profile_rider_name);
        mPhoneNumber = (TextView) mProfileView.findViewById(R.id.frag_profile_phone_number);
        mReservationBadge = (TextView) mProfileView.findViewById(R.id.frag_profile_reservation_badge);
        mCardBadge = (TextView) mProfileView.findViewById(R.id.frag_profile_card_badge);
        mReservationsLinearLayout = (RelativeLayout) mProfileView.findViewById(R.id.frag_profile_reservations_linear_layout);
        mRidesLinearLayout = (RelativeLayout) mProfileView.findViewById(R.id.frag_profile_rides_linear_layout);
        // Each clickable view registers this fragment, so all taps reach onClick below and are
        // told apart by view id.
        mRidesLinearLayout.setOnClickListener(this);
        mCardLinearLayout = (RelativeLayout) mProfileView.findViewById(R.id.frag_profile_card_linear_layout);
        mEmaiTextView = (TextView) mProfileView.findViewById(R.id.frag_profile_email);
        mCancel = (TextView) mProfileView.findViewById(R.id.frag_profile_cancel);
        mSave = (TextView) mProfileView.findViewById(R.id.frag_profile_save);
        txtCardNumber = (TextView)
                mProfileView.findViewById(R.id.txt_card_number);
        txtRideCount = (TextView)
                mProfileView.findViewById(R.id.txt_my_rides);
        imgCard=(ImageView) mProfileView.findViewById(R.id.imgCard);
        imgReservation=(ImageView)mProfileView.findViewById(R.id.imgReservation);
        imgTrips=(ImageView) mProfileView.findViewById(R.id.imgTrips);

        txtReservTime=(TextView)mProfileView.findViewById(R.id.txtReservTime);
        txtMyRides = (TextView) mProfileView.findViewById(R.id.txt_my_rides);

        mReservationsLinearLayout.setOnClickListener(this);
        mEditProfile.setOnClickListener(this);
        mChangePassword.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mCardLinearLayout.setOnClickListener(this);

        linearLayout = (LinearLayout)mProfileView.findViewById(R.id.linearLayout);
        // Hide Right Icon
        hideRightIcon();
        // The presenter lives for as long as the cached view does; onResume calls it, so it must
        // exist before the first resume.
        profileScreenPresentor = new ProfileScreenPresentorImpl(getActivity(), this);

        // Theme colors are hex strings kept in preferences with a fallback; Color.parseColor
        // throws IllegalArgumentException if a stored string is not a valid color.
        color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        int colorPrimary = Color.parseColor(PreferenceHandler.readString(getContext(), "PRIMARY_COLOR", "#006fb6"));

        mUserName.setTextColor(color);
        mChangePassword.setTextColor(color);
        mEditProfile.setTextColor(color);
        mSave.setTextColor(color);
        mCancel.setTextColor(color);
        imgCard.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_profile_credit_card, getActivity(), color));
        imgReservation.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_profile_calender, getActivity(), color));
        imgTrips.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_profile_rides, getActivity(), color));
        mEmaiTextView.setCompoundDrawablesWithIntrinsicBounds(
        CommonUtils.setIconColor(R.drawable.ic_profile_mail,getActivity(),color),null,null,null);
        mPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(
                CommonUtils.setIconColor(R.drawable.ic_profile_phone,getActivity(),color),null,null,null);

        // Badges take the primary color as a solid background, while text and icons above use the
        // secondary color.
        CommonUtils.setBackgroundThemeForLayoutSolid(mReservationBadge, colorPrimary);
        CommonUtils.setBackgroundThemeForLayoutSolid(txtRideCount, colorPrimary);
        ImageView imageViewRating=(ImageView)mProfileView.findViewById(R.id.imgRating);
        imageViewRating.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_rating_slider_star, getActivity(), colorPrimary));

        ImageView cardArrow=(ImageView)mProfileView.findViewById(R.id.frag_profile_card);
        ImageView reservationsArrow=(ImageView)mProfileView.findViewById(R.id.imgArrow);
        ImageView ridesArrow=(ImageView)mProfileView.findViewById(R.id.imgArrow1);
        cardArrow.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_next_arrow, getActivity(), color));
        reservationsArrow.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_next_arrow, getActivity(), color));
        ridesArrow.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_next_arrow, getActivity(), color));
        // Shows or hides the cards row according to the stored payment mode.
        setCardsLayout();
    }

    @Override
    public void showInformation(GetDriveDutyResponse getDriveDutyResponse) {

        // The container is made visible only once data has arrived.
        linearLayout.setVisibility(View.VISIBLE);
        hideProgressbar();
        mProfileData = getDriveDutyResponse.getProfileData();

        // A non-empty image URL is loaded by Picasso, which shows the placeholder while loading
        // and again on error; a null or empty URL shows the placeholder directly.
        if (getDriveDutyResponse.getProfileData().getImg() != null && getDriveDutyResponse.getProfileData().getImg().length() > 0) {
            Picasso.with(getContext()).load(getDriveDutyResponse.getProfileData().getImg()).error(R.drawable.ic_profile_photo_placeholder).placeholder(R.drawable.ic_profile_photo_placeholder).into(mProfileImage);
        } else {
            mProfileImage.setImageResource(R.drawable.ic_profile_photo_placeholder);
        }

        CommonUtils.setBackgroundThemeForTiles(getActivity(), mProfileImage, R.id.shapeColor, color, R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);
        // First and last names are joined by one space and upper-cased, so "ann" and "lee" display
        // as "ANN LEE".
        mUserName.setText(getDriveDutyResponse.getProfileData().getFName().toUpperCase() + " " + getDriveDutyResponse.getProfileData().getLName().toUpperCase());
        // The phone number is shown after the country code the server holds for it.
        mPhoneNumber.setText(getDriveDutyResponse.getProfileData().getCountryCode() + getDriveDutyResponse.getProfileData().getPhone());
        mEmaiTextView.setText(getDriveDutyResponse.getProfileData().getEmail());
        txtRideCount.setText(getDriveDutyResponse.getProfileData().getTripCount());
        // A card number longer than 10 characters is masked to its last four: a 16-digit number
        // ending in 4242 shows "**** **** **** 4242". Anything shorter, or null, shows the
        // NO_CARDS text and clears the row's icons.
        if (getDriveDutyResponse.getProfileData().getCardnum() != null && getDriveDutyResponse.getProfileData().getCardnum().length() > 10)
            txtCardNumber.setText("**** **** **** " + getDriveDutyResponse.getProfileData().getCardnum().substring(getDriveDutyResponse.getProfileData().getCardnum().length() - 4, getDriveDutyResponse.getProfileData().getCardnum().length()));
        else {
            txtCardNumber.setText(getResources().getString(R.string.NO_CARDS));
            txtCardNumber.setCompoundDrawables(null, null, null, null);
        }

        /**
         * Pick the card brand icon from the card number
         */
        if (getDriveDutyResponse.getProfileData().getCardnum() != null) {
            // Brand checks run in order, and the first match sets the icon: 13–16 characters, then
            // at least 16 twice, then at least 15, each with its own validator code. Length is
            // measured on the untrimmed string, but the trimmed string is validated. If none
            // matches, the icon is left as it was. Numbers of 10 characters or fewer never reach
            // 13, so the cleared icon above stays cleared.
            if (getDriveDutyResponse.getProfileData().getCardnum().length() >= 13 && getDriveDutyResponse.getProfileData().getCardnum().length() <= 16 && (CCValidationUtil.validate(getDriveDutyResponse.getProfileData().getCardnum().trim(),
                    (byte) 0))) {
                txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_visa, 0, 0, 0);
            } else if (getDriveDutyResponse.getProfileData().getCardnum().length() >= 16 && (CCValidationUtil.validate(getDriveDutyResponse.getProfileData().getCardnum().trim(),
                    (byte) 1))) {
                txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_mastercard, 0, 0, 0);
            } else if (getDriveDutyResponse.getProfileData().getCardnum().length() >= 16 && (CCValidationUtil.validate(getDriveDutyResponse.getProfileData().getCardnum().trim(),
                    (byte) 5))) {
                txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_discover, 0, 0, 0);
            } else if (getDriveDutyResponse.getProfileData().getCardnum().length() >= 15 && (CCValidationUtil.validate(getDriveDutyResponse.getProfileData().getCardnum().toString().trim(),
                    (byte) 2))) {
                txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reqcar_cc_americanexp, 0, 0, 0);
            }
        }

        // Rating and reservation count are shown exactly as the server sent them.
        mUserRating.setText(getDriveDutyResponse.getProfileData().getUser_rating());
        mReservationBadge.setText(getDriveDutyResponse.getProfileData().getReserCount());
        // An empty reservation schedule shows "NA"; any other value is reparsed from the server
        // pattern into the display pattern.
        txtReservTime.setText(getDriveDutyResponse.getProfileData().getReser_schedule().length() == 0 ? "NA" :
                DateTimeFormatter.formatDate(DateTimeFormatter.DATETIME_RESERVATION_SEREVER, getDriveDutyResponse.getProfileData().getReser_schedule(), DateTimeFormatter.DATETIME_RESERVATION_TO_SHOW));
        txtRideCount.setText(getDriveDutyResponse.getProfileData().getTripCount());
    }

    @Override
    public void onImageUpdated() {
        hideProgressbar();
        mSave.setVisibility(View.GONE);
        mCancel.setVisibility(View.GONE);
        mEditProfile.setVisibility(View.VISIBLE);
        mChangePassword.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // BaseFragment sees the click first, then the id switch below handles this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frag_profile_change_password:
                replaceFragment(R.id.activity_main_container_frame, new ChangePasswordFragment(), ChangePasswordFragment.class.getSimpleName(), true, getActivity());
                break;
            case R.id.frag_profile_cancel:
                mSave.setVisibility(View.GONE);
                mCancel.setVisibility(View.GONE);
                mEditProfile.setVisibility(View.VISIBLE);
                mChangePassword.setVisibility(View.VISIBLE);
                break;
            case R.id.frag_profile_save:
                // Save uploads only once a bitmap is set; it is encoded to a string by CommonUtils
                // and passed to the presenter. With no bitmap, the tap does nothing.
                if (bitmap != null) {
                    String mByteCode = CommonUtils.getBytesFromBitmap(bitmap);
                    profileScreenPresentor.updateImage(mByteCode);
                }
                break;
            case R.id.frag_profile_edit_profile:
                Bundle profilePackage = new Bundle();
                // The profile goes under the key "Profile Details"; if data has not loaded yet,
                // null is passed.
                profilePackage.putSerializable("Profile Details", mProfileData);
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                editProfileFragment.setArguments(profilePackage);
                replaceFragment(R.id.activity_main_container_frame, editProfileFragment, EditProfileFragment.class.getSimpleName(), true, getActivity());
                break;
            case R.id.frag_profile_card_linear_layout:
                Bundle bundle = new Bundle();
                // KEY_FROM_REQUEST is set to true for the cards, reservations and rides screens;
                // RecentTripPagerFragment, for one, shows a back arrow instead of the menu icon
                // when it sees this flag.
                bundle.putBoolean(Constants.KEY_FROM_REQUEST, true);

                Fragment myCardsFragment = new MyCardsFragment();
                myCardsFragment.setArguments(bundle);

                replaceFragment(R.id.activity_main_container_frame, myCardsFragment, MyCardsFragment.class.getSimpleName(), true, getActivity());
                break;
            case R.id.frag_profile_reservations_linear_layout:
                bundle = new Bundle();
                bundle.putBoolean(Constants.KEY_FROM_REQUEST, true);

                Fragment reservationsFragment = new ReservationPagerFragment();
                reservationsFragment.setArguments(bundle);

                replaceFragment(R.id.activity_main_container_frame, reservationsFragment, ReservationPagerFragment.class.getSimpleName(), true, getActivity());
                break;
            case R.id.frag_profile_rides_linear_layout:
                bundle = new Bundle();
                bundle.putBoolean(Constants.KEY_FROM_REQUEST, true);
                Fragment rideTripFragment = new RecentTripPagerFragment();
                rideTripFragment.setArguments(bundle);
                replaceFragment(R.id.activity_main_container_frame, rideTripFragment, RecentTripPagerFragment.class.getSimpleName(), true, getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header state is reset on every resume, because screens opened from here change the title
        // and icons.
        setHeaderBarTitle(getResources().getString(R.string.frag_side_menu_myprofile));
        setHeaderBarLineVisibility(View.VISIBLE);
        showLeftIcon();
        setHeaderBarleftIcon(R.drawable.ic_home_menu);
        hideRightIcon();

        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.setVissibilty(View.VISIBLE);
        mainActivity.setDrwableEnabled(true);


        // Data is reloaded on each resume, so returning from edit or change-password shows current
        // values.
        profileScreenPresentor.loadInformation();
    }

    private void setCardsLayout() {
        // Payment mode is stored as a numeric string that defaults to "0"; a non-numeric value
        // throws NumberFormatException. Modes 1 and 3 show the cards row and mode 2 hides it. Any
        // other value, including the default 0, leaves the row as the layout declares it.
        int payment_type = Integer.parseInt(PreferenceHandler.readString(getActivity(), PreferenceHandler.FEATURED_PAYMENT_MODE, "0"));

        switch (payment_type) {
            case 1:
                mCardLinearLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                mCardLinearLayout.setVisibility(View.GONE);
                break;
            case 3:
                mCardLinearLayout.setVisibility(View.VISIBLE);
                break;
        }

    }
}
