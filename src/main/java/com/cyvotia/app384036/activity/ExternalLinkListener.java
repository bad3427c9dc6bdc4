/*
 * Opens a tapped link outside the page through IntentLauncher. When launch reports false, it shows
 * the link error dialog on the activity instead.
 */
package com.cyvotia.app384036.activity;

import com.cyvotia.app384036.R;
import com.cyvotia.app384036.util.ErrorDialog;
import com.cyvotia.app384036.webview.ActionHandler;
import com.cyvotia.app384036.webview.IntentLauncher;

final class ExternalLinkListener implements ActionHandler {
	
	private WebViewActivity webActivity;
	
	ExternalLinkListener(final WebViewActivity webActivity) {
		this.webActivity = webActivity;
	}
	
	@Override
	public final void handleUrl(final String url) {
		if (!IntentLauncher.launch(webActivity, url)) {
			ErrorDialog.showErrorDialog(webActivity,
					webActivity.getString(R.string.url_link_error_message));
		}
	}
}
