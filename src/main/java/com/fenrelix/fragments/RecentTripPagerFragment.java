/*
 * Shows two tabs, completed and cancelled trips, in a ViewPager under a PagerSlidingTabStrip
 * colored from the stored theme. The tab fragments and titles are built in setContentView in
 * matching order and handed to SampleAdapter with the child fragment manager. When the arguments
 * carry KEY_FROM_REQUEST as true, the left header icon becomes a back arrow; otherwise it is the
 * menu icon. onResume sets the title and hides the header line and right icon.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.adapters.SampleAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.utils.PreferenceHandler;

public class RecentTripPagerFragment extends BaseFragment {
    /**
     * Parallel to title: index 0 is the completed tab and index 1 the cancelled one, so both
     * arrays must keep the same order and length.
     */
    Fragment[] fragments;

    String[] title;
    private boolean fromRequest = false;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View result = inflater.inflate(R.layout.pager, container, false);
        ViewPager pager = (ViewPager) result.findViewById(R.id.pager);
        // New tab fragments are created each time the view is inflated.
        fragments = new Fragment[]
                {
                        new RecentTripsCompletedFragment(),
                        new RecentTripsExpiredFragment()
                };
        title = new String[]{
                getActivity().getResources().getString(R.string.frag_resent_trip_completed),
                getActivity().getResources().getString(R.string.frag_recent_trip_cancelled),
        };

        pager.setAdapter(buildAdapter());

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) result.findViewById(R.id.tabs);

        // Indicator uses the primary color and the strip background the secondary one; both fall
        // back to the THEME_BASIC_COLOR string.
        int color = Color.parseColor(
                PreferenceHandler.readString(getContext(), "PRIMARY_COLOR", getResources().getString(R.string.THEME_BASIC_COLOR)));

        int color_secondry = Color.parseColor(
                PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", getResources().getString(R.string.THEME_BASIC_COLOR)));


        tabs.setIndicatorColor(color);
        tabs.setBackgroundColor(color_secondry);
        tabs.setTextColor(Color.WHITE);

        // The strip reads its tabs from the pager's adapter, so it must be attached after
        // setAdapter above.
        tabs.setViewPager(pager);

        Bundle bundle = getArguments();
        if (bundle != null) {
            fromRequest = bundle.getBoolean(Constants.KEY_FROM_REQUEST);
        }
        // A missing bundle, or a false flag, falls through to the menu icon.
        if (bundle != null && fromRequest) {
            setHeaderBarleftIcon(R.drawable.ic_btn_back);

        } else {
            setHeaderBarleftIcon(R.drawable.ic_home_menu);

        }


        return result;
    }


    @Override
    public void onResume() {
        super.onResume();
        setHeaderBarTitle(getActivity().getResources().getString(R.string.frag_side_menu_recent_trip));
        setHeaderBarLineVisibility(View.GONE);
        ((MainActivity) getActivity()).setVissibilty(View.VISIBLE);
        ((MainActivity) getActivity()).setDrwableEnabled(true);

        hideRightIcon();

    }

    /*
   * Builds the pager adapter holding the tab fragments.
   * */
    private PagerAdapter buildAdapter() {
        // The child fragment manager keeps the tab fragments nested inside this fragment.
        return (new SampleAdapter(getActivity(), getChildFragmentManager(), fragments, title));
    }
}
