/*
 * Builds a Bouquet, typed with the constructor's type, from each e2bouquet element. Outside an
 * e2servicelist, e2servicename and e2servicereference fill the bouquet itself; inside one they
 * fill the current ServiceItem. inServiceList is switched on at the list's start tag and off at
 * its end tag.
 */
package app.enigma2;

import app.epg.AppHelper;

import app.iptv.model.Bouquet;

import app.iptv.model.ServiceItem;

import org.xml.sax.Attributes;

/**
 * XML handler for bouquets
 * 
 *
 */
public final class BouquetParser extends BaseXmlHandler {
	public final int type;
	public boolean inServiceList = false;
	public ServiceItem service;

	public BouquetParser(int type) {
		super("e2bouquet");
		this.type = type;
	}

	public final void createTarget() {
		this.current = new Bouquet(this.type);
	}

	public final void endElement(String uri, String localName, String qName) {
		Bouquet bouquet = (Bouquet) this.current;
		if (bouquet != null) {
			if ("e2service".equals(localName)) {
				// A service is kept only if a reference was read for it, so one without an
				// e2servicereference is dropped.
				if (this.service.getRef() != null) {
					bouquet.addService(this.service);
				}
			} else if ("e2servicename".equals(localName)) {
				if (this.inServiceList) {
					this.service.setTitle(AppHelper.stripControlChars(this.text));
				} else {
					bouquet.setName(AppHelper.stripControlChars(this.text));
				}
			} else if ("e2servicereference".equals(localName)) {
				if (this.inServiceList) {
					this.service.setRef(AppHelper.stripControlChars(this.text));
				} else {
					bouquet.ref = AppHelper.stripControlChars(this.text);
				}
			} else if (localName.equals("e2servicelist")) {
				this.inServiceList = false;
			}
		}

		super.endElement(uri, localName, qName);
		// Clearing current after the base class has stored the bouquet means name and reference
		// tags after it are ignored until the next e2bouquet starts.
		if (this.rootTag.equals(localName)) {
			this.current = null;
		}
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("e2service")) {
			this.service = new ServiceItem();
		} else if (localName.equals("e2servicelist")) {
			this.inServiceList = true;
		}

	}
}
