/*
 * Loads the app configuration that other modules read. ConfigProperties is loaded first, then
 * config.json from assets, which is replaced by a remote copy when config.live.enabled is set. The
 * remote copy is fetched through a FallbackDownloader over an HTTP downloader and a URL
 * downloader. release drops both configs and releases that downloader.
 */
package com.cyvotia.app384036.module;

import android.content.Context;

import com.cyvotia.app384036.config.AppConfig;
import com.cyvotia.app384036.config.AssetConfigLoader;
import com.cyvotia.app384036.config.ConfigProperties;
import com.cyvotia.app384036.config.RemoteConfigLoader;
import com.cyvotia.app384036.net.FallbackDownloader;
import com.cyvotia.app384036.net.HttpDownloader;
import com.cyvotia.app384036.net.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends ModuleBase {

	private AppConfig config;
	private ConfigProperties configManager;

	private FallbackDownloader configSync;

	public ConfigModule() {
	}

	protected final boolean initialize(Context context)
			throws IOException, JSONException {
		// Skips all loading when both are already set, so a repeated initialize keeps the current
		// config.
		if (config == null || configManager == null) {
		
			configManager = ConfigProperties
					.getInstance();
			configManager.load(context);
	
			AssetConfigLoader jsonConfig = new AssetConfigLoader(
					"config.json");
			config = jsonConfig.loadConfig(context);
	
			// the bundled config is replaced by the live one when enabled
			if (configManager.getBoolean("config.live.enabled")) {
				// The remote loader is addressed by the host and build id from the bundled config,
				// so the asset file must load first.
				String host = config.getAppHost();
				String buildId = config.getBuildPk();
	
				RemoteConfigLoader remoteConfig =
						new RemoteConfigLoader(
								"config.json",
								host, buildId);
				remoteConfig.onInit(context);
	
				configSync =
						new FallbackDownloader(
								new HttpDownloader(context),
								new UrlDownloader(context));						
						
				configSync.init(context);
				remoteConfig.setDownloader(configSync);
				// config.max.life falls back to -1 when the property is absent.
				remoteConfig.setCacheMaxAge(configManager.getLong("config.max.life", -1L));
				config = remoteConfig.loadConfig(context);
			}
		}

		return true;
	}
	
	/**
	 * Nulls both fields, so getConfig and getConfigManager return null until initialize runs
	 * again.
	 */
	protected final void release(Context context) {
		configManager = null;
		config = null;
		
		if (configSync != null) {
			configSync.release(context);
		}
	}
	
	public final AppConfig getConfig() {
		return config;
	}
	
	public final ConfigProperties getConfigManager() {
		return configManager;
	}
}
