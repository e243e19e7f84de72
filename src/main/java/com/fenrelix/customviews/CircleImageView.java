package com.fenrelix.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view of the app, from de.hdodenhof's CircleImageView.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
