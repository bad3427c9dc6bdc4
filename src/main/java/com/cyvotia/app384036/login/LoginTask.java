/*
 * Posts the username and password as a URL-encoded form to the login URL on a background thread,
 * then reports the outcome to an EventListener on the UI thread. performLogin treats the login as
 * successful only when the response has a success status and its JSON field "authenticated" is
 * true. Each failure is mapped to errorCode: 1 for invalid credentials, 2 for a bad status or
 * unreadable body, 3 for SSL failure and 4 for other protocol or I/O failure. onPostExecute passes
 * the code to onEvent(int), or calls onEvent() on success.
 */
package com.cyvotia.app384036.login;

import android.os.AsyncTask;

import com.cyvotia.app384036.EventListener;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.util.JsonUtils;
import com.cyvotia.app384036.util.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask
        extends AsyncTask<Void, Void, Boolean>
{
    /**
     * Used unless setHttpClient replaces it before execute.
     */
    private HttpClient httpClient = new DefaultHttpClient();
    /**
     * Written on the background thread and read in onPostExecute; it stays 0 on success.
     */
    private int errorCode;
    private final EventListener listener;
    private final String password;
    private final String url;
    private final String username;

    public LoginTask(String url, String username, String password, EventListener listener)
    {
        // Each value must be non-null and contain a non-whitespace character; for example a
        // password of "   " fails.
        if ((url == null) || (url.trim().length() == 0) || (username == null) || (username.trim().length() == 0) || (password == null) || (password.trim().length() == 0)) {
            throw new InvalidParameterException();
        }
        this.url = url;
        this.username = username;
        this.password = password;
        this.listener = (listener);
    }

    @Override
    protected final Boolean doInBackground(Void[] params)
    {
        return performLogin();
    }

    @Override
    protected final void onPostExecute(Boolean result)
    {
        // A null listener is accepted; the outcome is then dropped.
        if (this.listener != null)
        {
            if (result.booleanValue()) {
                this.listener.onEvent();
            } else {
                this.listener.onEvent(this.errorCode);
            }
        }
    }

    private Boolean performLogin()
    {
        try
        {
            // Capacity 2 fits the two form fields.
            List<NameValuePair> formElements = new ArrayList(2);
            formElements.add(new BasicNameValuePair("username", this.username));
            formElements.add(new BasicNameValuePair("password", this.password));

            HttpPost method = new HttpPost(this.url);
            // Encodes the pairs as a form body such as username=a+b&password=..., with a space
            // becoming "+".
            UrlEncodedFormEntity requestEntity = new UrlEncodedFormEntity(formElements);
            method.setEntity(requestEntity);

            // Only the URL is logged, never the credentials.
            LogModule.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));

            HttpResponse response = this.httpClient.execute(method);
            int sc = response.getStatusLine().getStatusCode();
            // Only a status that NetworkUtils counts as success leads to reading the body; any
            // other status falls through to code 2.
            if (NetworkUtils.isSuccessStatusCode(sc))
            {
                LogModule.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", sc));
                try
                {
                    InputStream content = response.getEntity().getContent();
                    JSONObject jsonObject = JsonUtils.parseJsonObject(content);
                    // A missing or non-boolean "authenticated" field throws JSONException, which
                    // the generic catch below turns into code 2.
                    boolean loginSucceeded = jsonObject.getBoolean("authenticated");
                    if (loginSucceeded)
                    {
                        LogModule.getLogger().info("login succeeded");
                        return Boolean.valueOf(true);
                    }
                    // The server answered properly but said no, so this is the only path that
                    // yields code 1.
                    this.errorCode = 1;

                    LogModule.getLogger().info("login failed due to invalid credentials");
                    return Boolean.valueOf(false);
                }
                catch (IOException e)
                {
                    // This inner catch handles body-stream failures before the outer catch can, so
                    // they count as server errors (2) rather than network errors (4).
                    this.errorCode = 2;

                    LogModule.getLogger().info("login failed because the server response content could not be represented as a stream of data");
                    return Boolean.valueOf(false);
                }
                catch (Exception e)
                {
                    // Also catches parse errors and a null entity, each reported as code 2.
                    this.errorCode = 2;

                    LogModule.getLogger().info("login failed because the server response is not in the correct JSON format");
                    return Boolean.valueOf(false);
                }
            }
            this.errorCode = 2;

            LogModule.getLogger().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", sc));
            return Boolean.valueOf(false);
        }
        catch (ClientProtocolException e)
        {
            // ClientProtocolException is a subclass of IOException; catching it first gives it
            // code 4 before the general handler runs.
            this.errorCode = 4;

            LogModule.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
            return Boolean.valueOf(false);
        }
        catch (IOException e)
        {
            // SSLException is also an IOException, so it is singled out here to get code 3; for
            // example, a failed certificate check ends up here.
            if ((e instanceof SSLException))
            {
                this.errorCode = 3;

                LogModule.getLogger().info(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
                return Boolean.valueOf(false);
            }
            this.errorCode = 4;

            LogModule.getLogger().info(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
            return Boolean.valueOf(false);
        }
    }

    /**
     * Must be called before execute; doInBackground reads the field when it sends the request.
     */
    public final void setHttpClient(HttpClient httpClient)
    {
        this.httpClient = httpClient;
    }
}
