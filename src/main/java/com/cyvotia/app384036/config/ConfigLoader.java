package com.cyvotia.app384036.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app384036.error.ErrorReporter;
import com.cyvotia.app384036.util.JsonUtils;
import com.cyvotia.app384036.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config loader is responsible for loading the application configuration, i.e. a complete AppConfig object, from
 * the source supplied by a subclass. Optional fields that are missing in the source stay unset.
 */
public abstract class ConfigLoader {

    /**
     * Is invoked when the loader runs the first time. This is an appropriate place to do some initialization before the
     * stream is actually opened.
     *
     * @param context the application context
     */
    public void onInit(Context context) {
        // empty implementation
    }

    /**
     * Opens a new stream for the application configuration.
     *
     * @param context the application context
     *
     * @return the input stream for the application config
     *
     * @throws IOException on I/O or network errors
     */
    public abstract InputStream openStream(Context context) throws IOException;

    /**
     * Closes a previously opened stream with the application configuration. The stream may be null and should be closed
     * by this method. If it has been retrieved as JsonObject, the object may be used.
     *
     * @param context the application context
     * @param stream the opened stream
     * @param pApplicationConfig the parsed application config
     *
     * @throws IOException on I/O or network errors
     */
    public abstract void finishLoad(Context context, InputStream stream, JSONObject pApplicationConfig)
            throws IOException;

