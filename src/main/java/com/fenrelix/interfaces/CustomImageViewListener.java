/*
 * Callback contract that delivers an image to an implementer, either as a Bitmap or as raw bytes.
 */
package com.fenrelix.interfaces;

import android.graphics.Bitmap;

public interface CustomImageViewListener {
    void getImageBitmap(Bitmap bitmap);
    void getImageByteArray(byte[] bytes);
}
