// Stand-in for Google Maps v1 (com.google.android.maps): an overlay of items that a subclass
// supplies through size() and createItem(int); populate() reads them in.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    /**
     * The marker is only kept here and never drawn, whereas the Maps library's ItemizedOverlay
     * draws each item with it.
     */
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the drawable's bounds so that its bottom centre sits on the point, and returns it. */
    protected static Drawable boundCenterBottom(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int left = -width / 2;
        drawable.setBounds(left, -height, left + width, 0);
        return drawable;
    }

    /** Rebuilds the items from size() and createItem(i). */
    protected final void populate() {
        items.clear();
        int count = size();
        for (int i = 0; i < count; i++) {
            items.add(createItem(i));
        }
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** The i-th item read in by the last populate(). */
    public final Item getItem(int position) {
        return items.get(position);
    }
}
