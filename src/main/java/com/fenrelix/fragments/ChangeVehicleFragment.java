/*
 * Shows the vehicles for one taxi type and lets the driver pick one and submit it. The arguments
 * give the type id, image and name; initView fills the header and asks ChooseVehiclePresentorImpl
 * for the vehicle list. The presenter answers through showAllVehicle, showNoVehicle or
 * showMessage, and each of these hides the progress bar. onVehicleSelect stores the picked
 * vehicle's id, which submit sends through selectVehicle. goNext then clears the duty flag and
 * pops back.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.adapters.ShowAllVehicleAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.model.GetAllVehicleResponse;
import com.fenrelix.presentorImpl.ChooseVehiclePresentorImpl;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.ChooseVehicleView;
import com.squareup.picasso.Picasso;

public class ChangeVehicleFragment extends BaseFragment implements ChooseVehicleView {
    View mChangeVehicleFragmentView;
    RecyclerView rvAllVehicles;
    ImageView imgTaxiType;
    TextView txtVehicleTypenName, txtSelectedVehicleNumber;
    Button btnSubmit, btnCancel;
    TextView txtNoVehicle;

    ChooseVehiclePresentorImpl chooseVehiclePresentor;

    /**
     * Default taxi type id, used when the arguments don't supply one; it is the value passed to
     * getVehicleList.
     */
    String taxiType = "1";
    String taxiTypeImage = "";
    String taxiTypeName = "";
    /**
     * Stays "0" until onVehicleSelect runs, so a submit before any pick sends "0".
     */
    String selectedDriveId = "0";

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once; later calls return the cached view without reading the
        // arguments again.
        if (mChangeVehicleFragmentView == null)
        {
            mChangeVehicleFragmentView = inflater.inflate(R.layout.frag_choose_vehicle, null);
            Bundle bundle = getArguments();
            // The catch handles a null bundle. A bundle without the type or name key gives the
            // default; a missing image stays null, which the load below skips.
            try {
                taxiType = bundle.getString("TaxiType", "1");
            } catch (Exception ex) {
                taxiType = "1";
            }

            try {
                taxiTypeImage = bundle.getString("TaxiTypeImage");
            } catch (Exception ex) {
                taxiTypeImage = "";
            }

            try {
                taxiTypeName = bundle.getString("TaxiTypeName", "");
            } catch (Exception ex) {
                taxiTypeName = "";
            }

            // Runs after the arguments are read, because it uses the type, name and image fields.
            initView();

        }


        return mChangeVehicleFragmentView;
    }

    private void initView() {

        setHeaderBarleftIcon(R.drawable.ic_btn_back);


        rvAllVehicles = (RecyclerView) mChangeVehicleFragmentView.findViewById(R.id.allVehicles);
        imgTaxiType = (ImageView) mChangeVehicleFragmentView.findViewById(R.id.imgVehicleType);
        txtVehicleTypenName = (TextView) mChangeVehicleFragmentView.findViewById(R.id.selected_drive_name);

        txtSelectedVehicleNumber = (TextView) mChangeVehicleFragmentView.findViewById(R.id.selected_drive_number);
        txtNoVehicle = (TextView) mChangeVehicleFragmentView.findViewById(R.id.txtNoVehicle);
        // The name is never null here, because both the bundle default and the catch give "", and
        // it is shown in upper case.
        txtVehicleTypenName.setText(taxiTypeName.toUpperCase());
        if (!TextUtils.isEmpty(taxiTypeImage))
            Picasso.with(getContext()).load(Uri.parse(taxiTypeImage)).into(imgTaxiType);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvAllVehicles.setLayoutManager(mLayoutManager);
        rvAllVehicles.setItemAnimator(new DefaultItemAnimator());
        chooseVehiclePresentor = new ChooseVehiclePresentorImpl(getActivity(), this);
        // The progress bar stays up until one of the presenter's view callbacks hides it.
        chooseVehiclePresentor.getVehicleList(taxiType);
        showProgressbar();

        btnSubmit = (Button) mChangeVehicleFragmentView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new progress bar is shown for each submit; showSelectedVehicle, goNext or
                // showMessage hides it.
                showProgressbar();
                chooseVehiclePresentor.selectVehicle(selectedDriveId);
            }
        });
        btnCancel = (Button) mChangeVehicleFragmentView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel pops back without sending any selection.
                popFragment(R.id.activity_main_container_frame, getContext());
            }
        });
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        btnSubmit.setBackgroundColor(color);
        btnCancel.setTextColor(color);
        txtVehicleTypenName.setTextColor(color);
        setHeaderBarTitle(getActivity().getResources().getString(R.string.choose_drive_title));
        setHeaderBarLineVisibility(View.VISIBLE);
    }

    @Override
    public void showSelectedVehicle() {
        hideProgressbar();
    }

    @Override
    public void showAllVehicle(ShowAllVehicleAdapter showAllVehicleAdapter) {
        hideProgressbar();
        rvAllVehicles.setAdapter(showAllVehicleAdapter);
        txtNoVehicle.setVisibility(View.GONE);
        rvAllVehicles.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoVehicle() {
        hideProgressbar();
        showToast(getActivity().getResources().getString(R.string.no_vehcile_found), Toast.LENGTH_LONG);
        txtNoVehicle.setVisibility(View.VISIBLE);
        rvAllVehicles.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        hideProgressbar();
        showToast(message, Toast.LENGTH_LONG);
    }

    @Override
    public void goNext() {
        hideProgressbar();
        // After a successful selection the stored duty status is set to false before the screen
        // pops back.
        PreferenceHandler.writeBoolean(getContext(), "DUTY_STATUS", false);
        popFragment(R.id.activity_main_container_frame, getContext());
    }

    @Override
    public void onVehicleSelect(GetAllVehicleResponse.TaxiArr selecteTaxi) {
        selectedDriveId = selecteTaxi.getId();
        // Model and number are joined with a space, e.g. "Camry" and "AB123" give "Camry AB123".
        txtSelectedVehicleNumber.setText(selecteTaxi.getTaxiModel()+" "+selecteTaxi.getTaxiNumber());
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        txtSelectedVehicleNumber.setTextColor(color);

    }
}
