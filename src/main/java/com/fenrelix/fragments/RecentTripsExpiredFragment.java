/*
 * Shows a list of recent trips and opens a trip's details on tap, with the loading done by the
 * presenter created in initializeComponents. Each call to setContentView reuses the cached view
 * but rebinds the widgets and starts a new fetch. The presenter calls back through the
 * RecentTripsView methods. Every result path ends by hiding the progress bar and showing either
 * the list or the empty-state text.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.adapters.RecentTripsAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.model.RecentTripsResponse;
import com.fenrelix.presentor.RecentTripsPresentor;
import com.fenrelix.presentorImpl.RecentTripsExpiredPresentorImpl;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.RecentTripsView;

public class RecentTripsExpiredFragment extends BaseFragment implements RecentTripsView {

    RecyclerView rvReservations;
    TextView txtNoReservations;
    View mRecentTripsView;
    RecentTripsPresentor recentTripsPresentor;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {

        // The view is inflated only the first time. Later calls return the same instance with no
        // parent attached.
        if (mRecentTripsView == null) {
            mRecentTripsView = inflater.inflate(R.layout.frag_reservation, null);
        }
        // This is called on every setContentView, so the trips are requested again each time the
        // fragment is shown.
        initializeComponents();
        return mRecentTripsView;
    }

    private void initializeComponents() {
        //setting header bar title
        setHeaderBarTitle(getActivity().getResources().getString(R.string.frag_side_menu_recent_trip));

        //for hiding the header bar line
        setHeaderBarLineVisibility(View.GONE);

        rvReservations = (RecyclerView) mRecentTripsView.findViewById(R.id.rvReservations);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvReservations.setLayoutManager(mLayoutManager);
        rvReservations.setItemAnimator(new DefaultItemAnimator());

        txtNoReservations = (TextView) mRecentTripsView.findViewById(R.id.txtNoReservations);
        // The empty-state text takes the stored color, or the default when none is saved. An
        // unparseable stored value makes parseColor throw.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        txtNoReservations.setTextColor(color);

        // This must come after the findViewById calls, since the presenter's callbacks use both
        // views.
        recentTripsPresentor = new RecentTripsExpiredPresentorImpl(getActivity(), this);

        // The list or empty state appears later through the callbacks, not on return from this
        // call.
        recentTripsPresentor.getRecentTrips();


    }

    @Override
    public void inernetConnectionNotAvailable() {
        showToast(getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
        // This goes through showNoReservations so the progress bar is hidden even without a server
        // reply.
        showNoReservations();
    }

    @Override
    public void showReservations(RecentTripsAdapter adapter) {
        hideProgressbar();
        // The list becomes visible only after the adapter is set, so it never shows stale rows
        // while hidden.
        rvReservations.setAdapter(adapter);
        txtNoReservations.setVisibility(View.GONE);
        rvReservations.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        hideProgressbar();
        showToast(message, Toast.LENGTH_LONG);
        showNoReservations();
    }

    @Override
    public void showNoReservations() {
        hideProgressbar();
        txtNoReservations.setVisibility(View.VISIBLE);
        rvReservations.setVisibility(View.GONE);

    }

    @Override
    public void showProgress() {
        showProgressbar();
    }

    @Override
    public void onTripSelected(RecentTripsResponse.History trip) {
        Bundle bundle = new Bundle();
        // The trip is identified to the details screen only by its booking id, stored under "id".
        bundle.putString("id", trip.getBookingId());

        FragmentTripDetails fragmentTripDetails = new FragmentTripDetails();
        fragmentTripDetails.setArguments(bundle);
        replaceFragment(R.id.activity_main_container_frame, fragmentTripDetails, FragmentTripDetails.class.getName(), true, getActivity());
    }
}
