package com.fenrelix.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.fenrelix.api.RetroUtils;
import com.fenrelix.httputils.HTTPResponseListener;
import com.fenrelix.httputils.HTTPUtils;

/**
 * Base of the app's activities: fragment navigation in a container, back handling, toasts and
 * the JSON request that the splash screen sends.
 */
public abstract class BaseActionBarActivityClass extends AppCompatActivity implements View.OnClickListener {

    /**
     * The splash screen shows its own progress wheel, so no dialog is shown for this request.
     */
    public void hitPostWithJsonObjectSplash(String url, String[] keys, String[] values, HTTPResponseListener listener, int uniqueId) {
        HTTPUtils httpUtils = HTTPUtils.getInstance(this);
        httpUtils.hitPostJSONObjectService(this, listener, httpUtils.getBundle(RetroUtils.getUrl(url), uniqueId, false, keys, values));
    }

    public void replaceFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack, Context context) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Goes back one screen in the container, or closes the activity at its first screen.
     */
    public void onBackPress(int containerId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    public void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    /**
     * Screens ask for permissions through the activity, so its results are handed on to every
     * screen and its child screens; results of a screen's own requests are already routed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode >> 16) == 0) {
            dispatchPermissionsResult(getSupportFragmentManager(), requestCode, permissions, grantResults);
        }
    }

    private void dispatchPermissionsResult(FragmentManager fragmentManager, int requestCode, String[] permissions, int[] grantResults) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                dispatchPermissionsResult(fragment.getChildFragmentManager(), requestCode, permissions, grantResults);
            }
        }
    }
}
