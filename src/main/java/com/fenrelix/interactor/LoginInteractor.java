/*
 * Declares the login contract, which takes an AppCompatActivity rather than a plain Activity and
 * reports through onLoginCompleteListener.
 */
package com.fenrelix.interactor;

import android.support.v7.app.AppCompatActivity;

import com.fenrelix.model.LoginParam;
import com.fenrelix.presentor.LoginPresentor;

public interface LoginInteractor {
    void login(AppCompatActivity context, LoginParam loginParam, LoginPresentor.onLoginCompleteListener onLoginCompleteListener);
}
