/*
 * Shows the no-connection state by setting both the loading and error text to a fixed message. It
 * swaps the spinner for the refresh control and switches to the error view with the original view
 * id and section from the message bundle.
 */
package com.cyvotia.app384036.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.activity.BaseActivity;
import com.cyvotia.app384036.callback.ActivityMessageCallback;

public final class NoConnectionHandler implements ActivityMessageCallback {
	@Override
	public final void handleMessage(final BaseActivity activity, final Message message) {
		TextView loadingText=(TextView) activity.findViewById(R.id.slider_text);
		TextView errorText=(TextView) activity.findViewById(R.id.error_text);
		int originalView=message.getData().getInt("view");
		String section=message.getData().getString("section");
		// No result code is read here; the text is the same for every message.
		errorText.setText("No Internet Connection");
		loadingText.setText("No Internet Connection");
		View sliderRefresh=activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		sliderRefresh.setVisibility(View.VISIBLE);
		ModuleManager.getInstance().getScreenSwitcher().showView(R.id.errorview, originalView, section);
	}
}
