/*
 * Shows one point on a map. onCreate parses the "long" and "lat" extras, converts them to
 * microdegrees for a GeoPoint, and centres and zooms on it. It then adds one overlay item with the
 * caption as both title and snippet. The options menu reverse-geocodes the stored coordinates and
 * opens the first address through a geo: intent, and a result for request 9000 closes the screen.
 */
package com.cyvotia.app384036.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.map.ItemOverlay;
import com.cyvotia.app384036.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {

    /**
     * Kept from onCreate so the find-address menu item can geocode the same point.
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // full screen window
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.feed_map_view);

        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);

        String longString = getIntent().getExtras().getString("long");
        String latString = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");
        // parseDouble throws on a missing or malformed value, and nothing in onCreate catches it.
        longitude = Double.parseDouble(longString);
        latitude = Double.parseDouble(latString);

        // Example: latitude 12.3456789 gives 12345678.9, and intValue truncates it to 12345678
        // microdegrees.
        Double longL = longitude * 1000000;
        Double latL = latitude * 1000000;
        // GeoPoint takes latitude first, then longitude.
        GeoPoint geoPoint = new GeoPoint(latL.intValue(), longL.intValue());

        List<Overlay> list = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        ItemOverlay itemOverlay = new ItemOverlay(drawable);

        OverlayItem overlayItem = new OverlayItem(geoPoint, caption, caption);
        mapView.getController().animateTo(geoPoint);
        // Spans are in microdegrees, so 10000 asks for about 0.01 degree in each direction.
        mapView.getController().zoomToSpan(10000, 10000);
        itemOverlay.addItem(overlayItem);
        list.add(itemOverlay);

    }

    @Override
    protected boolean isRouteDisplayed() {
        // No route is displayed; MapActivity requires this answer.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.map_context_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            case R.id.mnu_find_address: {
                // look up the address and open it in a maps app
                Geocoder geoCoder = new Geocoder(this, Locale.getDefault());

                try {
                    // maxResults of 1, so at most one address comes back.
                    List<Address> addresses = geoCoder.getFromLocation(
                            latitude, longitude, 1
                    );
                    // With no address found nothing opens, but the item still counts as handled.
                    if (addresses.size() > 0) {
                        Uri data = Uri.parse("geo:0,0?q=" + AddressFormatter.formatAddress(addresses.get(0)));

                        Intent intent = new Intent(Intent.ACTION_VIEW, data);
                        startActivity(intent);
                    }
                } catch (IOException e) {
                    // A geocoder I/O failure is only reported; ret is still set to true below.
                    ErrorReporter.reportError(e);
                }

                ret = true;
            }
            break;
        }

        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 9000 finishes this screen, whatever the result code.
        if (requestCode == 9000) {
            finish();
        }
    }

}
