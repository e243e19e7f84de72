// Stand-in for the Play services SupportMapFragment: a plain view that draws the stand-in
// GoogleMap's markers; getMapAsync hands the map over on the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    private GoogleMap map(Context context) {
        if (map == null) map = new GoogleMap(context);
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final GoogleMap googleMap = map(inflater.getContext());
        googleMap.view = new View(inflater.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                googleMap.draw(canvas);
            }
        };
        return googleMap.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (map != null) map.view = null;
    }

    /**
     * Accepts calls from any thread, whereas Play services requires the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        final GoogleMap googleMap = map(getContext());
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }
}
