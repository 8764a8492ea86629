/*
 * Turns a JSON reply holding an "events" array into a list of ChannelItem objects, one per event
 * object. readList walks the outer object and hands each array element to parseEvent, which copies
 * known keys onto a new item and skips the rest. The lastSref and lastEvent fields carry state
 * from one parseEvent call to the next, and nothing in the class resets them, so they also persist
 * across readList calls on the same instance. In duplicate-skipping mode, an event whose sref
 * matches the previous listed event is linked to that event through parent and left out of the
 * list.
 */
package app.json;

import app.epg.AppHelper;

import app.iptv.model.ChannelItem;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.android.gms.tasks.QR.ikCJgc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ui5.SettingsStore;

public final class EventParser extends JsonFieldReader {

    /**
     * When true, events sharing an sref with the previous listed event are folded into it; only
     * the int constructor sets this.
     */
    public final boolean skipDuplicates;
    /**
     * Holds the latest sref read from any event. An event without an sref field leaves the
     * previous event's value in place, and the duplicate check then uses that carried-over value.
     */
    public String lastSref;
    /**
     * The last event returned as a list entry; events folded in as duplicates do not replace it.
     */
    public ChannelItem lastEvent;

    /**
     * Default mode keeps every event in the list.
     */
    public EventParser() {
        this.lastSref = "";
        this.lastEvent = null;
        this.skipDuplicates = false;
    }

    /**
     * The argument is not read; choosing this constructor is what turns on skipDuplicates.
     */
    public EventParser(final int unused) {
        this.lastSref = "";
        this.lastEvent = null;
        this.skipDuplicates = true;
    }

    @Override
    public final List readList(final JsonReader jsonReader) {
        final ArrayList list = new ArrayList();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (JsonToken.NAME.equals(jsonReader.peek())) {
                    // Names other than "events" are consumed here without their value; on the next
                    // pass peek sees that value rather than a NAME, and the else branch skips it.
                    if ("events".equals(jsonReader.nextName())) {
                        try {
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                try {
                                    final ChannelItem event = this.parseEvent(jsonReader);
                                    if (event != null) {
                                        list.add(event);
                                    }
                                }
                                catch (final Exception elementError) {
                                    // Only an element that was not read as an object is skipped;
                                    // an event that failed after its object was read is already
                                    // past, and skipping here would lose the next event.
                                    if (jsonReader.peek() != JsonToken.BEGIN_OBJECT && jsonReader.peek() != JsonToken.END_ARRAY) {
                                        jsonReader.skipValue();
                                    }
                                }
                            }
                            jsonReader.endArray();
                        }
                        catch (final Exception unused) {
                            // If the array itself cannot be read, the reader's next value is
                            // skipped and the outer loop carries on with the following name.
                            jsonReader.skipValue();
                        }
                    }
                }
                else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            jsonReader.close();
        }
        catch (final Exception unused2) {
            AppHelper.log("JSON Exception Complete", false, false, false);
        }
        return list;
    }

    /**
     * Reads one event object; fields absent from the object keep ChannelItem's defaults. Returns
     * null when the event is folded into the previous one, and readList then adds nothing.
     */
    public final ChannelItem parseEvent(final JsonReader jsonReader) throws IOException {
        final ChannelItem childItem = new ChannelItem();
        jsonReader.beginObject();
        while (true) {
            try {
                if (!jsonReader.hasNext()) {
                    break;
                }
                final String nextName = jsonReader.nextName();
                // Every field except title falls back to this imported constant when its string is
                // missing; title falls back to "None".
                final String fallback = ikCJgc.IXEJhqsSW;
                try {
                    if ("id".equals(nextName)) {
                        childItem.uid = readStringOrDefault(jsonReader, fallback);
                    }
                    else if ("begin_timestamp".equals(nextName)) {
                        childItem.setStartEpoch(readStringOrDefault(jsonReader, fallback));
                    }
                    else if ("duration_sec".equals(nextName)) {
                        final String stringOrDefault = readStringOrDefault(jsonReader, fallback);
                        try {
                            // A duration that is not an integer leaves durationSeconds as it was,
                            // yet updateEndFromDuration still runs. The "duration" key below
                            // follows the same rule.
                            childItem.durationSeconds = Integer.parseInt(stringOrDefault);
                        } catch (Exception unused) {}
                        childItem.updateEndFromDuration();
                    }
                    else if ("duration".equals(nextName)) {
                        final String stringOrDefault2 = readStringOrDefault(jsonReader, fallback);
                        try {
                            childItem.durationSeconds = Integer.parseInt(stringOrDefault2);
                        } catch (Exception unused2) {}
                        childItem.updateEndFromDuration();
                    }
                    else if ("now_timestamp".equals(nextName)) {
                        childItem.guideId = readStringOrDefault(jsonReader, fallback);
                    }
                    else if ("title".equals(nextName)) {
                        childItem.setName(readStringOrDefault(jsonReader, "None"));
                    }
                    else if ("shortdesc".equals(nextName)) {
                        childItem.setShortName(readStringOrDefault(jsonReader, fallback));
                    }
                    else if ("longdesc".equals(nextName)) {
                        childItem.setLongName(readStringOrDefault(jsonReader, fallback));
                    }
                    else if ("sname".equals(nextName)) {
                        childItem.setTitle(readStringOrDefault(jsonReader, fallback));
                    }
                    else if ("sref".equals(nextName)) {
                        // Stored on the parser as well as the item, because the check after the
                        // loop compares it with the previous listed event's ref.
                        this.lastSref = readStringOrDefault(jsonReader, fallback);
                        childItem.setRef(this.lastSref);
                    }
                    else if ("genreid".equals(nextName)) {
                        final String stringOrDefault3 = readStringOrDefault(jsonReader, fallback);
                        // A blank or non-numeric genreid leaves sortRank unset.
                        if (stringOrDefault3 != null && stringOrDefault3.trim().length() > 0) {
                            try {
                                childItem.sortRank = Integer.valueOf(stringOrDefault3);
                            } catch (Exception unused3) {}
                        }
                    }
                    else {
                        jsonReader.skipValue();
                    }
                }
                catch (final Exception fieldError) {
                    // The failing field's value is skipped so that the loop resumes at the next
                    // name.
                    fieldError.getMessage();
                    jsonReader.skipValue();
                }
            }
            catch (final Exception ex) {
                androidx.exifinterface.media.a.o(ex, new StringBuilder("JSON Exception HasNext: "), false, false,
                        false);
                // Breaking still runs endObject below; if the reader is not at the object's end,
                // that call throws, and readList's per-element handler takes over.
                break;
            }
        }
        jsonReader.endObject();
        // an event for the same service as the previous one is attached to that one instead of being listed
        if (this.skipDuplicates && this.lastSref != null && this.lastEvent != null && this.lastSref.equals(this.lastEvent.getRef())) {
            // For three consecutive events with sref S: the first is listed and becomes lastEvent,
            // the second sets its parent and returns null, and the third overwrites that parent,
            // so only the last duplicate stays linked.
            this.lastEvent.parent = childItem;
            return null;
        }
        this.lastEvent = childItem;
        // Genre is applied only to listed events, because duplicates return before this step; the
        // setting defaults to on.
        if (SettingsStore.requireInstance().getBoolean2("check_show_genre", true)) {
            app.enigma2.EventParser.applyGenre(childItem);
        }
        return childItem;
    }
}
