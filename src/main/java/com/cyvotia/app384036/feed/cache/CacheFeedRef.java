/*
 * Holds one cached feed for a URL and fills it either from a file in the cache directory or by a
 * fresh load. The superclass decides when to call checkCache and fetch. Both reach the parser and
 * loader through the FeedCache given to setCache, so that back-reference must be set first. Either
 * path leaves its parsed Feed in the feed field, which getFeed and isLoaded read, and refresh
 * clears that field before reloading.
 */
package com.cyvotia.app384036.feed.cache;

import android.content.Context;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.cache.remote.RemoteCachePersistable;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.feed.loader.FeedData;
import com.cyvotia.app384036.module.LogModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

    /**
     * Null until checkCache or fetch assigns a parse or load result, and reset to null by refresh.
     */
    private Feed feed;
    /**
     * Set by FeedCache.store. Without it, checkCache ends in the generic catch with
     * RESULT_FAIL_UNKNOWN and fetch throws a NullPointerException.
     */
    private FeedCache feedCache;

    public Feed getFeed() {
        return feed;
    }

    @Override
    public boolean isLoaded() {
        return feed != null;
    }

    @Override
    public boolean refresh(Context context, boolean async) {
        // Clearing the field first makes isLoaded report false and getFeed return null until a new
        // copy arrives.
        this.feed = null;
        return super.refresh(context, async);
    }

    @Override
    public boolean save(Context context) {
        // Nothing is written here, so this method does not produce the file that checkCache reads.
        return true;
    }

    @Override
    protected int checkCache(Context context) {
        File feedFile = getCacheFile(context);
        LogModule.getLogger().info("Loading feed from [" + feedFile.getAbsolutePath() + "]");
        if (feedFile.exists()) {
            InputStream stream = null;
            try {
                stream = new FileInputStream(feedFile);

                feed = feedCache.getLoader().getParser().parse(url, stream);
                // A null feed, or one with no entries, counts as not found rather than as a bad
                // feed.
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    int status = ResultMessageMap.RESULT_SUCCESS_FILE;

                    // With the default of -1, or any value at or below zero, age is never checked.
                    // For example, maxLife 3600000 and a file modified 7200000 ms ago gives
                    // 7200000 > 3600000, so status becomes 256.
                    long maxLife = ModuleManager.getInstance().getConfigModule().getConfigManager().getLong("feed.max.life", -1L);
                    if (maxLife > 0) {
                        long lastModified = feedFile.lastModified();
                        // cached copy has outlived feed.max.life
                        if (System.currentTimeMillis() - lastModified > maxLife) {
                            status = 256;
                        }
                    }
                    return status;
                }
                return ResultMessageMap.RESULT_FAIL_NOT_FOUND;
            } catch (FileNotFoundException e) {
                ErrorReporter.reportError(e);
                return ResultMessageMap.RESULT_FAIL_NOT_FOUND;
            } catch (SAXException e) {
                ErrorReporter.reportError(e);
                return ResultMessageMap.RESULT_FAIL_BAD_FEED;
            } catch (DOMException e) {
                ErrorReporter.reportError(e);
                return ResultMessageMap.RESULT_FAIL_BAD_FEED;
            } catch (ParserConfigurationException e) {
                ErrorReporter.reportError(e);
                return ResultMessageMap.RESULT_FAIL_INTERNAL_ERROR;
            } catch (IOException e) {
                ErrorReporter.reportError(e);
                return ResultMessageMap.RESULT_FAIL_IO_ERROR;
            } catch (Exception e) {
                ErrorReporter.reportError(e);
                return ResultMessageMap.RESULT_FAIL_UNKNOWN;
            } finally {
                // Runs on every return path above, including the success return, so the file
                // handle is released. A close failure is only reported and does not change the
                // result.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        ErrorReporter.reportError(e);
                    }
                }
            }
        }
        LogModule.getLogger().info("File [" + feedFile.getAbsolutePath() + "] does not exist");
        return ResultMessageMap.RESULT_FAIL_NOT_FOUND;
    }

    @Override
    protected int fetch(Context context, ResultCallback callback) {
        int result;

        if (feedCache.getLoader() != null) {
            // The cast assumes the feed loader returns a FeedData.
            FeedData data = (FeedData) feedCache.getLoader().load(this, callback);
            // The loader's own status stands when it returns no feed. Otherwise the code below
            // overrides it, depending on whether the feed has any entries.
            result = data.getStatus();
            if (data.getFeed() != null) {
                feed = data.getFeed();

                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    result = ResultMessageMap.RESULT_SUCCESS;
                } else {
                    result = ResultMessageMap.RESULT_FAIL_BAD_FEED;
                }
            }

        } else {
            result = ResultMessageMap.RESULT_FAIL_NO_PROVIDER;
        }
        return result;
    }

    protected void setCache(FeedCache feedCache) {
        this.feedCache = feedCache;
    }
}
