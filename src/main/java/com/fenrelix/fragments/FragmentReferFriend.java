/*
 * Builds the refer-a-friend screen: it tints the views with the stored theme colors, fetches the
 * user's referral code and bonus from the server, and lets the user share that code as plain text.
 * setContentView inflates the layout and runs init only the first time, then resets the main
 * activity's header and drawer on every call. init reads the cached login and feature models and
 * sends an asynchronous request. Its success callback fills the labels, starts the banner image
 * load and stores couponDetail and couponCode, which onClick later puts into the share message.
 */
package com.fenrelix.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.customviews.CustomProgressWheel;
import com.fenrelix.model.AppFeaturesModel;
import com.fenrelix.model.GetRafferalCodeParam;
import com.fenrelix.model.GetRefferalCodeResponse;
import com.fenrelix.model.LoginModel;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.squareup.picasso.Picasso;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentReferFriend extends BaseFragment {
    View mReferView;
    TextView txtReferFriendHeader;
    TextView txtStepOneReferFriend, txtStepTwoReferFriend, txtStepThreeReferFriend, txtLebelReferOne, txtLebelRefertwo, mHeader;
    TextView txtCode;
    Button btnShareCode;
    ImageView frag_img_banner,imgReffered;
    private CustomProgressWheel mProgressWheel;
    /**
     * Holds the bonus text for the share message: the currency sign or "%" followed by the bonus
     * amount. It stays empty until a successful response arrives.
     */
    String couponDetail = "";
    String couponCode = "";

    AppFeaturesModel appFeaturesModel;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mReferView, so init runs once per fragment instance. The
        // view lookups, the click listener and the network request are therefore not repeated when
        // the view is requested again.
        if (null == mReferView) {
            mReferView = inflater.inflate(R.layout.fragment_refer_a_friend, null);
            init();
        }
        ((MainActivity) getActivity()).setVissibilty(View.GONE);
        setHeaderBarTitle("");
        setHeaderBackground(0);
        setHeaderBarLineVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).setDrwableEnabled(true);
        hideRightIcon();
        return mReferView;
    }

    private void init() {
        // The cached feature model supplies the currency sign that the success callback uses
        // later.
        appFeaturesModel = (AppFeaturesModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Additional Features");
        txtReferFriendHeader = (TextView) mReferView.findViewById(R.id.txtReferFriendHeader);
        txtCode = (TextView) mReferView.findViewById(R.id.txtCode);

        btnShareCode = (Button) mReferView.findViewById(R.id.btnShareCode);
        frag_img_banner = (ImageView) mReferView.findViewById(R.id.frag_img_banner);
        imgReffered=(ImageView)mReferView.findViewById(R.id.imgReffered);
        mProgressWheel = (CustomProgressWheel) mReferView.findViewById(R.id.activity_splash_progress_wheel);
        // Reads the stored secondary color for accents and the primary color for the banner
        // background. If either is not stored, it falls back to the theme's basic color string.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", getResources().getString(R.string.THEME_BASIC_COLOR)));
        int color_light = Color.parseColor(PreferenceHandler.readString(getContext(), "PRIMARY_COLOR", getResources().getString(R.string.THEME_BASIC_COLOR)));
        frag_img_banner.setBackgroundColor(color_light);
        mProgressWheel.setBarColor(color);
        imgReffered.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_reffriend_reward,getActivity(),color));
        txtCode.setTextColor(color);
        txtCode.setTextColor(color);
        btnShareCode.setBackgroundColor(color);
        // The fragment itself handles the share button through onClick.
        btnShareCode.setOnClickListener(this);

        txtStepOneReferFriend = (TextView) mReferView.findViewById(R.id.txtStepOneReferFriend);
        txtStepTwoReferFriend = (TextView) mReferView.findViewById(R.id.txtStepTwoReferFriend);
        txtStepThreeReferFriend = (TextView) mReferView.findViewById(R.id.txtStepThreeReferFriend);
        txtLebelReferOne = (TextView) mReferView.findViewById(R.id.txtLebelReferOne);
        txtLebelRefertwo = (TextView) mReferView.findViewById(R.id.txtLebelReferTwo);
        mHeader = (TextView) mReferView.findViewById(R.id.txtLebelRefer);
        mHeader.setTextColor(color);
        txtStepOneReferFriend.setBackground(CommonUtils.setIconColor(R.drawable.ic_reffriend_circle_ring,getActivity(),color));
        txtStepTwoReferFriend.setBackground(CommonUtils.setIconColor(R.drawable.ic_reffriend_circle_ring,getActivity(),color));
        txtStepThreeReferFriend.setBackground(CommonUtils.setIconColor(R.drawable.ic_reffriend_circle_ring,getActivity(),color));
        // The cached login model supplies the user id that the referral request sends.
        LoginModel loginModel = (LoginModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
        GetRafferalCodeParam getRafferalCodeParam = new GetRafferalCodeParam();
        getRafferalCodeParam.setUser_id(loginModel.getUid());

        // The request is asynchronous, so init returns before either callback runs. Until then the
        // labels keep their layout text.
        RetroUtils.getHostAdapter(getActivity(), "https://api.example").create(ApiEndpointInterface.class).getRefferalCode(getRafferalCodeParam, new Callback<GetRefferalCodeResponse>() {
            @Override
            public void success(final GetRefferalCodeResponse getRefferalCodeResponse, Response response) {
                // Without a referral code, or once the rider has left the screen, nothing is
                // updated, and couponDetail and couponCode stay empty strings for sharing.
                if (getActivity() != null && getRefferalCodeResponse.getReferral_code() != null) {
                    txtCode.setText(getRefferalCodeResponse.getReferral_code());
                    // The labels are built as HTML so that the currency sign and bonus amount show
                    // in the secondary color, or in "#006fb6" if none is stored. With "$" and an
                    // amount of 5, the colored part reads " $5 ".
                    txtLebelReferOne.setText(Html.fromHtml(getString(R.string.txtReffernumbertwo) + " <font color='" + PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6") + "'> " + appFeaturesModel.getResponse().getCurrencySign() + getRefferalCodeResponse.getBonusAmount() + " </font>" + getString(R.string.txtReffernumbertwo_a)));
                    txtLebelRefertwo.setText(Html.fromHtml(getString(R.string.txtReffernumberthree) + " <font color='" + PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6") + "'> " + appFeaturesModel.getResponse().getCurrencySign() + getRefferalCodeResponse.getBonusAmount() + " </font>" + getString(R.string.txtReffernumberthree_a)));
                    // The banner load is posted to the UI thread because setImage touches the
                    // progress wheel and the banner view.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setImage(getRefferalCodeResponse.getReferral_bonus_image());
                        }
                    });
                    // Bonus type "0" is a fixed amount in the app currency, anything else a percentage
                    couponDetail = (getRefferalCodeResponse.getBonusType().equals("0") ? appFeaturesModel.getResponse().getCurrencySign() : "%") + getRefferalCodeResponse.getBonusAmount();
                    couponCode = getRefferalCodeResponse.getReferral_code();

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure only a toast is shown. The labels and both coupon fields keep their
                // previous values.
                showToast("Error", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * A null or empty URL skips the load entirely, and the progress wheel is never started.
     */
    private void setImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            mProgressWheel.spin();
            // The value of fetchWidth() is appended to the URL, and the image is resized to the
            // banner's current measured width and height.
            Picasso.with(getActivity()).load(imageUrl + fetchWidth()).resize(frag_img_banner.getMeasuredWidth(), frag_img_banner.getMeasuredHeight()).into(frag_img_banner, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // The wheel is hidden when the load ends, whether or not it succeeds.
                    mProgressWheel.setVisibility(View.INVISIBLE);
                    mProgressWheel.stopSpinning();
                }

                @Override
                public void onError() {
                    mProgressWheel.setVisibility(View.INVISIBLE);
                    mProgressWheel.stopSpinning();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShareCode:
                // The message resource is formatted with couponDetail and couponCode as its two
                // arguments. If the button is pressed before the request succeeds, both are empty
                // strings.
                String shareBody = getResources().getString(R.string.REFER_FRIEND_MAIL_MESSAGE, couponDetail, couponCode);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick any app that accepts text/plain. The subject is
                // always empty.
                getActivity().startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
                break;
        }
        // The base class's onClick runs after every click, including after the share button.
        super.onClick(v);
    }
}
