/*
 * Lists promo codes in a RecyclerView and lets the user apply, delete or add codes through a
 * presenter. Results come back through showCodes, noCodeFound, showError and refresh. The
 * isRequesing flag lets only one apply or delete start at a time, and each of those callbacks
 * clears it. fromRequest, read from the arguments, chooses between a back and a menu icon and
 * between adding and replacing the add-code screen. It also decides whether onDestroy resets the
 * header.
 */
package com.fenrelix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.adapters.PromoCodesAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.presentorImpl.PromocodePresentorImpl;
import com.fenrelix.view.PromoCodeView;

public class PromoCodeFragment extends BaseFragment implements PromoCodeView, HeaderFragment.OnRightIconClick {
    RecyclerView rvPromoCodes;
    View mPromoCodeView;
    TextView txtNoData;
    PromocodePresentorImpl promocodePresentor;
    boolean fromRequest = false;
    public boolean isRequesing = false;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the cached view, a new presenter is built on every call, and initializeComponents
        // runs each time, so codes are fetched again whenever the view is recreated.
        promocodePresentor = new PromocodePresentorImpl(getActivity(), this);
        if (mPromoCodeView == null) {
            mPromoCodeView = inflater.inflate(R.layout.frag_promocode_screen, null);
        }
        initializeComponents();
        return mPromoCodeView;
    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).setDrwableEnabled(true);
        super.onResume();
    }

    private void initializeComponents() {
        Bundle bundle = getArguments();
        try {
            // Missing arguments throw a NullPointerException here, which is caught and treated as
            // false; a bundle without the key also yields false.
            fromRequest = bundle.getBoolean(Constants.KEY_FROM_REQUEST);

        } catch (NullPointerException e) {
            fromRequest = false;
        }

        if (fromRequest) {
            setHeaderBarleftIcon(R.drawable.ic_btn_back);
        } else {
            setHeaderBarleftIcon(R.drawable.ic_home_menu);
        }
        setHeaderBarTitle(getString(R.string.frag_promo_title));
        setHeaderBarRightIcon(R.drawable.ic_creditcard_add);
        setHeaderBarLineVisibility(View.VISIBLE);
        // The right header icon (add) calls back into onClick() of this fragment.
        setOnRightIconClickListener(this);

        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.setVissibilty(View.VISIBLE);
        showRightIcon();

        rvPromoCodes = (RecyclerView) mPromoCodeView.findViewById(R.id.rvCodes);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvPromoCodes.setLayoutManager(mLayoutManager);
        rvPromoCodes.setItemAnimator(new DefaultItemAnimator());
        promocodePresentor.getPromoCodes();
        txtNoData = (TextView) mPromoCodeView.findViewById(R.id.no_data_found);
    }

    @Override
    public void onDestroy() {
        isRequesing = false;
        // Only when opened from a request does leaving restore the header that screen expects:
        // main bar hidden, empty title, default background, close icon, no header line, no right
        // icon, and soft input set to adjust nothing.
        if (fromRequest) {
            MainActivity mainActivity = ((MainActivity) getActivity());
            mainActivity.setVissibilty(View.GONE);
            setHeaderBarTitle("");

            setHeaderBackground(0);
            setHeaderBarleftIcon(R.drawable.ic_menu_close);

            setHeaderBarLineVisibility(View.GONE);
            hideRightIcon();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        super.onDestroy();
    }

    @Override
    public void showCodes(PromoCodesAdapter promoCodesAdapter) {
        isRequesing = false;
        hideProgressbar();
        txtNoData.setVisibility(View.GONE);
        rvPromoCodes.setVisibility(View.VISIBLE);
        rvPromoCodes.setAdapter(promoCodesAdapter);
    }

    @Override
    public void noCodeFound() {
        isRequesing = false;
        hideProgressbar();
        txtNoData.setVisibility(View.VISIBLE);
        rvPromoCodes.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        isRequesing = false;
        hideProgressbar();
        showToast(error, 2000);
    }

    @Override
    public void useCode(String code) {
        // A second apply or delete tap is ignored until a callback clears isRequesing.
        if (!isRequesing) {
            isRequesing = true;
            promocodePresentor.applyCoupon(code);
        }
    }

    @Override
    public void deleteCode(String code) {
        if (!isRequesing) {
            isRequesing = true;
            promocodePresentor.deletePromoCodes(code);
        }
    }

    @Override
    public void showProgress() {
        showProgressbar();
    }

    @Override
    public void refresh() {
        // Clears the in-flight flag and fetches the list again so it reflects the apply or delete
        // that just finished.
        isRequesing = false;
        hideProgressbar();
        promocodePresentor.getPromoCodes();
    }

    @Override
    public void onClick() {
        // The flag is cleared so the list accepts taps again when this screen is shown after the
        // add screen.
        isRequesing = false;
        Fragment fragment = new AddPromoCodeFragment();
        if (fromRequest) {
            // Opened from a request: add on top so this screen stays underneath.
            addFragment(R.id.activity_main_container_frame, fragment, fragment.getClass().getSimpleName(), true, getActivity());
        } else {
            // Opened from the menu: replace this screen.
            replaceFragment(R.id.activity_main_container_frame, fragment, fragment.getClass().getSimpleName(), true, getActivity());
        }
    }
}
