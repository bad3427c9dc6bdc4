/*
 * Handles a failed-load message by reading the result code, the view that was showing and the
 * section from the message bundle. It shows the localized result name as the error text, swaps the
 * spinner for the refresh control, and switches to the error view carrying the original view and
 * section.
 */
package com.cyvotia.app384036.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.callback.ActivityMessageCallback;

public final class FeedErrorHandler implements ActivityMessageCallback {
	@Override
	public final void handleMessage(final BaseActivity activity, final Message message) {
		TextView loadingText=(TextView) activity.findViewById(R.id.slider_text);
		TextView errorText=(TextView) activity.findViewById(R.id.error_text);
		// Bundle.getInt returns 0 when the key is absent, so a message without these entries
		// passes 0 on.
		int resultCode=message.getData().getInt("result");
		int originalView=message.getData().getInt("view");
		String section=message.getData().getString("section");
		String errorMessage=ResultMessageMap.getLocalizedResultName(activity,resultCode);
		errorText.setText(errorMessage);
		loadingText.setText("Aw Snap!");
		View sliderRefresh=activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		sliderRefresh.setVisibility(View.VISIBLE);
		ModuleManager.getInstance().getScreenSwitcher().showView(R.id.errorview, originalView, section);
	}
}
