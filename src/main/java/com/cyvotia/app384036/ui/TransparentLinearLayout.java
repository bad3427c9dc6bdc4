package com.cyvotia.app384036.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app384036.ThemeIds;

/**
 * Simple extension of linear layout that takes an attribute dictating the transparency of the background of the layout
 *
 */
public class TransparentLinearLayout extends LinearLayout {

  private int alpha = 0xFF;

  public TransparentLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, ThemeIds.ids);
    // Reads index 0 of ThemeIds.ids as a 0–255 alpha. It defaults to 255, fully opaque, when the
    // attribute is absent.
    alpha = a.getInteger(0, 255);
    a.recycle();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // The layout must have a background. Alpha is reapplied on every draw, before the children are
    // drawn.
    getBackground().setAlpha(alpha);
    super.dispatchDraw(canvas);
  }
}
