/*
 * Parses one of two lists, depending on type. With type 0, each element named by rootTag becomes
 * an AutoTimer. Its settings come from the attributes of a timer start tag, and its bouquets,
 * services, filters, after-events and tags come from child end tags. Any other type builds
 * DataUpdateTask objects, whose title, service, descriptions, times, file data and tags come from
 * child end tags. Type 1 matches e2movie elements and copies the rootTag argument into each task's
 * location. Other nonzero types keep rootTag as the root name and set no location.
 */
package app.enigma2;

import app.autotimer.AfterEvent;

import app.autotimer.AutoTimer;

import app.epg.AppHelper;

import app.iptv.model.ChannelItem;

import app.iptv.model.DataUpdateTask;

import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;

import org.xml.sax.Attributes;

/**
 * XML handler for auto-timers (type 0) and recorded movies (type 1)
 * 
 *
 */
public final class TimerEventParser extends BaseXmlHandler {

	/**
	 * Has two uses. For type 1 it holds the constructor's rootTag for the movie location. For type
	 * 0 it is overwritten by the where attribute of each include or exclude start tag.
	 */
	public String whereClause;
	public final int type;

	public TimerEventParser(String rootTag, int type) {
		// Type 1 ignores rootTag as the element name and matches e2movie instead; the check on
		// this.type below depends on the same value.
		super(type == 1 ? "e2movie" : rootTag);
				this.type = type;
				if (this.type == 1)
					this.whereClause = rootTag;
	}

	public final void createTarget() {
		switch (type) {
		case 0:
			this.current = new AutoTimer();
			break;
		// Any type other than 0 builds a DataUpdateTask.
		default:
			DataUpdateTask mi = new DataUpdateTask();
			mi.location = this.whereClause;
			this.current = mi;
			break;
		}

	}

