/*
 * Sends a car request built as one RequestCarParam; OnRequestComplete gets a message on completion
 * or on failure.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.RequestCarParam;

public interface RequestCarPresentor {

    public interface OnRequestComplete{

        public void onComlete(String message);
        public void onFail(String message);
    }

    public void requestCar(RequestCarParam requestCarParam);
}
