/*
 * Builds the side drawer menu from a stored payment-mode preference and swaps the screen in the
 * main container when a row is chosen. On the first inflate, initializeComponents builds the row
 * models through getSideMenuArrayList, setDrawerItems and setArrays, then wires the list, the
 * logout and close icons and the presenter callbacks. A simulated click on row 0 then selects the
 * map screen. onItemClick marks the chosen row, reads the mode again and dispatches to one of two
 * position-to-screen tables. Each screen is placed after a fixed delay through the shared Handler,
 * and the last map screen is kept so outside callers can forward calls to it.
 */
package com.fenrelix.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.activities.LoginActivity;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.adapters.SideMenuAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.model.SideMenuModel;
import com.fenrelix.presentorImpl.SideMenuPresentorImpl;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.SideMenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * <h1>SideMenuFragment</h1>
 * Shows the side menu drawer and navigates to the selected screen.
 */

@SuppressLint("InflateParams")
public class SideMenuFragment extends BaseFragment implements OnItemClickListener, OnClickListener {

    /**
     * Root view inflated only once; later setContentView calls return this same view, so the rows,
     * listeners and presenter are not built again.
     */
    private View mSideMenuView;

    private ListView mSideMenuListView;

    /**
     * Three parallel arrays filled by setArrays: normal icon, selected icon and text resource id,
     * where index i of each describes row i. They must be the same length, because
     * getSideMenuArrayList reads all three with one counter bounded by the first array's length.
     */
    private int[] mItemImagesArray, mSlectedItemImagesArray, mItemTextArray;

    private SideMenuAdapter mSideMenuAdapter;

    private List<SideMenuModel> mSideMenuModelList;

    /**
     * Milliseconds that navigateToNextScreen waits before replacing the main container's fragment.
     */
    private static final int NAVIGATION_DELAY = 500;
    /**
     * Last MapFragment created by a row 0 selection, kept for removereuestFromMap and
     * updateRequestFragment; it stays null until row 0 is first chosen.
     */
    private MapFragment fragment;
    private Handler mHandler;
    ImageView imgLeftMenu;
    /**
     * Set to true on the first inflate and cleared by the first navigation, so the automatic row 0
     * selection does not toggle the drawer.
     */
    boolean mIsFirstTime;
    /**
     * Read only in the position 0 branches: it is passed to the map screen only when it holds a
     * "bookingId" that is not "0".
     */
    Bundle bundle;
    TextView txtSwitchDuty;
    SideMenuPresentorImpl sideMenuPresentor;
    ImageView imgLogout;


