// Stand-in for Google Maps v1 (com.google.android.maps): a plain Activity base for map screens.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    /** Whether the screen shows a route; the maps service asks this of every map screen. */
    protected abstract boolean isRouteDisplayed();
}
