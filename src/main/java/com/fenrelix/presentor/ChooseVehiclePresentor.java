/*
 * Contract for listing the vehicles of a taxi type and choosing one by taxiId; the results of both
 * requests come back through OnCompleteListener.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.ChangeVehicleResponse;
import com.fenrelix.model.GetAllVehicleResponse;

public interface ChooseVehiclePresentor {

    public interface OnCompleteListener{

        public void onSuccessfulyLoadVehicle(GetAllVehicleResponse response);
        public void onSuccessfulyChangeVehicle(ChangeVehicleResponse response);
        /**
         * onFail carries no message, unlike onError, which receives a String.
         */
        public void onFail();
        public void onError(String message);

    }
    public void getVehicleList(String taxiTypeId);

    public void selectVehicle(String taxiId);
}
