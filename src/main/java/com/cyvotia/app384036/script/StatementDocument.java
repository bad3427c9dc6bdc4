/*
 * Parses an XML stream into an id-to-Statement map by running a SAX reader with a StatementParser
 * handler, then wraps that map.
 */
package com.cyvotia.app384036.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Represents a parsed XML document with <statement> tags
 *
 */
public final class StatementDocument {
	private Map statements;

	public final Map getStatements() {
		return this.statements;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@SuppressWarnings("unchecked")
	public static StatementDocument parse(InputStream in) throws IOException, ParserConfigurationException, SAXException {
		
		StatementParser parser = new StatementParser();

		
		XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// Namespace processing makes the reader fill in localName, which StatementParser matches
		// against "statement".
		xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
		// Do not resolve external entities.
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xmlReader.setContentHandler(parser); 
		
		// Malformed XML throws SAXException to the caller. The stream is not closed here, so the
		// caller must close it.
		xmlReader.parse(new InputSource(in));
		
		StatementDocument document = new StatementDocument();
		// The parser's own map is stored, not a copy.
		document.statements = parser.getStatements();
		
		
		return document;
	}
}
