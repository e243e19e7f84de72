/*
 * Lists reservations loaded through ConfirmedReservationPresentorImpl.getAssignedReservation,
 * reloading them each time the fragment resumes. The presenter answers through showReservations,
 * showNoReservations, showMessage or inernetConnectionNotAvailable, and each of these hides the
 * progress bar. The list and the empty label are toggled so that only one is visible. Picking a
 * row opens ReservationDetailsFragment for that reservation id.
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
import com.fenrelix.adapters.ShowReservationsAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.presentor.ConfirmedReservationPresentor;
import com.fenrelix.presentorImpl.ConfirmedReservationPresentorImpl;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.ReservationView;

public class ConfirmedReservationFrament extends BaseFragment implements ReservationView {

    View mAssignedReservationView;
    RecyclerView rvReservations;
    ConfirmedReservationPresentor confirmedReservationPresentor;
    TextView txtNoReservations;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and list setup run only once; loading is left to onResume.
        if (mAssignedReservationView == null) {
            mAssignedReservationView = inflater.inflate(R.layout.frag_reservation, null);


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

        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        txtNoReservations.setTextColor(color);
    }

    /**
     * A new presenter and request on every resume, so the list refreshes when coming back from the
     * details screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        showProgressbar();
        confirmedReservationPresentor = new ConfirmedReservationPresentorImpl(getActivity(), this);
        confirmedReservationPresentor.getAssignedReservation();
    }

    @Override
    public void inernetConnectionNotAvailable() {
        hideProgressbar();
        showToast(getActivity().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG);

    }

    @Override
    public void showReservations(ShowReservationsAdapter adapter) {
        hideProgressbar();
        rvReservations.setAdapter(adapter);
        txtNoReservations.setVisibility(View.GONE);
        rvReservations.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        hideProgressbar();
        // A message that matches the NO_RESERVATIONS string (ignoring case) is not shown as a
        // toast; other messages are.
        if (!message.equalsIgnoreCase(getResources().getString(R.string.NO_RESERVATIONS)))
            showToast(message, Toast.LENGTH_LONG);
    }

    @Override
    public void showNoReservations() {
        hideProgressbar();
        txtNoReservations.setVisibility(View.VISIBLE);
        rvReservations.setVisibility(View.GONE);
    }

    @Override
    public void onSelect(String id) {
        // The id goes to the details fragment under "reservation_id".
        Bundle bundle = new Bundle();
        bundle.putString("reservation_id", id);
        ReservationDetailsFragment reservationDetailsFragment = new ReservationDetailsFragment();
        reservationDetailsFragment.setArguments(bundle);
        // Replaces the main container's content, tagged with the details class's simple name.
        replaceFragment(R.id.activity_main_container_frame, reservationDetailsFragment, ReservationDetailsFragment.class.getSimpleName(), true, getActivity());
    }
}
