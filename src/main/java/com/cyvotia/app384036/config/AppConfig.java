/*
 * Holds the application configuration that ConfigLoader.loadConfig fills from the parsed JSON and
 * returns, and other code reads it through the getters. Most setters are protected, and because
 * the class is final only code in this package can call them. The Socialize and Facebook setters
 * are public. Fields missing from the source keep their defaults: null, zero or false, except that
 * buildPk starts empty and Socialize starts enabled.
 */
package com.cyvotia.app384036.config;

import java.util.Map;

public final class AppConfig {

    private String displayName;
    private int appPk;
    /**
     * Starts as an empty string rather than null. loadConfig replaces it with the trimmed build.pk
     * and throws if that key is missing.
     */
    private String buildPk = "";
    private String deviceId;
    private String appHost;
    private String splashUrl;
    private String appLink;

    private String socializeConsumerKey;
    private String socializeConsumerSecret;
    private String facebookAppId;
    /**
     * Defaults to true. loadConfig overrides it only when socialize_enabled is present and not
     * null, so an absent key leaves Socialize on for ActionBarHelper.
     */
    private boolean socializeEnabled = true;

    private String adType;
    private String adTag;

    private boolean loginEnabled;
    private String loginUrl;

    private boolean allowUntrustedSsl;

    private HeaderStyle headerStyle;

    /**
     * The first value of modules in iteration order, which is the first module parsed. It stays
     * null when no module was parsed.
     */
    private ModuleConfig firstModule;
    /**
     * Raw map from module url to ModuleConfig. loadConfig stores a LinkedHashMap, so the order
     * follows the source array, and a repeated url keeps its first position but takes the later
     * module.
     */
    private Map modules;

    public AppConfig() {
        // empty config
    }

    public final HeaderStyle getHeaderStyle() {
        return headerStyle;
    }

    protected final void setHeaderStyle(HeaderStyle pHeaderStyle) {
        this.headerStyle = pHeaderStyle;
    }

    public final ModuleConfig getFirstModule() {
        return firstModule;
    }

    protected final void setFirstModule(ModuleConfig pFirstModule) {
        this.firstModule = pFirstModule;
    }

    public final String getDisplayName() {
        return displayName;
    }

    protected final void setDisplayName(String pDisplayName) {
        this.displayName = pDisplayName;
    }

    public final int getAppPk() {
        return appPk;
    }

    protected final void setAppPk(int pAppPk) {
        this.appPk = pAppPk;
    }

    public final String getBuildPk() {
        return buildPk;
    }

    protected final void setBuildPk(String pBuildPk) {
        this.buildPk = pBuildPk;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    protected final void setDeviceId(String pDeviceId) {
        this.deviceId = pDeviceId;
    }

    public final String getAppHost() {
        return appHost;
    }

    protected final void setAppHost(String pAppHost) {
        this.appHost = pAppHost;
    }

    public final String getAdType() {
        return adType;
    }

    protected final void setAdType(String pAdType) {
        this.adType = pAdType;
    }

    public final String getAdTag() {
        return adTag;
    }

    protected final void setAdTag(String pAdTag) {
        this.adTag = pAdTag;
    }

    /**
     * Returns the primitive boxed, so the result is never null. It is false unless
     * configuration.login was read as true.
     */
    public final Boolean getLoginEnabled() {
        return loginEnabled;
    }

    protected final void setLoginEnabled(boolean pLoginEnabled) {
        this.loginEnabled = pLoginEnabled;
    }

    public final String getLoginUrl() {
        return loginUrl;
    }

    protected final void setLoginUrl(String pLoginUrl) {
        this.loginUrl = pLoginUrl;
    }

    /**
     * Boxed like getLoginEnabled, and false unless the application object supplied
     * allow_untrusted_ssl_certificates as true.
     */
    public final Boolean isAllowUntrustedSsl() {
        return allowUntrustedSsl;
    }

    protected final void setAllowUntrustedSsl(boolean pAllowUntrustedSsl) {
        this.allowUntrustedSsl = pAllowUntrustedSsl;
    }

    public final Map getModules() {
        return modules;
    }

    protected final void setModules(Map pModules) {
        this.modules = pModules;
    }

    public final String getSplashUrl() {
        return splashUrl;
    }

    protected final void setSplashUrl(String pSplashUrl) {
        this.splashUrl = pSplashUrl;
    }

    public final String getAppLink() {
        return appLink;
    }

    protected final void setAppLink(String pAppLink) {
        this.appLink = pAppLink;
    }

    public final String getSocializeConsumerKey() {
        return socializeConsumerKey;
    }

    public final void setSocializeConsumerKey(String socializeConsumerKey) {
        this.socializeConsumerKey = socializeConsumerKey;
    }

    public final String getSocializeConsumerSecret() {
        return socializeConsumerSecret;
    }

    public final void setSocializeConsumerSecret(String socializeConsumerSecret) {
        this.socializeConsumerSecret = socializeConsumerSecret;
    }

    public final String getFacebookAppId() {
        return facebookAppId;
    }

    public final void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public final boolean isSocializeEnabled() {
        return socializeEnabled;
    }

    public final void setSocializeEnabled(boolean socializeEnabled) {
        this.socializeEnabled = socializeEnabled;
    }
}
