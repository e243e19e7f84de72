/*
 * Drives vehicle choice in two steps. getVehicleList fetches the vehicles for a taxi type and
 * driver and shows them through a ShowAllVehicleAdapter. selectVehicle then sends the chosen taxi
 * id to change the driver's vehicle, after which the view moves on. One interactor handles both
 * requests and reports back through OnCompleteListener: onFail shows the no-vehicle state and
 * onError shows a message.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.adapters.ShowAllVehicleAdapter;
import com.fenrelix.interactorImpl.ChooseVehicleInteractorImpl;
import com.fenrelix.model.ChangeVehicleParam;
import com.fenrelix.model.ChangeVehicleResponse;
import com.fenrelix.model.GetAllVehicleParams;
import com.fenrelix.model.GetAllVehicleResponse;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.ChooseVehiclePresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.ChooseVehicleView;

public class ChooseVehiclePresentorImpl implements ChooseVehiclePresentor, ChooseVehiclePresentor.OnCompleteListener {
    Activity activity;
    ChooseVehicleInteractorImpl chooseVehicleInteractor;
    ChooseVehicleView chooseVehicleView;

    public ChooseVehiclePresentorImpl(Activity activity, ChooseVehicleView chooseVehicleView) {
        this.activity = activity;
        this.chooseVehicleView = chooseVehicleView;
        chooseVehicleInteractor=new ChooseVehicleInteractorImpl();
    }

    @Override
    public void getVehicleList(String id) {
        // The request is built and the login model read before the online check, but nothing is
        // sent when offline.
        GetAllVehicleParams getAllVehicleParams=new GetAllVehicleParams();
        getAllVehicleParams.setTaxitypeid(id);
        LoginModel loginModel=(LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
        // The driver id for the list request comes from getUid.
        getAllVehicleParams.setDriverid(loginModel.getUid());
        if (CommonUtils.isOnline(activity)) {
            chooseVehicleInteractor.loadVehicles(activity, getAllVehicleParams, this);
        }
    }

    @Override
    public void selectVehicle(String id) {
        ChangeVehicleParam changeVehicleParam=new ChangeVehicleParam();
        changeVehicleParam.setTaxi_id(id);
        LoginModel loginModel=(LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
        // This request takes its driver id from getDriverId, while getVehicleList uses getUid.
        changeVehicleParam.setDriverid(loginModel.getDriverId());
        // No connectivity check is made before this request.
        chooseVehicleInteractor.changeVehicle(activity,changeVehicleParam,this);
    }

    @Override
    public void onSuccessfulyLoadVehicle(GetAllVehicleResponse getAllVehicleResponse) {
        // getTaxiArr supplies the rows, and the view is passed to the adapter as well.
        ShowAllVehicleAdapter showAllVehicleAdapter=new ShowAllVehicleAdapter(activity,getAllVehicleResponse.getTaxiArr(),chooseVehicleView);
        chooseVehicleView.showAllVehicle(showAllVehicleAdapter);
    }

    @Override
    public void onSuccessfulyChangeVehicle(ChangeVehicleResponse changeVehicleResponse) {
    // The response object is not read; a successful change only moves the view on.
    chooseVehicleView.goNext();
    }

    @Override
    public void onFail() {
        chooseVehicleView.showNoVehicle();
    }

    @Override
    public void onError(String error) {
        chooseVehicleView.showMessage(error);

    }
}