    /**
     * Overriden method created using base fragment for loading the view.
     */
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mSideMenuView == null) {
            mSideMenuView = inflater.inflate(R.layout.frag_side_menu, null);
            mIsFirstTime = true;
            initializeComponents();
            // Goes through onItemClick like a real tap, so row 0 is marked selected and the map
            // screen is queued without toggling the drawer. getView(0, null, null) creates a new
            // row view just for this call, and the adapter must already be set, which
            // initializeComponents ensures.
            mSideMenuListView.performItemClick(mSideMenuListView.getAdapter().getView(0, null, null),
                    0, mSideMenuListView.
                            getAdapter().getItemId(0));
        }
        return mSideMenuView;

    }


    /**
     * Overriden method called for when fragment shown to user, set the keyboard mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        // SOFT_INPUT_ADJUST_NOTHING stops the window from resizing or panning when the keyboard
        // opens; it is applied again on every resume.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * A method that sets the drawer items in the side menu drawer.
     */
    private void setDrawerItems() {
        // The stored mode picks the menu layout. Mode 2 gets the 8-item list without the card
        // entry, and modes 1 and 3 get the 9-item list; a mode not stored yet reads as 3.
        // Integer.parseInt throws NumberFormatException if the stored text is not a number.
        int featuredPaymentTypeValue = Integer.parseInt(PreferenceHandler.
                readString(getActivity(), PreferenceHandler.FEATURED_PAYMENT_MODE, "3"));

        // A stored value other than 1, 2 or 3 matches no case, so setArrays is not called and the
        // arrays keep whatever they held before.
        switch (featuredPaymentTypeValue) {
            case 1:
                setArrays(9);
                break;
            case 2:
                setArrays(8);
                break;
            case 3:
                setArrays(9);
                break;
        }
    }

    /**
     * Any length other than 8 gives the 9-row layout with the card row at index 2. The 8-row
     * layout drops that row, so every later row moves up by one: coupon is index 3 with 9 rows and
     * index 2 with 8.
     */
    private void setArrays(int length) {
        if (length == 8) {
            mItemImagesArray = new int[]{R.drawable.ic_menu_home, R.drawable.ic_menu_profile,
                    R.drawable.ic_menu_applycoupon, R.drawable.ic_menu_referfriend,
                    R.drawable.ic_menu_aboutus, R.drawable.ic_menu_contactus,
                    R.drawable.ic_menu_myrides,R.drawable.ic_menu_reservation};
            mSlectedItemImagesArray = new int[]{R.drawable.ic_menu_home_selected, R.drawable.ic_menu_profile_selected,
                    R.drawable.ic_menu_applycoupon_selected, R.drawable.ic_menu_referfriend_selected,
                    R.drawable.ic_menu_aboutus_selected, R.drawable.ic_menu_contactus_selected,
                    R.drawable.ic_menu_myrides_selected,R.drawable.ic_menu_reservation_selected};

            mItemTextArray = new int[]{R.string.frag_side_menu_home, R.string.frag_side_menu_myprofile,
                    R.string.frag_side_menu_apply_coupon, R.string.frag_side_menu_refer_friend,
                    R.string.frag_side_menu_about_us, R.string.frag_side_menu_contact_us,
                    R.string.frag_side_menu_recent_trip,R.string.frag_side_menu_reservation};
        } else {
            mItemImagesArray = new int[]{R.drawable.ic_menu_home, R.drawable.ic_menu_profile,
                    R.drawable.ic_menu_creditcard, R.drawable.ic_menu_applycoupon, R.drawable.ic_menu_referfriend,
                    R.drawable.ic_menu_aboutus, R.drawable.ic_menu_contactus,
                    R.drawable.ic_menu_myrides,R.drawable.ic_menu_reservation};

            mSlectedItemImagesArray = new int[]{R.drawable.ic_menu_home_selected, R.drawable.ic_menu_profile_selected,
                    R.drawable.ic_menu_creditcard_selected, R.drawable.ic_menu_applycoupon_selected, R.drawable.ic_menu_referfriend_selected,
                    R.drawable.ic_menu_aboutus_selected, R.drawable.ic_menu_contactus_selected,
                    R.drawable.ic_menu_myrides_selected,R.drawable.ic_menu_reservation_selected};

            mItemTextArray = new int[]{R.string.frag_side_menu_home, R.string.frag_side_menu_myprofile,
                    R.string.frag_side_menu_credit_card, R.string.frag_side_menu_apply_coupon, R.string.frag_side_menu_refer_friend,
                    R.string.frag_side_menu_about_us, R.string.frag_side_menu_contact_us,
                    R.string.frag_side_menu_recent_trip,R.string.frag_side_menu_reservation};
        }

    }


    /**
     * A method that initializes the different components.
     */
    private void initializeComponents() {
        mSideMenuListView = (ListView) mSideMenuView.findViewById(R.id.frag_side_menu_listView);
        // The model list is built before the adapter is created and attached, so the list is
        // already filled when setContentView fires the click on row 0.
        mSideMenuModelList = getSideMenuArrayList();
        mSideMenuAdapter = new SideMenuAdapter(getActivity());
        mSideMenuAdapter.setList(mSideMenuModelList);
        mSideMenuListView.setAdapter(mSideMenuAdapter);
        // CHOICE_MODE_SINGLE lets the ListView keep only one checked row; the selected icons come
        // from each model's selected flag, which onItemClick sets.
        mSideMenuListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mSideMenuListView.setOnItemClickListener(this);

        imgLogout = (ImageView) mSideMenuView.findViewById(R.id.imgLogout);
        // Logout asks for confirmation through CommonUtils.showAlert; the first Callable runs on
        // the yes choice and the second, which does nothing, runs on no.
        imgLogout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showAlert(getActivity(),
                        getString(R.string.alert), getString(R.string.logout), getString(R.string.yes), getString(R.string.no), new Callable<Objects>() {
                            @Override
                            public Objects call() throws Exception {
                                showProgressbar();
                                hideProgressbar();
                                // Clears the login flag and the stored login model, then opens
                                // LoginActivity and finishes the host activity, so pressing back
                                // does not return to it.
                                PreferenceHandler.writeBoolean(getContext(), "IS_LOGIN", false);
                                Utilities.getInstance(getActivity()).writeObjectOnSharedPreference("Taximobilesolutionsdriver", null, "Login Model");
                                showToast(getActivity().getResources().getString(R.string.logout_successfully), Toast.LENGTH_LONG);
                                Intent resultIntent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(resultIntent);
                                getActivity().finish();
                                return null;
                            }
                        }, new Callable<Objects>() {
                            @Override
                            public Objects call() throws Exception {
                                return null;
                            }
                        });
            }
        });


        imgLeftMenu = (ImageView) mSideMenuView.findViewById(R.id.left_menu);
        // Color.parseColor throws IllegalArgumentException if the stored text is not a colour; the
        // default is used only when the key is missing.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        imgLeftMenu.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_menu_close,
                getActivity(), color));

        // The Handler is bound to the looper of the thread that runs setContentView. It must exist
        // before the simulated click, because that click ends in navigateToNextScreen, which posts
        // to it.
        mHandler = new Handler();
        imgLeftMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).OpenCloseDrawer();
            }
        });

        // Each presenter callback first hides the progress bar. Unlike the logout icon's path, the
        // logout callback also resets BOOKING_ID to "0".
        sideMenuPresentor = new SideMenuPresentorImpl(getActivity(), new SideMenuView() {
            @Override
            public void goNextOnOnline(boolean isOnliline) {
                hideProgressbar();
            }

            @Override
            public void noInternetConnection() {
                hideProgressbar();

                showToast(getActivity().getResources().getString(R.string.no_internet),
                        Toast.LENGTH_LONG);
            }

            @Override
            public void showMessage(String message) {

                hideProgressbar();
                showToast(message, Toast.LENGTH_LONG);

            }

            @Override
            public void logout() {
                hideProgressbar();
                PreferenceHandler.writeBoolean(getContext(), "IS_LOGIN", false);
                PreferenceHandler.writeString(getActivity(), "BOOKING_ID", "0");
                Utilities.getInstance(getActivity()).writeObjectOnSharedPreference("Taximobilesolutionsdriver", null, "Login Model");
                showToast(getActivity().getResources().getString(R.string.logout_successfully), Toast.LENGTH_LONG);
                Intent resultIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(resultIntent);
                getActivity().finish();
            }
        });
    }

    /**
     * An Overriden method performed when an item in the side menu clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks exactly one row as selected, the tapped position, and clears the flag on every
        // other row. The list is then handed back to the adapter and redrawn.
        if (mSideMenuAdapter != null) {
            for (int i = 0; i < mSideMenuModelList.size(); i++) {
                if (i == position) {
                    mSideMenuModelList.get(i).setSelected(true);
                } else {
                    mSideMenuModelList.get(i).setSelected(false);
                }
            }
            mSideMenuAdapter.setList(mSideMenuModelList);
            mSideMenuAdapter.notifyDataSetChanged();
        }
        // This must read the same preference, with the same default, as setDrawerItems so that a
        // position maps to the screen shown at that row.
        int featuredPaymentTypeValue = Integer.parseInt((PreferenceHandler.
                readString(getActivity(), PreferenceHandler.FEATURED_PAYMENT_MODE, "3")));

        switch (featuredPaymentTypeValue) {
            case 1:
                navigateToSelectedFragment(position);
                break;
            case 2:
                navigateToSelectedFragmentWithoutCreditCard(position);
                break;
            case 3:
                navigateToSelectedFragment(position);
                break;
        }
    }

    /**
     * Closes the drawer (except on the first selection) and opens the screen for the selected menu item.
     */
    private void navigateToSelectedFragment(int position) {
        // The first call only clears the flag; every later selection toggles the drawer through
        // MainActivity before the new screen is queued.
        if (mIsFirstTime) {
            mIsFirstTime = false;

        } else {
            ((MainActivity) getActivity()).OpenCloseDrawer();
        }
        // Positions 0 to 8 follow the 9-row order from setArrays, with the cards screen at
        // position 2. A position outside 0 to 8 opens nothing.
        switch (position) {
            case 0:
                fragment = new MapFragment();
                // A missing bookingId and the value "0" both mean no arguments, so the map screen
                // starts without a booking.
                if (bundle != null && bundle.getString("bookingId") != null && !bundle.getString("bookingId").equals("0")) {
                    fragment.setArguments(bundle);
                }
                navigateToNextScreen(fragment);
                break;
            case 1:
                navigateToNextScreen(new ProfileFragment());
                break;
            case 2:
                navigateToNextScreen(new MyCardsFragment());
                break;
            case 3:
                navigateToNextScreen(new PromoCodeFragment());
                break;
            case 4:
                navigateToNextScreen(new FragmentReferFriend());
                break;
            case 5:
                navigateToNextScreen(new AboutUsFragment());
                break;
            case 6:
                navigateToNextScreen(new ContactUsFragment());
                break;
            case 7:
                navigateToNextScreen(new RecentTripPagerFragment());
                break;
            case 8:
                navigateToNextScreen(new ReservationPagerFragment());
                break;
        }
    }

    /**
     * Positions follow the 8-row layout with no cards screen, so every position from 2 onward
     * opens the screen one row later in the 9-row table. For example, position 2 opens the promo
     * code screen here but the cards screen in navigateToSelectedFragment.
     */
    private void navigateToSelectedFragmentWithoutCreditCard(int position) {
        if (mIsFirstTime) {
            mIsFirstTime = false;

        } else {
            ((MainActivity) getActivity()).OpenCloseDrawer();
        }
        switch (position) {
            case 0:
                fragment = new MapFragment();
                if (bundle != null && bundle.getString("bookingId") != null && !bundle.getString("bookingId").equals("0")) {
                    fragment.setArguments(bundle);
                }
                navigateToNextScreen(fragment);
                break;
            case 1:
                navigateToNextScreen(new ProfileFragment());
                break;
            case 2:
                navigateToNextScreen(new PromoCodeFragment());
                break;
            case 3:
                navigateToNextScreen(new FragmentReferFriend());
                break;
            case 4:
                navigateToNextScreen(new AboutUsFragment());
                break;
            case 5:
                navigateToNextScreen(new ContactUsFragment());
                break;
            case 6:
                navigateToNextScreen(new RecentTripPagerFragment());
                break;
            case 7:
                navigateToNextScreen(new ReservationPagerFragment());
                break;

        }
    }

    /**
     * Forwards to the map screen kept from the last row 0 selection; it does nothing before row 0
     * has been chosen.
     */
    public void removereuestFromMap() {
        if (fragment != null)
            fragment.removeRequestFromMap();
    }

    /**
     * The replacement runs after NAVIGATION_DELAY on the Handler and uses the fragment's simple
     * class name as its tag. getActivity() is read when the Runnable runs, not when it is posted.
     */
    private void navigateToNextScreen(final Fragment fragment) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                replaceFragment(R.id.activity_main_container_frame, fragment, fragment.getClass()
                        .getSimpleName(), false, getActivity());
            }
        }, NAVIGATION_DELAY);

    }

    /**
     * A method that builds the list of side menu items.
     */
    private List<SideMenuModel> getSideMenuArrayList() {
        // setDrawerItems must run first because the loop below reads the arrays it fills; the
        // result has 8 or 9 entries, one for each icon.
        setDrawerItems();
        List<SideMenuModel> mSideMenuModelList = new ArrayList<SideMenuModel>();
        for (int i = 0; i < mItemImagesArray.length; i++) {
            SideMenuModel sideMenuModel = new SideMenuModel();
            sideMenuModel.setItemDrawable(mItemImagesArray[i]);
            sideMenuModel.setSelectedItemDrawable(mSlectedItemImagesArray[i]);
            // getString resolves the text now, so each model stores the finished text rather than
            // the resource id.
            sideMenuModel.setItemName(getString(mItemTextArray[i]));
            mSideMenuModelList.add(sideMenuModel);
        }
        return mSideMenuModelList;
    }

    /**
     * Forwards to the kept map screen in the same way as removereuestFromMap, and does nothing
     * while none has been created.
     */
    public void updateRequestFragment() {
        if (fragment != null) {
            Log.d("", "updateRequestFragment 2");
            fragment.updateRequestFragment();
        }
    }
}
