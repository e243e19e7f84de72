/*
 * Loads the driver's profile and duty data and uploads a new profile picture, both for the uid in
 * the stored LoginModel. Requests go through ProfileScreenInteractorImpl with this presenter as
 * the OnLoadComplete listener. The callbacks forward loaded data, image-update success, the
 * server's message or a generic server error to ProfileScreenView. When CommonUtils.isOnline
 * returns false, neither request is made and nothing is shown.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.interactor.ProfileScreenInteractor;
import com.fenrelix.interactorImpl.ProfileScreenInteractorImpl;
import com.fenrelix.model.GetDriveDutyResponse;
import com.fenrelix.model.GetDriverDutyParam;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.UpdatePictureParams;
import com.fenrelix.presentor.ProfileScreenPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.ProfileScreenView;

public class ProfileScreenPresentorImpl implements ProfileScreenPresentor, ProfileScreenPresentor.OnLoadComplete{

    Activity activity;
    ProfileScreenView profileScreenView;
    ProfileScreenInteractor profileScreenInteractor;
    public ProfileScreenPresentorImpl(Activity activity, ProfileScreenView profileScreenView) {
        this.activity = activity;
        this.profileScreenView=profileScreenView;
        profileScreenInteractor =new ProfileScreenInteractorImpl();

    }


    @Override
    public void loadInformation() {

        if (CommonUtils.isOnline(activity)) {
            profileScreenView.showProgressDialog();

            GetDriverDutyParam getDriverDutyParam=new GetDriverDutyParam();
            LoginModel loginModel= (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");
            // The driver duty request needs only the user id taken from the stored login.
            getDriverDutyParam.setUser_id(loginModel.getUid());

            profileScreenInteractor.loadDataFromServer(activity,getDriverDutyParam,this);
        }
    }

    @Override
    public void updateImage(String bytes) {

        if (CommonUtils.isOnline(activity)) {

            LoginModel loginModel= (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver","Login Model");

            UpdatePictureParams updatePictureParams=new UpdatePictureParams();
            // The picture is sent as the string the caller passes in; this method does no encoding
            // or size check. Unlike loadInformation, it shows no progress dialog.
            updatePictureParams.setImg_byte(bytes);
            updatePictureParams.setUser_id(loginModel.getUid());
            profileScreenInteractor.updateImage(activity,updatePictureParams,this);
        }
    }

    @Override
    public void dataSuccessfullyLoaded(GetDriveDutyResponse getDriveDutyResponse) {

        profileScreenView.showInformation(getDriveDutyResponse);
    }

    @Override
    public void onFailure() {


        // Without failure details, the generic server error string is shown.
        profileScreenView.showMessage(activity.getResources().getString(R.string.server_error));
    }

    @Override
    public void showError(String message) {

        // A message supplied by the server is passed through unchanged, as opposed to the fixed
        // text in onFailure.
        profileScreenView.showMessage(message);
    }

    @Override
    public void onSuccessfullyUpdated() {

        profileScreenView.onImageUpdated();
    }
}
