/*
 * Builds NetworkInfo2 objects from the root element named by the constructor. Start tags of
 * e2frontend, e2interface and e2hdd create a fresh ExecutorSource, AddressEntry or DiskInfo. While
 * a target exists, each one is attached at once to its devices, addresses or routes list, so later
 * end tags fill an object the target already holds. Flags set by the section start tags decide
 * which object an end tag belongs to, and the section end tags clear them.
 */
package app.enigma2;

import app.epg.AppHelper;

import app.handlers.ExecutorSource;

import app.iptv.model.AddressEntry;

import app.iptv.model.DiskInfo;

import app.iptv.model.NetworkInfo2;

import com.bumptech.glide.SIXF.CGLGVlCow;

import com.google.android.gms.common.images.LGq.wiPHlADXhWp;

import org.xml.sax.Attributes;

/**
 * XML handler for parsing device detail information
 * 
 *
 */
public final class DeviceDetailsParser extends BaseXmlHandler {
	public boolean inNetwork;
	public boolean inHdds;
	public boolean inFrontends;
	public ExecutorSource frontend;
	public DiskInfo hdd;
	public AddressEntry networkInterface;

	public DeviceDetailsParser(String root) {
		super(root);
	}

	public final void createTarget() {
		this.current = new NetworkInfo2();
	}

	public final void endElement(String uri, String localName, String qName) {
		NetworkInfo2 item = (NetworkInfo2) this.current;
		if (item != null) {
			// The sections are checked in order: frontend, then network, then disks. Top-level
			// fields are read only when no section flag is set.
			if (this.inFrontends) {
				if ("e2name".equals(localName)) {
					this.frontend.getClass();
					AppHelper.stripControlChars(this.text);
				} else if ("e2model".equals(localName)) {
					this.frontend.getClass();
					AppHelper.stripControlChars(this.text);
				}
			} else if (this.inNetwork) {
				// Each network field needs an e2interface to have started; tags that close before
				// the first interface are ignored.
				if ("e2name".equals(localName) && this.networkInterface != null) {
					AppHelper.stripControlChars(this.text);
				} else if ("e2mac".equals(localName) && this.networkInterface != null) {
					this.networkInterface.label = AppHelper.stripControlChars(this.text);
				} else if ("e2ip".equals(localName) && this.networkInterface != null) {
					this.networkInterface.ip = AppHelper.stripControlChars(this.text);
				} else if ("e2dhcp".equals(localName) && this.networkInterface != null) {
					AppHelper.stripControlChars(this.text);
				} else if ("e2gateway".equals(localName) && this.networkInterface != null) {
					AppHelper.stripControlChars(this.text);
				} else if (wiPHlADXhWp.gnkw.equals(localName) && this.networkInterface != null) {
					AppHelper.stripControlChars(this.text);
				}
			} else if (this.inHdds) {
				// hdd is null until the first e2hdd start tag, so disk values before it are
				// dropped. Afterwards capacity goes to label, model to path and free space to
				// sizeText.
				if ("e2capacity".equals(localName) && this.hdd != null) {
					this.hdd.label = AppHelper.stripControlChars(this.text);
				} else if ("e2model".equals(localName) && this.hdd != null) {
					this.hdd.path = AppHelper.stripControlChars(this.text);
				} else if ("e2free".equals(localName) && this.hdd != null) {
					this.hdd.sizeText = AppHelper.stripControlChars(this.text);
				}
			} else if ("e2enigmaversion".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2imageversion".equals(localName)) {
				// e2imageversion, e2webifversion and e2devicename are stored in hostname, gateway
				// and dnsServer, in that order.
				item.hostname = AppHelper.stripControlChars(this.text);
			} else if ("e2webifversion".equals(localName)) {
				item.gateway = AppHelper.stripControlChars(this.text);
			} else if ("e2fpversion".equals(localName)) {
				AppHelper.stripControlChars(this.text);
			} else if ("e2devicename".equals(localName)) {
				item.dnsServer = AppHelper.stripControlChars(this.text);
			}

			// Section end tags clear their flag after the field dispatch, so tags that follow are
			// routed to the top-level branches again.
			if (localName.equals("e2frontends")) {
				this.inFrontends = false;
			} else if (localName.equals("e2hdds")) {
				this.inHdds = false;
			} else if (localName.equals("e2network")) {
				this.inNetwork = false;
			}
		}
		// Runs after the field handling, so the base class stores the target on the root end tag
		// with its fields already set.
		super.endElement(uri, localName, qName);
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("e2frontend")) {
			this.frontend = new ExecutorSource();
			// With no target, the new frontend is still kept for the following end tags but
			// belongs to no list; the same holds for interfaces and disks below.
			if (this.current != null) {
				((NetworkInfo2) this.current).devices.add(this.frontend);
			}
		} else if (localName.equals("e2frontends")) {
			this.inFrontends = true;
		} else if (localName.equals("e2interface")) {
			this.networkInterface = new AddressEntry();
			if (this.current != null) {
				((NetworkInfo2) this.current).addresses.add(this.networkInterface);
			}
		} else if (localName.equals("e2network")) {
			this.inNetwork = true;
		} else if (localName.equals("e2hdd")) {
			this.hdd = new DiskInfo();
			if (this.current != null) {
				((NetworkInfo2) this.current).routes.add(this.hdd);
			}
		} else if (localName.equals(CGLGVlCow.CbxBNhVQYZKWl)) {
			this.inHdds = true;
		}

	}
}
