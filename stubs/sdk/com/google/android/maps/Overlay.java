// Stand-in for Google Maps v1 (com.google.android.maps): something drawn over a MapView. This
// stand-in draws nothing.
package com.google.android.maps;

public abstract class Overlay {
}
