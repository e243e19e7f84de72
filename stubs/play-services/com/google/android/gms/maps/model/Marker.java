// Stand-in for the Play services maps Marker: a marker kept by the stand-in GoogleMap, which
// redraws its view on every change.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private final Runnable redraw;
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean visible = true;

    /** Stand-in plumbing: made by GoogleMap.addMarker, kept in the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> map, Runnable redraw) {
        this.map = map;
        this.redraw = redraw;
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    public void remove() {
        map.remove(this);
        redraw.run();
    }

    /** Stand-in plumbing: the bitmap the map view draws, or null for a plain dot. */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }
}
