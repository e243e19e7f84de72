/*
 * Runs the duty screen's three server requests through Retrofit and sorts each reply into one of
 * the OnLoadComplete callbacks. Every request follows the same three-way split: a null reply or
 * transport error calls onFailure, a recognised success calls that request's own success method,
 * and any other reply passes the server message to showError. The success test differs per
 * request: a "Success" message for loading, a driver id or an already-online/offline message for
 * status changes, and a uid for logout.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.DutyScreenInteractor;
import com.fenrelix.model.ChangeDutyStatusResponse;
import com.fenrelix.model.ForgotPasswordResponse;
import com.fenrelix.model.GetDriveDutyResponse;
import com.fenrelix.model.GetDriverDutyParam;
import com.fenrelix.model.GoOnlineOfflineParam;
import com.fenrelix.model.UserIdParam;
import com.fenrelix.presentor.DutyScreenPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class handle all the duty screen related
 * operations.
 */
public class DutyScreenInteractorImpl implements DutyScreenInteractor {

    @Override
    public void loadDataFromServer(final Activity context,
                                   GetDriverDutyParam getDriverDutyParam,
                                   final DutyScreenPresentor.OnLoadComplete onLoadComplete) {
         RetroUtils.getHostAdapter(context, "https://api.example")
                .create(ApiEndpointInterface.class)
                .getUserData(getDriverDutyParam, new Callback<GetDriveDutyResponse>() {
                    @Override
                    public void success(GetDriveDutyResponse getDriveDutyResponse, Response response) {

                        // The comparison is case-sensitive, unlike the vehicle change check, so
                        // "success" in lower case goes to showError.
                        if (getDriveDutyResponse != null && getDriveDutyResponse.getMessage().equals("Success")) {
                            onLoadComplete.dataSuccessfullyLoaded(getDriveDutyResponse);
                        } else if (getDriveDutyResponse == null) {
                            // A null body has no message to show, so it is reported like a network
                            // failure.
                            onLoadComplete.onFailure();
                        } else {
                            onLoadComplete.showError(getDriveDutyResponse.getMessage());
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        onLoadComplete.onFailure();
                    }
                });
    }

    //Go Online
    @Override
    public void goOnline(final Activity context,
                         GoOnlineOfflineParam goOnlineOfflineParam,
                         final DutyScreenPresentor.OnLoadComplete onLoadComplete) {
        RetroUtils.getHostAdapter(context, "https://api.example")
                .create(ApiEndpointInterface.class)
                .changeStatus(goOnlineOfflineParam, new Callback<ChangeDutyStatusResponse>() {
                    @Override
                    public void success(ChangeDutyStatusResponse changeDutyStatusResponse, Response response) {

                        // Checked first so the message comparisons below never run on a null
                        // reply.
                        if (changeDutyStatusResponse == null) {
                            onLoadComplete.onFailure();
                        } else if (changeDutyStatusResponse.getDriverid() != null || changeDutyStatusResponse.getMessage().equals
                                ("Driver is already offline.") || changeDutyStatusResponse.getMessage().equals("Driver is already online.")) {
                            // Already being in the requested state counts as success, e.g. going
                            // offline while offline returns "Driver is already offline." and still
                            // calls onStatusChangesSuccessfully; a non-null driver id counts as
                            // success whatever the message says.
                            onLoadComplete.onStatusChangesSuccessfully();
                        } else {
                            // Any other message is passed to showError unchanged.
                            onLoadComplete.showError(changeDutyStatusResponse.getMessage());
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Transport errors are not distinguished from a null reply; both call
                        // onFailure.
                        onLoadComplete.onFailure();
                    }
                });
    }

    //Logout
    @Override
    public void logout(final Activity context, UserIdParam userId, final DutyScreenPresentor.OnLoadComplete onLoadComplete) {
        // The logout reply is parsed into ForgotPasswordResponse, reusing that model for its uid
        // and message fields.
        RetroUtils.getHostAdapter(context, "https://api.example")
                .create(ApiEndpointInterface.class)
                .logout(userId, new Callback<ForgotPasswordResponse>() {
                    @Override
                    public void success(ForgotPasswordResponse logoutResponse, Response response) {
                        if (logoutResponse == null) {
                            onLoadComplete.onFailure();
                        } else if (logoutResponse.getUid() != null) {
                            // A non-null uid is the only success signal; its value is never
                            // compared with the id that was sent.
                            onLoadComplete.onLogoutSuccessfully();
                        } else {
                            onLoadComplete.showError(logoutResponse.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        onLoadComplete.onFailure();
                    }
                });
    }
}
