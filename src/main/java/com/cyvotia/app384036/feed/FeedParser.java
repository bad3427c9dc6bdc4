package com.cyvotia.app384036.feed;

import com.cyvotia.app384036.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Subclasses turn a raw input stream into a Feed with the given feed url.
 */
public abstract class FeedParser {
	public abstract Feed parse(String feedUrl, InputStream data)
			throws SAXException, ParserConfigurationException, IOException;
}
