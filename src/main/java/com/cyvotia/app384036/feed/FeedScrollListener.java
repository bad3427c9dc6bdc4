/*
 * Passes the list's scroll state to a BaseFeedAdapter. Any motion marks it not idle. When
 * scrolling stops, it marks the adapter idle and, if it was paused, resumes it and calls
 * notifyDataSetChanged so visible rows are rebound.
 */
package com.cyvotia.app384036.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {
    private BaseFeedAdapter adapter;

    public FeedScrollListener(BaseFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // NOP
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            // Default shares the busy branch, so an unrecognised state counts as not idle.
            default:
                this.adapter.setIdle(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.adapter.setIdle(true);
                if (this.adapter.isPaused()) {
                    this.adapter.resume();
                    this.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
