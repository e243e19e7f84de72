/*
 * Handles card management: listing the rider's saved cards, deleting one and marking one as
 * primary. Each method builds an endpoint proxy, posts its request and reports to the same
 * MyCardsPresentor.OnCardRequestCompleted listener. Success is judged from one field in each body
 * rather than a status flag: a non-empty card list, a returned primary card id or a returned card
 * id. Network or conversion errors in all three cases give onFail with the server_error text.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.MyCardsInteractor;
import com.fenrelix.model.DeleteCardParam;
import com.fenrelix.model.DeleteCardResponse;
import com.fenrelix.model.MakePrimaryModel;
import com.fenrelix.model.MakePrimaryResponse;
import com.fenrelix.model.MyCardsResponse;
import com.fenrelix.model.UserId;
import com.fenrelix.presentor.MyCardsPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyCardsInteractorImpl implements MyCardsInteractor {
    @Override
    public void getAllCardsFromServer(final Activity activity, UserId userId, final MyCardsPresentor.OnCardRequestCompleted onCardRequestCompleted) {
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.getMyCards(userId, new Callback<MyCardsResponse>() {
            @Override
            public void success(final MyCardsResponse myCardsResponse, Response response) {
                // A null or empty list calls noCard instead of onFail, so having no cards is a
                // normal state here. In this method, only transport errors reach onFail.
                if (myCardsResponse.getCardlist() != null && myCardsResponse.getCardlist().size() > 0) {
                    onCardRequestCompleted.onLoadAllCardSuccessfully(myCardsResponse.getCardlist());
                } else {
                    onCardRequestCompleted.noCard();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onCardRequestCompleted.onFail(activity.getResources().getString(R.string.server_error));
            }
        });
    }

    @Override
    public void deleteCard(final Activity activity, DeleteCardParam deleteCardParam, final MyCardsPresentor.OnCardRequestCompleted onCardRequestCompleted) {
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.deleteCard(deleteCardParam, new Callback<DeleteCardResponse>() {
            @Override
            public void success(DeleteCardResponse deleteCardResponse, Response response) {
                // A deletion counts as done only when the response names a primary card id. A null
                // id sends the server's message to onFail.
                if (deleteCardResponse.getPrimaryCardId() != null) {
                    onCardRequestCompleted.onSuccessfullyDeleted();
                } else {
                    onCardRequestCompleted.onFail(deleteCardResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onCardRequestCompleted.onFail(activity.getResources().getString(R.string.server_error));
            }
        });
    }

    @Override
    public void makePrimary(final Activity activity, MakePrimaryModel makePrimaryModel, final MyCardsPresentor.OnCardRequestCompleted onCardRequestCompleted) {
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.makePrimary(makePrimaryModel, new Callback<MakePrimaryResponse>() {
            @Override
            public void success(MakePrimaryResponse makePrimaryResponse, Response response) {
                // The returned card_id is the only success marker. Without it, the server's
                // message goes to onFail.
                if (makePrimaryResponse.getCard_id() != null) {
                    onCardRequestCompleted.onPrimaryChangedSuccesfully();
                } else {
                    onCardRequestCompleted.onFail(makePrimaryResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onCardRequestCompleted.onFail(activity.getResources().getString(R.string.server_error));
            }
        });
    }
}
