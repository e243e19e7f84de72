/*
 * Shows a toolbar header with a title, a left icon and a right icon, tinted from the
 * "SECONDRY_COLOR" preference (default "#006fb6"). The view is inflated once and cached, and all
 * view fields are assigned in initializeComponents(), so setContentView must run before any
 * setter. setLeftIcon records which drawable was chosen, and onClick uses that record to pop a
 * fragment, call MainActivity, or toggle the drawer. Right-icon taps are passed to an optional
 * OnRightIconClick listener.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.activities.LoginActivity;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;

/**
 * The fragment is its own click listener for both icons; every tap ends up in onClick below.
 */
public class HeaderFragment extends BaseFragment {
    LinearLayout headerLine;
    private View mHeaderView;
    private Toolbar mToolBar;
    private ImageView mRightIcon;
    private ImageView mLeftIcon;
    /**
     * This may stay null, and a right-icon tap is then ignored.
     */
    OnRightIconClick onRightIconClick;
    private TextView mTitle;
    /**
     * This and showingCloseButton are only written by setLeftIcon, and at most one of them is true
     * at a time.
     */
    boolean showingBackIcon = false;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating only on the first call keeps the same views, title and icons when the
        // fragment's view is requested again.
        if (mHeaderView == null) {
            mHeaderView = inflater.inflate(R.layout.frag_header, null);
            initializeComponents();
        }
        return mHeaderView;
    }

    private void initializeComponents() {
        mToolBar = (Toolbar) mHeaderView.findViewById(R.id.frag_header_toolbar);
        mRightIcon = (ImageView) mToolBar.findViewById(R.id.frag_header_right_icon);
        mTitle = (TextView) mToolBar.findViewById(R.id.frag_header_title);
        mLeftIcon = (ImageView) mToolBar.findViewById(R.id.frag_header_left_icon);
        headerLine = (LinearLayout) mToolBar.findViewById(R.id.header_line);
        mRightIcon.setOnClickListener(this);
        mLeftIcon.setOnClickListener(this);
        mRightIcon.setVisibility(View.VISIBLE);


        // Color.parseColor throws IllegalArgumentException if the stored preference string is not
        // a valid color.
        int primaryColor = Color.parseColor(PreferenceHandler.readString(getContext(), "PRIMARY_COLOR", "#006fb6"));
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        // The left icon, the title text and the header line all share the secondary color.
        mLeftIcon.setColorFilter(color);
        mLeftIcon.setVisibility(View.VISIBLE);
        mTitle.setTextColor(color);

        headerLine.setBackgroundColor(color);


    }


    /**
     * Passing null removes the listener.
     */
    public void setOnRightIconClick(OnRightIconClick onRightIconClick) {
        this.onRightIconClick = onRightIconClick;
    }

    public void setTitle(String title) {
        // Setting a title also resets the toolbar background to the white color resource,
        // replacing any earlier background color.
        setHeaderBackground(getResources().getColor(R.color.text_color_white));
        mTitle.setText(title);
    }

    public void setRightIcon(int drawableResourceId) {
        // The color is read again on each call, so a changed preference applies to icons set
        // later.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        mRightIcon.setImageDrawable(CommonUtils.setIconColor(drawableResourceId, getActivity(), color));
    }

    @Override
    public void performBackButtonClicked() {
        // Simulating a tap sends back navigation through the same decision logic in onClick.
        mLeftIcon.performClick();
    }

    @Override
    public void setHeaderBarLineVisibility(int visibility) {
        headerLine.setVisibility(visibility);

    }

    private boolean showingCloseButton;

    @Override
    public void setHeaderBackground(int color) {
        mToolBar.setBackgroundColor(color);
    }

    public void setLeftIcon(int drawableResourceId) {
        // For example, ic_btn_back makes a left tap pop the main container and ic_menu_close makes
        // it call removereuestFromMap; any other drawable makes it open or close the drawer.
        if (drawableResourceId == R.drawable.ic_btn_back) {
            showingBackIcon = true;
            showingCloseButton = false;
        } else if (drawableResourceId == R.drawable.ic_menu_close) {
            showingCloseButton = true;
            showingBackIcon = false;
        } else {
            showingBackIcon = false;
            showingCloseButton = false;
        }
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        mLeftIcon.setImageDrawable(CommonUtils.setIconColor(drawableResourceId, getActivity(), color));
    }

    public void setHeaderBackGroundColor(int colorId, boolean isAlpha) {
        mToolBar.setBackgroundColor(getResources().getColor(colorId));
    }

    public Toolbar getToolbar() {
        // Besides returning the toolbar, this clears its padding and content insets and makes it
        // the activity's support action bar, so the host must be an AppCompatActivity.
        mToolBar.setPadding(0, 0, 0, 0);
        mToolBar.setContentInsetsAbsolute(0, 0);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolBar);
        return mToolBar;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frag_header_right_icon:
            /*If right icon button is clicked*/
                if (onRightIconClick != null) {
                    onRightIconClick.onClick();
                }
                break;
            case R.id.frag_header_left_icon:
            /*If left icon button is clicked*/
                if (getActivity() instanceof LoginActivity) {
                    popFragment(R.id.activity_login_framelayout, getActivity());
                } else {
                    if (showingBackIcon) {
                        popFragment(R.id.activity_main_container_frame, getActivity());
                    } else {
                        // Outside LoginActivity these branches cast the host to MainActivity.
                        if (showingCloseButton) {
                            ((MainActivity) getActivity()).removereuestFromMap();
                        } else {
                            ((MainActivity) getActivity()).OpenCloseDrawer();
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hide right icon button visibility
     */
    public void hideRightIconButton() {
        // GONE also frees the icon's space in the layout, unlike INVISIBLE.
        mRightIcon.setVisibility(View.GONE);
    }

    /**
     * Show right icon button visibility
     */
    public void showRightIconButton() {
        mRightIcon.setVisibility(View.VISIBLE);
    }

    public void showLeftIconButton() {
        mLeftIcon.setVisibility(View.VISIBLE);
    }

    public void hideLeftIconButton() {
        mLeftIcon.setVisibility(View.GONE);
    }

    /**
     * Interface for right icon button click
     */
    public interface OnRightIconClick {
        void onClick();
    }


    public interface OnBackIconClick {
        void onClick();
    }


}
