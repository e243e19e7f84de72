/*
 * Implements the login interactor with an empty method, so calling login sends no request and
 * never notifies the listener.
 */
package com.fenrelix.interactorImpl;

import android.support.v7.app.AppCompatActivity;

import com.fenrelix.interactor.LoginInteractor;
import com.fenrelix.model.LoginParam;
import com.fenrelix.presentor.LoginPresentor;

public class LoginInteractorImpl implements LoginInteractor {
    @Override
    public void login(AppCompatActivity activity, LoginParam param, LoginPresentor.onLoginCompleteListener listener) {
    }
}
