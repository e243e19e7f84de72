/*
 * Shows the selection layout with a title-less window and a status bar tinted with the stored
 * primary colour, defaulting to "#006fb6". Back presses go to the base onBackPress with the login
 * frame layout id, the container LoginActivity uses.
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
import com.fenrelix.utils.PreferenceHandler;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectionActivity extends BaseActionBarActivityClass
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            int color = Color.parseColor(PreferenceHandler.readString(this, "PRIMARY_COLOR", "#006fb6"));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        setContentView(R.layout.activity_selection);
    }

    /**
     * No click handling here; the override only satisfies the base class.
     */
    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onBackPressed()
    {
        // Passes the id of the container LoginActivity populates.
        onBackPress(R.id.activity_login_framelayout);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
