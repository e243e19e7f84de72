/*
 * Lists the user's assigned reservations in a RecyclerView and acts as the view side of a
 * presenter. On each resume it shows a progress indicator and creates a
 * PendingReservationPresentorImpl, whose getAssignedReservation reports back through the
 * ReservationView callbacks. Each result callback hides the indicator, then either installs the
 * adapter, shows the empty-state text or shows a toast. Selecting an item opens
 * ReservationDetailsFragment with that reservation's id.
 */
package com.fenrelix.fragments;

import android.app.ProgressDialog;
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
import com.fenrelix.presentorImpl.PendingReservationPresentorImpl;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.ReservationView;

public class PendingReservationFrament extends BaseFragment implements
        ReservationView {

    /**
     * Root view kept so the layout is inflated and configured only once per fragment instance.
     */
    View mPendingReservationView;
    PendingReservationPresentorImpl pendingReservationPresentor;
    RecyclerView rvReservations;
    TextView txtNoReservations;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Later calls return the cached view without rebuilding the RecyclerView setup.
        if (mPendingReservationView == null) {
            mPendingReservationView = inflater.inflate(
                    R.layout.frag_reservation, null);
            initializeComponents();
        }
        return mPendingReservationView;
    }

    private ProgressDialog dialog;

    private void initializeComponents() {


        rvReservations = (RecyclerView) mPendingReservationView.findViewById(R.id.rvReservations);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
                getActivity());
        rvReservations.setLayoutManager(mLayoutManager);
        rvReservations.setItemAnimator(new DefaultItemAnimator());
        txtNoReservations = (TextView) mPendingReservationView.findViewById(R.id.txtNoReservations);
        txtNoReservations.setText(getString(R.string.no_reservations));
        // Tints the empty-state text with the stored secondary color, defaulting to "#006fb6".
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        txtNoReservations.setTextColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgressbar();

        // A new presenter is created on every resume, so the list is fetched again whenever the
        // fragment returns to the foreground.
        pendingReservationPresentor = new PendingReservationPresentorImpl(
                getActivity(), this);
        pendingReservationPresentor.getAssignedReservation();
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
        // The list and the empty-state text are toggled together, so after a result only one of
        // them is visible.
        txtNoReservations.setVisibility(View.GONE);
        rvReservations.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String string) {
        hideProgressbar();
        // A message equal to the NO_RESERVATIONS string, ignoring case, produces no toast; any
        // other message is shown.
        if (!string
                .equalsIgnoreCase(getResources().getString(R.string.NO_RESERVATIONS))) {
            showToast(string, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void showNoReservations() {
        hideProgressbar();
        txtNoReservations.setVisibility(View.VISIBLE);
        rvReservations.setVisibility(View.GONE);
    }

    @Override
    public void onSelect(String id) {
        Bundle bundle = new Bundle();
        // The selected id goes under the key "reservation_id" and the details screen replaces this
        // one in the main container frame.
        bundle.putString("reservation_id", id);
        ReservationDetailsFragment detailFragment = new ReservationDetailsFragment();
        detailFragment.setArguments(bundle);
        replaceFragment(R.id.activity_main_container_frame, detailFragment, ReservationDetailsFragment.class.getSimpleName(), true, getActivity());
    }
}
