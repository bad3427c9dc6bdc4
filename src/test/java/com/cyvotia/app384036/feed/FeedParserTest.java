/*
 * Checks FeedParser on XML held in memory: an RSS 2.0 item carrying media, Dublin Core, enclosure
 * and GeoRSS fields, an Atom entry, and malformed input. Each parse is given a fixed URL, which
 * becomes the feed's own URL, while the channel or feed link sets its base URL.
 */
package com.cyvotia.app384036.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;
import com.cyvotia.app384036.feed.parser.FeedParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.xml.sax.SAXException;

public class FeedParserTest {

    private static Feed parse(String xml) throws Exception {
        // The XML is encoded as UTF-8 bytes because the parser reads a byte stream.
        return new FeedParser().parse("http://host/feed", new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void rssItemGivesEveryField() throws Exception {
        Feed feed = parse("<rss version='2.0' xmlns:media='http://search.yahoo.com/mrss/'"
                + " xmlns:georss='http://www.georss.org/georss' xmlns:dc='http://purl.org/dc/elements/1.1/'>"
                + "<channel><title>News</title><link>http://host/</link><item><title>One</title>"
                + "<link>http://host/1</link><guid>g1</guid><description>Short</description>"
                + "<pubDate>Mon, 03 Jun 2024 09:00:00 +0000</pubDate><dc:creator>Ann</dc:creator>"
                + "<media:thumbnail url='http://host/t.png'/><enclosure url='http://host/a.mp3' type='audio/mpeg'/>"
                + "<enclosure url='http://host/v.mp4' type='video/mp4'/><georss:point>40.5 -74.25</georss:point>"
                + "</item></channel></rss>");

        assertEquals("http://host/feed", feed.getUrl());
        assertEquals("News", feed.getTitle());
        assertEquals("http://host/", feed.getBaseUrl());
        Entity e = feed.getEntries().get(0);
        assertEquals("http://host/1", e.getUrl());
        assertEquals("One", e.getTitle());
        assertEquals("Short", e.getSummary());
        // With no separate content element, the RSS description fills both summary and content.
        assertEquals("Short", e.getContent());
        assertEquals("Ann", e.getAuthorName());
        // This is the pubDate instant in epoch milliseconds; the Atom test expects the same value
        // because its ISO 8601 date names the same UTC time.
        assertEquals(1717405200000L, e.getPubdate().getTime());
        assertEquals("http://host/t.png", e.getThumbnailUrl());
        // The two enclosures are told apart by their MIME types, audio/mpeg giving the audio URL
        // and video/mp4 the video URL.
        assertEquals("http://host/a.mp3", e.getPlayableAudioUrl());
        assertEquals("http://host/v.mp4", e.getPlayableVideoUrl());
        // The point text is split at the space into latitude then longitude, both kept as strings.
        assertEquals("40.5", e.getGeoPointLat());
        assertEquals("-74.25", e.getGeoPointLong());
    }

    @Test
    public void atomEntryGivesLinkAuthorDateAndContent() throws Exception {
        Feed feed = parse("<feed xmlns='http://www.w3.org/2005/Atom'><title>Blog</title>"
                + "<link href='http://host/blog'/><entry><title>Post</title><link href='http://host/p'/>"
                + "<id>urn:p</id><updated>2024-06-03T09:00:00Z</updated><author><name>Bob</name></author>"
                + "<summary>Sum</summary><content type='html'>Body</content></entry></feed>");

        assertEquals("Blog", feed.getTitle());
        Entity e = feed.getEntries().get(0);
        assertEquals("http://host/p", e.getUrl());
        assertEquals("Post", e.getTitle());
        assertEquals("Bob", e.getAuthorName());
        assertEquals("Sum", e.getSummary());
        // Atom keeps summary and content apart, unlike the RSS case above.
        assertEquals("Body", e.getContent());
        assertEquals(1717405200000L, e.getPubdate().getTime());
        // An entry with no enclosure has no audio URL.
        assertNull(e.getPlayableAudioUrl());
    }

    @Test(expected = SAXException.class)
    public void badInputThrows() throws Exception {
        // The unclosed item makes the XML malformed, and the parser's SAXException reaches the
        // caller.
        parse("<rss><channel><item></rss>");
    }
}
