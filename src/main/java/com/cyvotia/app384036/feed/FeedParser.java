package com.cyvotia.app384036.feed;

import com.cyvotia.app384036.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Subclasses turn a raw input stream into a Feed with the given feed name.
 */
public abstract class FeedParser {
	public abstract Feed parse(String feedname, InputStream data)
			throws SAXException, ParserConfigurationException, IOException;
}
