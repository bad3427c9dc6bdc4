/*
 * Main screen of the app. onCreate restores the modules, styles the header, and wires the sliding
 * drawer's listeners around one shared Rect. When ads are enabled it shows an ad, then sets click
 * listeners for the album grid, feed list and section navigation. Finally it opens the navigator's
 * current link, or the configured first module. Each lifecycle callback forwards to ModuleManager
 * and then the database component. handleMessage updates the status text for code 10099 and
 * dispatches every other code to the message module. The options menu either opens the drawer or
 * calls refreshFeed, which reloads the current url into the album or feed view.
 */
package com.cyvotia.app384036.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.config.AppConfig;
import com.cyvotia.app384036.config.ModuleConfig;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.feed.FeedLoader;
import com.cyvotia.app384036.feed.callback.FeedLoadCallback;
import com.cyvotia.app384036.feed.listener.FeedItemClickListener;
import com.cyvotia.app384036.gallery.AlbumItemClickListener;
import com.cyvotia.app384036.navigation.SectionClickListener;
import com.cyvotia.app384036.navigation.SectionListBinder;
import com.cyvotia.app384036.ui.CustomImageView;
import com.cyvotia.app384036.util.ErrorDialog;
import com.cyvotia.app384036.util.NetworkUtils;
import com.cyvotia.app384036.util.StringUtils;

public class MainActivity extends BaseActivity {
    /**
     * Null when ads are disabled; refreshFeed and onDestroy check it before use, and onDestroy
     * sets it back to null.
     */
    View adView;
    /**
     * Set in onCreate from slider_text; handleMessage writes status text into it for code 10099.
     */
    private TextView statusText;

    // stores the view's visible bounds, grown a little to ease touching it
    static void updateBounds(CustomImageView view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        // Example: visible bounds (10,10,30,30) become (6,6,34,34), four pixels wider on every
        // side.
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.main);

            // get modules needed on this screen
            ModuleManager.getInstance().restore(this);
            ModuleManager.getInstance().getDatabaseComponent().restore(this);

            // build style of header, associate with view
            AppConfig config = ModuleManager.getInstance()
                    .getConfigModule()
                    .getConfig();

            config.getHeaderStyle().applyTitle(this, config.getDisplayName());

            // set listeners that the slider needs for the ads
            LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
            View textStatus = findViewById(R.id.slider_text);
            CustomImageView refreshImage = (CustomImageView) findViewById(R.id.slider_refresh);
            SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
            // One Rect is shared by the layout, touch, open and close listeners, so each reads the
            // bounds another last wrote.
            final Rect bounds = new Rect();

            refreshImage.setLayoutListener(new SliderLayoutListener( this, refreshImage, bounds ) );

            // handles setting bounds location dynamically as the user
            // moves the image
            slider.setOnTouchListener(new SliderTouchListener(this, bounds) );

            // handle the icon bounds when opening and closing the slider
            slider.setOnDrawerOpenListener(new DrawerOpenListener(this, refreshImage, bounds) );

            slider.setOnDrawerCloseListener(new DrawerCloseListener(this, refreshImage, bounds) );

            statusText = (TextView) textStatus;

            // show ad, wait for ad to load to add to slider box to it
            if (ModuleManager.getInstance().getAdsModule().isAdsEnabled()) {
                // Only built when ads are enabled; otherwise adView stays null and the ad steps in
                // refreshFeed and onDestroy are skipped.
                adView = ModuleManager
                        .getInstance()
                        .getAdsModule()
                        .createAdView(this, adMarker);

                SliderAttacher loader = new SliderAttacher(this, adMarker);

                ModuleManager.getInstance().getAdsModule().showAd(adView, loader);
            }

            // set listeners for album and feed items
            GridView albumGrid = (GridView) findViewById(R.id.albumview);
            albumGrid.setOnItemClickListener(new AlbumItemClickListener(this));

            ListView feedList = (ListView) findViewById(R.id.feedview);
            feedList.setOnItemClickListener(new FeedItemClickListener(this));

            // bind navigation to the sliding options
            SectionListBinder.bind(this, new SectionClickListener(this, adView));

            // Swaps the refresh icon for the progress indicator before any content is opened.
            showProgress();

