// Stand-in for the Socialize SDK (com.socialize.ui): keeps the credentials, and shows a screen's
// layout with a small bar under it that carries the entity key. No network.
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;

public class SocializeUI {

    private static final SocializeUI instance = new SocializeUI();

    private String consumerKey;
    private String consumerSecret;
    private String facebookAppId;

    public static SocializeUI getInstance() {
        return instance;
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    /**
     * Inflates the layout and returns it in a vertical container, followed by a bar (a TextView
     * whose text and tag are the entity key). With the scroll-view option the content is put in a
     * ScrollView first.
     */
    public View showActionBar(Activity parent, int resId, String entityKey,
            ActionBarOptions options, ActionBarListener listener) {
        LinearLayout container = new LinearLayout(parent);
        container.setOrientation(LinearLayout.VERTICAL);

        View content = LayoutInflater.from(parent).inflate(resId, container, false);
        if (options == null || options.isAddScrollView()) {
            ScrollView scroll = new ScrollView(parent);
            scroll.addView(content);
            content = scroll;
        }
        container.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView bar = new TextView(parent);
        bar.setText(entityKey);
        bar.setTag(entityKey);
        container.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }
}
