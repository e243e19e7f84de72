/*
 * Declares the profile screen's server calls: loading profile data, which reuses the
 * GetDriverDutyParam type also used by the duty screen, and uploading a new picture. Both report
 * to the shared OnLoadComplete callback.
 */
package com.fenrelix.interactor;

import android.app.Activity;

import com.fenrelix.model.GetDriverDutyParam;
import com.fenrelix.model.UpdatePictureParams;
import com.fenrelix.presentor.ProfileScreenPresentor;

public interface ProfileScreenInteractor {

    //loadDataFromServer
    public void loadDataFromServer(Activity context,
                                   GetDriverDutyParam getDriverDutyParam,
                                   ProfileScreenPresentor.OnLoadComplete onLoadComplete);

    //updateImage
    public void updateImage(Activity context,
                            UpdatePictureParams updatePictureParams,
                            ProfileScreenPresentor.OnLoadComplete onLoadComplete);
}
