package com.cyvotia.app384036.data;

/**
 * UrlProvider supplies the URL from which data is requested.
 * 
 */
public interface UrlProvider {
	
	/**
	 * Gets the url from this provider
	 * 
	 * @return the url
	 */
	public String getUrl();
}
