/*
 * Return value of open: a status code, the stream on success, and the length, -1 when unknown.
 */
package com.cyvotia.app384036.net;

import java.io.InputStream;

public final class DownloadResult {
	
	public InputStream stream;
	
	public int status;
	
	public long length = -1;
	
}
