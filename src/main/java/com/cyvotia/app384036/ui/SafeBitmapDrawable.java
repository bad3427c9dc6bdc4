/*
 * A BitmapDrawable that skips drawing once its bitmap is null or recycled, so the bitmap can be
 * recycled while the drawable is still attached.
 */
package com.cyvotia.app384036.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Wraps a bitmap drawable in a check for recycled.
 */
public class SafeBitmapDrawable extends BitmapDrawable {

  private Bitmap bitmap;

  public SafeBitmapDrawable(Resources resources, Bitmap bitmap){
    super(resources, bitmap);
    this.bitmap = bitmap;
  }

  @Override
  public void draw(Canvas canvas){
    if ((bitmap != null) && (!bitmap.isRecycled())){
      super.draw(canvas);
    }
  }

  /**
   * Also returns true when the drawable was constructed with a null bitmap.
   */
  public final boolean isBitmapRecycled(){
    return bitmap == null || bitmap.isRecycled();
  }
}
