/*
 * Manages the rider's saved payment cards: listing them, deleting one after a confirmation dialog,
 * and making one primary. Each request reads the stored LoginModel to get the user id, sends it
 * through MyCardsInteractorImpl, and passes this presenter as the listener. A successful delete or
 * primary change makes the view refresh. When there are no cards, noCard clears the card fields in
 * the stored LoginModel and tells the view.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.adapters.MyCardsAdapter;
import com.fenrelix.interactor.MyCardsInteractor;
import com.fenrelix.interactorImpl.MyCardsInteractorImpl;
import com.fenrelix.model.DeleteCardParam;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.MakePrimaryModel;
import com.fenrelix.model.MyCardsResponse;
import com.fenrelix.model.UserId;
import com.fenrelix.presentor.MyCardsPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.MyCardsView;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class MyCardsPresentorImpl implements MyCardsPresentor,MyCardsPresentor.OnCardRequestCompleted {

    Activity activity;
    MyCardsView myCardsView;
    MyCardsInteractor myCardsInteractor;

    public MyCardsPresentorImpl(Activity activity, MyCardsView myCardsView) {
        this.activity = activity;
        this.myCardsView = myCardsView;
        myCardsInteractor=new MyCardsInteractorImpl();

    }

    @Override
    public void deleteCard(String cardId) {
        if (CommonUtils.isOnline(activity)){
            // The two Callables are passed after the "no" and "yes" labels. The second one does
            // the actual deletion; the first only sends an empty message to the view.
            CommonUtils.showAlert(activity, activity.getString(R.string.alert), activity.getString(R.string.delete_card), activity.getString(R.string.no), activity.getString(R.string.yes), new Callable<Objects>() {
                @Override
                public Objects call() throws Exception {
                    myCardsView.showMessage("");
                    return null;
                }
            }, new Callable<Objects>() {
                @Override
                public Objects call() throws Exception {
                    // Progress is shown only after the dialog action runs, not when the dialog
                    // opens.
                    myCardsView.showProgress();
                    LoginModel loginModel= (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
                    DeleteCardParam deleteCardParam=new DeleteCardParam();
                    deleteCardParam.setUser_id(loginModel.getUid());
                    deleteCardParam.setCard_id(cardId);
                    // Inside the anonymous Callable, "this" is the Callable itself, so
                    // MyCardsPresentorImpl.this is needed to register the presenter as the
                    // listener.
                    myCardsInteractor.deleteCard(activity,deleteCardParam,MyCardsPresentorImpl.this);
                    return null;
                }
            });

        }

    }

    @Override
    public void makePrimary(String cardId) {
        if (CommonUtils.isOnline(activity)){
            myCardsView.showProgress();
            // Like the other requests, this does nothing when CommonUtils.isOnline returns false.
            LoginModel loginModel= (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
            MakePrimaryModel makePrimaryModel=new MakePrimaryModel();
            makePrimaryModel.setUser_id(loginModel.getUid());
            makePrimaryModel.setCardId(cardId);
            myCardsInteractor.makePrimary(activity,makePrimaryModel,this);
        }
    }

    @Override
    public void getMyCards() {

        if (CommonUtils.isOnline(activity)){
            myCardsView.showProgress();
            LoginModel loginModel= (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
            UserId userId=new UserId();
            userId.setUser_id(loginModel.getUid());
            myCardsInteractor.getAllCardsFromServer(activity,userId,this);

        }
    }

    @Override
    public void onLoadAllCardSuccessfully(List<MyCardsResponse.Cardlist> listCard) {
        // Only the first card with an empty number is removed; the break ends the loop there. For
        // example, [A, "", B] becomes [A, B], but a second empty entry would stay. Getting the
        // number of a card whose number is null would throw.
        for (int i = 0; i < listCard.size(); i++) {

            if (listCard.get(i).getCardNumber().length() == 0) {
                listCard.remove(i);
                break;
            }
        }
        // If no cards remain, nothing is sent to the view here; the empty state comes through
        // noCard.
        if (listCard.size()>0){
        MyCardsAdapter myCardsAdapter=new MyCardsAdapter(activity,listCard,myCardsView);
        myCardsView.showCards(myCardsAdapter);
        }
    }

    @Override
    public void onFail(String message) {

        myCardsView.showMessage(message);
    }

    @Override
    public void onSuccessfullyDeleted() {
        // Both success callbacks just ask the view to refresh, which presumably reloads the list.
        myCardsView.refresh();
    }

    @Override
    public void onPrimaryChangedSuccesfully() {
        myCardsView.refresh();
    }

    @Override
    public void noCard() {

        LoginModel loginModel = (LoginModel) Utilities.getInstance(activity)
                .readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
        // Card id "0" and an empty number are written back, so later reads of the stored
        // LoginModel show that no card is set.
        loginModel.setCardId("0");
        loginModel.setCardNum("");

        Utilities.getInstance(activity).writeObjectOnSharedPreference("Taximobilesolutionsdriver", loginModel, "Login Model");
        myCardsView.noCards();
    }
}
