/*
 * Sends two profile requests, one loading the driver's duty data and one uploading a new picture,
 * through a Retrofit adapter that RetroUtils builds from the caller's Activity for a fixed host.
 * Each asynchronous reply is turned into one call on the presenter's OnLoadComplete listener. Both
 * methods follow the same three-way pattern: a null body or a transport failure becomes onFailure,
 * an accepted reply becomes a success callback, and any other body has its message passed to
 * showError. No state is kept between calls, so every request builds its own adapter and service
 * proxy.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.ProfileScreenInteractor;
import com.fenrelix.model.ForgotPasswordResponse;
import com.fenrelix.model.GetDriveDutyResponse;
import com.fenrelix.model.GetDriverDutyParam;
import com.fenrelix.model.UpdatePictureParams;
import com.fenrelix.presentor.ProfileScreenPresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileScreenInteractorImpl implements ProfileScreenInteractor {


    @Override
    public void loadDataFromServer(final Activity activity, GetDriverDutyParam getDriverDutyParam, final ProfileScreenPresentor.OnLoadComplete onLoadComplete) {
         RetroUtils.getHostAdapter(activity,"https://rides.example").create(ApiEndpointInterface.class).getUserData(getDriverDutyParam, new Callback<GetDriveDutyResponse>() {
             @Override
             public void success(GetDriveDutyResponse getDriveDutyResponse, Response response) {
                 // The null check has to come first because the next test calls getMessage on the
                 // body. The comparison with "Success" is case-sensitive, so a reply whose message
                 // reads "success" goes to showError instead.
                 if (getDriveDutyResponse!=null&&getDriveDutyResponse.getMessage().equals("Success")){
                     onLoadComplete.dataSuccessfullyLoaded(getDriveDutyResponse);
                 }else if (getDriveDutyResponse==null){
                     onLoadComplete.onFailure();
                 }else{
                     onLoadComplete.showError(getDriveDutyResponse.getMessage());
                 }
             }

             @Override
             public void failure(RetrofitError retrofitError) {
                onLoadComplete.onFailure();
             }
         });
    }

    @Override
    public void updateImage(final Activity activity, UpdatePictureParams updatePictureParams, final ProfileScreenPresentor.OnLoadComplete onLoadComplete) {
        RetroUtils.getHostAdapter(activity,"https://rides.example").create(ApiEndpointInterface.class).updatePicture(updatePictureParams, new Callback<ForgotPasswordResponse>() {
            @Override
            public void success(ForgotPasswordResponse forgotPasswordResponse, Response response) {
               // A picture update is judged successful by the presence of a uid in the reply, not
               // by its message, so a reply that carries a uid counts as updated whatever its
               // message says.
               if (forgotPasswordResponse==null){
                   onLoadComplete.onFailure();
               }
               else if (forgotPasswordResponse.getUid()!=null){
                   onLoadComplete.onSuccessfullyUpdated();
               }
               else{
                   onLoadComplete.showError(forgotPasswordResponse.getMessage());
               }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                onLoadComplete.onFailure();
            }
        });
    }
}
