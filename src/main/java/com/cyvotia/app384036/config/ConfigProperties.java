package com.cyvotia.app384036.config;

import android.content.Context;

import com.cyvotia.app384036.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class represents the application configuration file.
 */
public final class ConfigProperties {

    /**
     * Eagerly created singleton. Lookups return nothing until load has run.
     */
    private static final ConfigProperties instance = new ConfigProperties();

    private final Properties properties = new Properties();
    private boolean loaded = false;

    public static final ConfigProperties getInstance() {
        return instance;
    }

    /**
     * Gets a property specified by the key, if available. If the value associated with the key is blank or null, the
     * default value is returned.
     *
     * @param pKey the property key
     * @param pDefault the default value if no key or a blank value was found
     *
     * @return the property value or the default value
     */
    public final String getProperty(String pKey, String pDefault) {
        String value = properties.getProperty(pKey);
        // Blank or missing values fall back to pDefault.
        return !StringUtils.isBlank(value) ? value : pDefault;
    }

    public final String getProperty(String pKey) {
        return properties.getProperty(pKey);
    }

    public final float getFloat(String pKey) {
        String value = getProperty(pKey);
        // A missing key gives 0. A present non-numeric value, including an empty one, throws
        // NumberFormatException.
        return value == null ? 0f : Float.parseFloat(value);
    }

    /**
     * Returns an Integer from the config (app.conf).
     * 
     * @param key The name of the key
     * @param defaultValue A default value returned if the key is missing.
     */
    public final int getInt(String key, int defaultValue) {
        String valueStr = getProperty(key);
        // Only a missing key gives the default. An empty or non-numeric value throws
        // NumberFormatException.
        return valueStr != null ? Integer.parseInt(valueStr) : defaultValue;
    }

    /**
     * Returns a long number from the config (app.conf).
     * 
     * @param key The name of the key
     * @param defaultValue A default value returned if the key is missing.
     */
    public final long getLong(String key, long defaultValue) {
        String value = getProperty(key);
        return value != null ? Long.parseLong(value) : defaultValue;
    }
    
    public final boolean getBoolean(String pKey) {
        String value = getProperty(pKey);
        // A missing key counts as true. Any present value other than "true" (case-insensitive) is
        // false.
        return value == null || Boolean.parseBoolean(value);
    }

    /**
     * Loads the underlying properties from the property file.
     *
     * @param ctx Context
     *
     * @throws IOException on read errors
     */
    public final synchronized void load(Context ctx) throws IOException {

        // Loads once per process. If opening or reading throws, loaded stays false, so a later
        // call retries.
        if (!loaded) {

            InputStream is = null;
            try {
                is = ctx.getAssets().open("app.conf");
                properties.load(is);
            } finally {
                if (is != null) is.close();
            }

            loaded = true;
        }
    }
}
