/*
 * An ImageView that calls a listener after each layout pass once a listener has been set.
 */
package com.cyvotia.app384036.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class  CustomImageView extends ImageView{
  private final Rect bounds = new Rect();
  /**
   * Null until setLayoutListener is called, and while it is null onLayout only performs the normal
   * layout.
   */
  private CustomImageView.OnLayoutListener layoutListener;

  public interface OnLayoutListener {
    void onLayoutChanged();
  }

  public CustomImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom){
    super.onLayout(changed, left, top, right, bottom);

    // Bounds are recorded only when the position or size changed, but the listener is called on
    // every pass, including unchanged ones.
    if(layoutListener != null){
      if (changed) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
      }
      layoutListener.onLayoutChanged();
    }
  }

  /**
   * Sets the listener notified after every layout pass
   *
   * @param listener CustomImageView.OnLayoutListener
   */
  public final void setLayoutListener(CustomImageView.OnLayoutListener listener){
    layoutListener = listener;
  }
}
