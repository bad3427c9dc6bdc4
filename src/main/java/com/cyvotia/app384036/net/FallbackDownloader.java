/*
 * Wraps two downloaders. The primary is tried first, and the second one runs only when the primary
 * reports a failure other than too-large or out-of-memory. download buffers the primary's output
 * in memory and copies it to the caller's stream only when no fallback happens; open returns
 * whichever result came last. init and release pass through to both, primary first.
 */
package com.cyvotia.app384036.net;

import android.content.Context;

import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.callbacks.MessageCallback;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.error.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
	
	private Downloader primary;
	private Downloader fallback;
	
	public FallbackDownloader(Downloader primaryDownloader, Downloader secondaryDownloader) {
		
		primary = primaryDownloader;
		fallback = secondaryDownloader;
		
	}
	
	@Override
	public final int download(String url, OutputStream outputStream, final MessageCallback callback) {
		
		// The status starts as an unknown failure, so an exception thrown by the primary counts as
		// a failure and leads to the fallback.
		int status = ResultMessageMap.RESULT_FAIL_UNKNOWN;
		// The primary writes to a buffer of its own, so that what it wrote before failing does not
		// stay in front of the fallback's copy.
		ByteArrayOutputStream primaryOutput = new ByteArrayOutputStream();
		
		try {
			status = primary.download(url, primaryOutput, callback);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		
		// fall back on errors, except the two size/memory limit errors
		if ((status & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.FAIL &&
				status != ResultMessageMap.RESULT_FAIL_DATA_TOO_LARGE &&
				status != ResultMessageMap.RESULT_FAIL_OUT_OF_MEMORY) {
			// e.g. RESULT_FAIL_UNKNOWN masks to FAIL, so it falls back; RESULT_SUCCESS does not.
			// The fallback's exceptions are not caught.
			LogModule.getLogger().debug("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, " +
					"falling back to [" + fallback.getClass().getSimpleName() + "]");
			status = fallback.download(url, outputStream, callback);
		} else {
			// This branch also covers DATA_TOO_LARGE and OUT_OF_MEMORY, so whatever partial bytes
			// the primary wrote are still copied out with that status.
			try {
				primaryOutput.writeTo(outputStream);
			} catch (IOException e) {
				ErrorReporter.reportError(e);
				status = ResultMessageMap.RESULT_FAIL_IO_ERROR;
			}
		}
		
		return status;
	}
	
	@Override
	public final DownloadResult open(String url, MessageCallback callback) {
		
		DownloadResult result = new DownloadResult();
		// If primary.open throws, this unknown-failure result stands and the fallback is tried.
		result.status = ResultMessageMap.RESULT_FAIL_UNKNOWN;
		
		try {
			result = primary.open(url, callback);
		} catch (Exception e) {
			ErrorReporter.reportError(e);
		}
		
		if ((result.status & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.FAIL &&
				result.status != ResultMessageMap.RESULT_FAIL_DATA_TOO_LARGE &&
				result.status != ResultMessageMap.RESULT_FAIL_OUT_OF_MEMORY) {
			LogModule.getLogger().debug("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, " +
					"falling back to [" + fallback.getClass().getSimpleName() + "]");
			// Exceptions from fallback.open are not caught here.
			result = fallback.open(url, callback);
		}
		
		return result;
	}

	@Override
	public final void init(Context context) {
		
		primary.init(context);
		fallback.init(context);
		
	}

	@Override
	public final void release(Context context) {
		
		primary.release(context);
		fallback.release(context);
		
	}

	
	
}
