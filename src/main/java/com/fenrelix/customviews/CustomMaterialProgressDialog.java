package com.fenrelix.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Borderless, transparent dialog showing only a spinning wheel while a request runs. It cannot be
 * cancelled by the user; the caller dismisses it.
 */
public class CustomMaterialProgressDialog extends Dialog {

    public CustomMaterialProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        CustomProgressWheel wheel = new CustomProgressWheel(context);
        wheel.spin();
        setContentView(wheel);
    }
}
