package com.fenrelix.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.fenrelix.R;
import com.fenrelix.base.BaseActionBarActivityClass;
import com.fenrelix.fragments.HeaderFragment;
import com.fenrelix.fragments.SideMenuFragment;
import com.fenrelix.interfaces.OnScreenUpdate;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Signed-in home: the header toolbar on top, the screens in activity_main_container_frame and the
 * side menu in a drawer. The side menu opens the map screen when it is first shown.
 */
public class MainActivity extends BaseActionBarActivityClass {

    private DrawerLayout mDrawerLayout;
    private View mHeaderSpace;
    private HeaderFragment mHeaderFragment;
    private SideMenuFragment mSideMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer);
        mHeaderSpace = findViewById(R.id.activity_main_header_space);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            mHeaderFragment = new HeaderFragment();
            mSideMenuFragment = new SideMenuFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.activity_main_header_frame, mHeaderFragment, HeaderFragment.class.getSimpleName())
                    .replace(R.id.activity_main_side_menu_frame, mSideMenuFragment, SideMenuFragment.class.getSimpleName())
                    .commit();
        } else {
            mHeaderFragment = (HeaderFragment) fragmentManager.findFragmentById(R.id.activity_main_header_frame);
            mSideMenuFragment = (SideMenuFragment) fragmentManager.findFragmentById(R.id.activity_main_side_menu_frame);
        }
        // A screen that shows again when the one above it closes is told so it can refresh.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fragmentManager.findFragmentById(R.id.activity_main_container_frame) instanceof OnScreenUpdate) {
                    ((OnScreenUpdate) fragmentManager.findFragmentById(R.id.activity_main_container_frame)).onSceenUpdated();
                }
            }
        });
    }

    /**
     * Locks the drawer on screens that show a back arrow and unlocks it on the top-level ones.
     */
    public void setDrwableEnabled(boolean isEnabled) {
        mDrawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * VISIBLE keeps the screens below the header; GONE lets the map run under the clear header.
     */
    public void setVissibilty(int visibility) {
        mHeaderSpace.setVisibility(visibility);
    }

    public void OpenCloseDrawer() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void removereuestFromMap() {
        mSideMenuFragment.removereuestFromMap();
    }

    public void updateRequestFragment() {
        mSideMenuFragment.updateRequestFragment();
    }

    /**
     * Back closes an open drawer; otherwise it does what a tap on the header's left icon does.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mHeaderFragment.performBackButtonClicked();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
