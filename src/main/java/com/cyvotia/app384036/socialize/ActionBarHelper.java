/*
 * Shows the Socialize action bar around a layout when the loaded config enables Socialize and has
 * both a consumer key and a secret. Otherwise, or if anything throws, it inflates the bare layout
 * instead.
 */
package com.cyvotia.app384036.socialize;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.config.AppConfig;
import com.cyvotia.app384036.util.StringUtils;
import com.socialize.ui.SocializeUI;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class ActionBarHelper {

    public static View showActionBar(Activity activity, int layout, String url) {
        try {
            final AppConfig appConfig = ModuleManager.getInstance().getConfigModule().getConfig();
            if (appConfig.isSocializeEnabled()) {
                // make sure the url starts with http://
                if (!url.startsWith("http://")) { url = "http://" + url; }

                String key = appConfig.getSocializeConsumerKey();
                String secret = appConfig.getSocializeConsumerSecret();
                String facebookId = appConfig.getFacebookAppId();

                // Both credentials must be non-blank. If either is missing, Socialize is skipped
                // and the method falls through to plain inflation.
                if (!StringUtils.isBlank(key) && !StringUtils.isBlank(secret)) {
                    SocializeUI.getInstance().setSocializeCredentials(key, secret);

                    if (!StringUtils.isBlank(facebookId)) {
                        SocializeUI.getInstance().setFacebookAppId(facebookId);
                    }

                    // the action bar doesn't add its own scroll view
                    final ActionBarOptions options = new ActionBarOptions();
                    options.setAddScrollView(false);

                    return SocializeUI.getInstance().showActionBar(activity, layout, url,
                            options, null);
                }
            }
        } catch (Exception e) {
			// Any exception here, such as a null url at startsWith, is printed, and the method
			// falls back to plain inflation.
			e.printStackTrace();
        }
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the view comes back unattached and the caller must add it
		// to a parent.
		return inflater.inflate(layout, null);
    }
}
