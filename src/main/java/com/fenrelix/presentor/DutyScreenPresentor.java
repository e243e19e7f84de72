/*
 * Duty-screen contract with three requests (load information, logout, go online) that share one
 * OnLoadComplete callback.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.GetDriveDutyResponse;

public interface DutyScreenPresentor {

    /**
     * Loaded data, logout and a status change each have their own success method; showError
     * carries a message, while onFailure carries none.
     */
    public interface  OnLoadComplete{

        public void dataSuccessfullyLoaded(GetDriveDutyResponse response);
        public void showError(String message);
        public void onLogoutSuccessfully();
        public void onStatusChangesSuccessfully();
        public void onFailure();
    }
    public void loadInformation();

    public void logout();

    /**
     * make driver online
     */
    public void goOnline();

}