    public final void endElement(String uri, String localName, String qName) {
       switch (type) {
		case 0: {
			AutoTimer timer = (AutoTimer) this.current;
			if (timer != null) {
				// Service references go to the bouquets when they contain FROM BOUQUET in any
				// letter case, and otherwise to the services. For example, "x from bouquet y"
				// counts as a bouquet.
				if (!"serviceref".equals(localName) && !"e2servicereference".equals(localName)) {
					if ("bouquet".equals(localName)) {
						timer.getBouquets().add(AppHelper.stripControlChars(this.text));
					} else if ("include".equals(localName)) {
						AfterEvent item = new AfterEvent();
						// The filter takes the where attribute saved at its own start tag, since
						// whereClause is set there just before the text arrives.
						item.whereClause = this.whereClause;
						item.value = AppHelper.stripControlChars(this.text);
						timer.getIncludeFilters().add(item);
					} else if ("exclude".equals(localName)) {
						AfterEvent item = new AfterEvent();
						item.whereClause = this.whereClause;
						item.value = AppHelper.stripControlChars(this.text);
						timer.getExcludeFilters().add(item);
					} else if ("afterevent".equals(localName)) {
						// After-events carry only their text, with no where value.
						AfterEvent item = new AfterEvent();
						item.value = AppHelper.stripControlChars(this.text);
						timer.afterEvents.add(item);
					} else if ("e2tags".equals(localName)) {
						timer.tags = AppHelper.stripControlChars(this.text);
					}
				} else if (AppHelper.stripControlChars(this.text) != null
						&& AppHelper.stripControlChars(this.text).toUpperCase().contains("FROM BOUQUET")) {
					timer.getBouquets().add(AppHelper.stripControlChars(this.text));
				} else {
					timer.getServices().add(AppHelper.stripControlChars(this.text));
				}
			}

			// Called for every end tag, so the base class stores the timer when the root tag
			// closes.
			super.endElement(uri, localName, qName);
			break;
		}
		default:
			try {
				// A target of the wrong class throws here; the catch below logs it and skips that
				// tag.
				DataUpdateTask mi = (DataUpdateTask) this.current;
				if (mi != null) {
					if ("e2title".equals(localName)) {
						// Title, service name and both descriptions are XML-unescaped after
						// control characters are stripped. Reference, times, file name, tags and
						// size are kept as stripped.
						mi.title = ChannelItem.unescapeXml(AppHelper.stripControlChars(this.text));
					} else if ("e2servicereference".equals(localName)) {
						mi.serviceRef = AppHelper.stripControlChars(this.text);
					} else if ("e2servicename".equals(localName)) {
						mi.serviceName = ChannelItem.unescapeXml(AppHelper.stripControlChars(this.text));
					} else if ("e2description".equals(localName)) {
						mi.description = ChannelItem.unescapeXml(AppHelper.stripControlChars(this.text));
					} else if ("e2descriptionextended".equals(localName)) {
						mi.descriptionExtended = ChannelItem.unescapeXml(AppHelper.stripControlChars(this.text));
					} else if ("e2time".equals(localName)) {
						mi.recordingTime = AppHelper.stripControlChars(this.text);
					} else if ("e2length".equals(localName)) {
						mi.length = AppHelper.stripControlChars(this.text);
					} else if ("e2filename".equals(localName)) {
						mi.file = AppHelper.stripControlChars(this.text);
					} else if ("e2tags".equals(localName)) {
						mi.tags = AppHelper.stripControlChars(this.text);
					} else if ("e2filesize".equals(localName)) {
						mi.fileSize = AppHelper.stripControlChars(this.text);
					}
				}

				super.endElement(uri, localName, qName);
			} catch (Exception e) {
				AppHelper.log(e.toString(), false, false, false);
			}
		}
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
       switch (type) {
		case 0:
			super.startElement(uri, localName, qName, attributes);
			// All timer settings are read at the timer start tag. A missing attribute passes null
			// to its setter or field.
			if (localName.equals("timer")) {
				AutoTimer timer = (AutoTimer) this.current;
				if (timer != null) {
					timer.autoTimerId = attributes.getValue("id");
					timer.setName(attributes.getValue("name"));
					timer.setQuery(attributes.getValue("match"));
					timer.setEnabled(attributes.getValue("enabled"));
					timer.setStartDateEpoch(attributes.getValue("after"));
					timer.setEndEpoch(attributes.getValue("before"));
					timer.setCounter(attributes.getValue("counter"));
					timer.counterFormat = attributes.getValue("counterformat");
					timer.encoding = attributes.getValue("encoding");
					timer.setTimerFrom(attributes.getValue("from"));
					timer.lastActivation = attributes.getValue("lastactivation");
					timer.setLastBegin(attributes.getValue("lastbegin"));
					timer.left = attributes.getValue("left");
					timer.location = attributes.getValue("location");
					timer.setMaxDuration(attributes.getValue(ztvBbuCVEBpZV.OlK));
					timer.setOffset(attributes.getValue("offset"));
					String count = attributes.getValue("overrideAlternatives");
					// Numeric attributes are parsed only when present and non-empty; a malformed
					// number leaves the field's earlier value.
					if (count != null) {
						try {
							if (count.length() > 0) {
								timer.overrideAlternatives = Integer.parseInt(count);
							}
						} catch (Exception e) {
						}
					}

					timer.searchCase = attributes.getValue("searchCase");
					timer.searchType = attributes.getValue("searchType");
					// series_labeling is true only for exactly "yes", while vps_enabled accepts
					// "yes" or "1".
					timer.seriesLabeling = "yes".equals(attributes.getValue("series_labeling"));
					timer.setTimerTo(attributes.getValue("to"));
					String enabled = attributes.getValue("vps_enabled");
					timer.vpsEnabled = "yes".equals(enabled) || "1".equals(enabled);
					count = attributes.getValue("searchForDuplicateDescription");
					if (count != null) {
						try {
							if (count.length() > 0) {
								timer.searchForDuplicateDescription = Integer.parseInt(count);
							}
						} catch (Exception e) {
						}
					}

					count = attributes.getValue("avoidDuplicateDescription");
					if (count != null) {
						try {
							if (count.length() > 0) {
								timer.avoidDuplicateDescription = Integer.parseInt(count);
							}
						} catch (Exception e) {
						}
					}

					count = attributes.getValue("justplay");
					if (count != null) {
						try {
							if (count.length() > 0) {
								// justPlay is true only when the number equals 1; "2" or "0" gives
								// false.
								timer.justPlay = Integer.parseInt(count) == 1;
							}
						} catch (Exception e) {
						}
					}

					count = attributes.getValue("setEndtime");
					if (count != null) {
						try {
							if (count.length() > 0) {
								timer.endTime = Integer.parseInt(count);
							}
						} catch (Exception e) {
						}
					}
				}
			} else if (!localName.equals("include") && !localName.equals("exclude")) {
				if (localName.equals("afterevent")) {
					attributes.getValue("to");
					attributes.getValue("from");
				}
			} else {
				// Include and exclude start tags save their where attribute for the end-tag
				// handler that builds the filter.
				this.whereClause = attributes.getValue("where");
			}
			break;
		default:
			// Movie lists need only the base behaviour: a text reset at every tag and target
			// creation at e2movie.
			super.startElement(uri, localName, qName, attributes);
		}

    }

}
