/*
 * Lists reservations in a RecyclerView, with a PendingReservationPresentorImpl doing the fetching
 * and reporting back through the ReservationView callbacks this fragment implements. The view is
 * inflated and initialized once per fragment instance, and that is also the only point where the
 * presenter is created and getAssignedReservation is requested. The presenter's showReservations
 * or showNoReservations call switches between the list and the empty-state text. Selecting an item
 * opens ReservationDetailsFragment with the reservation id.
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
import com.fenrelix.presentorImpl.PendingReservationPresentorImpl;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.ReservationView;

public class CancelledReservationFragment extends BaseFragment implements
        ReservationView{

    View mAssignedReservationView;
    RecyclerView rvReservations;
    TextView txtNoReservations;

    PendingReservationPresentorImpl assignedReservationPresentor;
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialization sits inside the guard, so the fetch runs once per fragment instance and
        // not each time the view is returned again.
        if(mAssignedReservationView==null) {
            mAssignedReservationView = inflater.inflate(R.layout.frag_reservation, null);
            initializeComponents();
        }
        return mAssignedReservationView;
    }

    private void initializeComponents(){
        rvReservations = (RecyclerView) mAssignedReservationView.findViewById(R.id.rvReservations);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvReservations.setLayoutManager(mLayoutManager);
        rvReservations.setItemAnimator(new DefaultItemAnimator());
        txtNoReservations = (TextView) mAssignedReservationView.findViewById(R.id.txtNoReservations);
        // The empty-state text is set and tinted up front, so it is ready whenever
        // showNoReservations makes it visible.
        txtNoReservations.setText(getString(R.string.no_reservations));
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        txtNoReservations.setTextColor(color);
        assignedReservationPresentor = new PendingReservationPresentorImpl(getActivity(), this);
        // Results arrive later through the ReservationView callbacks below, not as a return value.
        assignedReservationPresentor.getAssignedReservation();
    }

    @Override
    public void inernetConnectionNotAvailable() {
        showToast(getActivity().getResources().getString(
                R.string.no_internet), Toast.LENGTH_LONG);
    }

    @Override
    public void showReservations(ShowReservationsAdapter adapter) {
        // The adapter comes ready-made from the presenter; this method only attaches it and hides
        // the empty text.
        rvReservations.setAdapter(adapter);
        txtNoReservations.setVisibility(View.GONE);
        rvReservations.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    @Override
    public void showNoReservations() {
        txtNoReservations.setVisibility(View.VISIBLE);
        rvReservations.setVisibility(View.GONE);
    }

    @Override
    public void onSelect(String reservationId) {
        // The id is passed under the key "reservation_id" in the details fragment's arguments, and
        // that fragment then replaces the content of the main container.
        Bundle bundle = new Bundle();
        bundle.putString("reservation_id", reservationId);
        Fragment reservationDetailsFragment = new ReservationDetailsFragment();
        reservationDetailsFragment.setArguments(bundle);
        replaceFragment(R.id.activity_main_container_frame, reservationDetailsFragment, ReservationDetailsFragment.class.getSimpleName(), true, getActivity());
    }
}
