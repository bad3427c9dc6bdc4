/*
 * Turns a downloaded stream into an image result. createResult supplies an empty DecodedImage, and
 * parse decodes the stream into it and records a status. parse casts the result to DecodedImage
 * and the UrlProvider to ImageCacheRef, so callers must pass those types.
 */
package com.cyvotia.app384036.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.data.DataLoader;
import com.cyvotia.app384036.data.ResultStatus;
import com.cyvotia.app384036.data.UrlProvider;
import com.cyvotia.app384036.image.cache.ImageCacheRef;
import com.cyvotia.app384036.net.Downloader;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.io.SkippingInputStream;

import java.io.InputStream;

public final class BitmapLoader extends DataLoader {
	
	public BitmapLoader(Downloader downloader) {
		super(downloader);
	}
	
	@Override
	public final ResultStatus createResult() {
		return new DecodedImage();
	}
	
	@Override
	public final void parse(ResultStatus result, UrlProvider urlProvider, InputStream in) {
		
		DecodedImage decodedImage = (DecodedImage) result;
		
		String url = ((ImageCacheRef) urlProvider).getUrl().toLowerCase();
		
		try {
			Bitmap bitmap = null;
			// The URL is lowercased first, so ".JPG" also matches. Only names ending in "jpg" are
			// wrapped in SkippingInputStream; every other stream is decoded as it comes.
			if (url.endsWith("jpg")) {
				bitmap = BitmapFactory.decodeStream(new SkippingInputStream(in));
			} else {
				bitmap = BitmapFactory.decodeStream(in);
			}
			
			if (bitmap != null) {
				decodedImage.setBitmap(bitmap);
				decodedImage.setStatus(ResultMessageMap.RESULT_SUCCESS);
			} else {
				decodedImage.setStatus(ResultMessageMap.RESULT_FAIL_NOT_FOUND);
			}
			
		} catch (OutOfMemoryError e) {
			
			// A bitmap too large for the heap lands here. The status records the failure, and the
			// bitmap field stays unset.
			ErrorReporter.reportError(e);
			decodedImage.setStatus(ResultMessageMap.RESULT_FAIL_OUT_OF_MEMORY);
			
		}
		
	}
	
}