            // when reopening the main activity
            if (ModuleManager
                    .getInstance()
                    .getNavigator()
                    .getCurrentLink() != null) {

                // A current link means the screen is being reopened, so that link is opened again
                // instead of the first module.
                ModuleManager.getInstance().getNavigator().openLink(this, ModuleManager.getInstance().getNavigator().getCurrentLink());
            }
            // when newly opening the main activity
            // opens the first module by default
            else {
                ModuleConfig firstModule = ModuleManager.getInstance()
                        .getConfigModule()
                        .getConfig()
                        .getFirstModule();

                // The screen id for the first module is chosen from its type through the screen
                // switcher.
                int screenId = ModuleManager
                        .getInstance()
                        .getScreenSwitcher()
                        .getViewId(firstModule.getType());

                ModuleManager.getInstance().getNavigator().openLink(this, firstModule.getUrl(), firstModule.getName(), screenId );
            }
        } catch (Exception e) {
            // Any failure during setup is reported, not rethrown, so the activity stays open with
            // whatever was set up before the exception.
            ErrorReporter.reportError(e);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 10099) {
            // Code 10099 carries its text under the "text" key; blank text leaves the status
            // unchanged.
            String text = msg.getData().getString("text");

            if (!StringUtils.isBlank(text)) {
                statusText.setText(text);
            }
        } else {
            // Every code other than 10099 goes to the message module.
            ModuleManager.getInstance().getMessageModule().dispatchMessage(this, msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The HTML screen answers RESULT_FIRST_USER + the position of the section tapped there
        // (PhoneGapResultHandler): that section is opened as a tap on this screen's list would.
        if (resultCode >= RESULT_FIRST_USER) {
            ListView sectionList = (ListView) findViewById(R.id.section_list);
            // The position is passed as both position and id. Example: RESULT_FIRST_USER is 1, so
            // a resultCode of 3 clicks position 2 with a null view.
            sectionList.performItemClick(null, resultCode - RESULT_FIRST_USER, resultCode - RESULT_FIRST_USER);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The database component persists before the manager, the reverse of the restore order
            // in onCreate.
            ModuleManager.getInstance().getDatabaseComponent().persist(this);
            ModuleManager.getInstance().persist(this);
        } catch (Exception e) {
            // A persist failure is reported and the ad cleanup below still runs.
            ErrorReporter.reportError(e);
        }

        // detach and release the ad view
        if (adView != null) {
            // adView has a parent only once its ad has loaded. It is removed before a WebView is
            // destroyed.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }

            // Only a WebView is destroyed; any other kind of ad view is just detached.
            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }

            // Cleared so no later code reaches the released view.
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Manager first, then the database component.
            ModuleManager.getInstance().pause(this);
            ModuleManager.getInstance().getDatabaseComponent().pause(this);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // Manager first, then the database component, the same order as onPause.
            ModuleManager.getInstance().resume(this);
            ModuleManager.getInstance().getDatabaseComponent().resume(this);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            // Manager first, then the database component; as in the other callbacks, super runs
            // after the module calls.
            ModuleManager.getInstance().start(this);
            ModuleManager.getInstance().getDatabaseComponent().start(this);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            ModuleManager.getInstance().stop(this);
            ModuleManager.getInstance().getDatabaseComponent().stop(this);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);

        // Closing the drawer does not consume the press: openPending is still tried below.
        if ((slider != null) && (slider.isOpened())) {
            slider.animateClose();
        }

        // When openPending returns false, the default back handling runs.
        if (!ModuleManager.getInstance().getNavigator().openPending( this ) ) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.context_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Any requested animation is replaced by none, so transitions started from this activity
        // are not animated.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for items not handled below, so the caller sees them as unhandled.
        boolean ret = false;

        switch (item.getItemId()) {
            case R.id.mnu_sections: {
                // open sliding menu box
                SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);

                if (slider != null) {
                    slider.animateOpen();
                }

                ret = true;
            }
            break;
            case R.id.mnu_refresh: {
                refreshFeed();
                ret = true;
            }
            break;
        }

        return ret;
    }

    /**
     * Reloads the current section. The url and title come from the current link, or from the first
     * module when there is none. The module config is then looked up by url to pick the target
     * view and message code, and the reload runs through FeedLoader with a FeedLoadCallback. Any
     * ad is shown again afterwards.
     */
    final void refreshFeed() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // remove contents and show download
            showProgress();

            String url;
            String title;

            if (ModuleManager.getInstance().getNavigator().getCurrentLink() != null) {
                url = ModuleManager
                        .getInstance()
                        .getNavigator()
                        .getCurrentLink().url;

                title = ModuleManager
                        .getInstance()
                        .getNavigator()
                        .getCurrentLink().title;
            } else {
                ModuleConfig firstModule = ModuleManager
                        .getInstance()
                        .getConfigModule()
                        .getConfig()
                        .getFirstModule();

                url = firstModule.getUrl();
                title = firstModule.getName();
            }

            // The modules map is looked up with the chosen url as key; its values are cast to
            // ModuleConfig.
            ModuleConfig config = (ModuleConfig) ModuleManager.getInstance().getConfigModule().getConfig().getModules().get(url);

            int view;
            int message;

            // Example: type "album" gives albumview with message 10003; any other type gives
            // feedview with message 10001.
            if (config.getType().equals("album")) {
                view = R.id.albumview;
                message = 10003;
            } else {
                view = R.id.feedview;
                message = 10001;
            }

            FeedLoadCallback callback = new FeedLoadCallback(this, url, title, view, message, 10007, false);

            FeedLoader.getInstance().refreshFeed(this,
                    url,
                    callback);

            // refresh any ads
            if (adView != null) {
                // Passes null where onCreate passed a SliderAttacher.
                ModuleManager
                        .getInstance()
                        .getAdsModule()
                        .showAd(adView, null);
            }
        } else {
            // Without a network only the dialog appears, and the progress indicator is not shown.
            ErrorDialog.showErrorDialog(this, "No Internet Connection");
        }
    }

    /**
     * The refresh image is set to GONE, so it takes no space while the progress image is visible.
     */
    private final void showProgress() {
        View sliderImage = findViewById(R.id.slider_refresh);
        View progressImage = findViewById(R.id.slider_progress);

        progressImage.setVisibility(View.VISIBLE);
        sliderImage.setVisibility(View.GONE);
    }
}
