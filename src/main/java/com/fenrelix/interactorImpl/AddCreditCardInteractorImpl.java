/*
 * Sends an add-card request through a Retrofit adapter built by RetroUtils and turns the
 * asynchronous reply into one of two presenter callbacks. A reply counts as success only when it
 * carries a non-empty card id; any other reply, and any transport failure, goes to onError.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.AddCreditCardInteractor;
import com.fenrelix.model.AddCardResponse;
import com.fenrelix.model.AddCreditCardParam;
import com.fenrelix.presentor.AddCreditCardPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddCreditCardInteractorImpl implements AddCreditCardInteractor {

    /**
     * This method add the credit card
     * @param activity
     * @param addCreditCardParam
     * @param onCardAddedResult
     */
    @Override
    public void addCreditCard(final Activity activity,
                              AddCreditCardParam addCreditCardParam,
                              final AddCreditCardPresentor.OnCardAddedResult onCardAddedResult) {
        // The adapter and endpoint proxy are built on every call; the request is queued
        // asynchronously, so this method returns before either callback runs.
        RetroUtils.getHostAdapter(activity, "https://api.example")
                .create(ApiEndpointInterface.class)
                .addCreditCard(addCreditCardParam, new Callback<AddCardResponse>() {
                    @Override
                    public void success(AddCardResponse addCardResponse, Response response) {

                        // An id of null or "" both count as not added, and in that case the
                        // server's own message is forwarded to the listener.
                        if(addCardResponse.getCardId()!=null && addCardResponse.getCardId().length()!=0) {
                            onCardAddedResult.onSuccessfulyAdded();
                        }else {
                            onCardAddedResult.onError(addCardResponse.getMessage());
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Network and conversion errors carry no server message, so the localized
                        // server_error string is reported instead.
                        onCardAddedResult.onError(activity.getResources().getString(R.string.server_error));
                    }
                });
    }
}
