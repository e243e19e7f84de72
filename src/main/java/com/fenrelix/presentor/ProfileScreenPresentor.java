/*
 * Profile contract that loads the same GetDriveDutyResponse type as the duty screen and uploads an
 * image, reporting through OnLoadComplete.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.GetDriveDutyResponse;

public interface ProfileScreenPresentor {

    public interface  OnLoadComplete{

        public void dataSuccessfullyLoaded(GetDriveDutyResponse response);
        public void showError(String message);
        public void onSuccessfullyUpdated();
        public void onFailure();
    }

    public void loadInformation();
    /**
     * Takes the image as a Base64 String.
     */
    public void updateImage(String imageBytes);
}
