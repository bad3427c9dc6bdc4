package com.cyvotia.app384036.config;

/**
 * This is a simple Beanstyle class containing module info
 */
public final class ModuleConfig {
    
    /**
     * Any field may be null when the config entry lacks it.
     */
    private String name;
	/**
	 * As set by ConfigLoader, holds only the last path segment of the configured icon value.
	 */
	private String iconFileName;
     /**
      * Also this module's key in AppConfig's modules map.
      */
     private String url;
     private String type;
     private String cssSnippet;
     private String jsSnippet;

    /**
     * @return Returns the name.
     */
    public final String getName() {
        return name;
    }
    
    public final String getIconFileName() {
        return iconFileName;
    }

    /**
     * @param pName The name to set.
     */
    public final void setName(String pName) {
        this.name = pName;
    }
    
    public final void setIconFileName(String pIconFileName) {
        this.iconFileName = pIconFileName;
    }
    /**
     * @return Returns the url.
     */
    public final String getUrl() {
        return url;
    }
    /**
     * @param pUrl The url to set.
     */
    public final void setUrl(String pUrl) {
        this.url = pUrl;
    }
     /**
     * @return Returns the type.
     */
    public final String getType() {
        return type;
    }
    /**
     * @param pType The type to set.
     */
    public final void setType(String pType) {
        this.type = pType;
    }
     /**
     * @return Returns the css snippet.
     */
    public final String getCssSnippet() {
        return cssSnippet;
    }
     
    /**
     * @param pCssSnippet The CssSnippet to set.
     */
    public final void setCssSnippet(String pCssSnippet) {
        this.cssSnippet = pCssSnippet;
    }
    
    /**
     * @return Returns the Javascript snippet.
     */
    public final String getJsSnippet() {
        return jsSnippet;
    }
     
    /**
     * @param pJsSnippet The JsSnippet to set.
     */
    public final void setJsSnippet(String pJsSnippet) {
        this.jsSnippet = pJsSnippet;
    }
}
