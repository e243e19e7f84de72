package com.fenrelix.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pass code boxes that report the code typed so far on every change.
 */
public class CustomizedPassCodeView extends CustomEditTextView {

    private OnPassCodeEnteredListener mOnPassCodeEnteredListener;

    public CustomizedPassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPinEnteredListener(OnPassCodeEnteredListener onPassCodeEnteredListener) {
        mOnPassCodeEnteredListener = onPassCodeEnteredListener;
    }

    /**
     * Runs after the parent has moved focus on. The parent detaches itself while it empties the
     * next box, so that reset is not reported.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (mOnPassCodeEnteredListener != null) {
            mOnPassCodeEnteredListener.onPassCodeEntered(getText(), getId());
        }
    }

    public void setFocusForEditText() {
        if (getChildCount() > 0) {
            getChildAt(0).requestFocus();
        }
    }

    public interface OnPassCodeEnteredListener {
        void onPassCodeEntered(String text, int viewId);
    }
}
