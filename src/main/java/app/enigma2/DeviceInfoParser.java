/*
 * Builds CategoryInfo objects from the root element named by the constructor. An e2nim start tag
 * creates an ExecutorSource added to the target's entries. An e2hddinfo start creates a DiskInfo
 * added to subEntries and opens the disk section, and e2tunerinfo opens the tuner section. While a
 * section is open, unprefixed names such as model or capacity are read for that section. Outside
 * the sections, e2webifversion, e2model and e2servicename are stored in the target's id, name and
 * type.
 */
package app.enigma2;

import app.epg.AppHelper;

import app.handlers.ExecutorSource;

import app.iptv.model.CategoryInfo;

import app.iptv.model.DiskInfo;

import org.xml.sax.Attributes;

/**
 * XML handler for device details
 * 
 *
 */
public final class DeviceInfoParser extends BaseXmlHandler {
	/**
	 * True from the e2tunerinfo start tag to its end tag; inside, name and type are routed to the
	 * tuner branch.
	 */
	public boolean inTuner;
	/**
	 * True from the e2hddinfo start tag to its end tag; inside, capacity, model and free fill the
	 * current disk.
	 */
	public boolean inHdd;
	public ExecutorSource frontend;
	public DiskInfo hdd;

	public DeviceInfoParser(String root) {
		super(root);
	}

	public final void createTarget() {
		this.current = new CategoryInfo();
	}

	public final void endElement(String uri, String localName, String qName) {
		CategoryInfo item = (CategoryInfo) this.current;
		if (item != null) {
			// The tuner section is checked before the disk section, and top-level e2 tags are read
			// only when neither is open.
			if (this.inTuner) {
				if ("name".equals(localName)) {
					this.frontend.getClass();
					AppHelper.stripControlChars(this.text);
				} else if ("type".equals(localName)) {
					this.frontend.getClass();
					AppHelper.stripControlChars(this.text);
				}
			} else if (this.inHdd) {
				// hdd is created in the same step that sets inHdd and is never reset to null, so
				// no null check is needed here.
				if ("capacity".equals(localName)) {
					this.hdd.label = AppHelper.stripControlChars(this.text);
				} else if ("model".equals(localName)) {
					this.hdd.path = AppHelper.stripControlChars(this.text);
				} else if ("free".equals(localName)) {
					this.hdd.sizeText = AppHelper.stripControlChars(this.text);
				}
			} else if ("e2enigmaversion".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2imageversion".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2webifversion".equals(localName)) {
				item.id = AppHelper.stripControlChars(this.text);
			} else if ("e2fpversion".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2model".equals(localName)) {
				item.name = AppHelper.stripControlChars(this.text);
			} else if ("e2lanmac".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2landhcp".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2lanip".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2lanmask".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2langw".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2servicename".equals(localName)) {
				item.type = AppHelper.stripControlChars(this.text);
			} else if ("e2servicenamespace".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2serviceaspect".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2serviceprovider".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2videowidth".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2videoheight".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2servicevideosize".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2apid".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2vpid".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2pcrpid".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2pmtpid".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2txtpid".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2tsid".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2onid".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2sid".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			}

			// Closing a section returns later tags to the top-level branches; these are the only
			// places the flags are cleared.
			if (localName.equals("e2tunerinfo")) {
				this.inTuner = false;
			} else if (localName.equals("e2hddinfo")) {
				this.inHdd = false;
			}
		}

		super.endElement(uri, localName, qName);
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		// Each e2nim start replaces frontend, so the following name and type end tags apply to the
		// newest tuner.
		if (localName.equals("e2nim")) {
			this.frontend = new ExecutorSource();
			if (this.current != null) {
				((CategoryInfo) this.current).entries.add(this.frontend);
			}
		} else if (localName.equals("e2tunerinfo")) {
			this.inTuner = true;
		} else if (localName.equals("e2hddinfo")) {
			this.hdd = new DiskInfo();
			// Each e2hddinfo start replaces hdd, so the capacity, model and free tags inside it
			// fill that disk and not an earlier one.
			if (this.current != null) {
				((CategoryInfo) this.current).subEntries.add(this.hdd);
			}
			this.inHdd = true;
		}
	}
}
