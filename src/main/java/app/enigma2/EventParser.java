/*
 * Turns EPG event XML into ChannelItem objects. A start of the root tag creates an item, and end
 * tags of the event fields fill it. The end of the root tag either stores the item through the
 * base class or links it as the parent of the last stored item. Linking happens only when
 * parentPreviousEntry is on and both items share a service reference. When the check_show_genre
 * setting is on, getItems then fills missing genre ranks from each stored item's short
 * description.
 */
package app.enigma2;

import androidx.core.net.constants.wOsZJ;

import app.epg.AppHelper;

import app.iptv.model.ChannelItem;

import app.ui5.SettingsStore;

import java.util.ArrayList;

/**
 * XML handler for EPG events. When parentPreviousEntry is set, an event for the
 * same service as the previous one is attached to it instead of being added.
 */
public final class EventParser extends BaseXmlHandler {
	public final boolean parentPreviousEntry;
	/**
	 * Reference of the event being parsed; it starts empty and is not reset per event, so an event
	 * without its own reference is compared using the previous one's.
	 */
	public String serviceReference;
	/**
	 * Last item actually stored. Linked items never become previous, so in a run A, B, C for one
	 * service, A.parent is set to B and then overwritten with C.
	 */
	public ChannelItem previous;

	public EventParser(String root, boolean parentPreviousEntry) {
		super(root);
		this.serviceReference = "";
		this.previous = null;
		this.parentPreviousEntry = parentPreviousEntry;
	}

	public final void createTarget() {
		this.current = new ChannelItem();
	}

	public final ArrayList getItems() {
		// Linked parent items are not in the list, so they never get a genre from this pass.
		if (SettingsStore.requireInstance().getBoolean2("check_show_genre", true)) {
			ArrayList data = this.items;
			int i = 0;

			for (int size = data.size(); i < size; ++i) {
				ChannelItem item = (ChannelItem) data.get(i);
				applyGenre(item);
			}
		}

		return this.items;
	}

	public final void endElement(String uri, String localName, String qName) {
		try {
			ChannelItem item = (ChannelItem) this.current;
			if (item != null) {
				if (wOsZJ.EpFoPYhfHFia.equals(localName)) {
					item.uid = AppHelper.stripControlChars(this.text);
				} else if ("e2eventstart".equals(localName)) {
					item.setStartEpoch(AppHelper.stripControlChars(this.text));
				} else if ("e2eventduration".equals(localName)) {
					String value = AppHelper.stripControlChars(this.text);

					// A malformed duration leaves durationSeconds unchanged, and the end time is
					// still recomputed from that value.
					try {
						item.durationSeconds = Integer.parseInt(value);
					} catch (Exception e) {
					}

					item.updateEndFromDuration();
				} else if ("e2eventcurrenttime".equals(localName)) {
					item.guideId = AppHelper.stripControlChars(this.text);
				} else if ("e2eventtitle".equals(localName)) {
					item.setName(AppHelper.stripControlChars(this.text));
				} else if ("e2eventdescription".equals(localName)) {
					item.setShortName(AppHelper.stripControlChars(this.text));
				} else if ("e2eventdescriptionextended".equals(localName)) {
					item.setLongName(AppHelper.stripControlChars(this.text));
				} else if ("e2eventservicereference".equals(localName)) {
					this.serviceReference = AppHelper.stripControlChars(this.text);
					item.setRef(this.serviceReference);
				} else if ("e2eventservicename".equals(localName)) {
					item.setTitle(AppHelper.stripControlChars(this.text));
				} else if ("e2eventgenre".equals(localName)
						&& this.genre != null && this.genre.trim().length() > 0) {
					// The id comes from the attribute saved by the base class at the e2eventgenre
					// start tag. A non-numeric id throws, which the outer catch logs, and the item
					// keeps its earlier rank.
					item.sortRank = Integer.valueOf(this.genre);
				}

				if (this.rootTag.equals(localName)) {
					if (this.parentPreviousEntry && this.serviceReference != null && this.previous != null
							&& this.serviceReference.equals(this.previous.getRef())) {
						this.previous.parent = item;
					} else {
						super.endElement(uri, localName, qName);
						this.previous = item;
					}
				}
			}
		} catch (Exception e) {
			// A failure while handling one end tag is only logged, and parsing continues with the
			// next tag.
			AppHelper.log(e.toString(), false, false, false);
		}

	}

	// Looks up a genre id from up to three words of the item's text when none is set yet.
	public static void applyGenre(ChannelItem item) {
		// Commas and spaces both separate words: "Drama, Comedy" becomes "Drama#Comedy" and splits
		// into Drama and Comedy. An empty description yields one empty word.
		String[] parts = item.shortName.replace(", ", "#").replace(",", "#").replace(" ", "#").split("#");
		if (parts != null && parts.length > 0) {
			String type1;
			String type2;
			String type3;
			// Lookup order is third, second, first with four or more words; second, first, third
			// with exactly three; first then second otherwise. For example, "Film USA 2010" gives
			// type1 USA, type2 Film and type3 2010.
			if (parts.length > 3) {
				type1 = parts[2].trim();
				type2 = parts[1].trim();
				type3 = parts[0].trim();
			} else if (parts.length > 2) {
				type1 = parts[1].trim();
				type2 = parts[0].trim();
				type3 = parts[2].trim();
			} else {
				type1 = parts[0].trim();
				type3 = "";
				type2 = "";
				if (parts.length > 1) {
					type2 = parts[1].trim();
				}
			}

			Integer id = item.sortRank;
			// An existing nonzero rank is kept, and zero counts as unset. The first word that
			// getGenreCategory maps to a non-null id wins; if none does, the rank is left as it
			// was.
			if (id == null || id == 0) {
				id = AppHelper.getTypeOrDefault().getGenreCategory(type1);
				if (id == null && type2.length() > 0) {
					id = AppHelper.getTypeOrDefault().getGenreCategory(type2);
				}

				if (id == null && type3.length() > 0) {
					id = AppHelper.getTypeOrDefault().getGenreCategory(type3);
				}

				if (id != null) {
					item.sortRank = id;
				}
			}
		}

	}
}
