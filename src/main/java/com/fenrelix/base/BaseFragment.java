/*
 * Holds what every screen shares; a subclass supplies only setContentView. Screens reach the
 * header through getHeader, which finds the HeaderFragment in activity_main_header_frame, so each
 * header call does nothing when there is none. Navigation commits with commitAllowingStateLoss,
 * optionally adding a back-stack entry named by the tag. Two progress dialogs are tracked apart so
 * the general wheel and the requesting wheel show and hide on their own, and onDestroyView hides
 * only the first. The listener interfaces get empty defaults, except onFailure, which toasts the
 * server output.
 */
package com.fenrelix.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.adapters.CountryAdapter;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.customviews.CustomMaterialProgressDialog;
import com.fenrelix.fragments.HeaderFragment;
import com.fenrelix.httputils.HTTPResponseListener;
import com.fenrelix.httputils.HTTPUtils;
import com.fenrelix.interfaces.OnAlertDialogFragmentListener;
import com.fenrelix.interfaces.OnScreenUpdate;
import com.fenrelix.location.CustomLocationListener;
import com.fenrelix.location.LocationUtilClass;
import com.fenrelix.model.CountryCodesModel;
import com.fenrelix.utils.ImagePickerUtils;
import com.fenrelix.utils.Utilities;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Base of every screen fragment: the view comes from setContentView, the header calls reach the
 * host's HeaderFragment, and navigation, progress, toasts and JSON requests are shared here.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, HTTPResponseListener,
        CustomLocationListener, OnAlertDialogFragmentListener, OnScreenUpdate, ImagePickerUtils.OnImagePickerListener {

    /**
     * Non-null only while the general wheel shows; the null check in showProgressbar keeps a
     * second call from stacking another dialog.
     */
    private CustomMaterialProgressDialog mProgressDialog;
    /**
     * A separate wheel for a pending ride request, so hideProgressbar does not end it.
     */
    private CustomMaterialProgressDialog mRequestingDialog;
    /**
     * Set by getLocationUpdates and cleared by stopLocationUpdates; permission results reach the
     * helper only while it is set.
     */
    private LocationUtilClass mLocationUtil;

    /**
     * May return null for a screen with no view; the steps in onCreateView skip a null view.
     */
    public abstract View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, container, savedInstanceState);
        // Screens keep their inflated view across re-creation, so it is taken off its old parent
        // and shown again (onDestroyView may have hidden it).
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /** The id the screens' country fields expect back in onSpinnerDialogClick. */
    private static final int SPINNER_COUNTRY_CALLBACK_ID = 1001;

    @Override
    public void onClick(View v) {
        // Only the country field is handled here, so a screen overriding onClick must call super
        // to keep the country picker.
        if (v.getId() == R.id.frag_register_country) {
            showCountryList();
        }
    }

    /**
     * Lists the countries of countrycodes.txt in file order; the picked position goes to
     * onSpinnerDialogClick, which the screens use as an index into the same list.
     */
    private void showCountryList() {
        // The file is read and parsed again on each opening; the anonymous TypeToken subclass
        // keeps the generic List<CountryCodesModel> type, which a plain class literal would lose
        // to erasure.
        List<CountryCodesModel> countries = Utilities.getInstance(getActivity()).parseJsonArrayContent(
                Utilities.getInstance(getActivity()).readTextFileFromAssets("countrycodes.txt"),
                new TypeToken<List<CountryCodesModel>>() {
                }.getType());
        // Rows use row_people with the name in lbl_name; a tap dismisses the dialog and reports
        // the row's position.
        new AlertDialog.Builder(getActivity())
                .setAdapter(new CountryAdapter(getActivity(), R.layout.row_people, R.id.lbl_name, countries),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the row position, e.g. 0 for the first country in the
                                // file.
                                onSpinnerDialogClick(which, SPINNER_COUNTRY_CALLBACK_ID);
                            }
                        })
                .show();
    }

    /* Header: forwarded to the HeaderFragment of the host, when it has one. */

    private HeaderFragment getHeader() {
        // A detached screen has no activity, so every header call below becomes a no-op then.
        if (getActivity() == null) {
            return null;
        }
        Fragment header = getActivity().getSupportFragmentManager().findFragmentById(R.id.activity_main_header_frame);
        // A header without a view yet is treated as absent, and so is this fragment itself when it
        // sits in the header frame.
        return header instanceof HeaderFragment && header != this && header.getView() != null ? (HeaderFragment) header : null;
    }

    public void setHeaderBarTitle(String title) {
        // Each header setter below follows this shape: look up the header and skip the call when
        // there is none.
        if (getHeader() != null) getHeader().setTitle(title);
    }

    public void setHeaderBarleftIcon(int drawableId) {
        if (getHeader() != null) getHeader().setLeftIcon(drawableId);
    }

    public void setHeaderBarRightIcon(int drawableId) {
        if (getHeader() != null) getHeader().setRightIcon(drawableId);
    }

    public void setHeaderBarLineVisibility(int visibility) {
        if (getHeader() != null) getHeader().setHeaderBarLineVisibility(visibility);
    }

    public void setHeaderBackground(int color) {
        if (getHeader() != null) getHeader().setHeaderBackground(color);
    }

    public void showRightIcon() {
        if (getHeader() != null) getHeader().showRightIconButton();
    }

    public void hideRightIcon() {
        if (getHeader() != null) getHeader().hideRightIconButton();
    }

    public void showLeftIcon() {
        if (getHeader() != null) getHeader().showLeftIconButton();
    }

    public void hideLeftIcon() {
        if (getHeader() != null) getHeader().hideLeftIconButton();
    }

    public void setOnRightIconClickListener(HeaderFragment.OnRightIconClick onRightIconClick) {
        if (getHeader() != null) getHeader().setOnRightIconClick(onRightIconClick);
    }

    /**
     * The host calls this on the header for a back press; other screens have nothing to do.
     */
    public void performBackButtonClicked() {
    }

    /* Navigation on the support fragment managers. */

    public void replaceFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack, Context context) {
        // context must be a FragmentActivity or the cast throws; the activity's manager is used,
        // not this fragment's child manager.
        commit(((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag), tag, addToBackStack);
    }

    /**
     * Unlike replace, add leaves the current screen in the container under the new one.
     */
    public void addFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack, Context context) {
        commit(((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag), tag, addToBackStack);
    }

    public void replaceChildFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack, Fragment parent) {
        Utilities.getInstance(parent.getActivity()).replaceChildFragment(containerId, fragment, tag, addToBackStack, parent);
    }

    private void commit(FragmentTransaction transaction, String tag, boolean addToBackStack) {
        // The back-stack entry is named by the tag, which popBackStack(activity, tag) can later
        // pop back to.
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Lets the change go through even after the activity has saved its state, at the cost of
        // losing it if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public void popFragment(int containerId, Context context) {
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        // The shown screen is noted before the pop so it can be compared with what the container
        // holds afterwards.
        Fragment shown = manager.findFragmentById(containerId);
        // The pop runs now rather than being queued, so the check below sees its result.
        manager.popBackStackImmediate();
        // A screen put in without a back-stack entry is not undone by the pop: it goes too.
        if (shown != null && shown.isAdded() && manager.findFragmentById(containerId) != shown) {
            // With an empty back stack the pop does nothing and the container still holds the
            // shown screen, so that screen stays.
            manager.beginTransaction().remove(shown).commitAllowingStateLoss();
        }
    }

    public void popChildFragment(int containerId, Fragment parent) {
        // Unlike popFragment, this pop is queued and runs after the current work on the main
        // thread.
        parent.getChildFragmentManager().popBackStack();
    }

    public void popBackStack(FragmentActivity activity, String tag) {
        // Pops the newest entry named tag and everything above it; when no entry has that name,
        // nothing is popped.
        activity.getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void clearBackStack(FragmentActivity activity) {
        // A null name with the inclusive flag pops every entry, back to the screens committed
        // without one.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /* Messages and progress. */

    public void showToast(String message, int duration) {
        // Blank or whitespace-only messages, such as an empty failure body, are not shown, and
        // nothing is shown once the screen has detached.
        if (getActivity() != null && !checkIfStringIsNullOrEmpty(message)) {
            Toast.makeText(getActivity(), message, duration).show();
        }
    }

    public void showLog(Utilities.Type type, String message) {
        // The log tag is the concrete screen's simple class name, so logs from different screens
        // stay apart.
        Utilities.getInstance(getActivity()).showLog(type, getClass().getSimpleName(), message);
    }

    public void showProgressbar() {
        if (mProgressDialog == null && getActivity() != null) {
            mProgressDialog = new CustomMaterialProgressDialog(getActivity());
            mProgressDialog.show();
        }
    }

    public void hideProgressbar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so the next showProgressbar creates a fresh dialog.
            mProgressDialog = null;
        }
    }

    /**
     * Shown while a requested car waits for a driver.
     */
    public void showProgressbarRequesting(Fragment fragment) {
        // The given fragment's activity is the dialog's context, but the dialog is still held in
        // this fragment's field.
        if (mRequestingDialog == null && fragment.getActivity() != null) {
            mRequestingDialog = new CustomMaterialProgressDialog(fragment.getActivity());
            mRequestingDialog.show();
        }
    }

    public void hideProgressbarRequesting() {
        if (mRequestingDialog != null) {
            mRequestingDialog.dismiss();
            mRequestingDialog = null;
        }
    }

    /* Requests and checks. */

    public void hitPostWithJsonObject(String url, String[] keys, String[] values, HTTPResponseListener listener, int uniqueId) {
        // getActivity must be non-null here; the true flag is where the splash variant passes
        // false to skip its progress dialog.
        HTTPUtils httpUtils = HTTPUtils.getInstance(getActivity());
        // The url goes through RetroUtils.getUrl, so the backend setting redirects these requests
        // just as it does the splash one.
        httpUtils.hitPostJSONObjectService(getActivity(), listener,
                httpUtils.getBundle(RetroUtils.getUrl(url), uniqueId, true, keys, values));
    }

    @Override
    public void onSuccess(int status, String output, int uniqueId) {
    }

    @Override
    public void onFailure(int status, String output, int uniqueId) {
        // A blank output shows nothing, because showToast skips it.
        showToast(output, Toast.LENGTH_SHORT);
    }

    public boolean checkIfStringIsNullOrEmpty(String text) {
        // trim makes whitespace count as empty, e.g. "  " gives length 0.
        return text == null || text.trim().length() == 0;
    }

    public boolean isEmailValid(String email) {
        return Utilities.getInstance(getActivity()).isEmailValid(email);
    }

    /**
     * Width query appended to image urls: "&w=" and the screen width in pixels.
     */
    public String fetchWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        // On a display 1080 pixels wide this returns "&w=1080"; with no activity attached it
        // throws.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return "&w=" + metrics.widthPixels;
    }

    /* Location fixes, delivered to onLocationChanged. */

    public void getLocationUpdates() {
        // This fragment is both host and listener, so fixes arrive in onLocationChanged and
        // permission results in onRequestPermissionsResult.
        mLocationUtil = LocationUtilClass.getInstance(this, this);
        mLocationUtil.startLocationListener();
    }

    public void stopLocationUpdates() {
        // A second call finds the field null and does nothing.
        if (mLocationUtil != null) {
            mLocationUtil.stopLocationListener();
            mLocationUtil = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code, and only while updates were asked for, reaches the
        // helper; other codes are left to the screen's override.
        if (requestCode == LocationUtilClass.REQUEST_CODE_LOCATION && mLocationUtil != null) {
            mLocationUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onConnectionFailed() {
    }

    /* Picked images come back through the activity result. */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result reaching here, whatever its request code, is offered to the image picker
        // with this fragment as host and listener.
        ImagePickerUtils.getInstance(this, this).handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSelected(Uri uri, int callbackId) {
    }

    @Override
    public void onImageSelevtionError() {
    }

    /**
     * Empty by default, so a picked country is dropped unless the screen overrides this.
     */
    public void onSpinnerDialogClick(int position, int callbackId) {
    }

    /* Dialog and screen callbacks, empty unless a screen overrides them. */

    @Override
    public void onPositiveButtonClick(int fragmentId) {
    }

    @Override
    public void onNegativeButtonClick(int fragmentId) {
    }

    @Override
    public void onNeutralizeButtonClick(int fragmentId) {
    }

    @Override
    public void interfaceAttachError(int fragmentId, String errorMsg) {
    }

    @Override
    public void onBackPress(int fragmentId) {
    }

    @Override
    public void onSceenUpdated() {
    }

    @Override
    public void onDestroyView() {
        // Only the general wheel is dismissed; a requesting wheel stays until
        // hideProgressbarRequesting.
        hideProgressbar();
        super.onDestroyView();
        // Inside a screen that is going away, the kept view is hidden so that it leaves its container
        // at once: an exit animation would never end there and would leave it tied to that container.
        if (getParentFragment() != null && getParentFragment().isRemoving() && getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }
}
