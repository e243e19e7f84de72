/*
 * Masks the displayed text by wrapping it in a view-only CharSequence; the text stored in the
 * field is left as it is.
 */
package com.fenrelix.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character as '*' instead of the platform's dot.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private static class PasswordCharSequence implements CharSequence {
        private final CharSequence mSource;

        PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        @Override
        public char charAt(int index) {
            // No character of the source is read here; only its count is exposed, through
            // length().
            return '*';
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Sub-ranges stay masked because they are wrapped again rather than returned as source
            // text.
            return new PasswordCharSequence(mSource.subSequence(start, end));
        }
    }
}
