/*
 * Posts one message as a multipart HTTP POST on a background thread and reports the outcome on the
 * UI thread through an EventListener. doInBackground builds the form from the app config, the
 * message and the optional picture, sends it, and turns the response or exception into true or a
 * numeric result code. onPostExecute then calls the no-argument onEvent on success, or onEvent
 * with that code on failure. setHttpClient must be called before execute to take effect.
 */
package com.cyvotia.app384036.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app384036.EventListener;
import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.config.AppConfig;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {
	
	public MessageSubmitTask(String url, String message, File attachment, EventListener callback) {
		// Validates in the caller's thread, so a blank message fails before any request is made. A
		// null attachment is allowed and means no photo part is sent.
		if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		this.url = url;
		this.message = message;
		this.attachment = attachment;
		this.callback = callback;
	}

	@Override
	protected final Boolean doInBackground(Void... sendRequests) {
		return sendMessage();
	}

	@Override
	protected final void onPostExecute(Boolean res) {
		// A null callback discards the outcome. resultCode is read only when res is false, and
		// every path that returns false sets it first.
		if (callback != null) {
			if (res) {
				callback.onEvent();
			} else {
				callback.onEvent(resultCode);
			}
		}
	}
	
	// result codes: 1 server error, 2 secure connection error, 3 network error, 4 missing attachment
	private Boolean sendMessage() {
		// Every catch branch either assigns result or rethrows, so result is always set when the
		// return is reached.
		boolean result;

		try {
			final AppConfig config = ModuleManager.getInstance().getConfigModule().getConfig();
			final String deviceId = config.getDeviceId();
			final String appName = config.getDisplayName();
			final String serverAppId = Integer.toString(config.getAppPk());
			
			final HttpPost post = new HttpPost(url);
			final MultipartEntity entity = new MultipartEntity();
			entity.addPart("device_id", new StringBody(deviceId));
			entity.addPart("application_id", new StringBody(serverAppId));
			entity.addPart("application_name", new StringBody(appName));
			entity.addPart("message", new StringBody(message));
			if (attachment != null) {
				// The file is read while the request is sent, so a picture removed since it was
				// picked surfaces as FileNotFoundException, which becomes code 4.
				entity.addPart("photo", new FileBody(attachment));
			}
			post.setEntity(entity);
			
			LogModule.getLogger().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
			final HttpResponse response = httpClient.execute(post);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Any status NetworkUtils rejects is reported as code 1, the server error, because the
			// request did reach the server.
			if (NetworkUtils.isSuccessStatusCode(statusCode)) {
				result = true;
				LogModule.getLogger().info(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
			} else {
				result = false;
				resultCode = 1;
				LogModule.getLogger().info(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
			
		} catch (UnsupportedEncodingException e) {
			// Rethrown unchecked, so onPostExecute never runs and no callback fires for this case.
			throw new RuntimeException(e);
		} catch (ClientProtocolException e) {
			result = false;
			resultCode = 3;
			LogModule.getLogger().info(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
		} catch (IOException e) {
			// SSLException and FileNotFoundException are both IOException subclasses. Testing for
			// them first keeps them out of the general network code 3.
			if (e instanceof SSLException) {
				result = false;
				resultCode = 2;
				LogModule.getLogger().info(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
			} else if (e instanceof FileNotFoundException) {
				result = false;
				resultCode = 4;
				LogModule.getLogger().info(String.format("a FileNotFoundException occurred while reading an attachment " +
						"picture from the device during message submission: %s", e.getMessage()));
			} else {
				result = false;
				resultCode = 3;
				LogModule.getLogger().info(String.format("an IOException occurred while sending a message: %s", e.getMessage()));
			}
		}

		return result;
	}
	
	public final void setHttpClient(HttpClient client) {
		this.httpClient = client;
	}
	
	/**
	 * Defaults to a plain DefaultHttpClient. SubmitClickListener replaces it through setHttpClient
	 * when the config flag is set.
	 */
	private HttpClient httpClient = new DefaultHttpClient();
	private final String url;
	private final String message;
	private final EventListener callback;
	/**
	 * Stays zero on success and is reported only after a failure sets it.
	 */
	private int resultCode;
	private final File attachment;

}
