/*
 * Contract for fetching a URL: open gives a stream and a status, and download copies into an
 * output stream and returns a status code. init and release are called around use.
 */
package com.cyvotia.app384036.net;

import android.content.Context;

import com.cyvotia.app384036.callbacks.MessageCallback;

import java.io.OutputStream;

public interface Downloader {
	
	public void init(Context context);
	public void release(Context context);
	
	public int download(String url, OutputStream outputStream, MessageCallback callback);

	public DownloadResult open(String url, MessageCallback callback);
	
}
