/*
 * Parses a feed with a namespace-aware SAX parser driven by the nested FeedHandler, which keeps a
 * stack of element names normalised by key(). startElement opens entries and reads data carried in
 * attributes, such as Atom links, enclosures and media elements. characters buffers text.
 * endElement passes the trimmed text to the channel, to entryValue or to endEntry according to the
 * stack depth. endEntry gives each entry a url unique within the feed and appends it to the list
 * that the Feed has referenced since the handler was built. All dates go through parseDate.
 */
package com.cyvotia.app384036.feed.parser;

import com.cyvotia.app384036.feed.components.Entity;
import com.cyvotia.app384036.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads RSS 2.0, RDF (RSS 1.0) and Atom documents into a Feed and its entries. Malformed input and
 * documents that are not feeds throw; a Feed is always returned otherwise.
 */
public final class FeedParser extends com.cyvotia.app384036.feed.FeedParser {

    /** Tried in order; ISO 8601 values are normalised first (no fraction, offset as +hhmm). */
    private static final String[] DATE_FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm Z", "dd MMM yyyy HH:mm Z",
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    @Override
    public Feed parse(String feedUrl, InputStream data)
            throws SAXException, ParserConfigurationException, IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Without namespace awareness, uri and localName would not carry the namespace, and key()
        // could not tell dc:, media: and the other prefixes apart.
        factory.setNamespaceAware(true);
        // A fresh handler for each call, because it holds all the parsing state.
        FeedHandler handler = new FeedHandler(feedUrl);
        factory.newSAXParser().parse(data, handler);
        // The Feed was filled in place during parsing, and its entries list is the handler's own
        // list.
        return handler.feed;
    }

    /**
     * Returns the date in RFC 822 or ISO 8601 form, or null when it matches neither.
     */
    static Date parseDate(String value) {
        String s = value.trim();
        // A 'T' at index 10 marks an ISO 8601 date-time. Example: a value ending in :15.250+02:00
        // becomes one ending in :15+0200, and a trailing Z becomes +0000, so the Z patterns below
        // can read it.
        if (s.length() > 10 && s.charAt(10) == 'T') {
            s = s.replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000")
                    .replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        }
        for (String pattern : DATE_FORMATS) {
            // Locale.US lets English day and month names parse whatever the device locale is. UTC
            // only applies to patterns without an offset, such as the bare date form.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // parse reads from the start and may ignore trailing text, so the first pattern
                // that matches the beginning of the string wins.
                return format.parse(s);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // Null means no pattern matched. Callers decide whether an earlier date is kept.
        return null;
    }

    /**
     * Element names of the feed formats themselves are used bare; the extension modules get a
     * prefix, and any other namespace is kept whole so it matches nothing.
     */
    static String key(String uri, String localName) {
        if (uri == null || uri.length() == 0 || uri.equals("http://purl.org/rss/1.0/")
                || uri.equals("http://www.w3.org/2005/Atom") || uri.equals("http://purl.org/atom/ns#")
                || uri.equals("http://www.w3.org/1999/02/22-rdf-syntax-ns#")) {
            return localName;
        } else if (uri.equals("http://purl.org/dc/elements/1.1/")) {
            return "dc:" + localName;
        } else if (uri.startsWith("http://search.yahoo.com/mrss")) {
            // A prefix match, so Media RSS namespace uris that differ only after this prefix all
            // map to media:.
            return "media:" + localName;
        } else if (uri.equals("http://www.georss.org/georss")) {
            return "georss:" + localName;
        } else if (uri.equals("http://www.w3.org/2003/01/geo/wgs84_pos#")) {
            return "geo:" + localName;
        } else if (uri.equals("http://purl.org/rss/1.0/modules/content/")) {
            return "content:" + localName;
        }
        return uri + ":" + localName;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static final class FeedHandler extends DefaultHandler {
        /**
         * Returned by parse and filled in as elements close.
         */
        final Feed feed = new Feed();
        private final List<Entity> entries = new ArrayList<Entity>();
        /**
         * Urls already given to entries in this document, which endEntry checks for uniqueness.
         */
        private final Set<String> urls = new HashSet<String>();
        /**
         * Keys of the open elements, outermost first. Its size is the nesting depth compared with
         * entryDepth and channelDepth.
         */
        private final List<String> stack = new ArrayList<String>();
        /**
         * Text of the current element only. It is cleared at every start and end tag, so a parent
         * receives only the text after its last child closes.
         */
        private final StringBuilder text = new StringBuilder();
        /**
         * The entry being read, or null outside an item or entry element.
         */
        private Entity entry;
        /**
         * guid or Atom id of the current entry, reset for each new entry.
         */
        private String guid;
        /** Stack size inside the current item/entry, or inside the channel/feed element. */
        private int entryDepth = -1;
        /**
         * Stays -1 outside the channel or feed element.
         */
        private int channelDepth = -1;

        FeedHandler(String url) {
            feed.setUrl(url);
            feed.setEntries(entries);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs)
                throws SAXException {
            String k = key(uri, localName);
            // Only the root is checked. It must be rss, RDF or feed, or parsing stops with an
            // exception.
            if (stack.isEmpty() && !k.equals("rss") && !k.equals("RDF") && !k.equals("feed")) {
                throw new SAXException("Not a feed: <" + qName + ">");
            }
            stack.add(k);
            // Cleared so that text before this child does not leak into its value.
            text.setLength(0);
            if (k.equals("item") || k.equals("entry")) {
                entry = new Entity();
                guid = null;
                // Example: in rss > channel > item, the stack holds three names, so entryDepth is
                // 3. A child such as title ends at depth 3 and counts as direct, and the item
                // itself ends at depth 2.
                entryDepth = stack.size();
            } else if (k.equals("channel") || k.equals("feed")) {
                channelDepth = stack.size();
            } else if (k.equals("link") && attrs.getValue("href") != null) {
                // Atom link: the alternate link is the page, an enclosure link is media
                String rel = attrs.getValue("rel");
                // A link without rel counts as the alternate link. Other rel values, such as self,
                // are ignored.
                if (rel == null || rel.equals("alternate")) {
                    // Only a link directly inside the entry or the channel counts. Deeper links
                    // are ignored.
                    if (entry != null && stack.size() == entryDepth + 1) {
                        entry.setLink(attrs.getValue("href"));
                    } else if (entry == null && stack.size() == channelDepth + 1) {
                        feed.setBaseUrl(attrs.getValue("href"));
                    }
                } else if (rel.equals("enclosure") && entry != null) {
                    media(attrs.getValue("href"), attrs.getValue("type"));
                }
            } else if (entry == null) {
                // Outside an entry, no other attributes matter, and text is handled in endElement.
                return;
            } else if (k.equals("enclosure")) {
                media(attrs.getValue("url"), attrs.getValue("type"));
            } else if (k.equals("media:content")) {
                String type = attrs.getValue("type");
                if (type == null && attrs.getValue("medium") != null) {
                    // Without a type, the medium gives a prefix. Example: medium image becomes
                    // image/, which media() matches with startsWith.
                    type = attrs.getValue("medium") + "/";
                }
                media(attrs.getValue("url"), type);
            } else if (k.equals("media:thumbnail") && entry.getThumbnailUrl() == null) {
                // Only the first thumbnail is kept.
                entry.setThumbnailUrl(attrs.getValue("url"));
            }
        }

        /** Files a media url under image, audio or video by its mime type; the first one wins. */
        private void media(String url, String type) {
            // A url without a type cannot be filed and is dropped.
            if (isEmpty(url) || type == null) {
                return;
            }
            if (type.startsWith("image/") && entry.getImageUrl() == null) {
                entry.setImageUrl(url);
            } else if (type.startsWith("audio/") && entry.getPlayableAudioUrl() == null) {
                entry.setPlayableAudioUrl(url);
            } else if (type.startsWith("video/") && entry.getPlayableVideoUrl() == null) {
                entry.setPlayableVideoUrl(url);
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // SAX may deliver one text node in several chunks, so the chunks are appended.
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // Pops this element's key. The stack size afterwards is the parent's depth.
            String k = stack.remove(stack.size() - 1);
            String value = text.toString().trim();
            text.setLength(0);
            // The item or entry element itself is closing.
            if (entry != null && stack.size() + 1 == entryDepth) {
                endEntry();
            } else if (entry != null) {
                // Any element inside an entry. direct is true only for its children, not for
                // deeper descendants.
                entryValue(k, value, stack.size() == entryDepth);
            } else if (stack.size() + 1 == channelDepth) {
                // The channel is closing, so later title or link elements outside it no longer set
                // feed fields.
                channelDepth = -1;
            } else if (stack.size() == channelDepth && value.length() > 0) {
                if (k.equals("title")) {
                    feed.setTitle(value);
                } else if (k.equals("link")) {
                    feed.setBaseUrl(value);
                }
            }
        }

        private void entryValue(String k, String value, boolean direct) {
            // An empty value never overwrites a field.
            if (value.length() == 0) {
                return;
            }
            if (k.equals("georss:point")) {
                // A point is latitude then longitude, and commas are accepted as separators too. A
                // value with a single number is ignored.
                String[] point = value.split("[\\s,]+");
                if (point.length >= 2) {
                    entry.setGeoPointLat(point[0]);
                    entry.setGeoPointLong(point[1]);
                }
            } else if (k.equals("geo:lat")) {
                entry.setGeoPointLat(value);
            } else if (k.equals("geo:long")) {
                entry.setGeoPointLong(value);
            } else if (k.equals("content:encoded")) {
                entry.setContent(value);
            } else if (k.equals("dc:creator") || (k.equals("name")
                    && stack.get(stack.size() - 1).equals("author"))) {
                // The first author found wins.
                if (entry.getAuthorName() == null) {
                    entry.setAuthorName(value);
                }
            } else if (k.equals("dc:date")) {
                if (entry.getPubdate() == null) {
                    // dc:date only fills a missing date. A later pubDate or published still
                    // replaces it.
                    entry.setPubdate(parseDate(value));
                }
            } else if (!direct) {
                return;
            } else if (k.equals("title")) {
                entry.setTitle(value);
            } else if (k.equals("link")) {
                entry.setLink(value);
            } else if (k.equals("guid") || k.equals("id")) {
                // Kept aside for endEntry as a url fallback rather than stored on the entity.
                guid = value;
            } else if (k.equals("description") || k.equals("summary")) {
                entry.setSummary(value);
            } else if (k.equals("content")) {
                // Atom content does not replace content:encoded that was read earlier.
                if (entry.getContent() == null) {
                    entry.setContent(value);
                }
            } else if (k.equals("author")) {
                if (entry.getAuthorName() == null) {
                    entry.setAuthorName(value);
                }
            } else if (k.equals("pubDate") || k.equals("published") || k.equals("issued")) {
                Date date = parseDate(value);
                // An unparseable date leaves any earlier date in place.
                if (date != null) {
                    entry.setPubdate(date);
                }
            } else if (k.equals("updated") || k.equals("modified")) {
                // Used only when no date is set yet, so a later published still overrides it.
                if (entry.getPubdate() == null) {
                    entry.setPubdate(parseDate(value));
                }
            }
        }

        /** The url must be unique within the feed: the link, else the guid, else a position. */
        private void endEntry() {
            String url = entry.getLink();
            // Example: when two entries share one link, the second takes its guid. If that guid is
            // missing or taken too, it gets the feed url plus # and its index, such as #1.
            if (isEmpty(url) || urls.contains(url)) {
                url = guid;
            }
            if (isEmpty(url) || urls.contains(url)) {
                url = feed.getUrl() + "#" + entries.size();
            }
            entry.setUrl(url);
            // Recorded so that later entries in this document cannot take this url.
            urls.add(url);
            if (entry.getContent() == null) {
                // This runs before the tags are stripped, so content taken from the summary keeps
                // its markup.
                entry.setContent(entry.getSummary() != null ? entry.getSummary() : "");
            }
            if (entry.getSummary() != null) {
                // the summary is shown as plain text in the list rows
                entry.setSummary(entry.getSummary().replaceAll("<[^>]*>", "").trim());
            }
            entries.add(entry);
            // Reset so that text and links after this entry go to the channel again.
            entry = null;
            entryDepth = -1;
        }
    }
}
