package com.fenrelix.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Picks an image from the gallery for a fragment. The fragment's onActivityResult must pass its
 * result to handleActivityResult, which reports the image with the id given to selectImage.
 */
public class ImagePickerUtils {

    /**
     * Support fragments accept only request codes in the lower 16 bits, so the view id given to
     * selectImage is kept in a field instead.
     */
    private static final int REQUEST_PICK_IMAGE = 0x1A1;
    private static ImagePickerUtils mInstance;

    private Fragment mFragment;
    private OnImagePickerListener mListener;
    private int mCallbackId;

    public static ImagePickerUtils getInstance(Fragment fragment, OnImagePickerListener listener) {
        if (mInstance == null) {
            mInstance = new ImagePickerUtils();
        }
        mInstance.mFragment = fragment;
        mInstance.mListener = listener;
        return mInstance;
    }

    public void selectImage(int callbackId) {
        mCallbackId = callbackId;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            mFragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            mListener.onImageSelevtionError();
        }
    }

    /**
     * Ignores other request codes and a cancelled pick.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data != null && data.getData() != null) {
            mListener.onImageSelected(data.getData(), mCallbackId);
        } else {
            mListener.onImageSelevtionError();
        }
    }

    public interface OnImagePickerListener {
        void onImageSelected(Uri uri, int callbackId);

        void onImageSelevtionError();
    }
}
