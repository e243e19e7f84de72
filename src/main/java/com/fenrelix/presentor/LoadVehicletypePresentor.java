package com.fenrelix.presentor;

import com.google.android.gms.maps.model.LatLng;
import com.fenrelix.model.TaxiDetailResponse;
import com.fenrelix.model.TaxiTypeResponse;

import java.util.List;

public interface LoadVehicletypePresentor {

    public void loadAllVehicleType();

    /**
     * Besides list results, the view also receives detail results and a loadDetail request
     * carrying a taxi type id and location.
     */
    public interface OnLoadTypeComplete{

        public void loadedSuccesfully(List<TaxiTypeResponse.Vehcile> vehicle);
        public void showMessage(String message);
        public void onFail();
        public void onDetailLoad(TaxiDetailResponse.TaxiDetails details);
        public void loadDetail(String taxiTypeId, LatLng location);
    }
}
