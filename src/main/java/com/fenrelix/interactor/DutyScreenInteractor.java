/*
 * Declares the duty screen's server operations: loading duty data, switching online or offline
 * status, and logging out. All three report through the same OnLoadComplete callback, so an
 * implementation chooses which of its methods signals each outcome.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.GetDriverDutyParam;
import com.fenrelix.model.GoOnlineOfflineParam;
import com.fenrelix.model.UserIdParam;
import com.fenrelix.presentor.DutyScreenPresentor;

public interface DutyScreenInteractor {

    //loadDataFromServer
    public void loadDataFromServer(Activity context,
                                   GetDriverDutyParam getDriverDutyParam,
                                   DutyScreenPresentor.OnLoadComplete onLoadComplete);


    //GoOnline
    public void goOnline(Activity context,
                         GoOnlineOfflineParam goOnlineOfflineParam,
                         DutyScreenPresentor.OnLoadComplete onLoadComplete);

    //logout
    public void logout(Activity context,
                       UserIdParam userId,
                       DutyScreenPresentor.OnLoadComplete onLoadComplete);
}
