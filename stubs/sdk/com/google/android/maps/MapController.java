// Stand-in for Google Maps v1 (com.google.android.maps): moves a MapView. This stand-in keeps
// the centre and span it was last given, so they can be read back.
package com.google.android.maps;

public final class MapController {

    private GeoPoint center;
    private int latitudeSpanE6;
    private int longitudeSpanE6;

    MapController() {
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        latitudeSpanE6 = latSpanE6;
        longitudeSpanE6 = lonSpanE6;
    }

    /** The point last passed to animateTo, or null. */
    public GeoPoint getCenter() {
        return center;
    }

    public int getLatitudeSpanE6() {
        return latitudeSpanE6;
    }

    public int getLongitudeSpanE6() {
        return longitudeSpanE6;
    }
}
