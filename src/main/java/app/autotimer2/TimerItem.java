/*
 * Holds one receiver timer and converts it to and from the ChannelItem model. String setters parse
 * raw text values: epoch seconds for the begin, end and last-run dates, boolean words for flags,
 * and a log line for the name of the auto timer that created it. isSameTimer and hashKey identify
 * a timer by name, begin and description, while isAiring compares its dates with the server clock.
 */
package app.autotimer2;

import app.cache.StringUtils;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.text.StringSanitizer;
import java.util.Date;

/**
 * Timer record. The constructor and toEvent map fields to and from ChannelItem, but not evenly.
 * offsetBefore, beginMillis and endMillis are read in only, and epgOffset (from channelType) and
 * streamId (from sourceTag) are written out only.
 * <p>
 * The fields hold the receiver's timer values (and the "timer" table's columns) under these names:
 * eventName name/title, title description, subtitle description_extended, description serviceref,
 * location servicename, channelLabel location/dirname, serviceRef eit, beginDate begin/start,
 * endDate end, updated startprepare, offsetBefore duration in minutes, durationA justplay,
 * offsetAfter always_zap/alwayszap, durationB afterevent, repeatCount disabled, channelType
 * repeated, statusCode state, weight dontsave, comment cancelled, repeatFlags toggledisabled,
 * tagText toggledisabledimg, extraText tags, sourceTag filename, sourceName nextactivation,
 * sourceLabel firsttryprepare, autoTimerName autotimer, active vps, finished vpsoverwrite,
 * lastRunDate vpstime, boxedPriority offset_start, boxedWeight offset_end.
 */
public final class TimerItem {

    public boolean active = false;
    public String autoTimerName;
    public Date beginDate;
    /**
     * Begin time with seconds and milliseconds cleared when set through setBeginDate; the
     * ChannelItem constructor copies startEpoch unchanged.
     */
    public long beginMillis;
    public String channelLabel;
    public Integer boxedPriority;
    public Integer boxedWeight;
    public int durationA;
    public int durationB;
    public int channelType;
    public String comment;
    public int statusCode;
    public String description;
    public String eventName;
    public Date endDate;
    /**
     * End time with seconds and milliseconds cleared when set through setEndDate; the ChannelItem
     * constructor copies endEpoch unchanged.
     */
    public long endMillis;
    public boolean finished;
    public String location;
    public Date lastRunDate;
    public String logEntries;
    public int offsetBefore;
    public int offsetAfter;
    public int repeatFlags;
    public String title;
    public String tagText;
    public String extraText;
    public String quality;
    public int repeatCount;
    public String serviceRef;
    public String subtitle;
    public String sourceLabel;
    public int weight;
    public String sourceName;
    public String sourceTag;
    public Date updated;

    public TimerItem() {
        this.finished = false;
        this.lastRunDate = null;
        this.autoTimerName = null;
    }

