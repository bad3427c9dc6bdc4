package com.cyvotia.app384036.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.R;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.history.HistoryEntry;
import com.cyvotia.app384036.login.LoginActivity;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.util.StringUtils;

/**
 * Splash screen. It restores only the modules it needs and preloads the first feed, then goes to
 * login or main. It stays up at least splash.min.ms (default 3000) and waits at most splash.max.ms
 * (default 5000).
 */
public class SplashActivity extends BaseActivity {

    long startTime;
    boolean feedLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedLoaded = false;

        try {
            // load modules needed to show a splash screen
            ModuleManager.getInstance().getLogModule().restore(this);
            ModuleManager.getInstance().getConfigModule().restore(this);
            ModuleManager.getInstance().getNavigator().restore(this);
            ModuleManager.getInstance().getPlatformModule().restore(this);
            ModuleManager.getInstance().getImageModule().restore(this);
            ModuleManager.getInstance().getDatabaseComponent().restore(this);
            ModuleManager.getInstance().getFeedModule().restore(this);


            LogModule.getLogger().debug("Splash Activity Starting");

            // disable transition, help smooth splash => main transition
            getWindow().setWindowAnimations(0);

            // show splash screen if there is one
            if (!StringUtils.isBlankOrNull(ModuleManager.getInstance().getConfigModule().getConfig().getSplashUrl())) {
                setContentView(R.layout.splash_screen);

                // startTime is set only when the splash is shown. handleMessage measures the
                // minimum display time from it.
                startTime = System.currentTimeMillis();

                int maxTime = ModuleManager.getInstance().getConfigModule().getConfigManager().getInt("splash.max.ms", 5000);

                HistoryEntry route = ModuleManager.getInstance().getNavigator().getCurrentLink();
                String url;

                // use the current link if there is one
                if (route != null) {
                    // The feed preloaded is the one the main screen will open first.
                    url = route.url;
                }
                // otherwise the first module's url, from config
                else {
                    url = ModuleManager
                            .getInstance()
                            .getConfigModule()
                            .getConfig()
                            .getFirstModule()
                            .getUrl();
                }

                // grab the feed, a message is sent when loading is complete
                SplashProgressListener listener = new SplashProgressListener(this);

                // handleMessage acts only on message 10001.
                ModuleManager.getInstance().getFeedModule().getFeed().loadFeed(url,
                        listener);

                // wait at most maxTime for the feed
                SplashWaitThread thread = new SplashWaitThread(this,
                        maxTime,
                        listener);

                // The wait thread is a daemon, so it cannot keep the process alive.
                thread.setDaemon(true);
                thread.start();
            } else {
                // no splash screen, just proceed to the main activity
                proceedToMain();
            }
        } catch (Exception e) {
            // A failure here still leaves the splash, so the user is not kept on it.
            ErrorReporter.reportError(e);

            // error, just proceed to main
            proceedToMain();
        }
    }

    final void proceedToMain() {
        LogModule.getLogger().debug("Splash screen going to main...");
        // When login is enabled it replaces main, with the login url passed as an extra.
        if (ModuleManager.getInstance().getConfigModule().getConfig().getLoginEnabled()) {
            String url = ModuleManager.getInstance().getConfigModule().getConfig().getLoginUrl();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("com.cyvotia.app384036.UiExtra.URL", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();  //Make sure the Splash screen doesnt hang around
            // Called after startActivity and finish, so the switch has no animation.
            overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();  //Make sure the Splash screen doesnt hang around
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        if ((msg.what == 10001)) {
            try {
                feedLoaded = true;

                int minTime = ModuleManager
                        .getInstance()
                        .getConfigModule()
                        .getConfigManager()
                        .getInt("splash.min.ms", 3000);


                // keep the splash visible for at least minTime
                long diff = System.currentTimeMillis() - startTime;
                // For example, a feed ready after 1200 ms with the default 3000 means a sleep of
                // 1800 ms. The sleep blocks the thread handling this message.
                if (diff < minTime) {
                    try {
                        Thread.sleep(minTime - diff);
                    } catch (InterruptedException e) {
                        // just move on
                    }
                }
            } catch (Exception e) {
                ErrorReporter.reportError(e);
            } finally {
                // finally makes sure proceedToMain is called on 10001, even if reading the config
                // fails.
                proceedToMain();
            }
        }
    }

}
