/*
 * Declares loading the list of vehicle types and loading one taxi's detail. The first takes no
 * request parameter, and both deliver results to the shared OnLoadTypeComplete callback.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.TaxiDetailParam;
import com.fenrelix.presentor.LoadVehicletypePresentor;

public interface LoadVehicleTypeInteractor {

    //loadTypesFromServer
    public void loadTypesFromServer(Activity activity, LoadVehicletypePresentor.OnLoadTypeComplete onLoadTypeComplete);

    //loadTaxiDetail
    public void loadTaxiDetail(Activity activity,
                               TaxiDetailParam taxiDetailParam,
                               LoadVehicletypePresentor.OnLoadTypeComplete onLoadTypeComplete);


}
