/*
 * SAX handler that builds Statement objects from statement elements, keyed by id in document
 * order. The character data that follows is appended to the most recently started statement.
 */
package com.cyvotia.app384036.script;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app384036.util.StringUtils;

public final class StatementParser extends DefaultHandler {

	private final Map statements = new LinkedHashMap();
	private Statement currentStatement = null;

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {

		// Matching uses the local name and ignores case, so <Statement> counts too. Other elements
		// are ignored but do not end the current statement.
		if (localName.equalsIgnoreCase("statement")) {
			this.currentStatement  = new Statement();
			this.currentStatement.setId(atts.getValue("id"));
			this.currentStatement.setDependsOn(atts.getValue("depends"));
			this.currentStatement.setResult(atts.getValue("result"));
			this.currentStatement.setReturnType(atts.getValue("type"));
			this.currentStatement.setCondition(atts.getValue("condition"));
			this.currentStatement.setMode(atts.getValue("mode"));
			this.currentStatement.setRunAt(atts.getValue("runat"));
			
			// Blank attributes are skipped, leaving columnName null and dependent false. dependent
			// becomes true only for "true", in any letter case.
			if (!StringUtils.isBlank(atts.getValue("column_name"))) {
				
				this.currentStatement.setColumnName(atts.getValue("column_name"));
			}
			
			if (!StringUtils.isBlank(atts.getValue("dependent"))) {
				
				this.currentStatement.setDependent(Boolean.parseBoolean(atts.getValue("dependent")));
			}

			// Stored at the start tag, before its text arrives. A repeated id replaces the earlier
			// statement but keeps its original position, and a missing id becomes a null key.
			this.statements.put(this.currentStatement.getId(), this.currentStatement);
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {

		// Text before the first statement element is dropped.
		if (this.currentStatement != null) {
			// A parser may deliver text in several chunks. They are appended as given, so
			// whitespace at chunk boundaries is kept.
			String text = new String(ch, start, length);
			if (text.length() > 0) {
				if (this.currentStatement.getText() == null) {
					this.currentStatement.setText(text);
				} else {
					this.currentStatement.setText(this.currentStatement.getText() + text);
				}
			}
		}
	}


	// ===========================================================
	// Getter & Setter
	// ===========================================================


	public final Map getStatements() {
		return this.statements;
	}
}
