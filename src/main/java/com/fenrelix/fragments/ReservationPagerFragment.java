/*
 * Hosts the three reservation list tabs in a ViewPager under a PagerSlidingTabStrip.
 * setContentView builds new tab fragments and titles, passes both arrays to SampleAdapter, themes
 * the tabs from the stored primary and secondary colours, and makes the header's right icon open
 * MakeReservationFragment. onResume reads the Constants.KEY_FROM_REQUEST argument to choose
 * between a back arrow with the drawer disabled and the home menu icon with the drawer enabled.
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

public class ReservationPagerFragment extends BaseFragment {
	ViewPager pager;
	Fragment[] fragments;
	String[] title;
	private boolean fromRequest = false;

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This view is not cached, so every call builds new tab fragments and a new adapter.
		View result = inflater.inflate(R.layout.pager, container, false);

		pager = (ViewPager)result.findViewById(R.id.pager);

		// The fragments and title arrays go to SampleAdapter together, in this order.
		fragments = new Fragment[]{
				new PendingReservationFrament(),
				new AssignedReservationFrament(),
				new ConfirmedReservationFrament()
		};

		title = new String[]{
				getActivity().getResources().getString(R.string.frag_reservations_pending),
				getActivity().getResources().getString(R.string.frag_reservations_confirmed),
				getActivity().getResources().getString(R.string.frag_reservations_cancelled)};

		setOnRightIconClickListener(new HeaderFragment.OnRightIconClick() {

			@Override
			public void onClick() {
				replaceFragment(R.id.activity_main_container_frame, new MakeReservationFragment(),
						MakeReservationFragment.class.getSimpleName(), true, getActivity());
			}
		});

		pager.setAdapter(buildAdapter());
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) result
				.findViewById(R.id.tabs);

		// Both colours fall back to the THEME_BASIC_COLOR string resource when nothing is stored;
		// Color.parseColor throws on a malformed value.
		int color = Color.parseColor(PreferenceHandler.readString(getContext(), "PRIMARY_COLOR",
				getResources().getString(R.string.THEME_BASIC_COLOR)));
		int color_secondry = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR",
				getResources().getString(R.string.THEME_BASIC_COLOR)));

		tabs.setIndicatorColor(color);
		tabs.setBackgroundColor(color_secondry);
		tabs.setTextColor(Color.WHITE);

		// PagerSlidingTabStrip needs the pager to have an adapter already, so this call has to
		// stay after setAdapter.
		tabs.setViewPager(pager);
		return (result);
	}

	private PagerAdapter buildAdapter() {
		return (new SampleAdapter(getActivity(), getChildFragmentManager(), fragments, title));
	}

	@Override
	public void onResume() {
		super.onResume();
		setHeaderBarTitle(getActivity().getResources().getString(R.string.frag_side_menu_reservation));

		Bundle bundle = getArguments();
		// With no arguments, fromRequest keeps its earlier value, and the following check treats
		// the screen as not opened from a request.
		if(bundle!=null){
			fromRequest = bundle.getBoolean(Constants.KEY_FROM_REQUEST);
		}
		if (bundle!=null && fromRequest) {
			((MainActivity) getActivity()).setDrwableEnabled(false);
			setHeaderBarleftIcon(R.drawable.ic_btn_back);
		} else {
			setHeaderBarleftIcon(R.drawable.ic_home_menu);
			((MainActivity) getActivity()).setDrwableEnabled(true);
		}
		setHeaderBarLineVisibility(View.GONE);
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setVissibilty(View.VISIBLE);
		showRightIcon();
		setHeaderBarRightIcon(R.drawable.ic_creditcard_add);
	}

}
