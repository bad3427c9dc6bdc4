/*
 * Scales bitmaps to a size given in dp, and decodes bitmap files.
 */
package com.cyvotia.app384036.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app384036.ModuleManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

    public static final Bitmap scaleBitmap(Bitmap bmp, int targetWidthDp, int targetHeightDp) {
    	int bmpWidthPx = bmp.getWidth();
    	int bmpHeightPx = bmp.getHeight();
    	int targetWidthPx;
    	int targetHeightPx;
    	float density = 1;
    	// Without display metrics the density stays 1 and the raw pixel size of the bitmap is
    	// used.
    	if (ModuleManager.getInstance().getDisplayModule().getMetrics() != null) {    		
    		density = ModuleManager.getInstance().getDisplayModule().getMetrics().density;
	    	bmpWidthPx = bmp.getScaledWidth(ModuleManager.getInstance().getDisplayModule().getMetrics());
	    	bmpHeightPx = bmp.getScaledHeight(ModuleManager.getInstance().getDisplayModule().getMetrics());
    	}
    	targetWidthPx = (int) Math.ceil(targetWidthDp * density);
    	targetHeightPx = (int) Math.ceil(targetHeightDp * density);
		float ratio = (float) bmpWidthPx / bmpHeightPx;
    	// The aspect ratio is kept by shrinking one target side. A 200x100 bitmap with a 100x100
    	// dp target at density 2 gets a 200x200 target and ratio 2, so its height becomes 200/2 =
    	// 100. A 100x200 bitmap gets width 200 x 0.5 = 100. A square bitmap takes both targets.
    	if (bmpWidthPx > bmpHeightPx) {
    		targetHeightPx = (int) (targetHeightPx / ratio);
    	} else if (bmpHeightPx > bmpWidthPx) {
    		targetWidthPx = (int) (targetWidthPx * ratio);
    	}
    	bmp = Bitmap.createScaledBitmap(bmp, targetWidthPx, targetHeightPx, true);
    	return bmp;
    }

    public static final Bitmap decodeFile(File f) throws IOException {
        InputStream is = null;
        Bitmap result = null;
        try {
            // A missing file gives null, and so does a stream that BitmapFactory cannot decode.
            // The stream is closed in finally.
            if (f.exists()) {
                is = new FileInputStream(f);
                result = BitmapFactory.decodeStream(is);
            }
        }
        finally {
            if (is != null) {
                is.close();
            }
        }
        return result;
    }
}
