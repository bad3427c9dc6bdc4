package com.cyvotia.app384036.cache.remote;

import android.content.Context;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.cache.loader.Loadable;
import com.cyvotia.app384036.cache.store.AndroidCachePersistable;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.module.ConnectionState;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.data.UrlProvider;
import com.cyvotia.app384036.util.Md5Helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache entry for a remote resource, keyed by its url and stored in a file named by the MD5 of
 * that url.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements UrlProvider, Loadable {

    protected String url;
    /**
     * RESULT_NEW masks with FAIL | SUCCESS to SUCCESS.
     */
    private int result = ResultMessageMap.RESULT_NEW;
    private int attempts = 0;
    /**
     * Stays -1 until a fetch succeeds.
     */
    private long lastLoadTime = -1;

    @Override
    public final Comparable getKey() {
        return this.url;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int getResult() {
        return result;
    }

    @Override
    public final void setResult(int result) {
        this.result = result;
    }

    @Override
    public final String getFileName() {
        return Md5Helper.md5(this.url);
    }

    @Override
    public final void restore(Map map) {
        // All three keys must be present; parsing a missing result or time throws
        // NumberFormatException.
        this.result = Integer.parseInt((String) map.get("result"));
        this.lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
        this.url = (String) map.get("url");
    }

    @Override
    public final Map toMap() {
        Map map = new HashMap();
        // Values are kept as text, so FilePersistable and CacheStore can encode them as strings.
        map.put("result", String.valueOf(result));
        map.put("url", this.url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(this.lastLoadTime));
        return map;
    }

    @Override
    public final int load(Context ctx, ResultCallback listener) {
        int result = checkCache(ctx);
        // Only a cache check whose masked bits equal FAIL leads to a provider fetch; e.g.
        // RESULT_FAIL_NOT_FOUND qualifies.
        if ((result & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.FAIL) {
            result = fetchIfConnected(ctx, listener);
            if ((result & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.SUCCESS) {
                // The load time moves only when a fetch's masked result is SUCCESS.
                this.lastLoadTime = System.currentTimeMillis();
            }
        } else if (result == 256) {
            // expired entry: try the provider, keep the cache result if that does not succeed
            LogModule.getLogger().info(this.url + " has expired, force load from provider...");
            int fetched = fetchIfConnected(ctx, listener);
            if ((fetched & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.SUCCESS) {
                this.lastLoadTime = System.currentTimeMillis();
                return fetched;
            }
        }
        // Any other cache result, including an expired entry whose fetch did not succeed, is
        // returned unchanged.
        return result;
    }

    private int fetchIfConnected(Context ctx, ResultCallback listener) {
        // When not connected, fetch is not called and RESULT_FAIL_NO_CONNECTION is returned; that
        // value masks to FAIL.
        return ModuleManager.getInstance().getConnectivityMonitor().getConnectionState().equals(ConnectionState.CONNECTED) ? fetch(ctx, listener) : ResultMessageMap.RESULT_FAIL_NO_CONNECTION;
    }

    /**
     * Remote objects are not read back from their own file; this always reports success.
     */
    @Override
    public final boolean load(Context ctx) {
        // Because of this override, reload() in AndroidCachePersistable returns true for
        // remote objects.
        return true;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final void incrementAttempts() {
        this.attempts++;
    }

    /**
     * Called only while the session reports CONNECTED.
     */
    protected abstract int fetch(Context ctx, ResultCallback listener);

    protected abstract int checkCache(Context ctx);
}
