/*
 * Turns feed load results into Android Messages posted to the activity's Handler, which does the
 * UI work. onUpdate carries the outcome: it picks a message code and sends the URL, section, view
 * ids and result in a Bundle. On success it follows with a title text message. cancel() silences
 * onMessage and onUpdate, while onError still posts its errorWhat message.
 */
package com.cyvotia.app384036.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.callbacks.ResultCallback;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.util.StringUtils;

public final class FeedLoadCallback implements ResultCallback {
    private BaseActivity activity;
    /**
     * successWhat and errorWhat are Message codes chosen by the caller. view is passed back in the
     * Bundle, and sliderId is always R.id.slider.
     */
    private int successWhat, errorWhat, view, sliderId;
    private String section, url;
    private boolean cancelled = false, reportErrors;

    public FeedLoadCallback(BaseActivity activity, String url, String section, int view, int successWhat, int errorWhat, boolean reportErrors) {
        super();
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.view = view;
        this.sliderId = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.reportErrors = reportErrors;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onMessage(String message) {
        if (!cancelled) {
            Bundle data = new Bundle();
            data.putString("text", message);
            Message msg = new Message();
            msg.setData(data);
            // onUpdate sends its title message under the same code 10099.
            msg.what = 10099;
            activity.getHandler().sendMessage(msg);
        }
    }

    @Override public void onSuccess(Object o, Integer result) {

    }

    @Override public void onUpdate(Object o, Integer result) {
        // Cast before the cancelled check; onUpdate expects a Feed, which FeedCacheCallback
        // supplies by unwrapping the cache entry.
        Feed feed = (Feed) o;
        if (!cancelled) {
            // This is the starting code for any failure other than RESULT_FAIL_NO_CONNECTION.
            int what = 10006;
            // RESULT_FAIL_NO_CONNECTION has FAIL set, so the success test below never replaces 10008
            // with successWhat.
            if (result == ResultMessageMap.RESULT_FAIL_NO_CONNECTION) {
                what = 10008;
            }
            // success codes have SUCCESS set and FAIL clear
            if ((result & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.SUCCESS) {
                what = successWhat;
            } else {
                LogModule.getLogger().error("Feed load failed with error [" + ResultMessageMap.getResultName(result) + "]");

                if (reportErrors) {
                    // Reached only on failure, and only when the callback was built with
                    // reportErrors set to true.
                    ModuleManager.getInstance().getNavigator().popPending();
                }
            }
            Bundle data = new Bundle();
            data.putString("url", url);
            data.putString("section", section);
            data.putInt("view", view);
            data.putInt("section_view", sliderId);
            // The raw result goes along so the handler can tell failures apart, even though most
            // of them share one code.
            data.putInt("result", result);
            Message msg = new Message();
            msg.setData(data);
            msg.what = what;
            activity.getHandler().sendMessage(msg);
            // Repeating the test after sending puts the title message behind the result message on
            // the handler's queue.
            if ((result & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.SUCCESS) {
                Bundle viewTitle = new Bundle();
                // Falls back to the feed's own title when no section name was given, if there is a
                // feed.
                String headerTitle = StringUtils.isBlank(section) && feed != null ? feed.getTitle() : section;
                viewTitle.putString("text", headerTitle);

                Message msgViewTitle = new Message();
                msgViewTitle.setData(viewTitle);
                msgViewTitle.what = 10099;
                activity.getHandler().sendMessage(msgViewTitle);
            }
        }
    }


    @Override
    public void onError(Exception e, Integer result) {
        // This handler does not check cancelled, so error messages are sent even after cancel().
        onMessage("Error");
        ErrorReporter.reportError(e);

        Message msg = new Message();
        msg.what = errorWhat;
        Bundle data = new Bundle();
        // Unlike onUpdate, this Bundle carries the localized result name and the result, not the
        // URL or section.
        data.putString("text", ResultMessageMap.getLocalizedResultName(activity, result));
        data.putInt("result", result);
        msg.setData(data);
        activity.getHandler().sendMessage(msg);
    }
}
