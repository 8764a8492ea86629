/*
 * Reads a JSON object whose "timers" array lists timer entries and builds one TimerItem per entry.
 * readList walks the top level, passes each array element to parseTimer, and closes the reader in
 * a finally block. It returns whatever was gathered, even after a logged failure. parseTimer maps
 * each known key onto a TimerItem field: it parses numeric strings into ints, scales seconds, and
 * searches the nested logentries arrays for an AutoTimer line. The one piece of state kept across
 * calls is vpsPluginFound, which parseTimer sets whenever a vpsplugin_ key appears.
 */
package app.json;

import app.epg.AppHelper;

import app.autotimer2.TimerItem;

import app.iptv.model.ChannelItem;

import shared.strings.MessageStrings;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.media3.common.text.messages.CommonMessages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.json.strings.KeyStrings;

/**
 * Nothing here resets vpsPluginFound, so an instance reused across responses keeps a true set by
 * an earlier one. parseTimer is an instance method because it writes that flag.
 */
public final class TimerParser extends JsonFieldReader {
    /**
     * Set to true if at least one vpsplugin_* key is found in the JSON response.
     */
    public boolean vpsPluginFound = false;

    @Override
    public final List readList(final JsonReader reader) {
        // Holds TimerItem objects; on any failure, the timers already added are returned rather
        // than discarded.
        final ArrayList timers = new ArrayList();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                // Non-name tokens at the top level are skipped so the loop keeps moving.
                if (JsonToken.NAME.equals(reader.peek())) {
                    final String name_level_2 = reader.nextName();
                    if ("timers".equals(name_level_2)) {
                        try {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                try {
                                    // A failing element is skipped whole, and its siblings in the
                                    // array are still parsed.
                                    timers.add(parseTimer(reader));
                                } catch (final Exception ex) {
                                    reader.skipValue();
                                }
                            }
                            reader.endArray();
                        } catch (final Exception ex) {
                            // If "timers" is not an array, beginArray throws before anything is
                            // consumed, and skipValue drops the whole value.
                            reader.skipValue();
                        }
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (final Exception ex) {
            AppHelper.logException("JSON Exception Complete", ex);
        } finally {
            // close runs on both success and failure. A failure while closing is only logged, so
            // the list is still returned.
            try {
                reader.close();
            } catch (final Exception ex) {
                AppHelper.log("JSON Exception Closing Reader", false, false, false);
            }
        }
        return timers;
    }

    /**
     * Fills one TimerItem field by field. A field whose value fails to read is logged and skipped,
     * so the rest of the timer still fills in. beginObject is outside the try, so an element that
     * is not an object throws to readList, which skips that element.
     */
    public final TimerItem parseTimer(final JsonReader reader) throws IOException {
        String name_level_3 = "";
        boolean name_level_2 = false;
        final TimerItem timer = new TimerItem();
        reader.beginObject();
        try {
            while (reader.hasNext()) {
                if (JsonToken.NAME.equals(reader.peek())) {
                    name_level_3 = reader.nextName();
                    try {
                        // A true result means "eit" fills serviceRef, and the rest of the chain is
                        // not tested for this key.
                        name_level_2 = "eit".equals(name_level_3);
                        if (name_level_2) {
                            timer.serviceRef = readStringOrDefault(reader, "");
                        } else if ("disabled".equals(name_level_3)) {
                            final String value_level_3 = readStringOrDefault(reader, "");
                            try {
                                // A non-numeric value leaves repeatCount at whatever TimerItem
                                // already held.
                                timer.repeatCount = Integer.parseInt(value_level_3);
                            } catch (final Exception ignored) {

                            }
                        } else if ("begin".equals(name_level_3)) {
                            // The begin and end strings are passed to the setters unparsed; any
                            // conversion happens inside TimerItem.
                            timer.setBeginDate(readStringOrDefault(reader, ""));
                        } else if (CommonMessages.fieldKey.equals(name_level_3)) {
                            timer.setEndDate(readStringOrDefault(reader, ""));
                        } else if ("startprepare".equals(name_level_3)) {
                            final String value_level_3 = readStringOrDefault(reader, "");
                            try {
                                // Converts seconds to milliseconds: "90" becomes new Date(90000).
                                // The product is computed as a long, so large second counts do not
                                // wrap as an int would. A non-numeric value leaves updated
                                // unchanged.
                                timer.updated = new Date(Long.parseLong(value_level_3) * 1000);
                            } catch (final NumberFormatException ex) {
                            }
                        } else if ("justplay".equals(name_level_3)) {
                            final String value_level_3 = readStringOrDefault(reader, "");
                            try {
                                // Unlike most numeric keys, a bad justplay value resets durationA
                                // to 0 instead of keeping the earlier value.
                                timer.durationA = Integer.parseInt(value_level_3);
                            } catch (final NumberFormatException e) {
                                timer.durationA = 0;
                            }
                        } else if ("afterevent".equals(name_level_3)) {
                            final String value_level_3 = readStringOrDefault(reader, "");
                            try {
                                timer.durationB = Integer.parseInt(value_level_3);
                            } catch (final Exception ignored) {
                            }
                        } else if ("duration".equals(name_level_3)) {
                            final String value = readStringOrDefault(reader, "");
                            try {
                                // Converts seconds to whole minutes by integer division: "5400"
                                // gives 90, and "59" gives 0.
                                timer.offsetBefore = Integer.parseInt(value) / 60;
                            } catch (final Exception ignored) {
                            }
                        } else if ("name".equals(name_level_3)) {
                            // Of the text fields, only name and the entryKey value pass through
                            // unescapeXml; description and descriptionextended go to their setters
                            // as read.
                            timer.eventName = ChannelItem.unescapeXml(readStringOrDefault(reader, ""));
                        } else if ("description".equals(name_level_3)) {
                            timer.setTitle(readStringOrDefault(reader, ""));
                        } else if ("descriptionextended".equals(name_level_3)) {
                            timer.setSubtitle(readStringOrDefault(reader, ""));
                        } else if (MessageStrings.entryKey.equals(name_level_3)) {
                            timer.location = ChannelItem.unescapeXml(readStringOrDefault(reader, ""));
                        } else if ("servicereference".equals(name_level_3)) {
                            // Both servicereference and serviceref write description, so when both
                            // appear, the one later in the object wins.
                            timer.description = readStringOrDefault(reader, "");
                        } else if ("serviceref".equals(name_level_3)) {
                            timer.description = readStringOrDefault(reader, "");
                        } else if ("dirname".equals(name_level_3)) {
                            final String value_level_3 = readStringOrDefault(reader, "");
                            // The text "None", in any letter case, is stored as an empty label;
                            // any other value is kept as read.
                            if ("None".equalsIgnoreCase(value_level_3)) {
                                timer.channelLabel = "";
                            } else {
                                timer.channelLabel = value_level_3;
                            }
                        } else if ("tags".equals(name_level_3)) {
                            timer.extraText = readStringOrDefault(reader, "");
                        } else if ("filename".equals(name_level_3)) {
                            timer.sourceTag = readStringOrDefault(reader, "");
                        } else if ("nextactivation".equals(name_level_3)) {
                            timer.sourceName = readStringOrDefault(reader, "");
                        } else if ("firsttryprepare".equals(name_level_3)) {
                            timer.sourceLabel = readFlexibleString(reader);
                        } else if ("state".equals(name_level_3)) {
                            final String value = readStringOrDefault(reader, "");
                            try {
                                timer.statusCode = Integer.parseInt(value);
                            } catch (final Exception e) {
                            }
                        } else if ("repeated".equals(name_level_3)) {
                            final String value_level_3 = readStringOrDefault(reader, "");
                            try {
                                timer.channelType = Integer.parseInt(value_level_3);
                            } catch (final Exception e) {
                            }
                        } else if ("dontsave".equals(name_level_3)) {
                            final String value_level_3 = readStringOrDefault(reader, "");
                            try {
                                timer.weight = Integer.parseInt(value_level_3);
                            } catch (final Exception e) {
                            }
                        } else if (KeyStrings.optionKey.equals(name_level_3)) {
                            timer.comment = readFlexibleString(reader);
                        } else if ("toggledisabled".equals(name_level_3)) {
                            final String value_level_3 = readStringOrDefault(reader, "");
                            try {
                                timer.repeatFlags = Integer.parseInt(value_level_3);
                            } catch (final Exception e) {
                            }
                        } else if ("toggledisabledimg".equals(name_level_3)) {
                            timer.tagText = readStringOrDefault(reader, "");
                        } else if ("always_zap".equals(name_level_3)) {
                            final String value_level_3 = readStringOrDefault(reader, "");
                            try {
                                timer.offsetAfter = Integer.parseInt(value_level_3);
                            } catch (final Exception e) {
                                // As with justplay, a non-numeric always_zap value sets
                                // offsetAfter to 0 rather than leaving it alone.
                                timer.offsetAfter = 0;
                            }
                        } else if ("logentries".equals(name_level_3)) {
                            // logentries is an array of arrays. Every string in every inner array
                            // is read, and each one that contains the AutoTimer add marker is
                            // passed to setAutoTimerName, so with several matches the setter is
                            // called once per match, in order.
                            try {
                                reader.beginArray(); // start array
                                while (reader.hasNext()) {
                                    reader.beginArray(); // start dimension 2
                                    while (reader.hasNext()) {
                                        final String value_t = readStringOrDefault(reader, "");
                                        if (value_t != null && value_t.contains("[AutoTimer] Try to add new timer")) {
                                            timer.setAutoTimerName(value_t);
                                        }
                                    }
                                    reader.endArray(); // end dimension 2
                                }
                                reader.endArray(); // end array
                            } catch (final Exception ex) {
                                AppHelper.logException("Error reading logentries", ex);
                            }
                        } else if ("vpsplugin_enabled".equals(name_level_3)) {
                            // The flag is set before the value is read, so it turns true even when
                            // reading that value then fails.
                            vpsPluginFound = true;
                            timer.setActive(readFlexibleString(reader));
                        } else if ("vpsplugin_overwrite".equals(name_level_3)) {
                            vpsPluginFound = true;
                            timer.setFinished(readFlexibleString(reader));
                        } else if ("vpsplugin_time".equals(name_level_3)) {
                            vpsPluginFound = true;
                            timer.setLastRunDate(readStringOrDefault(reader, ""));
                        } else {
                            // Keys not listed above are consumed unread, so new server fields do
                            // not break parsing.
                            reader.skipValue();
                        }
                    } catch (final Exception ex) {
                        // The failing key is logged and its value skipped, so the timer's other
                        // fields still fill in.
                        AppHelper.log("JSON Exception: " + name_level_3 + " " + ex.getMessage(), false, false, false);
                        reader.skipValue();
                    }
                } else {
                    reader.skipValue();
                }
            }
        } catch (final Exception ex) {
            AppHelper.log("JSON Exception HasNext: " + ex.getMessage(), false, false, false);
        }
        // This also runs after a logged loop failure; if the reader is not at the object's end it
        // throws, and readList then skips the element.
        reader.endObject();
        return timer;
    }
}
