/*
 * Declares the contract for sending a car request built from RequestCarParam, with the outcome
 * reported through RequestCarPresentor's OnRequestComplete callback.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.RequestCarParam;
import com.fenrelix.presentor.RequestCarPresentor;

public interface RequestCarInteractor {

    //requestCar
    public void requestCar(Activity activity,
                           RequestCarParam requestCarParam,
                           RequestCarPresentor.OnRequestComplete onRequestComplete);
}
