/*
 * Requests an estimate from a RideEstimateParam; OnEstimateComplete returns the estimate as a
 * String or a failure message.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.RideEstimateParam;

public interface RideEstimatePresentor {

    public interface OnEstimateComplete{

        public void onSuccessfullyComplete(String estimate);
        public void onFail(String message);

    }

    public void getRideEstimates(RideEstimateParam estimateParam);
}
