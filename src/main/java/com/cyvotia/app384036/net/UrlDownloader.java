/*
 * Opens URLs through java.net.URLConnection with fixed 20-second connect and read timeouts. init
 * and release do nothing, since no connections are pooled. open reports success as soon as the
 * input stream opens and leaves the length at -1. BaseDownloader.download therefore shows progress
 * in kilobytes, and the size cap applies only while reading.
 */
package com.cyvotia.app384036.net;

import android.content.Context;

import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.callbacks.MessageCallback;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.error.ErrorReporter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public final class UrlDownloader extends BaseDownloader {
	
	private int connectTimeout = 20000;
	
	private int readTimeout = 20000;
	
	public UrlDownloader(Context context) {
		super(context);
	}

	@Override
	public final void init(Context context) {
	}

	@Override
	public final void release(Context context) {
	}

	@Override
	public final DownloadResult open(String url, MessageCallback callback) {

		DownloadResult result = new DownloadResult();

		try {
			LogModule.getLogger().info("Opening URL [" + url + "]");
			URL downloadUrl = new URL(url);
			URLConnection connection = downloadUrl.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// getInputStream is where the connection is made. For HTTP, a 404 surfaces as
			// FileNotFoundException, and other error codes as IOException.
			result.stream = connection.getInputStream();
			result.status = ResultMessageMap.RESULT_SUCCESS;
		} catch (MalformedURLException e) {
			ErrorReporter.logWarning("Invalid URL " + url, e);
			result.status = ResultMessageMap.RESULT_FAIL_INVALID_URL;
		} catch (SocketTimeoutException e) {
			ErrorReporter.logWarning("Connection timeout " + url, e);
			result.status = ResultMessageMap.RESULT_FAIL_TIMEOUT;
		} catch (FileNotFoundException e) {
			ErrorReporter.logWarning("Resource not found " + url, e);
			result.status = ResultMessageMap.RESULT_FAIL_NOT_FOUND;
		}catch (IOException e) {
			ErrorReporter.logWarning("Connection failure " + url, e);
			result.status = ResultMessageMap.RESULT_FAIL_IO_ERROR;
		}

		return result;
		
	}
}
