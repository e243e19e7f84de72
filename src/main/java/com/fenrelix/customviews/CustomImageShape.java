package com.fenrelix.customviews;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Image view of CustomImageView that is drawn either round or as a plain image.
 */
public class CustomImageShape extends CircleImageView {

    public CustomImageShape(Context context) {
        super(context);
    }

    public CustomImageShape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isImageRound(boolean isRound) {
        setDisableCircularTransformation(!isRound);
    }
}
