/*
 * Presenter behind the side menu: it sends either a duty-status toggle or a logout for the stored
 * driver through DutyScreenInteractorImpl, passing itself as the callback, and turns the results
 * into calls on SideMenuView. The locally stored DUTY_STATUS flag is the shared state: goOnline
 * reads it to build the request, and onStatusChangesSuccessfully flips it only after the server
 * accepts. When CommonUtils.isOnline is false, neither request is made and the view is told
 * nothing.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.interactorImpl.DutyScreenInteractorImpl;
import com.fenrelix.model.GetDriveDutyResponse;
import com.fenrelix.model.GoOnlineOfflineParam;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.UserIdParam;
import com.fenrelix.presentor.DutyScreenPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.SideMenuView;

public class SideMenuPresentorImpl implements DutyScreenPresentor, DutyScreenPresentor.OnLoadComplete {


    SideMenuView sideMenuView;
    Activity activity;
    DutyScreenInteractorImpl dutyScreenInteractor;

    public SideMenuPresentorImpl(Activity activity, SideMenuView sideMenuView) {
        this.activity = activity;
        this.sideMenuView = sideMenuView;
        dutyScreenInteractor = new DutyScreenInteractorImpl();
    }

    @Override
    public void loadInformation() {
    }

    @Override
    public void goOnline() {
        if (CommonUtils.isOnline(activity)) {
            // A missing key reads as false. The request carries the opposite of this flag: a
            // stored false sends "1" and a stored true sends "0".
            boolean current_status = PreferenceHandler.readBoolean(activity, "DUTY_STATUS", false);
            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            GoOnlineOfflineParam goOnlineOfflineParam = new GoOnlineOfflineParam();
            goOnlineOfflineParam.setDriverid(loginModel.getDriverId());
            goOnlineOfflineParam.setDuty_status(current_status ? "0" : "1");
            dutyScreenInteractor.goOnline(activity, goOnlineOfflineParam, this);
        }
    }

    @Override
    public void logout() {
        if (CommonUtils.isOnline(activity)) {
            LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
            UserIdParam param = new UserIdParam();
            param.setDriverid(loginModel.getDriverId());
            dutyScreenInteractor.logout(activity, param, this);
        }
    }

    @Override
    public void dataSuccessfullyLoaded(GetDriveDutyResponse getDriveDutyResponse) {
    }

    @Override
    public void onFailure() {
        // Failures that carry no message of their own show the server_error string resource
        // instead.
        sideMenuView.showMessage(activity.getResources().getString(R.string.server_error));
    }

    @Override
    public void showError(String error) {
        sideMenuView.showMessage(error);
    }

    @Override
    public void onStatusChangesSuccessfully() {
        // The stored flag flips only here, after success, so a failed request leaves it unchanged.
        // Example: stored false sends "1"; on success true is written and then read back for
        // goNextOnOnline(true).
        PreferenceHandler.writeBoolean(activity, "DUTY_STATUS", !PreferenceHandler.readBoolean(activity, "DUTY_STATUS", false));
        sideMenuView.goNextOnOnline(PreferenceHandler.readBoolean(activity, "DUTY_STATUS", false));
    }

    @Override
    public void onLogoutSuccessfully() {
        sideMenuView.logout();
    }
}
