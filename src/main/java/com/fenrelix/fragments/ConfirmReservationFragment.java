/*
 * Shows the pickup and drop-off of a reservation passed as a serialized MakeReservationParam under
 * "data", asks for a fare estimate and books the reservation when the button is pressed. Two
 * presenters are used: RideEstimatePresentorImpl feeds showEstimate, and
 * MakerReservationPresnetorImpl validates and books, answering through SuccessfullyReserverd or
 * showAlert. The view is inflated and set up only once, and the estimate request starts while it
 * is set up.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.model.AppFeaturesModel;
import com.fenrelix.model.MakeReservationParam;
import com.fenrelix.model.RideEstimateParam;
import com.fenrelix.model.TaxiTypeResponse;
import com.fenrelix.presentor.MakeReservationPresentor;
import com.fenrelix.presentorImpl.MakerReservationPresnetorImpl;
import com.fenrelix.presentorImpl.RideEstimatePresentorImpl;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.MakeReservationView;
import com.fenrelix.view.RideEstimatView;

import java.util.List;

public class ConfirmReservationFragment extends BaseFragment implements RideEstimatView,MakeReservationView {


    View mConfirmReservationView;
    Button btnSubmit;
    TextView txtEstimate;
    TextView txtPickupAddress;
    TextView txtDropAddress;
    private RideEstimatePresentorImpl presentor;
    /**
     * Reservation from the "data" argument, used for both the estimate request and the booking.
     */
    MakeReservationParam makeReservationParam;
    MakeReservationPresentor confirmReservationPresentor;
    String mReservationId;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the estimate request run only on the first call; later calls return the
        // cached view.
        if (mConfirmReservationView == null) {
            mConfirmReservationView = inflater.inflate(R.layout.fragment_confirm_reservation, null);

            initializeComponents();


        }
        return mConfirmReservationView;
    }

    private void initializeComponents() {
        setHeaderBarLineVisibility(View.VISIBLE);
        setHeaderBarleftIcon(R.drawable.ic_btn_back);
        setHeaderBarTitle(getActivity().getResources().getString(R.string.confirm_reservation));
        btnSubmit = (Button) mConfirmReservationView.findViewById(R.id.btnSubmit);
        txtEstimate = (TextView) mConfirmReservationView.findViewById(R.id.txtEstimate);
        txtPickupAddress = (TextView) mConfirmReservationView.findViewById(R.id.txtPickupAddress);
        txtDropAddress = (TextView) mConfirmReservationView.findViewById(R.id.txtDropAddress);
        Bundle bundle = getArguments();
        // The estimate request below reads makeReservationParam, so the arguments need to carry
        // "data".
        if (bundle != null) {
            makeReservationParam = (MakeReservationParam) bundle.getSerializable("data");
            txtPickupAddress.setText(makeReservationParam.getPickUpLocation());
            txtDropAddress.setText(makeReservationParam.getDropOffLocation());
        }


        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        btnSubmit.setBackgroundColor(color);
        // Submit clicks go to onClick, which hands the parameters to this presenter.
        confirmReservationPresentor=new MakerReservationPresnetorImpl(getActivity(),this);
        btnSubmit.setOnClickListener(this);

        presentor = new RideEstimatePresentorImpl(getActivity(), this);
        RideEstimateParam rideEstimateParam = new RideEstimateParam();
        // Coordinates are turned into text by joining them with "", e.g. 12.5 becomes "12.5", and
        // the car type becomes the taxi type id.
        rideEstimateParam.setDestination_latitude(makeReservationParam.getDropOffLatitude() + "");
        rideEstimateParam.setDestination_longitude(makeReservationParam.getDropOffLongitude() + "");
        rideEstimateParam.setLatitude(makeReservationParam.getPickUpLatitude() + "");
        rideEstimateParam.setLongitude(makeReservationParam.getPickUpLongitude() + "");
        rideEstimateParam.setTaxi_type_id(makeReservationParam.getCarType()+ "");
        presentor.getRideEstimates(rideEstimateParam);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSubmit:
                showProgressbar();
                // The progress bar shown here is hidden by SuccessfullyReserverd or showAlert.
                confirmReservationPresentor.validateForm(makeReservationParam);

                break;
        }
    }

    @Override
    public void showProgress() {
        showProgressbar();
    }

    @Override
    public void hodeProgress() {
        hideProgressbar();
    }

    @Override
    public void showEstimate(String estimae) {
        // Reads the stored additional-features object; the estimate text is shown as received in
        // either case.
        AppFeaturesModel additionalFeaturesModel = (AppFeaturesModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Additional Features");
        hideProgressbar();
        if (additionalFeaturesModel != null) {
            txtEstimate.setText(estimae);
        } else
            txtEstimate.setText(estimae);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showTaxies(List<TaxiTypeResponse.Vehcile> vehciles) {

    }

    @Override
    public void SuccessfullyReserverd(String reserveIdStr, String payment_event) {
        // The reservation id and payment event are not used here; the screen pops back to the main
        // container.
        hideProgressbar();

        popFragment(R.id.activity_main_container_frame,getActivity());

    }

    @Override
    public void showAlert(String message) {
        hideProgressbar();
        // Hides the progress bar left by the submit and shows the message for a long duration.
        showToast(message,Toast.LENGTH_LONG);
    }

    @Override
    public void showError(EditText editText, String error) {

    }

    @Override
    public void noInternet() {

    }

    @Override
    public void goNext(MakeReservationParam makeReservationParam) {

    }
}
