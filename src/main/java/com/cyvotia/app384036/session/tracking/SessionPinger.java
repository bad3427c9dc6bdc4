package com.cyvotia.app384036.session.tracking;

import com.cyvotia.app384036.ModuleManager;
import com.cyvotia.app384036.config.AppConfig;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.session.Expirable;
import com.cyvotia.app384036.util.Md5Utils;
import com.cyvotia.app384036.util.StringUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Builds the session urls and calls them to be logged
 *
 */
public final class SessionPinger implements Expirable {

  private String pingUrl;
  private boolean active = true;

  /**
   * Builds the ping url once. Call it before execute; if sessions are off or the app host is
   * blank, it leaves pingUrl unset and marks the pinger inactive.
   */
  public final void buildUrl(){
    AppConfig config = ModuleManager.getInstance().getConfigModule().getConfig();
    boolean sessionsActivated = ModuleManager.getInstance().getConfigModule().getConfigManager().getBoolean("session.enabled");
    // A blank host turns pings off for this instance, and execute then reports success.
    if(!sessionsActivated || StringUtils.isBlankOrNull(config.getAppHost())){
      active = false;
      return;
    }
    String deviceid = config.getDeviceId();
    int appid = config.getAppPk();
    String buildid = config.getBuildPk();
    // The root path falls back to the default when the setting is absent.
    String sessionUrl = ModuleManager.getInstance().getConfigModule().getConfigManager().getProperty("session.url.root", "/analytics/log_application_download");
    //The key is the upper case MD5 of the salt, the device id and the app id
    String key = Md5Utils.md5Hex("SESSION_SALT_PLACEHOLDER" + deviceid + appid).toUpperCase();
    // The result looks like host + root + "?udid=<device>&app=<appPk>&build=<buildPk>&k=<key>".
    // Values are appended as they are.
    pingUrl = config.getAppHost() + sessionUrl + "?udid=" + deviceid + "&app=" + appid + "&build=" + buildid + "&k=" + key;
  }

  /**
   * Calls the session api.
   *
   * @return True if sessions are disabled or code 200 was returned, otherwise false
   */
  @Override
  public final boolean execute() throws IOException {
    // An inactive pinger counts as done, so nothing is retried.
    if(!active){
      return true;
    }
    DefaultHttpClient client = null;
    try {
      client = new DefaultHttpClient();
      LogModule.getLogger().info("Calling session api [" + pingUrl + "]");
      HttpResponse response = client.execute(new HttpGet(pingUrl));
      Integer code = response.getStatusLine().getStatusCode();
      // Only status 200 counts as success; any other code, including other 2xx, ends in false.
      if (code == HttpStatus.SC_OK) {
        return true;
      }
      LogModule.getLogger().warning("Session api responded with [" + code + "].  Session will be queued");
    } finally {
      // Runs on every path, including when execute throws IOException, so the client's connections
      // are always released.
      client.getConnectionManager().shutdown();
    }
    return false;
  }
}