    /**
     * Builds an AppConfig from the stream openStream supplies. Missing required keys throw
     * JSONException: application, cyvotia_host, pk, display_name, configuration, every header
     * color, build.pk and modules. Non-numeric numbers throw NumberFormatException.
     */
    public final AppConfig loadConfig(Context context) throws IOException, JSONException {

        AppConfig pConfig = new AppConfig();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Read before the stream opens, so the device id is set whatever the source.
        pConfig.setDeviceId(manager.getDeviceId());

        // open the configuration stream from whatever source
        InputStream configStream = null;
        JSONObject configObj = null;

        try {
            configStream = openStream(context);

            // Assigned before any field is read. So finishLoad receives the parsed object even
            // when a later required key is missing. It is null only if opening or parsing failed.
            configObj = JsonUtils.parseJsonObject(configStream);

            JSONObject app = configObj.getJSONObject("application");
            pConfig.setAppHost(configObj.getString("cyvotia_host").trim());
            pConfig.setAppPk(Integer.parseInt(app.getString("pk").trim()));
            pConfig.setDisplayName(app.getString("display_name").trim());

            // Only a present, non-null value overrides the default of enabled.
            if (app.has("socialize_enabled") && !app.isNull("socialize_enabled")) {
                pConfig.setSocializeEnabled(app.getBoolean("socialize_enabled"));
            }
                    
            pConfig.setAppLink(optString(app, "app_link"));
            pConfig.setSocializeConsumerKey(optString(app, "socialize_consumer_key"));
            pConfig.setSocializeConsumerSecret(optString(app, "socialize_consumer_secret"));

            if (configObj.has("third_party_auths") && !configObj.isNull("third_party_auths")) {
                final JSONArray auths = configObj.getJSONArray("third_party_auths");

                if (auths.length() > 0) {
                    for (int x = 0; x < auths.length(); x++) {
                        final JSONObject authElement = auths.getJSONObject(x);
                        if (authElement.has("fields") && !authElement.isNull("fields")) {
                            final JSONObject fields = authElement.getJSONObject("fields");
                            if (fields.has("company") && !fields.isNull("company")) {
                                final String field = fields.getString("company").trim();
                                if (field.length() > 0) {
                                    // Company "1" sets the Facebook id and other codes are
                                    // ignored. A non-numeric code throws out of loadConfig. If
                                    // several entries use 1, the last wins.
                                    switch (Integer.parseInt(field)) {
                                        case 1: // facebook
                                            pConfig.setFacebookAppId(optString(fields, "key"));
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            JSONObject config = configObj.getJSONObject("configuration");
            pConfig.setHeaderStyle(parseHeaderStyle(config));

            try {
                // Optional fields: a missing key leaves the AppConfig default in place.
                pConfig.setSplashUrl(app.getString("splash_url"));
            } catch (JSONException e) {
                // splash url is not required
            }

            try {
                pConfig.setAdTag(config.getString("ad_tag"));
            } catch (JSONException e) {
                // ad_tag is not required
            }

            try {
                pConfig.setAdType(config.getString("ad_type"));
            } catch (JSONException e) {
                // ad_type is not required
            }

            try {
                pConfig.setLoginEnabled(config.getBoolean("login"));
            } catch (JSONException e) {
                // login is not required
            }

            try {
                pConfig.setLoginUrl(config.getString("login_url"));
            } catch (JSONException e) {
                // login_url is not required
            }

            try {
                pConfig.setAllowUntrustedSsl(app.getBoolean("allow_untrusted_ssl_certificates"));
            } catch (JSONException e) {
                // allow_untrusted_ssl_certificates is not required
            }

            pConfig.setBuildPk(configObj.getJSONObject("build").getString("pk").trim());

            Map menuItems = parseModules(configObj);
            pConfig.setModules(menuItems);

            if (menuItems.size() > 0) {
                // The first module in array order that parsed. A later duplicate url replaces the
                // value but keeps this first position.
                pConfig.setFirstModule((ModuleConfig) menuItems.values().iterator().next());
            }
        } finally {
            // Runs on success and on failure. An exception thrown here replaces any one already
            // propagating.
            finishLoad(context, configStream, configObj);
        }

        return pConfig;

    }

    /**
     * Returns null for a missing or JSON-null key instead of throwing like getString.
     */
    private static String optString(final JSONObject obj, final String key) throws JSONException {
        return obj.has(key) && !obj.isNull(key) ? obj.getString(key) : null;
    }

    private static HeaderStyle parseHeaderStyle(JSONObject pJsonConfig) throws JSONException {
        HeaderStyle headerStyle = new HeaderStyle();

        // set the header style

        headerStyle.setHeaderBgColor(
                Color.rgb(Integer.parseInt(pJsonConfig.getString("header_bg_red").trim()),
                Integer.parseInt(pJsonConfig.getString("header_bg_green").trim()),
                Integer.parseInt(pJsonConfig.getString("header_bg_blue").trim()))
        );

        headerStyle.setHeaderTitleBgColor(
                Color.rgb(Integer.parseInt(pJsonConfig.getString("header_title_bg_red").trim()),
                Integer.parseInt(pJsonConfig.getString("header_title_bg_green").trim()),
                Integer.parseInt(pJsonConfig.getString("header_title_bg_blue").trim()))
        );

        headerStyle.setSectionHeaderBgColor(
                Color.rgb(Integer.parseInt(pJsonConfig.getString("section_header_bg_red").trim()),
                Integer.parseInt(pJsonConfig.getString("section_header_bg_green").trim()),
                Integer.parseInt(pJsonConfig.getString("section_header_bg_blue").trim()))
        );

        headerStyle.setRowDescColor(
                Color.rgb(Integer.parseInt(pJsonConfig.getString("row_desc_red").trim()),
                Integer.parseInt(pJsonConfig.getString("row_desc_green").trim()),
                Integer.parseInt(pJsonConfig.getString("row_desc_blue").trim()))
        );

        // Each component is trimmed before parsing, e.g. " 12 " becomes 12.
        int rd = Integer.parseInt(pJsonConfig.getString("row_title_red").trim());
        int gd = Integer.parseInt(pJsonConfig.getString("row_title_green").trim());
        int bd = Integer.parseInt(pJsonConfig.getString("row_title_blue").trim());

        headerStyle.setRowTitleColor(Color.rgb(rd, gd, bd));
        // e.g. 255, 128, 0 gives "rgb(255,128,0)", matching rowTitleColor.
        headerStyle.setRowTitleRgb("rgb(" + rd + "," + gd + "," + bd + ")");

        String headerImage = null;
        try {
            headerImage = pJsonConfig.getString("header_image");
        } catch (JSONException e) {
            // header image is optional
        }

        boolean showHeaderImage = false;
        // A blank or missing header_image keeps the text title in use.
        if (!StringUtils.isBlankOrNull(headerImage)) {
            headerStyle.setHeaderImage(headerImage);
            showHeaderImage = true;
        }

        headerStyle.setShowHeaderImage(showHeaderImage);
        
        return headerStyle;
    }

    private static Map parseModules(JSONObject pDefinition) throws JSONException {
        // set the modules
        JSONArray menu = pDefinition.getJSONArray("modules");
        int menuLength = menu.length();

        // Keeps modules in array order. Keys are urls, so items sharing a url collapse into one
        // entry holding the last, and a null url is a single key.
        Map modules = new LinkedHashMap();

        for (int i = 0; i < menuLength; i++) {
            // A failing item is reported and skipped, and the remaining items still load.
            try {
                // get the fields of the current menu item
                JSONObject menuItem = menu.getJSONObject(i);
                JSONObject menuItemAttr = menuItem.getJSONObject("fields");
                String name = getOptionalString(menuItemAttr, "name");
                String url = getOptionalString(menuItemAttr, "url");
                String type = getOptionalString(menuItemAttr, "type");
                String cssSnippet = getOptionalString(menuItemAttr, "css_snippet");
                String jsSnippet = getOptionalString(menuItemAttr, "js_snippet");
                String icon = null;

                // Grab the filename from the URL
                String iconArgs = getOptionalString(menuItemAttr, "icon");
                // Keeps the part after the last '/', e.g. "icons/home.png" gives "home.png". A
                // value without '/' is kept whole.
                // A module without an icon loads with none.
                String[] iconUrlArray = iconArgs == null ? new String[0] : iconArgs.split("/");
                if (iconUrlArray.length > 0) {
                    icon = iconUrlArray[iconUrlArray.length - 1];
                    icon = icon.substring(0, icon.length());
                }

                ModuleConfig info = new ModuleConfig();
                info.setIconFileName(icon);
                info.setUrl(url);
                info.setName(name);
                info.setType(type);
                info.setCssSnippet(cssSnippet);
                info.setJsSnippet(jsSnippet);

                modules.put(url, info);
            } catch (Exception e) {
                ErrorReporter.reportError(e);
            }
        }
        
        return modules;
    }

    /**
     * Returns null when json is null or the key is missing. Other values go through toString, so
     * numbers come back as text.
     */
    private static String getOptionalString(JSONObject json, String key) {
        if (json != null) {
            try {
                Object value = json.get(key);
                if (value != null) {
                    return value.toString();
                }
            } catch (JSONException e) {
                ; // nothing to do here
            }
        }
        return null;
    }

}
