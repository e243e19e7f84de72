/*
 * Declares the two requests made from the fare summary: submitting a payment and submitting a
 * rating. Both report to the same OnRequestCompleted callback, so one listener receives the
 * outcome of either request.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.MakePaymentParam;
import com.fenrelix.model.SubmitRatingParam;
import com.fenrelix.presentor.FareSummaryPresentor;

public interface FareSummaryInteractor {


    //submitPayment
    public void submitPayment(Activity context,
                              MakePaymentParam makePaymentParam,
                              FareSummaryPresentor.OnRequestCompleted onRequestCompleted);

    //submitReviews
    public void submitReviews(Activity context,
                              SubmitRatingParam submitRatingParam,
                              FareSummaryPresentor.OnRequestCompleted onRequestCompleted);
}
