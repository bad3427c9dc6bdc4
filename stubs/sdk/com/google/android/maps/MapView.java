// Stand-in for Google Maps v1 (com.google.android.maps): the map view of a layout. It draws no
// map; it holds the overlays and its controller.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the flag, whereas the Maps library's MapView shows or hides its zoom buttons.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public final List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
