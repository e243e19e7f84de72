/*
 * Declares the contract for loading a trip's details from a GetTripDetailsParam, with the result
 * delivered to TripDetailPresentor's OnCompleteTripDetail callback.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.GetTripDetailsParam;
import com.fenrelix.presentor.TripDetailPresentor;

public interface TripDetailsInteractor {
    //getTripDetails
    public void getTripDetails(Activity context,
                               GetTripDetailsParam getTripDetailsParam,
                               TripDetailPresentor.OnCompleteTripDetail onCompleteTripDetail);
}
