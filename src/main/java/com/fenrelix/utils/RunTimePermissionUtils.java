/*
 * Checks a fixed set of Android runtime permissions and guides the user through granting them.
 * checkGrantedPermissions returns true when all of them are held; otherwise it shows a rationale
 * dialog or requests the permissions directly. The activity must then pass the permission result
 * to handleOnRequestPermissionsResult, which either reports success through the callback or shows
 * a denial or settings dialog. Dialog buttons come back through onPositiveButtonClicked, keyed by
 * dialog ID. permissionStringLst holds the readable names of the missing permissions; each check
 * rebuilds it and the dialogs read it. The context must be an Activity, because it is cast when
 * requesting.
 */
package com.fenrelix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.fenrelix.R;
import com.fenrelix.constants.AppConstants;
import com.fenrelix.interfaces.IDialogCallback;
import com.fenrelix.interfaces.IRuntimePermissionsCallback;

import java.util.ArrayList;
import java.util.HashSet;

/*
 * Class used to handle runtime permissions for android 6.0
 */
public class RunTimePermissionUtils implements IDialogCallback {
    /**
     * Request code passed to ActivityCompat.requestPermissions for every request made here.
     */
    public static final int REQUEST_CODE_LOCATION = 0x02;
    //Used to display dialog
    private HashSet<String> permissionStringLst;
    /**
     * The full set to check. requestRequiredPermissions asks for all of them, including any
     * already granted.
     */
    private String[] mPermissionsArray;
    private IRuntimePermissionsCallback iRuntimePermissions;
    private Context mContext;

    /**
     * mContext must be an Activity. requestRequiredPermissions and
     * shouldShowRequestPermissionRationale cast it, and any other Context fails there with
     * ClassCastException.
     */
    public RunTimePermissionUtils(Context mContext, IRuntimePermissionsCallback iRuntimePermissions, String[] mPermissionsArray) {
        this.mContext = mContext;
        this.iRuntimePermissions = iRuntimePermissions;
        this.mPermissionsArray = mPermissionsArray;
    }

    public boolean checkGrantedPermissions() {
        int permissionCheck;
        Boolean bAllPermissionGranted = false;
        ArrayList<String> mRequiredPermissionsList = new ArrayList<>();
        // Rebuilt on each check so names left from an earlier check are not shown. As a HashSet,
        // it shows two permissions with the same readable name only once, in no fixed order.
        permissionStringLst = new HashSet<>();
        for (String permission : mPermissionsArray) {
            permissionCheck = ActivityCompat
                    .checkSelfPermission(mContext, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permissionStringLst.add(AppUtilities.convertPermissionsToStringIdentifiers(mContext, permission));
                mRequiredPermissionsList.add(permission);
            }
        }
        // When anything is missing the method returns false at once. The outcome arrives later
        // through the system permission result.
        if (!mRequiredPermissionsList.isEmpty()) {
            //if no rationale is pending, show the explanation dialog first; otherwise request directly
            if (!shouldShowRequestPermissionRationale()) {
                permissionRationaleDialog();
            } else {
                requestRequiredPermissions();

            }
        } else bAllPermissionGranted = true;
        //all permission granted
        return bAllPermissionGranted;
    }


    /**
     * Request required permissions.
     */
    private void requestRequiredPermissions() {
        // The result arrives in the activity's onRequestPermissionsResult, which is expected to
        // call handleOnRequestPermissionsResult.
        ActivityCompat.requestPermissions((Activity) mContext,
                mPermissionsArray, REQUEST_CODE_LOCATION);
    }

