/*
 * Turns a SAX stream into a list of objects. A start tag named rootTag asks the subclass to build
 * a fresh target in current. Character data then gathers in text, and each matching end tag
 * appends current to items. Subclasses fill current in their endElement overrides and then call
 * through to this class, so both creation and collection still happen. Tag names are matched
 * against localName, so the parser must report local names.
 */
package app.enigma2;

import app.iptv.model.ResultParser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

/**
 * Base class for handling XML: creates a target object for each root element
 * and collects the finished targets.
 * 
 *
 */
public abstract class BaseXmlHandler implements ContentHandler, ResultParser {
	public Object current;
	public String genre;
	/**
	 * Holds the character data since the most recent start tag, so it is an element's own content
	 * only when that element has no children.
	 */
	public String text;
	public final ArrayList items = new ArrayList();
	public final String rootTag;

	@Override
	public ArrayList getItems() {
		return this.items;
	}

	public abstract void createTarget();

	public BaseXmlHandler(String root) {
		this.rootTag = root;
	}

	public final void setDocumentLocator(Locator locator) {
	}

	public final void endPrefixMapping(String prefix) {
	}

	public final void skippedEntity(String name) {
	}

	public final void characters(char[] ch, int start, int length) {
		try {
			this.text = this.text + new String(ch, start, length);
		} catch (OutOfMemoryError e) {
			// If the buffer cannot grow, the collected text is dropped and parsing goes on, rather
			// than ending the parse.
			this.text = "";
		}

	}

	public final void endDocument() {
	}

	public final void startDocument() {
	}

	public void endElement(String uri, String localName, String qName) {
		// Adds one entry per closing root tag; current is not cleared here, so subclasses that
		// need it reset do so themselves.
		if (this.rootTag.equals(localName) && this.current != null) {
			this.items.add(this.current);
		}

	}

	public final void ignorableWhitespace(char[] ch, int start, int length) {
	}

	public final void processingInstruction(String target, String data) {
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		this.text = "";
		if (this.rootTag.equals(localName)) {
			this.createTarget();
		}

		if ("e2eventgenre".equals(localName)) {
			this.genre = attributes.getValue("id");
		}

	}

	public final void startPrefixMapping(String prefix, String uri) {
	}
}
