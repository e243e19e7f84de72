/*
 * Lets a presenter drive the saved cards list: progress, the adapter, an empty state, and card
 * actions.
 */
package com.fenrelix.view;

import com.fenrelix.adapters.MyCardsAdapter;

public interface MyCardsView {
    void showProgress();
    void showCards(MyCardsAdapter adapter);
    void makePrimary(String cardId);
    void deleteItem(String cardId);
    void showMessage(String message);

    void noCards();

    void refresh();
}