    /**
     * Checks whether any of the requested permissions was rejected previously.
     *
     * @return boolean value
     */
    private boolean shouldShowRequestPermissionRationale() {
        // Stops at the first permission that needs a rationale. For example, with [A, B] where
        // only B was denied before, the loop breaks at B and returns true. An empty array returns
        // false.
        boolean mPermissionAlert = false;
        for (String iPermission : mPermissionsArray) {
            mPermissionAlert = ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, iPermission);
            if (mPermissionAlert) {
                break;
            }
        }
        return mPermissionAlert;
    }

    /**
     * Rationale permission dialog.
     */
    private void permissionRationaleDialog() {
        // The message joins the missing names with " , " and adds the permission_request text,
        // e.g. names X and Y give "X , Y " followed by that text. The dialog has no title, and its
        // positive button requests the permissions.
        new DialogUtils().showAlertDialog(mContext, null, TextUtils.join(" , ", permissionStringLst) + " " + mContext.getResources().getString(R.string.permission_request), mContext.getResources().getString(R.string.ok), mContext.getResources().getString(R.string.cancel), this, AppConstants.DIALOG_RATIONALE_ID);

    }

    /**
     * this method Handles request permission response actions
     *
     * @param requestCode passed  used to handle location services
     */
    public void handleOnRequestPermissionsResult(int requestCode) {
        // Results under any other request code are ignored.
        if (requestCode == AppConstants.MARSHMALLOW_PERMISSION_REQUESTCODE) {
            ArrayList<String> permissionsNeededLst = new ArrayList<>();
            // Recomputed from the current grant state, because the user may have granted some
            // permissions and refused others.
            permissionStringLst = new HashSet<>();
            for (String iPermission : mPermissionsArray) {
                int permissionCheck = ActivityCompat.checkSelfPermission(mContext, iPermission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    permissionStringLst.add(AppUtilities.convertPermissionsToStringIdentifiers(mContext, iPermission));
                    permissionsNeededLst.add(iPermission);
                }
            }
            //Has some denied permission  but user has granted others
            if (!permissionsNeededLst.isEmpty()) {
                //If user refused to grant permission previously  then show alert message else show prompt message
                if (shouldShowRequestPermissionRationale()) {
                    // Its positive (retry) button uses DIALOG_RATIONALE_ID, so pressing it
                    // requests the permissions again.
                    new DialogUtils().showAlertDialog(mContext, mContext.getResources().getString(R.string.permission_denied), TextUtils.join(" , ", permissionStringLst) + " " + mContext.getResources().getString(R.string.permission_request), mContext.getResources().getString(R.string.retry), mContext.getResources().getString(R.string.sure), this, AppConstants.DIALOG_RATIONALE_ID);
                } else {
                    // Reached when no rationale is to be shown after a refusal, which Android
                    // reports when the user has chosen not to be asked again. Only app settings
                    // can then grant the permission.
                    promptSettings();
                }
            } else {
                // Called only when every permission in the array is now held.
                iRuntimePermissions.onPermissionGranted();
            }
        }
    }

    /**
     * Show alert dailog if user is already denied the permissions.
     */
    private void promptSettings() {
        // Same message as the rationale dialog plus the go-to-settings text. The positive button
        // opens the app's settings screen.
        new DialogUtils().showAlertDialog(mContext, mContext.getResources().getString(R.string.permission_denied), TextUtils.join(" , ", permissionStringLst) + " " + mContext.getResources().getString(R.string.permission_request) + " " + mContext.getResources().getString(R.string.go_to_settings_allow_permission), mContext.getResources().getString(R.string.go_to_app_settings), mContext.getResources().getString(R.string.cancel), this, AppConstants.DIALOG_PROMPT_APP_SETTINGS_ID);
    }

    @Override
    public void onPositiveButtonClicked(int dialogID) {
        // The rationale and denied dialog IDs both lead to a new permission request. Only the
        // settings dialog ID leaves the app for its settings page.
        if (dialogID == AppConstants.DIALOG_RATIONALE_ID) {
            requestRequiredPermissions();
        } else if (dialogID == AppConstants.DIALOG_PROMPT_APP_SETTINGS_ID) {
            new AppSettingsUtils().navigateToAppSettings(mContext);
        } else if (dialogID == AppConstants.DIALOG_PERMISSION_DENIED_ID) {
            requestRequiredPermissions();
        }
    }

    /**
     * Declining ends the flow silently, and the callback is not told about the refusal.
     */
    @Override
    public void onNegativeButtonClicked(int dialogID) {

    }


}
