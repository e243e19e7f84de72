/*
 * Runs on the splash screen and decides the first real screen. With a connection, onCreate posts
 * an app-features request; without one, it shows a no-internet message and stops the wheel. The
 * registration service starts in either case. onSuccess parses the response and stops on an alert
 * if the server's app version is higher than the installed one. Otherwise it stores colours,
 * payment and skip options, the distance unit and the whole model in preferences. It then opens
 * MainActivity when a stored login model has a non-empty uid, and LoginActivity otherwise.
 * onResume marks the splash as current, and LoginActivity clears that flag.
 */
package com.fenrelix.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrelix.R;
import com.fenrelix.base.BaseActionBarActivityClass;
import com.fenrelix.constants.Constants;
import com.fenrelix.customviews.CustomProgressWheel;
import com.fenrelix.fcm.RegistrationIntentService;
import com.fenrelix.httputils.HTTPResponseListener;
import com.fenrelix.model.AppFeaturesModel;
import com.fenrelix.model.LoginModel;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.RunTimePermissionUtils;
import com.fenrelix.utils.Utilities;

import java.util.Objects;
import java.util.concurrent.Callable;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Passes itself as the listener in requestAppFeatures. The handlers make one request and never
 * examine UNIQUE_ID.
 */
public class SplashActivity extends BaseActionBarActivityClass implements HTTPResponseListener
{
    private CustomProgressWheel mProgressWheel;
    private TextView txtNoInternetConnection;

