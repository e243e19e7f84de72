/*
 * Lists the user's saved cards in a RecyclerView whose adapter the MyCardsPresentor supplies
 * through showCards, and sets up the shared header with an add-card icon that opens
 * AddCardFragment. The presenter answers through showCards, noCards, showMessage or refresh, and
 * each of these clears the isRequesing flag that deleteItem and makePrimary set, so only one
 * delete or make-primary request runs at a time. ifFirstTime holds back onSceenUpdated reloads
 * until showCards or noCards has run. When the fragment is opened from the request flow, arguments
 * switch the left icon to back and make onDestroy restore the request screen's header.
 */
package com.fenrelix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.adapters.MyCardsAdapter;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.model.LoginModel;
import com.fenrelix.presentor.MyCardsPresentor;
import com.fenrelix.presentorImpl.MyCardsPresentorImpl;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.MyCardsView;

public class MyCardsFragment extends BaseFragment implements MyCardsView {


    View mMyCardsView;
    RecyclerView rvMyCards;
    TextView txtNoDataFound;
    MyCardsPresentor myCardsPresentor;
    private boolean fromRequest = false;
    private boolean fromRequestScreen;
    public boolean isRequesing = false;
    private boolean ifFirstTime = true;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once, but initializeComponents runs on every call, so each view
        // creation builds a new presenter and reloads the cards.
        if (mMyCardsView == null) {
            mMyCardsView = inflater.inflate(R.layout.fragment_my_cards, null);
        }
        initializeComponents();
        return mMyCardsView;
    }

    private void initializeComponents() {
        myCardsPresentor = new MyCardsPresentorImpl(getActivity(), this);
        rvMyCards = (RecyclerView) mMyCardsView.findViewById(R.id.rvMyCards);
        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        rvMyCards.setLayoutManager(layoutManager);
        rvMyCards.setItemAnimator(new DefaultItemAnimator());
        txtNoDataFound = (TextView) mMyCardsView.findViewById(R.id.no_data_found);
        setHeader();
        MainActivity mainActivity = ((MainActivity) getActivity());
        mainActivity.setVissibilty(View.VISIBLE);
        showRightIcon();
        setHeaderBarLineVisibility(View.VISIBLE);
        setOnRightIconClickListener(new HeaderFragment.OnRightIconClick() {

            @Override
            public void onClick() {
                Fragment addCardFragment = new AddCardFragment();
                // With fromRequest the card form gets KEY_FROM_REQUEST and goes through
                // addFragment; otherwise it goes through replaceFragment with no arguments.
                if (fromRequest) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(Constants.KEY_FROM_REQUEST, true);
                    addCardFragment.setArguments(bundle);
                    addFragment(R.id.activity_main_container_frame,
                            addCardFragment, AddCardFragment.class.getSimpleName(), true, getActivity());
                } else {
                    replaceFragment(R.id.activity_main_container_frame,
                            addCardFragment, AddCardFragment.class.getSimpleName(), true, getActivity());
                }

            }
        });
        // Reset so that an onSceenUpdated arriving during the load below doesn't start a second
        // fetch.
        ifFirstTime = true;
        myCardsPresentor.getMyCards();
    }

    public void setHeader() {
        showRightIcon();
        setHeaderBarRightIcon(R.drawable.ic_creditcard_add);
        setHeaderBarTitle(getActivity().getResources().getString(R.string.title_credit_card));
        setHeaderBarLineVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).setDrwableEnabled(true);
        // Arguments are read on every setHeader call; with none, fromRequest and fromRequestScreen
        // keep their earlier values, which are false at first.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromRequest = bundle.getBoolean(Constants.KEY_FROM_REQUEST);
            fromRequestScreen = bundle.getBoolean(Constants.KEY_FROM_REQUEST_SCREEN);
        }
        if (bundle != null && fromRequest) {
            setHeaderBarleftIcon(R.drawable.ic_btn_back);
        } else {
            setHeaderBarleftIcon(R.drawable.ic_home_menu);
        }
    }

    @Override
    public void showCards(MyCardsAdapter myCardsAdapter) {
        // The first answer has arrived, so onSceenUpdated may now reload.
        ifFirstTime = false;
        hideProgressbar();
        isRequesing = false;
        txtNoDataFound.setVisibility(View.GONE);
        rvMyCards.setVisibility(View.VISIBLE);
        rvMyCards.setAdapter(myCardsAdapter);


    }

    @Override
    public void onDestroy() {
        isRequesing = false;
        // Only when both flags are set does closing this list hand the screen back to the request
        // flow: the view toggled by setVissibilty is hidden again, the request fragment is
        // updated, and the header is reset to a close icon with no line, title or right icon.
        if (fromRequest && fromRequestScreen) {
            MainActivity mainActivity = ((MainActivity) getActivity());
            mainActivity.setVissibilty(View.GONE);
            mainActivity.updateRequestFragment();
            setHeaderBarleftIcon(R.drawable.ic_menu_close);
            setHeaderBarLineVisibility(View.GONE);
            setHeaderBarTitle("");
            setHeaderBackground(0);
            hideRightIcon();
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        hideProgressbar();
        isRequesing = false;
        // An empty message only ends the progress state; message must not be null, since length()
        // is called on it.
        if (message.length() > 0) {
            showToast(message, Toast.LENGTH_LONG);
        }


    }

    @Override
    public void deleteItem(String id) {
        // A second delete or make-primary tap while one is pending is ignored; the flag is cleared
        // by whichever callback the presenter answers with.
        if (!isRequesing) {
            isRequesing = true;
            myCardsPresentor.deleteCard(id);
        }
    }

    @Override
    public void makePrimary(String id) {
        if (!isRequesing) {
            isRequesing = true;
            myCardsPresentor.makePrimary(id);
        }
    }

    @Override
    public void showProgress() {
        // Example: deleteItem sets isRequesing before calling deleteCard, so a showProgress during
        // that request shows no progress bar.
        if (!isRequesing) {
            showProgressbar();
        }
    }

    @Override
    public void refresh() {
        hideProgressbar();
        isRequesing = false;
        // The list is hidden and its adapter detached before reloading, so old rows don't show;
        // showCards makes the list visible again.
        rvMyCards.setVisibility(View.GONE);
        rvMyCards.setAdapter(null);
        myCardsPresentor.getMyCards();
    }

    @Override
    public void noCards() {
        ifFirstTime = false;
        // Blanks the card id and number on the LoginModel read under this preference name and key.
        LoginModel loginModel = (LoginModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference
                ("Taximobilesolutionsdriver", "Login Model");
        loginModel.setCardId("");
        loginModel.setCardNum("");
        hideProgressbar();
        isRequesing = false;
        txtNoDataFound.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSceenUpdated() {
        // Reloads and rebuilds the header only after the first load has answered; before that, the
        // fetch started in initializeComponents is still pending.
        if (!ifFirstTime) {
            myCardsPresentor.getMyCards();
            setHeader();

        }

    }
}
