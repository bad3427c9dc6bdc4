/*
 * Opens URLs with the Apache HTTP client over a connection manager held in a static field, so all
 * instances share the one most recently built by init. init builds the parameters, registers the
 * http, feed and https schemes and reads timeouts from config; open relies on those. open sends a
 * GET, through the system default proxy if one is set, and maps the response code to a status. On
 * 200 it hands the body stream to BaseDownloader.download. release shuts down the shared manager,
 * which affects every instance.
 */
package com.cyvotia.app384036.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.callbacks.MessageCallback;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader{
	
	private static ThreadSafeClientConnManager connectionManager;
	
	private HttpParams httpParams;
	
	public HttpDownloader(Context context) {
		super(context);
	}
	
	@Override
	public final void init(Context context) {
		
		httpParams = new BasicHttpParams();
		
		httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		
		// Both timeouts are in milliseconds and default to 10000 when the config has no value.
		int connectionTimeout = ModuleManager.getInstance().getConfigModule().getConfigManager().getInt("net.connection.timeout", 10000);
		int readTimeout = ModuleManager.getInstance().getConfigModule().getConfigManager().getInt("net.data.timeout", 10000);
		
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // "feed" URLs are sent as plain HTTP on port 80.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        
    	// The timeouts go into the same params object that open passes to each new client.
    	HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, readTimeout);
		
	}

	@Override
	public final void release(Context context) {
		
		if (connectionManager != null) {
			connectionManager.shutdown();
		}
		
	}

	@Override
	public final DownloadResult open(String url, MessageCallback callback) {

		DownloadResult result = new DownloadResult();
		
		try {
			
			// A new client is made on each call, but connections come from the shared pooled
			// manager.
			HttpClient httpClient = new DefaultHttpClient(connectionManager, httpParams);
			
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();
			// A blank host means no system proxy is set, and the request goes direct.
			if (!StringUtils.isBlank(proxyHost)) {
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				LogModule.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}				
			
			HttpGet httpGet = new HttpGet(url);
			
			if (callback != null) {
				callback.onMessage(context.getString(R.string.net_connecting));
			}
			
			LogModule.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
			
			// The Accept header lists only RSS, RDF and Atom types, whatever the URL points to.
			httpGet.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			
			HttpResponse response = httpClient.execute(httpGet);
			
			int responseCode = response.getStatusLine().getStatusCode();
			
			LogModule.getLogger().debug("Got http response [" + responseCode + "]");
			
			if (responseCode == HttpStatus.SC_OK) {
				// getContentLength returns -1 when the length is unknown, which passes this check
				// and reaches download as unknown. Example: a cap of 5 MiB and a Content-Length of
				// 6,000,000 give DATA_TOO_LARGE without reading the body.
				long contentLength = response.getEntity().getContentLength();
				if (contentLength > getMaxSize()) {
					result.status = ResultMessageMap.RESULT_FAIL_DATA_TOO_LARGE;
				} else {
					result.status = ResultMessageMap.RESULT_SUCCESS;
					result.length = contentLength;
					result.stream = (response.getEntity().getContent());
				}
			} else if (responseCode == HttpStatus.SC_NOT_FOUND) {
				result.status = ResultMessageMap.RESULT_FAIL_NOT_FOUND;
			} else {
				// Any other code, e.g. 403 or 500, ends up as an unknown failure, which
				// FallbackDownloader treats as a reason to try its second downloader.
				result.status = ResultMessageMap.RESULT_FAIL_UNKNOWN;
			}
			// A body that is not handed on is dropped, and its connection goes back to the pool.
			if (result.stream == null) {
				httpGet.abort();
			}
			
		} catch (OutOfMemoryError e) {
			result.status = ResultMessageMap.RESULT_FAIL_OUT_OF_MEMORY;
			ErrorReporter.logWarning("Out of memory loading image from " + url, e);
		} catch (MalformedURLException e) {
			ErrorReporter.logWarning("Invalid URL " + url, e);
			result.status = ResultMessageMap.RESULT_FAIL_INVALID_URL;
		} catch (ConnectTimeoutException e) {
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