    RunTimePermissionUtils runTimePermissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        txtNoInternetConnection = (TextView) findViewById(R.id.txt_no_internet_connection);
        mProgressWheel = (CustomProgressWheel) findViewById(R.id.activity_splash_progress_wheel);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_splash);
        // Offline, no request is sent, so onSuccess never runs and no next screen opens.
        if(Utilities.getInstance(this).isConnectingToInternet(this))
        {
            requestAppFeatures();
        }
        else
        {
            txtNoInternetConnection.setVisibility(View.VISIBLE);
            mProgressWheel.setVisibility(View.INVISIBLE);
            mProgressWheel.stopSpinning();
        }
        // Started whether or not the features request was sent.
        Intent registrationService = new Intent(this, RegistrationIntentService.class);
        startService(registrationService);
    }


    /**
     * Requests the app features; the response decides which screen opens next.
     */
    private void requestAppFeatures()
    {
        // This single value is paired with Constants.APPFEATURES_JSONKEYS by
        // hitPostWithJsonObjectSplash.
        String []appFeaturesJsonValues = new String[]{"2"};
        mProgressWheel.spin();

        // The reply comes back through onSuccess or onFailure with APPFEATURES_CALLBACK_ID.
        hitPostWithJsonObjectSplash("https://features-host.example/features", Constants.APPFEATURES_JSONKEYS,
                appFeaturesJsonValues, this, Constants.APPFEATURES_CALLBACK_ID);
    }

    @Override
    public void onClick(View view)
    {

    }

    @Override
    public void onSuccess(int STATUSCODE, String resp, int UNIQUE_ID)
    {
        Utilities.getInstance(this).showLog(Utilities.Type.INFO, SplashActivity.class.getSimpleName(), resp);
        // If parsing yields null, neither block below runs, so nothing is stored and no screen is
        // opened.
        AppFeaturesModel appFeaturesModel = (AppFeaturesModel) Utilities.getInstance(this).parseContent(resp, AppFeaturesModel.class, false);
        if(appFeaturesModel != null)
        {
            double appVersion = Utilities.getInstance(this).getAppVersion(this);
            // An installed version of 0 skips the update check and falls through to storing and
            // navigation.
            if(appVersion != 0)
            {
                // Versions are compared as doubles, so "1.10" parses to 1.1 and counts as older
                // than 1.9. A non-numeric string makes Double.parseDouble throw
                // NumberFormatException.
                double appVersionToBeUpdated = Double.parseDouble(appFeaturesModel.getResponse().getApp_version());
                if(appVersionToBeUpdated > appVersion)
                {
                    // Only the second callback acts, opening the app store and finishing the
                    // splash; the first does nothing.
                    CommonUtils.showAlert(this, "", appFeaturesModel.getResponse().getApp_version_message(), "",
                            getResources().getString(R.string.OK),new Callable<Objects>() {

                        @Override
                        public Objects call() throws Exception {
                            return null;
                        }}, new Callable<Objects>() {
                        @Override
                        public Objects call() throws Exception {
                            Utilities.getInstance(SplashActivity.this).goToAppStore(SplashActivity.this);
                            SplashActivity.this.finish();
                            return null;
                        }});
                    // Returning here skips all the preference writes and navigation below while
                    // the update alert is shown.
                    return;
                }
            }
        }
        if(appFeaturesModel != null)
        {
            // LoginActivity, SelectionActivity and CheckList read these colour keys, with
            // "#006fb6" when they are missing.
            PreferenceHandler.writeString(this, "PRIMARY_COLOR", appFeaturesModel.getResponse().getColorCodeHexaLight());
            PreferenceHandler.writeString(this, "SECONDRY_COLOR", appFeaturesModel.getResponse().getColorCodeHexaMedium());
            PreferenceHandler.writeString(this, PreferenceHandler.SKIP_CARD_OPTION, appFeaturesModel.getResponse().getSkipCard());
            PreferenceHandler.writeString(this, PreferenceHandler.FEATURED_PAYMENT_MODE, appFeaturesModel.getResponse().getPaymentMode());
            // Rewritten to 60 on every successful features response.
            PreferenceHandler.writeInteger(this, "COUNTER", 60);
            // A travel mode of "1" selects the MILES string and any other value selects KMS. The
            // static field keeps the result for the rest of the process.
            Constants.TRIP_DISTANCE_UNIT = appFeaturesModel.getResponse().getTravelMode().equals("1") ? getResources().getString(R.string.MILES) : getResources().getString(R.string.KMS);
            Utilities.getInstance(this).showLog(Utilities.Type.INFO, SplashActivity.class.getSimpleName(), appFeaturesModel.getResponse().getTimeZone());
            // Stored under the preference name and key that CheckList reads back.
            Utilities.getInstance(this).writeObjectOnSharedPreference("Taximobilesolutionsdriver", appFeaturesModel, "Additional Features");

            // A null login model or an empty uid sends the user to LoginActivity. Both branches
            // finish the splash so it leaves the back stack.
            LoginModel loginModel = (LoginModel) Utilities.getInstance(this).readObjectFromSharedPreference(
                            "Taximobilesolutionsdriver", "Login Model");
            if(loginModel != null && loginModel.getUid().length() > 0) {
                mProgressWheel.setVisibility(View.INVISIBLE);
                mProgressWheel.stopSpinning();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            } else {
                mProgressWheel.setVisibility(View.INVISIBLE);
                mProgressWheel.stopSpinning();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        }
    }

    /**
     * Tints the colour layer of the view's layered background and sets a repeating, translucent tile bitmap.
     */
    private void setBackgroundThemeForTiles(View view, int shapeColorID, int shapeColor, int shapedrawableId, int shapeDrawable)
    {
        // The background is a LayerDrawable holding the colour shape and the tile layer.
        LayerDrawable ldTheme = (LayerDrawable) view.getBackground();
        // The casts require that the view's background is a LayerDrawable and that this layer is a
        // GradientDrawable; otherwise a ClassCastException is thrown.
        GradientDrawable shape = (GradientDrawable) ldTheme.findDrawableByLayerId(shapeColorID);
        // The themed getColor overload exists only from API 23, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shape.setColor(getResources().getColor(shapeColor, getTheme()));
        } else {
            shape.setColor(getResources().getColor(shapeColor));
        }
        BitmapDrawable bmp = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), shapeDrawable, getTheme());
        bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // An alpha of 60 out of 255 draws the tile at about 24% opacity over the colour layer.
        bmp.setAlpha(60);
        // Replaces the layer with the given id with the tiled bitmap, leaving the colour layer
        // underneath.
        ldTheme.setDrawableByLayerId(shapedrawableId, bmp);
    }

    @Override
    public void onFailure(int STATUSCODE, String resp, int UNIQUE_ID) {
        // Failure shows the response text as a toast and does not retry, so the splash stays open.
        mProgressWheel.setVisibility(View.INVISIBLE);
        mProgressWheel.stopSpinning();
        showToast(resp, Toast.LENGTH_SHORT);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume; LoginActivity.onCreate sets it back to false.
        Constants.IS_CURRENT_ACTIVITY_SPLASH = true;
    }
}
