/*
 * Message callback that ends a failed refresh on the given activity. It hides the slider progress
 * view, shows the refresh control again and opens an error dialog with the message's "text"
 * string.
 */
package com.cyvotia.app384036.feed.handlers;

import android.os.Message;
import android.view.View;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.callback.ActivityMessageCallback;
import com.cyvotia.app384036.util.ErrorDialog;

public final class ErrorDialogHandler implements ActivityMessageCallback {
	@Override
	public final void handleMessage(final BaseActivity activity, final Message message) {
		View sliderRefresh=activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		sliderRefresh.setVisibility(View.VISIBLE);
		String errmsg=message.getData().getString("text");
		ErrorDialog.showErrorDialog(activity, errmsg);
	}
}
