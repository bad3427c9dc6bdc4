package com.cyvotia.app384036.data;

/**
 * Simple UrlProvider
 *
 */
public final class StringUrlProvider implements UrlProvider {
	private String url;
	/**
	 * Construct a UrlProvider around the supplied String
	 * @param url the url
	 */
	public StringUrlProvider(String url) {
		// The url is kept exactly as given; null is not rejected.
		this.url = url;
	}

	/**
	 * Gets the url for this provider
	 * @return the url
	 */
	public final String getUrl() {
		return this.url;
	}
}
