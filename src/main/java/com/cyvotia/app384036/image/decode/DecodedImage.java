/*
 * Result holder that adds a bitmap to the status kept by AbstractResultStatus; BitmapLoader sets
 * it only after a successful decode.
 */
package com.cyvotia.app384036.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app384036.data.AbstractResultStatus;

public final class DecodedImage extends AbstractResultStatus {
	
	private Bitmap bitmap;
	
	public final Bitmap getBitmap() {
		return bitmap;
	}
	
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
}
