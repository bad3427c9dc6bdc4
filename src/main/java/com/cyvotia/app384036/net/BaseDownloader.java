/*
 * Copies a URL's content into an output stream. download asks the subclass's open for a stream; on
 * a success status it reads it in bufferSize chunks, writes each to the output and reports
 * progress through the callback. maxSize stops the copy once it is passed. The input stream is
 * closed in finally whenever one was obtained. The output stream is flushed but left open for the
 * caller.
 */
package com.cyvotia.app384036.net;

import android.content.Context;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.callbacks.MessageCallback;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.error.ErrorReporter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {
	
	protected Context context;
	
	/**
	 * A value of zero or less turns the size cap off, per the check in the read loop.
	 */
	private long maxSize = 5 * 1024 * 1024; // 5 Meg
	
	private int bufferSize = 4096;
	
	/**
	 * Whole numbers only: a fraction of 0.4 times 100 shows as "40".
	 */
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	
	/**
	 * Kilobytes with grouping: 1,536,000 bytes is 1500 KB and shows as "1,500KB".
	 */
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
	
	public BaseDownloader(Context context) {
		
		this.context = context;
		
	}
	
	@Override
	public final int download(String url, OutputStream outputStream, MessageCallback callback) {
		
		InputStream inputStream = null;
		int result = ResultMessageMap.RESULT_SUCCESS;
		
		try {
			DownloadResult downloadResult = open(url, callback);
			
			// the masked high bits tell the status category
			if ((downloadResult.status & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.SUCCESS) {
				// e.g. RESULT_SUCCESS masks to SUCCESS, so success continues here; any other
				// status is returned unchanged.
				inputStream = downloadResult.stream;
			} else {
				if (callback != null) {
					callback.onMessage(context.getString(R.string.net_error));
				}
				return downloadResult.status;
			}
			
			if (callback != null) {
				callback.onMessage(context.getString(R.string.net_downloading));
			}
			
			inputStream = new BufferedInputStream(inputStream, bufferSize);
			
			byte[] buf = new byte[bufferSize];
			long bytesRead = 0;
			long totalRead = 0;
			long totalSize = downloadResult.length;
			
			// The loop ends on -1 at end of stream, and also on a read of 0 bytes.
			while ((bytesRead = inputStream.read(buf, 0, buf.length)) > 0) {
				LogModule.getLogger().debug("Read [" + bytesRead + "] bytes");
				totalRead += bytesRead;
				if (callback != null) {
					// totalSize comes from open and is -1 when the length is unknown, so then the
					// kilobyte count is shown instead. Example: 1000 of 4000 bytes gives 0.25,
					// shown as "25%".
					if (totalSize > 0) {
						float pct = (float) totalRead / totalSize;
						callback.onMessage(context.getString(R.string.net_downloading) + percentFormat.format(pct * 100) + "%");
					} else {
						float kb = (float) totalRead / 1024;
						callback.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format(kb));
					}
				}
				// The chunk that crosses the cap is not written, so the output holds at most
				// maxSize bytes. With the default 5 MiB and 4096-byte chunks, the 1281st chunk is
				// dropped.
				if (maxSize > 0 && totalRead > maxSize) {
					result = ResultMessageMap.RESULT_FAIL_DATA_TOO_LARGE;
					break;
				}
				LogModule.getLogger().debug("Writing [" + bytesRead + "] bytes");
				outputStream.write(buf, 0, (int) bytesRead);
			}
			
			// This also runs after the size-cap break, so the partial data reaches the output
			// stream even though the status is DATA_TOO_LARGE.
			outputStream.flush();
			
		} catch (IOException e) {
			ErrorReporter.reportError(e);
			result = ResultMessageMap.RESULT_FAIL_IO_ERROR;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					ErrorReporter.reportError(e);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Subclasses return a status, and on success also a stream and a length, which may be -1.
	 */
	public abstract DownloadResult open(String url, MessageCallback callback);
	
	public final long getMaxSize() {
		return maxSize;
	}
	
	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}
	
}
