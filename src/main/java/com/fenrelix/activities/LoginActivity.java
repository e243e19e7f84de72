/*
 * Hosts the login flow in a single frame layout. It marks the splash as no longer current and
 * tints the status bar with the stored primary colour. If the launching intent carries a "message"
 * extra, it shows that message in an alert whose callbacks do nothing. It then installs
 * SelectionFragment as the first screen. Back presses go to the base class's onBackPress for that
 * same container.
 */
package com.fenrelix.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenrelix.R;
import com.fenrelix.base.BaseActionBarActivityClass;
import com.fenrelix.constants.Constants;
import com.fenrelix.fragments.SelectionFragment;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;

import java.util.Objects;
import java.util.concurrent.Callable;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends BaseActionBarActivityClass
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the flag that SplashActivity sets to true in its onResume.
        Constants.IS_CURRENT_ACTIVITY_SPLASH = false;
        // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
        // set for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            int color = Color.parseColor(PreferenceHandler.readString(this, "PRIMARY_COLOR", "#006fb6"));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        setContentView(R.layout.activity_login);
        Bundle extra=getIntent().getExtras();
        if (extra!=null)
        {
           if (extra.getString("message")!=null)
           {
               // Both callbacks return null without acting, so the alert only informs and
               // dismisses.
               CommonUtils.showAlert(this, getString(R.string.app_name),extra.getString("message").toString(),"",getString(R.string.ok), new Callable<Objects>() {
                   @Override
                   public Objects call() throws Exception {
                       return null;
                   }
               }, new Callable<Objects>() {
                   @Override
                   public Objects call() throws Exception {
                       return null;
                   }
               });

           }
        }
        // SelectionFragment goes into the login frame layout, tagged with its class name.
        replaceFragment(R.id.activity_login_framelayout, new SelectionFragment(), SelectionFragment.class.getName(), false, this);
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onBackPressed()
    {
        // Uses the same container id the fragment was placed in, so back navigation walks that
        // container's fragments.
        onBackPress(R.id.activity_login_framelayout);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