    /**
     * repeatCount is parsed in its own try and falls back to 0 on bad or missing flags.
     */
    public TimerItem(ChannelItem channelItem) {
        this.serviceRef = channelItem.epgShift;
        try {
            this.repeatCount = Integer.parseInt(channelItem.flags);
        } catch (Exception e) {
            this.repeatCount = 0;
        }
        // All fields below share one try, so the first exception stops the copying and later
        // fields keep their defaults; for example, a non-numeric resolution leaves boxedPriority
        // and boxedWeight null.
        try {
            this.beginDate = channelItem.startTime;
            this.beginMillis = channelItem.startEpoch;
            this.endDate = channelItem.endTime;
            // A missing end time falls back to the begin time, so the timer has zero length
            // instead of no end.
            if (this.endDate == null) {
                this.endDate = this.beginDate;
            }
            this.endMillis = channelItem.endEpoch;
            try {
                this.durationA = Integer.parseInt(channelItem.getFormat());
            } catch (Exception e) {
                this.durationA = 0;
            }
            try {
                this.durationB = Integer.parseInt(channelItem.getType());
            } catch (Exception e) {
                this.durationB = 0;
            }
            this.offsetBefore = channelItem.getDurationMinutes();
            this.eventName = channelItem.getName();
            this.title = channelItem.shortName;
            this.subtitle = channelItem.longName;
            this.location = channelItem.getTitle();
            this.description = channelItem.getRef();
            this.channelLabel = channelItem.baseUrl;
            this.extraText = channelItem.getSubtitle();
            this.active = channelItem.isRecording();
            this.finished = channelItem.expired;
            this.lastRunDate = channelItem.lastPlayed;
            this.offsetAfter = Integer.parseInt(channelItem.resolution);
            this.boxedPriority = channelItem.startPadding;
            this.boxedWeight = channelItem.endPadding;
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears seconds and milliseconds in local time, e.g. 12:34:56.789 becomes 12:34:00.000.
     * A null date gives 0.
     */
    public static long roundToMinute(Date date) {
        if (date != null) {
            // Integer division drops the milliseconds; setSeconds then clears the seconds in the
            // local zone.
            Date d = new Date((date.getTime() / 1000) * 1000);
            d.setSeconds(0);
            return d.getTime();
        }
        return 0L;
    }

    public final boolean isSameTimer(TimerItem timerItem) {
        if (timerItem != null) {
            String str = timerItem.eventName;
            // Names must match and be non-null on the other timer; description is compared only
            // when the other timer has one, and a null own description counts as empty text.
            if (str != null && str.equals(this.eventName) && (timerItem.description == null || timerItem.getDescription().equals(getDescription()))) {
                Date otherBegin = timerItem.beginDate;
                // Begin time counts only when the other timer has one, so a timer with a name but
                // no description or begin matches any timer of that name.
                if (otherBegin == null || otherBegin.getTime() == this.beginDate.getTime()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a fresh, locked event; numeric fields go into ChannelItem's string fields through
     * StringUtils.appendValue.
     */
    public final ChannelItem toEvent() {
        ChannelItem event = new ChannelItem();
        event.setName(eventName);
        event.setShortName(title);
        event.setLongName(subtitle);
        event.setStartTime(beginDate);
        event.setEndTime(endDate);
        event.setTitle(location);
        event.setRef(description);
        event.type = StringUtils.appendValue(new StringBuilder(), "", durationB);
        event.flags = StringUtils.appendValue(new StringBuilder(), "", repeatCount);
        event.epgShift = serviceRef;
        event.format = StringUtils.appendValue(new StringBuilder(), "", durationA);
        event.resolution = StringUtils.appendValue(new StringBuilder(), "", offsetAfter);
        event.setBaseUrl(channelLabel);
        event.epgOffset = StringUtils.appendValue(new StringBuilder(), "", channelType);
        event.subtitle = extraText;
        event.locked = true;
        event.recording = active;
        event.expired = finished;
        event.lastPlayed = lastRunDate;
        event.streamId = sourceTag;
        event.startPadding = boxedPriority;
        event.endPadding = boxedWeight;
        return event;
    }

    /**
     * Never returns null, which lets isSameTimer call equals on the result directly.
     */
    public final String getDescription() {
        String str = this.description;
        return str == null ? "" : str;
    }

    public final int hashKey() {
        // Joins the three values as text before hashing, so null parts become "null"; e.g. name
        // "News", beginMillis 60000 and no description hash the string "News60000null".
        return (this.eventName + this.beginMillis + this.description).hashCode();
    }

    /**
     * True only strictly between begin and end by server time. A timer missing either date never
     * airs.
     */
    public final boolean isAiring() {
        Date serverDate = AppHelper.getServerDate();
        return this.beginDate != null && this.beginDate.getTime() < serverDate.getTime() && this.endDate != null && this.endDate.getTime() > serverDate.getTime();
    }

    public final boolean isNoTimer() {
        return this.statusCode == -100;
    }

    /**
     * Unescapes XML entities, then removes every "N/A" anywhere in the text, e.g. "Show N/A"
     * becomes "Show "; a null result is stored as null.
     */
    public final void setTitle(String str) {
        str = ChannelItem.unescapeXml(str);
        this.title = str;
        if (str != null) {
            this.title = str.replace("N/A", "");
        }
    }

    /**
     * Same cleanup as setTitle, applied to the subtitle.
     */
    public final void setSubtitle(String str) {
        str = ChannelItem.unescapeXml(str);
        this.subtitle = str;
        if (str != null) {
            this.subtitle = str.replace("N/A", "");
        }
    }

    public final void setEndDate(String str) {
        try {
            // Takes seconds since the epoch, e.g. "90" gives 90000 ms; unparsable text leaves both
            // end fields unchanged.
            this.endDate = new Date(Long.parseLong(str) * 1000L);
            this.endMillis = roundToMinute(this.endDate);
        } catch (Exception ignored) {
        }
    }

    public final void setAutoTimerName(String str) {
        if (str != null) {
            String sanitize = StringSanitizer.sanitize(str);
            if (sanitize != null && sanitize.contains("[AutoTimer] Try to add new timer based on AutoTimer")) {
                // Skips the 51-character marker plus one following character, then trims; e.g.
                // "...based on AutoTimer Sports." leaves "Sports.", and the cut at the first
                // period gives "Sports".
                String trim = sanitize.substring(sanitize.indexOf("[AutoTimer] Try to add new timer based on AutoTimer") + 52).trim();
                if (trim.indexOf(".") > 0) {
                    trim = trim.substring(0, trim.indexOf("."));
                }
                this.autoTimerName = trim;
                return;
            }
            // Text without the marker keeps any earlier name; only null clears it.
            return;
        }
        this.autoTimerName = null;
    }

    public final void setBeginDate(String str) {
        try {
            // Takes seconds since the epoch like setEndDate; unparsable text leaves both begin
            // fields unchanged.
            this.beginDate = new Date(Long.parseLong(str) * 1000L);
            this.beginMillis = roundToMinute(this.beginDate);
        } catch (Exception ignored) {
        }
    }

    public final void setActive(String str) {
        // Only these three exact spellings count as true; "TRUE", "yes" and null give false.
        this.active = "True".equals(str) || "true".equals(str) || "1".equals(str);
    }

    public final void setFinished(String str) {
        this.finished = "True".equals(str) || "true".equals(str) || "1".equals(str);
    }

    public final void setLastRunDate(String str) {
        try {
            // Zero, negative or unparsable values keep the previous lastRunDate, which the no-arg
            // constructor sets to null.
            if (Long.parseLong(str) > 0) {
                this.lastRunDate = new Date(Long.parseLong(str) * 1000);
            }
        } catch (Exception ignored) {
        }
    }
}
