// Stand-in for Google Maps v1 (com.google.android.maps): moves a MapView. This stand-in keeps
// the centre it was last given, so it can be read back; the span changes nothing here.
package com.google.android.maps;

public final class MapController {

    private GeoPoint center;

    MapController() {
    }

    /**
     * Only stores the point, whereas the Maps library's controller pans the map to it.
     */
    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
    }

    /** The point last passed to animateTo, or null. */
    public GeoPoint getCenter() {
        return center;
    }
}
