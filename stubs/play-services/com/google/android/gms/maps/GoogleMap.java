// Stand-in for the Play services GoogleMap: it keeps its markers and camera, and draws them as
// icons (or dots) around the camera target on a plain background, without map tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final Context context;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;
    View view;

    GoogleMap(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A marker without a position is accepted here and then skipped when drawing, whereas Play
     * services rejects it with IllegalArgumentException.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, this::redraw);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void clear() {
        markers.clear();
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        redraw();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * No location permission check here, whereas Play services throws SecurityException when the
     * permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    /** The platform LocationManager's latest fix while the my-location layer is on, else null. */
    public Location getMyLocation() {
        // Gives null while the layer is off, where Play services throws IllegalStateException.
        if (!myLocationEnabled) return null;
        return LocationServices.FusedLocationApi.getLastLocation(new GoogleApiClient.Builder(context).build());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    private void redraw() {
        if (view != null) view.invalidate();
    }

    void draw(Canvas canvas) {
        canvas.drawColor(0xFFE9E5DC);
        float density = context.getResources().getDisplayMetrics().density;
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            float[] xy = toScreen(canvas, marker.getPosition(), density);
            Bitmap icon = marker.getIconBitmap();
            float size = 32 * density;
            if (icon != null) {
                canvas.drawBitmap(icon, null, new RectF(xy[0] - size / 2, xy[1] - size, xy[0] + size / 2, xy[1]), paint);
            } else {
                paint.setColor(0xFFD32F2F);
                canvas.drawCircle(xy[0], xy[1], 6 * density, paint);
            }
        }
        Location me = getMyLocation();
        if (me != null) {
            float[] xy = toScreen(canvas, new LatLng(me.getLatitude(), me.getLongitude()), density);
            paint.setColor(0xFF1976D2);
            canvas.drawCircle(xy[0], xy[1], 7 * density, paint);
        }
    }

    /** Web-Mercator-like scale: 256 dp per 360 degrees at zoom 0, the camera target at the centre. */
    private float[] toScreen(Canvas canvas, LatLng point, float density) {
        double perDegree = 256 * Math.pow(2, camera.zoom) / 360 * density;
        double x = canvas.getWidth() / 2.0 + (point.longitude - camera.target.longitude) * perDegree;
        double y = canvas.getHeight() / 2.0
                - (point.latitude - camera.target.latitude) * perDegree / Math.cos(Math.toRadians(camera.target.latitude));
        return new float[]{(float) x, (float) y};
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }
}
