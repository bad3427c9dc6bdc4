/*
 * A SlidingDrawer whose own touch handling is replaced: interception is left to the parent class,
 * while touches that reach the drawer itself are only logged.
 */
package com.cyvotia.app384036.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app384036.module.LogModule;

public class CustomSlidingDrawer extends SlidingDrawer{

	public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the event without calling SlidingDrawer's handler, so the
		// drawer's own tracking never sees these events.
		LogModule.getLogger().info("CustomSlidingDrawer touched");
		return true;
	}
}
