/*
 * Declares the contract for loading an arriving driver's details from a GetArrivingDriverParam,
 * with results delivered to DriverDetailPresentor's OnDetailSuccessfully callback.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.GetArrivingDriverParam;
import com.fenrelix.presentor.DriverDetailPresentor;

public interface GetDriverDetailInteractor {

    //get Driver details
    public void loadDetails(Activity activity,
                            GetArrivingDriverParam driverParam,
                            DriverDetailPresentor.OnDetailSuccessfully onDetailSuccessfully);
}
