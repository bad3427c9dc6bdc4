/*
 * Keeps map markers in a list. addItem appends one and calls populate, after which the
 * ItemizedOverlay base reads each marker by index through createItem and size.
 */
package com.cyvotia.app384036.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay
{	
	private final ArrayList items;
	
	public ItemOverlay(final Drawable defaultImage)
	{
		super(boundCenterBottom(defaultImage));
		items = new ArrayList();
	}

	public final void addItem(final OverlayItem overlay)
	{
		items.add(overlay);
		populate();
	}

	@Override
	protected final OverlayItem createItem(final int i)
	{
		return (OverlayItem)items.get(i);
	}

	public final int size()
	{
		return items.size();
	}
}
