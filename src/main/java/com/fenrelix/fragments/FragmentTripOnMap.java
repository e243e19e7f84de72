/*
 * Displays a single map image across the screen. The URL arrives in the fragment arguments under
 * Constants.KEY_MAP_URL, and Glide loads it center-cropped into the one ImageView. The view is
 * inflated and set up once per fragment instance, and onResume restores the header state each time
 * the fragment comes back to the front.
 */
package com.fenrelix.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;

public class FragmentTripOnMap extends BaseFragment {
    View mTripOnMapView;
    ImageView imgMap;
    String imageUrl;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, argument reading and the image request happen only on the first call; later
        // calls return the cached view.
        if (mTripOnMapView == null) {
            mTripOnMapView = inflater.inflate(R.layout.fragment_trip_on_map, null);
            initializeComponents();
        }
        return mTripOnMapView;
    }

    private void initializeComponents() {
        setHeaderBarleftIcon(R.drawable.ic_btn_back);
        setToolbar();
        imgMap = (ImageView) mTripOnMapView.findViewById(R.id.imgMap);
        // The arguments bundle must be present. A missing key gives null, in which case no load is
        // started and the image stays empty.
        imageUrl = getArguments().getString(Constants.KEY_MAP_URL);
        if (imageUrl != null) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The load is posted to the UI thread, and the bitmap is set in
                        // onResourceReady once Glide finishes decoding it.
                        Glide.with(getActivity()).load(imageUrl).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imgMap.setImageBitmap(resource);
                            }
                        });
                    }
                });
            } catch (Exception e) {

            }
        }


    }

    @Override
    public void onResume() {
        // The drawer is disabled and the right icon hidden on every resume, not just at creation,
        // so the header looks the same whenever this screen is shown again.
        super.onResume();
        ((MainActivity) getActivity()).setDrwableEnabled(false);
        hideRightIcon();

    }

    private void setToolbar() {
        setHeaderBarTitle(getActivity().getResources().getString(R.string.MAP));
    }
}
