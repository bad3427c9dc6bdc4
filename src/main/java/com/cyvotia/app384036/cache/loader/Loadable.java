/*
 * CacheLoader and LoadTask use this contract: load returns a code that is then stored with
 * setResult, and the attempt count limits reloads.
 */
package com.cyvotia.app384036.cache.loader;

import android.content.Context;

import com.cyvotia.app384036.cache.Cacheable;
import com.cyvotia.app384036.callbacks.ResultCallback;

public interface Loadable extends Cacheable {

    int load(Context ctx, ResultCallback callback);

    void setResult(int result);

    public boolean isLoaded();

    int getResult();

    int getAttempts();

    void incrementAttempts();
}
