/*
 * Declares two server operations for the vehicle chooser: loading the list of vehicles and
 * changing the vehicle. Both take the same OnCompleteListener type, so one presenter callback
 * object can receive the results of either call.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.ChangeVehicleParam;
import com.fenrelix.model.GetAllVehicleParams;
import com.fenrelix.presentor.ChooseVehiclePresentor;

public interface ChooseVehicleInteractor {
    //loadVehicles
    public void loadVehicles(Activity context,
                             GetAllVehicleParams getAllVehicleParams,
                             ChooseVehiclePresentor.OnCompleteListener onCompleteListener);

    //Change Vehicle types
    public void changeVehicle(Activity activity,
                                       ChangeVehicleParam changeVehicleParam,
                                       ChooseVehiclePresentor.OnCompleteListener onCompleteListener);


}
