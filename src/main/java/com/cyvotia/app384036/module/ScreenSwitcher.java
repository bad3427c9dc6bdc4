/*
 * Switches the visible child of the activity's main ViewFlipper by view id, and maps section type
 * names to the ids that navigation routes on. The module counts as initialized only when restored
 * with an Activity whose layout already holds the flipper, with fade animations set on it. Until
 * then, each restore tries again.
 */
package com.cyvotia.app384036.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app384036.R;

import java.util.Map;
import java.util.TreeMap;

public final class ScreenSwitcher extends ModuleBase {
	
	private static final Map viewIds;
	
	/**
	 * Kept so ensureFlipper can look the flipper up later if it was missing at initialize.
	 */
	private Activity activity;
	private ViewFlipper flipper;

	// section types mapped to view ids; negative ids open separate activities
	static {
		viewIds = new TreeMap();
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}
	
	public ScreenSwitcher() {
		super();
	}
	
	protected final boolean initialize(Context context) {
		boolean ready = false;
		
		if (context instanceof Activity) {
			activity = (Activity)context;
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			
			ready = flipper != null;
		}
		
		return ready;
	}
	
	public final View showView(int viewId) {
		// A null varargs array reaches the other overload, so the view's tag is left unchanged.
		return showView(viewId, null);
	}
	
	/**
	 * The flipper must exist and contain viewId. Extras, when given, are stored as the view's tag.
	 * Example: showView(R.id.albumview) makes the album view the displayed child, with a fade when
	 * the animations were set.
	 */
	public final View showView(int viewId, Object... extras) {
		ensureFlipper();
		
		ensureFlipper();
		View view = flipper.findViewById(viewId);
		if (extras != null) {
			view.setTag(extras);
		}
		int index = flipper.indexOfChild(view);
		LogModule.getLogger().info("Showing view " + viewId + " at index " + index);
		
		flipper.setDisplayedChild(index);
	
		return view;
	}
	
	/**
	 * Example: "html" gives -100, while null or an unknown type such as "video" falls back to the
	 * feed view id.
	 */
	public static int getViewId(String sectionType) {
		return sectionType != null && viewIds.containsKey(sectionType)
			? ((Integer)viewIds.get(sectionType)).intValue()
			: R.id.feedview;
	}
	
	private final void ensureFlipper() {
		if (flipper == null && activity != null) {
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
		}
	}
}
