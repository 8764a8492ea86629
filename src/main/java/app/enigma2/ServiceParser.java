/*
 * Builds one Bouquet, typed with the constructor's type, for each e2service element. Its name and
 * reference come from the e2servicename and e2servicereference end tags, and the base class
 * collects it on the e2service end tag.
 */
package app.enigma2;

import app.epg.AppHelper;

import app.iptv.model.Bouquet;

/**
 * Handler class for parsing service XMLs
 * 
 *
 */
public final class ServiceParser extends BaseXmlHandler {
	public final int type;

	public ServiceParser(int type) {
		super("e2service");
		this.type = type;
	}

	public final void createTarget() {
		this.current = new Bouquet(this.type);
	}

	public final void endElement(String uri, String localName, String qName) {
		Bouquet bouquet = (Bouquet) this.current;
		if (bouquet != null) {
			if ("e2servicename".equals(localName)) {
				bouquet.setName(AppHelper.stripControlChars(this.text));
			} else if ("e2servicereference".equals(localName)) {
				bouquet.ref = AppHelper.stripControlChars(this.text);
			}
		}

		super.endElement(uri, localName, qName);
	}
}
