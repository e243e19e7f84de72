/*
 * Wraps a CustomImageShape and a ProgressBar inflated from framelayout_image, and loads images
 * into the shape through the Glide RequestManager that initView obtains; both constructors call
 * initView first. Each loader builds a center-cropped request with a placeholder and a new
 * CustomRequestListener, which shows the progress bar as it is built and hides it when the load
 * succeeds or fails. The attribute constructor sets rounding and an optional fixed pixel size, and
 * can start a load from imageUrl or defaultImage. getBitmap and getBitmapByteArrayString read back
 * whatever drawable the shape ends up showing.
 */
package com.fenrelix.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenrelix.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Image view that loads center-cropped images through Glide and shows a
 * progress bar while loading.
 * 
 * The image URL, default image, size and rounding can be set via layout
 * attributes.
 * 
 */

public class CustomImageView extends FrameLayout {

    RequestManager mRequestManager;
    private CustomImageShape mAsyncImageView;
    private ProgressBar mProgressBar;
    private Glide mGlide;
    private boolean isImageRounded;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // Views created without attributes keep the inflated layout as it is.
        if (attrs != null) {

            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.CustomImageView, 0, 0);

            String url = array.getString(R.styleable.CustomImageView_imageUrl);
            int defaultImage = array.getResourceId(R.styleable.CustomImageView_defaultImage, 0);
            // Read as plain ints and passed to LayoutParams, so the values are pixels, not
            // dimension units.
            int height = array.getInt(R.styleable.CustomImageView_imageHeight, 0);
            int width = array.getInt(R.styleable.CustomImageView_imageWidth, 0);
            isImageRounded = array.getBoolean(R.styleable.CustomImageView_isRound, false);

            // Rounding is set on the shape before any load below is started.
            mAsyncImageView.isImageRound(isImageRounded);
            if (!isEmptyOrNull(url)) {
                setImageUrl(url, defaultImage);
            } else if (defaultImage > 0) {
                // A later Glide into() on a view replaces its earlier request, so the default image
                // is loaded only without a URL; with one it is that load's placeholder.
                setDefaultImage(defaultImage);
            }

            // The size is applied only when both values are positive; otherwise the inflated
            // layout params stay.
            if (width > 0 && height > 0) {

                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                        width, height);
                mAsyncImageView.setLayoutParams(param);
            }
            // Recycle
            array.recycle();
        }

    }

    public CustomImageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Rounding is passed to the shape before the request is built, and asBitmap makes Glide decode
     * the URI to a Bitmap.
     */
    public void setImageUri(Uri uri, int defaultImage, boolean isRounded) {
        mAsyncImageView.isImageRound(isRounded);
        mRequestManager.load(uri)
                .asBitmap()
                .centerCrop()
                .placeholder(defaultImage)
                .listener(new CustomRequestListener(getContext(), mProgressBar))
                .into(mAsyncImageView);
    }

    private void initView() {
        View v = LayoutInflater.from(this.getContext()).inflate(
                R.layout.framelayout_image, this);
        mProgressBar = (ProgressBar) v.findViewById(R.id.action_refresh_progress);
        mAsyncImageView = (CustomImageShape) v.findViewById(R.id.imageView);
        mGlide = Glide.get(getContext());
        mRequestManager = Glide.with(getContext());
    }

    public Bitmap getBitmap() {
        Drawable drawable = mAsyncImageView.getDrawable();
        // A load without asBitmap(), as in setImageFile(), shows Glide's own drawable, after a
        // crossfade as layer 1 of the transition.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        if (drawable instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) drawable).getBitmap();
        }
        return ((BitmapDrawable) drawable)
                .getBitmap();
    }

    /**
     * Encodes the shown image as PNG, which is lossless, so the quality value of 100 has no
     * effect. The bytes are returned as Base64 with NO_WRAP, so the string has no line breaks.
     */
    public String getBitmapByteArrayString() {
        Bitmap bitmap;
        if (mAsyncImageView.getDrawable() instanceof TransitionDrawable) {
            bitmap = ((GlideBitmapDrawable) ((TransitionDrawable) mAsyncImageView.getDrawable()).getDrawable(1))
                    .getBitmap();
        } else if (mAsyncImageView.getDrawable() instanceof GlideBitmapDrawable) {
            GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) mAsyncImageView.getDrawable();
            bitmap = bitmapDrawable.getBitmap();
        } else {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) mAsyncImageView.getDrawable();
            bitmap = bitmapDrawable.getBitmap();

        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Unlike setImageUri and setImageFile, this leaves the shape's rounding unchanged; the
     * constructor calls it only after setting rounding from isRound.
     */
    public final void setImageUrl(String url, int defaultImage) {
        mRequestManager.load(url)
                .asBitmap()
                .placeholder(defaultImage)
                .listener(new CustomRequestListener(getContext(), mProgressBar)).centerCrop()
                .into(mAsyncImageView);
    }

    public void setImageFile(String filePath, int defaultImage,
                             boolean isRounded) {
        mAsyncImageView.isImageRound(isRounded);
        // The path is wrapped in a File, so Glide reads the image from local storage.
        mRequestManager.load(new File(filePath))
                .placeholder(defaultImage)
                .listener(new CustomRequestListener(getContext(), mProgressBar)).centerCrop()
                .into(mAsyncImageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // No Glide request runs here, so no listener will hide the progress bar; it is hidden
        // directly.
        mProgressBar.setVisibility(View.INVISIBLE);
        mAsyncImageView.setImageBitmap(bitmap);
    }

    private boolean isEmptyOrNull(String str) {

        // A literal "null" string is treated the same as an empty one, so no URL load is started
        // for it.
        return TextUtils.isEmpty(str) || str.equals("null");
    }

    /**
     * Loads the resource itself, with the same resource as placeholder, so the progress bar is
     * still toggled by the listener.
     */
    public void setDefaultImage(int defaultImage) {
        mRequestManager.load(defaultImage)
                .asBitmap()
                .placeholder(defaultImage)
                .listener(new CustomRequestListener(getContext(), mProgressBar))
                .centerCrop().into(mAsyncImageView);
    }

    /**
     * Shows the progress bar while a Glide request runs and hides it when
     * the request finishes.
     *
     */

    class CustomRequestListener implements RequestListener {

        private Context mContext;
        private ProgressBar mProgressBar;

        /**
         * The progress bar goes visible as soon as the listener is constructed, that is when each
         * request is built, not when Glide starts fetching.
         */
        public CustomRequestListener(Context context, ProgressBar progressBar) {
            this.mContext = context;
            this.mProgressBar = progressBar;
            showProgress();
        }

        public void showProgress() {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        private void endProgress() {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Returning false here and in onResourceReady leaves Glide to handle the target as usual;
         * the listener only hides the progress bar.
         */
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            endProgress();
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            endProgress();
            return false;
        }

    }

}
