/*
 * Lists the reservations assigned to the user in a RecyclerView and shows themed placeholder text
 * when there are none. The layout is inflated once, but every onResume shows progress, creates a
 * new AssignedReservationPresentorImpl and asks it to load reservations. The presenter answers
 * through showReservations with a ready adapter, showNoReservations, showMessage or
 * inernetConnectionNotAvailable. Selecting an item opens ReservationDetailsFragment with the
 * chosen id in its arguments.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.adapters.ShowReservationsAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.presentor.AssignedReservationPresentor;
import com.fenrelix.presentorImpl.AssignedReservationPresentorImpl;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.ReservationView;

public class AssignedReservationFrament extends BaseFragment implements ReservationView {

    RecyclerView rvReservations;
    AssignedReservationPresentor assignedReservationPresentor;
    TextView txtNoReservations;
    View mAssignedReservationView;


    @Override
    public View setContentView(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        // Views are looked up only on the first inflation; later calls return the same view.
        if (mAssignedReservationView == null) {
            mAssignedReservationView = mInflater.inflate(R.layout.frag_reservation, null);
            initializeComponents();
        }
        return mAssignedReservationView;
    }

    private void initializeComponents() {
        rvReservations = (RecyclerView) mAssignedReservationView.findViewById(R.id.rvReservations);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvReservations.setLayoutManager(mLayoutManager);
        rvReservations.setItemAnimator(new DefaultItemAnimator());
        txtNoReservations = (TextView) mAssignedReservationView.findViewById(R.id.txtNoReservations);
        txtNoReservations.setText(getString(R.string.no_reservations));
        // The placeholder uses the stored secondary color, or the default when none is stored.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        txtNoReservations.setTextColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgressbar();
        // A new presenter on each resume means the list reloads every time the screen comes back,
        // for example after returning from the details screen.
        assignedReservationPresentor = new AssignedReservationPresentorImpl(getActivity(), this);
        assignedReservationPresentor.getAssignedReservation();
    }

    @Override
    public void inernetConnectionNotAvailable() {
        showToast(getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);
    }

    @Override
    public void showReservations(ShowReservationsAdapter adapter) {
        hideProgressbar();
        // The presenter builds the adapter; this method only attaches it and swaps the placeholder
        // for the list.
        rvReservations.setAdapter(adapter);
        txtNoReservations.setVisibility(View.GONE);
        rvReservations.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        hideProgressbar();
        // A message equal to the NO_RESERVATIONS string, ignoring case, is not shown as a toast;
        // any other message is.
        if (!message.equalsIgnoreCase(getResources().getString(R.string.NO_RESERVATIONS)))
            showToast(message, Toast.LENGTH_LONG);
    }

    @Override
    public void showNoReservations() {
        hideProgressbar();
        // The placeholder and the list are toggled as a pair, so only one of them is visible.
        txtNoReservations.setVisibility(View.VISIBLE);
        rvReservations.setVisibility(View.GONE);

    }

    @Override
    public void onSelect(String reservationId) {
        // The id is passed in the new fragment's arguments under the key reservation_id.
        Bundle reservationBundle = new Bundle();
        reservationBundle.putString("reservation_id", reservationId);
        Fragment mReservationDetailsFrag = new ReservationDetailsFragment();
        mReservationDetailsFrag.setArguments(reservationBundle);
        replaceFragment(R.id.activity_main_container_frame, mReservationDetailsFrag,
                ReservationDetailsFragment.class.getSimpleName(), true, getActivity());
    }

}
