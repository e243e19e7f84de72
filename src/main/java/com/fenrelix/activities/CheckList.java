/*
 * Shows a checklist screen that slides down from the top. It fills a banner image and text from
 * the app-features model that SplashActivity stored in shared preferences, and tints the controls
 * with the stored secondary colour. The progress wheel spins only while Picasso loads the banner.
 * The skip image and the ride button both run the same exit path, which slides the layout back up
 * and then finishes with result code 101.
 */
package com.fenrelix.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.customviews.CustomProgressWheel;
import com.fenrelix.model.AppFeaturesModel;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CheckList extends Activity {
/**
 * Root container that gets both the enter and the exit animation, so closeCheckList depends on
 * onCreate having set it.
 */
LinearLayout linearLayout;
    ImageView imgBannerCheckList;
    TextView txtCheckList;
    /**
     * Spun only while the banner loads; both Picasso callbacks stop and hide it.
     */
    private CustomProgressWheel mProgressWheel;
    Button btnEnjoyRide;
    ImageView imgSkip;
    ImageView imgSkipcar;
    TextView txtCheckListHeader;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_checklist);
        linearLayout = (LinearLayout)findViewById(R.id.linearLayout);

        // The enter animation starts at once, while the rest of the views are still being bound.
        Animation animEnter = AnimationUtils.loadAnimation(this, R.anim.enter_from_top);
        linearLayout.startAnimation(animEnter);
        imgBannerCheckList = (ImageView) findViewById(R.id.imgBannerCheckList);
        txtCheckList = (TextView) findViewById(R.id.txtCheckList);
        mProgressWheel = (CustomProgressWheel) findViewById(R.id.activity_splash_progress_wheel);
        // Reads the model that SplashActivity.onSuccess writes under the same preference name and
        // key, cast back to AppFeaturesModel.
        AppFeaturesModel appFeaturesModel = (AppFeaturesModel) Utilities.getInstance(this).readObjectFromSharedPreference(
                "Taximobilesolutionsdriver", "Additional Features");

        // The banner is requested only when its URL is non-empty; otherwise the wheel is never
        // spun and the image keeps its layout default.
        if(appFeaturesModel.getResponse().getCheckListBannerImage().length()>0)

        {
            mProgressWheel.spin();
            // Appends the width fragment from fetchWidth. For example, "…/banner.png?id=7" on a
            // 1080-pixel-wide screen becomes "…/banner.png?id=7&w=1080".
            Picasso.with(CheckList.this)
                    .load(appFeaturesModel.getResponse().getCheckListBannerImage() + fetchWidth() )
                    .into(imgBannerCheckList, new Callback() {
                        // Success and error both hide the wheel, so it never keeps spinning after
                        // a failed load.
                        @Override
                        public void onSuccess() {

                            mProgressWheel.setVisibility(View.INVISIBLE);
                            mProgressWheel.stopSpinning();

                        }

                        @Override
                        public void onError() {
                            mProgressWheel.setVisibility(View.INVISIBLE);
                            mProgressWheel.stopSpinning();
                        }
                    });
        }
        txtCheckList.setText(appFeaturesModel.getResponse().getCheckListText());
imgSkip= (ImageView) findViewById(R.id.imgSkip);
        // The skip image and the ride button share closeCheckList, so both leave with the same
        // animation and result.
        imgSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCheckList();
            }
        });

// This is the secondary colour SplashActivity saved, with "#006fb6" when none was stored.
// Color.parseColor throws IllegalArgumentException on a malformed string.
int color = Color.parseColor(PreferenceHandler.readString(this, "SECONDRY_COLOR", "#006fb6"));
        // One colour is used for the wheel, the ride button, the car icon and the header text.
        mProgressWheel.setBarColor(color);
        btnEnjoyRide = (Button) findViewById(R.id.btnEnjoyRide);
        btnEnjoyRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCheckList();
            }
        });

        txtCheckListHeader= (TextView) findViewById(R.id.txtCheckListHeader);
        imgSkip= (ImageView) findViewById(R.id.imgSkip);
imgSkipcar= (ImageView) findViewById(R.id.imgSkipcar);
        btnEnjoyRide.setBackgroundColor(color);

        // The car icon is replaced with the drawable that CommonUtils.setIconColor returns for
        // this colour.
        imgSkipcar.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_checklist_skip_car, this, color));
        txtCheckListHeader.setTextColor(color);

    }
    /**
     * Builds the query fragment "&w=" followed by the display width in pixels. A 720-pixel-wide
     * display gives "&w=720"; only the width reaches the result.
     */
    public String fetchWidth() {

        // get display metrics
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // get width and height of screen in pixels
        int heightPixel = metrics.heightPixels;
        int widthPixel = metrics.widthPixels;
        int densityDpi = metrics.densityDpi;

        return "&w="+widthPixel;

    }
    /**
     * Finishing is deferred to onAnimationEnd, so the activity stays visible until the upward
     * slide completes.
     */
    public void closeCheckList() {
        Animation animExit = AnimationUtils.loadAnimation(this, R.anim.exit_to_top);
        linearLayout.startAnimation(animExit);
        animExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The caller receives result code 101 with no data intent, whichever of the two
                // controls was tapped.
                CheckList.this.setResult(101);
                CheckList.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Wraps the base context with Calligraphy so its font injection applies to this activity's
     * inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
