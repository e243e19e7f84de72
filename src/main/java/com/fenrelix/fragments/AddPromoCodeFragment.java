/*
 * Lets the user enter a promo code and either apply it now or save it. Both buttons call
 * AddPromoCodePresentorImpl.validateCoupon with a different button type, and the presenter answers
 * through successfullyAdded, showMessage, error and showProgress. The view is inflated and wired
 * once, colored with the stored secondary color, and shows a banner taken from the cached app
 * features. Each resume installs a watcher that empties the field when its text starts with a
 * space. The back action replaces this screen with a new PromoCodeFragment flagged with
 * KEY_FROM_REQUEST instead of popping the stack.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.model.AppFeaturesModel;
import com.fenrelix.presentorImpl.AddPromoCodePresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.AddPromoCodeView;
import com.squareup.picasso.Picasso;

/**
 * @class AddPromoCodeFragment which is used to save promo code details for
 * future use
 */

public class AddPromoCodeFragment extends BaseFragment implements
        AddPromoCodeView {
    /**
     * view to set add promotion code content
     */
    View mAddPromoCodeView;

    /**
     * Buttons to use promo code and save promo code
     */
    Button btnUsePromo, btnSavePromo;

    /**
     * Promo banner image
     */
    ImageView imgBanner;

    /**
     * edtCouponCode promo code
     */
    EditText edtCouponCode;

    /**
     * Presenter handling promo code validation
     */
    AddPromoCodePresentorImpl addPromoCodePresentor;

    /**
     * Watcher clearing a code that starts with a space
     */
    TextWatcher mSpaceWatcher;

    @Override
    public View setContentView(LayoutInflater mInflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Components are set up only on the first inflation; later calls return the same view.
        if (mAddPromoCodeView == null) {
            mAddPromoCodeView = mInflater.inflate(
                    R.layout.frag_add_promocodes, null);
            initializeComponents();
        }
        return mAddPromoCodeView;
    }

    /**
     * Method to initialize the components
     */
    private void initializeComponents() {
        hideRightIcon();
        setHeaderBarleftIcon(R.drawable.ic_btn_back);
        setHeaderBarTitle(getActivity().getString(R.string.add_promo_title));
        ((MainActivity) getActivity()).setVissibilty(View.VISIBLE);
        ((MainActivity) getActivity()).setDrwableEnabled(false);
        // The banner URL comes from app features cached in shared preferences under these two
        // names.
        AppFeaturesModel mFeatureModel = (AppFeaturesModel) Utilities
                .getInstance(getActivity()).readObjectFromSharedPreference(
                        "Taximobilesolutionsdriver",
                        "Additional Features");

        addPromoCodePresentor = new AddPromoCodePresentorImpl(getActivity(),
                this);
        btnUsePromo = (Button) mAddPromoCodeView
                .findViewById(R.id.btnUseCouponNow);
        btnSavePromo = (Button) mAddPromoCodeView
                .findViewById(R.id.btnSaveCoupon);
        edtCouponCode = (EditText) mAddPromoCodeView
                .findViewById(R.id.edtCouponCode);
        edtCouponCode.requestFocus();
        edtCouponCode.setSingleLine();
        // Set the onclick listeners for two buttons

        btnUsePromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons run the same validation, and only the type constant differs, so the
                // presenter can tell applying a code apart from saving it.
                addPromoCodePresentor.validateCoupon(edtCouponCode,
                        Constants.PROMOCODE_BUTTON_TYPE_USE_NOW);

            }
        });

        btnSavePromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPromoCodePresentor.validateCoupon(edtCouponCode,
                        Constants.PROMOCODE_BUTTON_TYPE_USE_SAVE);
            }
        });

        // Falls back to the default color when none is stored; parseColor throws if the stored
        // string is not a valid color.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        btnSavePromo.setBackgroundColor(color);
        btnUsePromo.setBackgroundColor(color);
        imgBanner = (ImageView) mAddPromoCodeView
                .findViewById(R.id.imagePromoBanner);
        // The banner loads only when the URL is non-empty, and the value of fetchWidth is appended
        // directly to the URL string.
        if (mFeatureModel.getResponse().getBannerImage().length() > 0) {
            Picasso.with(getActivity())
                    .load(mFeatureModel.getResponse().getBannerImage()
                            + fetchWidth()).into(imgBanner);
        }

        CommonUtils.setBackgroundThemeForEditText(edtCouponCode, color);
        CommonUtils.setBackgroundThemeForEditTextDrawabes(R.drawable.ic_coupon_normal_small, R.drawable.ic_coupon_normal_small_selected, color, edtCouponCode, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // clear the promo code when it starts with a space; the kept view drops the watcher that
        // an earlier resume added
        edtCouponCode.removeTextChangedListener(mSpaceWatcher);
        edtCouponCode.addTextChangedListener(mSpaceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Checked on every change, so typing or pasting a leading space empties the whole
                // field, not just the space. setText calls this watcher again with empty text,
                // which does not start with a space, so the loop stops there.
                if (s.toString().startsWith(" ")) {
                    edtCouponCode.setText("");

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Goes back to the promo code list screen.
     */

    @Override
    public void onBackPress(int requestCode) {
        // A new list screen is built with KEY_FROM_REQUEST set to true and replaces this one in
        // the main container.
        Fragment mPromoCodesFrag = new PromoCodeFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(Constants.KEY_FROM_REQUEST, true);
        mPromoCodesFrag.setArguments(mBundle);
        replaceFragment(R.id.activity_main_container_frame, mPromoCodesFrag,
                mPromoCodesFrag.getClass().getSimpleName(), true,
                getActivity());
    }

    @Override
    public void successfullyAdded() {
        // Called once the presenter accepts the code; it hides progress and returns to the
        // previous screen.
        hideProgressbar();
        popFragment(R.id.activity_main_container_frame, getContext());
    }

    @Override
    public void showMessage(String message) {
        hideProgressbar();
        showToast(message, 2000);
    }

    @Override
    public void error(EditText edtText, String message) {
        // Shows the message as an inline error on the given field; progress is not hidden here.
        edtText.setError(message);
    }

    @Override
    public void showProgress() {
        // Lets the presenter start the spinner when it begins a request; successfullyAdded and
        // showMessage hide it again.
        showProgressbar();
    }
}
