package com.cyvotia.app384036.config;

import android.content.Context;

import com.cyvotia.app384036.cache.ResultMessageMap;
import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.net.DownloadResult;
import com.cyvotia.app384036.net.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The remote config loader loads the application configuration from a locally cached file if it is recent enough,
 * otherwise from a remote URL. If the download fails, the configuration bundled in the assets is used instead. A
 * downloaded configuration that parses is written to the local cache file.
 */
public final class RemoteConfigLoader extends AssetConfigLoader {

    /**
     * Must be set through setDownloader before openStream. Otherwise the call fails and the catch
     * falls back to the asset.
     */
    private Downloader downloader;

    private String rootUrl;
    private String buildId;

    private String cachePath;
    private String remoteUrl;

    /**
     * In minutes. The default of -1, or any value up to 0, disables reading the cache, but
     * finishLoad still writes it.
     */
    private long cacheMaxAgeMinutes = -1;

    /**
     * Whether openStream handed out the downloaded config, the only one finishLoad caches.
     */
    private boolean downloaded;

    public RemoteConfigLoader(String assetName, String rootUrl, String buildId) {
        super(assetName);
        this.rootUrl = rootUrl;
        this.buildId = buildId;
    }

    @Override
    public final void onInit(Context context) {
        super.onInit(context);
        // onInit must run before openStream and finishLoad, which use these paths. The cache file
        // takes the asset's name inside the app files directory.
        cachePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
        remoteUrl = rootUrl + ConfigProperties.getInstance().getProperty("config.url.root",
                "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
    }

    @Override
    public final InputStream openStream(Context context) throws IOException {

        InputStream stream = null;
        downloaded = false;

        try {
            // try local file system first
            LogModule.getLogger().debug("Checking local file path for config: " + cachePath);
            File localFile = new File(cachePath);
            // e.g. 30 minutes accepts a file younger than 60*1000*30 = 1,800,000 ms.
            if (localFile.exists() && cacheMaxAgeMinutes > 0
                    && System.currentTimeMillis() - localFile.lastModified() < 60 * 1000 * cacheMaxAgeMinutes) {

                LogModule.getLogger().debug("Using local file path for config: " + cachePath);
                stream = new FileInputStream(localFile);
            } else {
                LogModule.getLogger().debug("Checking remote file path for config: " + remoteUrl);
                DownloadResult result = downloader.open(remoteUrl, null);
                // Only statuses whose bits under FAIL | SUCCESS equal SUCCESS use the remote
                // stream. Any other status falls back to the bundled asset.
                if ((result.status & (ResultMessageMap.FAIL | ResultMessageMap.SUCCESS)) == ResultMessageMap.SUCCESS) {
                    LogModule.getLogger().debug("Using remote file path for config: " + remoteUrl);
                    stream = result.stream;
                    downloaded = true;
                } else {
                    LogModule.getLogger().warning("Live config download failed with result [" + ResultMessageMap.getResultName(result.status) + "], reverting to default");
                    stream = super.openStream(context);
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            // If the asset itself cannot be opened, that IOException propagates.
            stream = super.openStream(context);
        }

        return stream;

    }

    @Override
    public final void finishLoad(Context context, InputStream stream, JSONObject pApplicationConfig)
            throws IOException {
        // Closes the stream before writing, since the cache file may be the one just read.
        super.finishLoad(context, stream, pApplicationConfig);

        // Only a download is cached: a cache read or the bundled fallback leaves the file and its
        // age as they are.
        if (pApplicationConfig != null && downloaded) {
            // the stream was successfully converted into a config object, write it to the file system
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(cachePath);
                out.write(pApplicationConfig.toString().getBytes());
                out.flush();
            } finally {
                if (out != null) out.close();
            }
        }
    }

    public final void setDownloader(Downloader pDownloader) {
        this.downloader = pDownloader;
    }

    public final void setCacheMaxAge(long pCacheMaxAgeMinutes) {
        this.cacheMaxAgeMinutes = pCacheMaxAgeMinutes;
    }
}
