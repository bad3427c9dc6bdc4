package com.cyvotia.app384036.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The asset config loader loads the application configuration from an asset file, opened with
 * {@link android.content.res.AssetManager#open(String)} and closed again in {@link #finishLoad}.
 */
public class AssetConfigLoader extends ConfigLoader {

    private String assetName;

    public AssetConfigLoader(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        // Opens the asset afresh on each call. The caller must pass the stream to finishLoad,
        // which closes it.
        return context.getAssets().open(assetName);
    }

    @Override
    public void finishLoad(Context context, InputStream stream, JSONObject pApplicationConfig)
            throws IOException {
        // Null is allowed, for the case where openStream failed.
        if (stream != null) stream.close();
    }

    protected final String getAssetName() {
        return assetName;
    }
}
