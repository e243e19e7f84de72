/*
 * Card-list contract: it fetches cards and makes one primary or deletes one by id, with outcomes
 * reported on OnCardRequestCompleted.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.MyCardsResponse;

import java.util.List;

public interface MyCardsPresentor {

    public interface OnCardRequestCompleted{
        public void onLoadAllCardSuccessfully(List<MyCardsResponse.Cardlist> cards);
        public void onFail(String message);
        /**
         * noCard is an outcome separate from a loaded list and takes no arguments.
         */
        public void noCard();
        public void onPrimaryChangedSuccesfully();
        public void onSuccessfullyDeleted();
    }
    public void getMyCards();
    public void makePrimary(String cardId);
    public void deleteCard(String cardId);
}
