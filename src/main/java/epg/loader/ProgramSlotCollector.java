/*
 * Holds events for one source, identified by a name and a key, and picks out the events that start
 * in a given hour. The context, name and key are only stored here.
 */
package epg.loader;

import android.content.Context;

import app.iptv.model.ChannelItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class ProgramSlotCollector {
	public final ArrayList events = new ArrayList();
	public final Context context;
	public final String sourceName;
	public final String sourceKey;

	public ProgramSlotCollector(Context context, String sourceName, String sourceKey) {
		this.context = context;
		this.sourceName = sourceName;
		this.sourceKey = sourceKey;
	}

	// Events that start within the hour beginning at the given time
	public final ArrayList getEventsAt(Calendar calendar) {
		ArrayList arrayList = new ArrayList();
		Iterator it = this.events.iterator();
		while (it.hasNext()) {
			ChannelItem channelItem = (ChannelItem) it.next();
			// The hour is half open. For 20:00, an event at 20:59:59.999 is included and one at
			// 21:00 is left to the next hour. Results keep the order of the events list.
			if (channelItem.getStartMillis() >= calendar.getTimeInMillis() && channelItem.getStartMillis() < calendar.getTimeInMillis() + 3600000L) {
				arrayList.add(channelItem);
			}
		}
		return arrayList;
	}
}
