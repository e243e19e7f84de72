/*
 * Declares the saved-card operations: fetching all cards for a user, deleting a card and marking
 * one as primary. All three take the same OnCardRequestCompleted callback, so one listener handles
 * the results of listing, deleting and changing the primary card.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.DeleteCardParam;
import com.fenrelix.model.MakePrimaryModel;
import com.fenrelix.model.UserId;
import com.fenrelix.presentor.MyCardsPresentor;

public interface MyCardsInteractor {

    //loadCards
    public void getAllCardsFromServer(Activity context,
                                      UserId userId,
                                      MyCardsPresentor.OnCardRequestCompleted onCardRequestCompleted);

    //delete CARD
    public void deleteCard(Activity context,
                           DeleteCardParam deleteCardParam,
                           MyCardsPresentor.OnCardRequestCompleted onCardRequestCompleted);

    //make Primary
    public void makePrimary(Activity context,
                            MakePrimaryModel makePrimaryModel,
                            MyCardsPresentor.OnCardRequestCompleted onCardRequestCompleted);
}
