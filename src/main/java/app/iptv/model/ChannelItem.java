/*
 * Models one channel or programme event: names, refs, times, ratings and playback flags, with XML
 * entities unescaped by the name and title setters. Times are kept in three linked forms:
 * startTime and endTime as Dates, startEpoch and endEpoch as minute-cut millis, and
 * durationSeconds. setStartEpoch and setDurationMinutes recompute the end from the duration, while
 * setEndTime recomputes the duration from the end. Separator status is derived from ref and title
 * when setRef runs. Bouquet and ServiceItem keep name, title or ref in their own fields and
 * override the matching accessors, so code should read these values through the getters.
 */
package app.iptv.model;

import android.graphics.Bitmap;

import app.database.IptvDatabase;
import app.epg.AppHelper;

import com.google.android.material.progressindicator.strings.WbDQA;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.nt.vllB.Wdayduv;

import org.apache.commons.lang3.time.FastDateFormat;

public class ChannelItem {
    public boolean expired;
    public Date lastPlayed;
    public String streamId;
    public String catchup;
    public Date startTime;
    public Date endTime;
    /**
     * Length in seconds, linking startTime and endTime; see setEndTime and updateEndFromDuration.
     */
    public int durationSeconds;
    public Integer sortRank;
    public String uid;
    /**
     * Start as epoch millis cut to the minute by toMinuteMillis, set alongside startTime by the
     * setters and the copy constructor; 0 when the start is null.
     */
    public long startEpoch;
    /**
     * End counterpart of startEpoch, kept in step with endTime the same way.
     */
    public long endEpoch;
    public String guideId;
    public String name;
    public String shortName;
    public String longName;
    public String title;
    public String ref;
    public int rowIndex;
    public int colIndex;
    /**
     * Set by setRef through isMarkerEntry; ServiceItem reports its own separatorFlag instead.
     */
    public boolean separator;
    public ChannelItem parent;
    public Bitmap logo;
    public Float rating;
    public String baseUrl;
    public String subtitle;
    public String epgShift;
    public String epgOffset;
    public String type;
    public String format;
    public String resolution;
    public String groupName;
    public int sourceId;
    public boolean recording;
    public String flags;
    public boolean locked;
    public boolean hidden;
    public Integer startPadding;
    public Integer endPadding;
    public String description;
    public ChannelItem linkedItem;
    public ChannelItem alternate;
    public boolean deleted;
    public Bitmap thumbnail;
    public Long timestamp;
    public int ratingValue;
    public Integer minAge;
    public boolean hasRating;
    public boolean hasMinAge;
    /**
     * Guard that makes computeTimes run only once per object.
     */
    public boolean timesComputed;
    public String altTitle;
    public String genre;
    public Integer channelNumber;
    public boolean catchupEnabled;
    public String epgName;
    public String epgIdValue;
    public boolean hasArchive;
    /**
     * Part of a movie already watched, in percent: 50.0 is half. Null until the player sets it.
     */
    public Float progressPercent;
    public boolean seekable;
    /**
     * Set on events the player builds from an M3U playlist entry.
     */
    public boolean playlistEvent;

    public ChannelItem() {
        this.durationSeconds = 0;
        this.subtitle = "";
        this.epgShift = "0";
        this.epgOffset = "0";
        this.type = "3";
        this.format = "0";
        this.resolution = "0";
        this.flags = "0";
        this.locked = false;
        this.hidden = false;
        this.separator = false;
        this.deleted = false;
        this.recording = false;
        this.expired = false;
        this.lastPlayed = null;
        this.ratingValue = 0;
        this.minAge = 0;
        this.hasRating = false;
        this.hasMinAge = false;
    }

    /**
     * Copies a subset of fields; the others, such as rating, minAge, logo, genre and
     * channelNumber, keep the defaults set above. startEpoch and endEpoch are recomputed from the
     * copied dates rather than copied.
     */
    public ChannelItem(ChannelItem channelItem) {
        this.durationSeconds = 0;
        this.subtitle = "";
        this.epgShift = "0";
        this.epgOffset = "0";
        this.type = "3";
        this.format = "0";
        this.resolution = "0";
        this.flags = "0";
        this.locked = false;
        this.hidden = false;
        this.separator = false;
        this.deleted = false;
        this.recording = false;
        this.expired = false;
        this.lastPlayed = null;
        this.ratingValue = 0;
        this.minAge = 0;
        this.hasRating = false;
        this.hasMinAge = false;
        this.uid = channelItem.uid;
        this.startTime = channelItem.startTime;
        this.endTime = channelItem.endTime;
        this.startEpoch = toMinuteMillis(this.startTime);
        this.durationSeconds = channelItem.durationSeconds;
        this.endEpoch = toMinuteMillis(this.endTime);
        this.guideId = channelItem.guideId;
        this.name = channelItem.name;
        this.shortName = channelItem.shortName;
        this.longName = channelItem.longName;
        this.title = channelItem.title;
        this.ref = channelItem.ref;
        this.parent = channelItem.parent;
        this.baseUrl = channelItem.baseUrl;
        this.subtitle = channelItem.subtitle;
        this.epgShift = channelItem.epgShift;
        this.epgOffset = channelItem.epgOffset;
        this.type = channelItem.type;
        this.format = channelItem.format;
        this.flags = channelItem.flags;
        this.streamId = channelItem.streamId;
        this.catchup = channelItem.catchup;
        // Read through overridable getters so that a subclass's own value is copied; for a
        // ServiceItem source the description comes from its detail field.
        this.recording = channelItem.isRecording();
        this.expired = channelItem.expired;
        this.lastPlayed = channelItem.lastPlayed;
        this.resolution = channelItem.resolution;
        this.startPadding = channelItem.startPadding;
        this.endPadding = channelItem.endPadding;
        this.description = channelItem.getDescription();
    }

    /**
     * True only when ref is non-null and either ref starts with "1:64:" or "1:832:", or title
     * starts with "####", "====" or "----". Example: ref "1:0:1" with title "==== Sports ===="
     * gives true, while the same title with a null ref gives false.
     */
    public static boolean isMarkerEntry(String ref, String title) {
        return ref != null && (ref.startsWith("1:64:") || ref.startsWith("1:832:") || (title != null && title.startsWith("####")) || (title != null && title.startsWith("====")) || (title != null && title.startsWith("----")));
    }

    /**
     * Drops milliseconds and then seconds, e.g. 12:34:56.789 becomes 12:34:00.000; Date.setSeconds
     * works in the default time zone. Null gives 0.
     */
    public static long toMinuteMillis(Date date) {
        if (date != null) {
            Date copy = new Date((date.getTime() / 1000) * 1000);
            copy.setSeconds(0);
            return copy.getTime();
        }
        return 0L;
    }

    /**
     * Null gives an empty string, never null. &amp; is replaced last, so &amp;lt; becomes &lt;
     * rather than <.
     */
    public static String unescapeXml(String str) {
        // replaceAll treats the Wdayduv constant as a regular expression and deletes every match;
        // &quot; is replaced both before and after that step.
        return str != null ? str
                .replace("&quot;", "\"")
                .replaceAll(Wdayduv.CiiZLXqPy, "")
                .replace("&quot;", "\"")
                .replace("&apos;", "'")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&") : "";
    }

    /**
     * Gives "name (day label)". The formatter is built once from IptvDatabase's pattern 5, the app
     * time zone and the locale, then cached in the shared IptvDatabase.dayLabelFormat0 field. With
     * no start time the plain name is returned.
     */
    public final String getLabelWithDate() {
        if (this.startTime != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.name);
            sb.append(" (");
            if (IptvDatabase.dayLabelFormat0 == null) {
                String pattern = IptvDatabase.getDatePattern(5);
                TimeZone zone = AppHelper.getAppTimeZone();
                Locale locale = IptvDatabase.getLocale();
                IptvDatabase.dayLabelFormat0 = (FastDateFormat) FastDateFormat.getInstance(pattern, zone, locale);
            }
            sb.append(IptvDatabase.dayLabelFormat0.format(this.startTime));
            sb.append(")");
            return sb.toString();
        }
        return this.name;
    }

    /**
     * True only strictly inside the event: the start lies before the server time and the end after
     * it. A null start or end gives false.
     */
    public final boolean isAiring() {
        Date serverDate = AppHelper.getServerDate();
        Date date = this.startTime;
        return date != null && date.getTime() < serverDate.getTime() && this.endTime != null && this.endTime.getTime() > serverDate.getTime();
    }

    public boolean isSeparator() {
        return this.separator;
    }

    /**
     * A non-empty catchup string is enough; otherwise catchupEnabled decides.
     */
    public final boolean hasCatchup() {
        String str = this.catchup;
        if (str != null && str.length() > 0) return true;
        return this.catchupEnabled;
    }

    /**
     * Only the exact string "1" counts, so the default "0" gives false.
     */
    public final boolean isFlagged() {
        return "1".equals(this.flags);
    }

    /**
     * False when endTime is null.
     */
    public final boolean hasEnded() {
        Date serverDate = AppHelper.getServerDate();
        return this.endTime != null && this.endTime.getTime() < serverDate.getTime();
    }

    public boolean isRecording() {
        return this.recording;
    }

    /**
     * Shifts start and end once by AppHelper.getTimeOffset(), taken in milliseconds and cut to
     * whole seconds. Example: a start at 1000 s with an offset of 3600500 ms gives (1000 + 3600) *
     * 1000 ms. A null time reads as 0 seconds, so it becomes a Date at the offset itself.
     * startEpoch and endEpoch are not updated here.
     */
    public final void computeTimes() {
        if (!this.timesComputed) {
            this.timesComputed = true;
            this.startTime = new Date((getStartEpochSeconds() + AppHelper.getTimeOffset() / 1000) * 1000L);
            this.endTime = new Date((getEndEpochSeconds() + AppHelper.getTimeOffset() / 1000) * 1000L);
        }
    }

    public final void setChannelNumber(int number) {
        this.channelNumber = number;
    }

    /**
     * When str starts with the current name, the name is stripped, then a leading comma, then
     * every "N/A". Example: name "BBC" and str "BBC, News N/A" give "News " with the trailing
     * space kept, because trimming happens before the N/A removal. A null str gives "" through
     * unescapeXml.
     */
    public final void setShortName(String str) {
        String currentName = this.name;
        if (currentName != null && str != null && str.startsWith(currentName)) {
            this.shortName = unescapeXml(str.substring(this.name.length())).trim();
            if (this.shortName.startsWith(",")) {
                this.shortName = this.shortName.substring(1).trim();
            }
        } else {
            this.shortName = unescapeXml(str);
        }
        String result = this.shortName;
        if (result != null) {
            this.shortName = result.replace("N/A", "");
        }
    }

    /**
     * Same steps as setShortName, except that when the rest starts with the WbDQA.Nnr string its
     * first character is cut, and the literal two characters backslash-dot are removed along with
     * "N/A".
     */
    public final void setLongName(String str) {
        String currentName = this.name;
        if (currentName != null && str != null && str.startsWith(currentName)) {
            this.longName = unescapeXml(str.substring(this.name.length())).trim();
            if (this.longName.startsWith(WbDQA.Nnr)) {
                this.longName = this.longName.substring(1).trim();
            }
        } else {
            this.longName = unescapeXml(str);
        }
        String result = this.longName;
        if (result != null) {
            this.longName = result.replace("N/A", "").replace("\\.", "");
        }
    }

    /**
     * Takes minutes, e.g. "90" gives 5400 seconds; unparsable text keeps the old duration. The end
     * is recomputed either way, so this and setStartEpoch can be called in either order.
     */
    public final void setDurationMinutes(String str) {
        try {
            this.durationSeconds = Integer.parseInt(str) * 60;
        } catch (Exception ignored) {
        }
        updateEndFromDuration();
    }

    /**
     * The duration follows from the new end, e.g. a 20:00 start and a 21:30 end give 5400 seconds;
     * it is left alone when either time is null.
     */
    public final void setEndTime(Date date) {
        this.endTime = date;
        this.endEpoch = toMinuteMillis(date);
        if (this.endTime != null && this.startTime != null) {
            this.durationSeconds = (int) ((this.endTime.getTime() - this.startTime.getTime()) / 1000);
        }
    }

    public final void setMinAge(Integer num) {
        // Null, zero and negative ages all reset to 0 with hasMinAge false.
        if (num != null && num.intValue() > 0) {
            this.minAge = num;
            this.hasMinAge = true;
        } else {
            this.minAge = 0;
            this.hasMinAge = false;
        }
    }

    public final void setRating(Float value) {
        // Example: 7.8 gives ratingValue 7 and hasRating true. Zero or below resets rating to 0
        // but leaves ratingValue as it was.
        if (value > 0.0f) {
            this.ratingValue = value.intValue();
            this.rating = value;
            this.hasRating = true;
        } else {
            this.rating = 0.0f;
            this.hasRating = false;
        }
    }

    public final void setParent(ChannelItem channelItem) {
        this.parent = channelItem;
    }

    public final void setProgressPercent(float percent) {
        this.progressPercent = percent;
    }

    public void setTitle(String str) {
        this.title = unescapeXml(str);
    }

    /**
     * Separator status uses the title already set, so setTitle must run before setRef for title
     * markers to count.
     */
    public void setRef(String str) {
        this.ref = str;
        this.separator = isMarkerEntry(str, this.title);
    }

    /**
     * Takes epoch seconds as text and multiplies by 1000. Unparsable text leaves startTime and
     * startEpoch unchanged, but the end is still recomputed from the current duration.
     */
    public final void setStartEpoch(String str) {
        try {
            this.startTime = new Date(Long.parseLong(str) * 1000);
            this.startEpoch = toMinuteMillis(this.startTime);
        } catch (Exception ignored) {
        }
        updateEndFromDuration();
    }

    /**
     * Unlike setStartEpoch, this does not recompute the end.
     */
    public final void setStartTime(Date date) {
        this.startTime = date;
        this.startEpoch = toMinuteMillis(date);
    }

    public final void setBaseUrl(String str) {
        // Adds a trailing slash to non-empty values, e.g. "path" becomes "path/". The text "None"
        // becomes "None/" and is then cleared to ""; null and "" pass through unchanged.
        if (str != null && !str.endsWith("/") && str.length() > 0) {
            str = str + "/";
        }
        this.baseUrl = str;
        if ("None/".equals(this.baseUrl)) {
            this.baseUrl = "";
        }
    }

    public void setName(String str) {
        this.name = unescapeXml(str);
    }

    /**
     * Needs a start: the end becomes start plus durationSeconds, e.g. 5400 s puts it 90 minutes
     * later. A negative duration leaves the end untouched.
     */
    public final void updateEndFromDuration() {
        if (this.startTime != null && this.durationSeconds >= 0) {
            long endMillis = this.startTime.getTime() + (this.durationSeconds * 1000L);
            this.endTime = new Date(endMillis);
            this.endEpoch = toMinuteMillis(this.endTime);
        }
    }

    /**
     * Requires equal non-null names. A null ref or null start on the argument acts as a wildcard;
     * otherwise the refs must be equal and the starts equal to the millisecond. SimpleChannel
     * replaces this test with equals.
     */
    public boolean matchesChannel(ChannelItem channelItem) {
        if (channelItem != null
                && channelItem.getName() != null
                && channelItem.getName().equals(getName())
                && (channelItem.getRef() == null || channelItem.getRef().equals(getRef()))) {
            return channelItem.startTime == null || (this.startTime != null && channelItem.startTime.getTime() == this.startTime.getTime());
        }
        return false;
    }

    /**
     * Same as matchesChannel without the name test; the argument must not be null.
     */
    public final boolean matchesRef(ChannelItem channelItem) {
        if (channelItem.getRef() == null || channelItem.getRef().equals(getRef())) {
            return channelItem.startTime == null || (this.startTime != null && channelItem.startTime.getTime() == this.startTime.getTime());
        }
        return false;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Merges the two names without repeating text. Short "News" with long "News at Ten" gives
     * "News at Ten", and short "Live" with long "Football" gives "Live Football". Equal names give
     * one copy. If one is empty or null the other is used, and "" comes back when neither has
     * text.
     */
    public final String getDisplayTitle() {
        String str;
        String shortText = this.shortName;
        if (shortText == null || shortText.length() == 0) {
            str = this.longName;
            if (str == null) {
                return "";
            }
        } else {
            String longText = this.longName;
            if (longText == null || longText.length() == 0) {
                str = this.shortName;
                if (str == null) {
                    return "";
                }
            } else if (this.longName.equals(this.shortName)) {
                str = this.shortName;
            } else if (this.shortName.contains(this.longName)) {
                str = this.shortName;
            } else if (this.longName.contains(this.shortName)) {
                str = this.longName;
            } else {
                str = (this.shortName + " ") + this.longName;
            }
        }
        return str;
    }

    /**
     * Integer division, e.g. 5430 seconds gives 90.
     */
    public final int getDurationMinutes() {
        return this.durationSeconds / 60;
    }

    public final long getEndEpochSeconds() {
        if (this.endTime != null) {
            return this.endTime.getTime() / 1000;
        }
        return 0L;
    }

    public final long getEndMillis() {
        return this.endTime != null ? this.endTime.getTime() : 0L;
    }

    /**
     * Moves the end earlier by endPadding minutes, e.g. 5 gives 300000 ms less; without padding
     * the stored end is returned.
     */
    public final Date getEndTimeAdjusted() {
        return this.endPadding != null ? new Date(this.endTime.getTime() - (this.endPadding.intValue() * 60000)) : this.endTime;
    }

    public final String getStreamId() {
        return this.streamId;
    }

    /**
     * Sums the hash codes of start, end, name, ref and catchup, using 1 for each null, then
     * multiplies by 31; int overflow wraps around.
     */
    public final int computeHash() {
        Date date = this.startTime;
        int hashCode = date != null ? date.hashCode() : 1;
        Date endDate = this.endTime;
        int withEnd = hashCode + (endDate != null ? endDate.hashCode() : 1);
        String channelName = this.name;
        int withName = withEnd + (channelName != null ? channelName.hashCode() : 1);
        String channelRef = this.ref;
        int withRef = withName + (channelRef != null ? channelRef.hashCode() : 1);
        String catchupUrl = this.catchup;
        return (withRef + (catchupUrl != null ? catchupUrl.hashCode() : 1)) * 31;
    }

    public final String getCatchup() {
        return this.catchup;
    }

    public final ChannelItem getParent() {
        return this.parent;
    }

    /**
     * setTitle runs before setRef so that the new ServiceItem's separator test sees the title; the
     * values land in serviceTitle, serviceRef and groupName2.
     */
    public final ServiceItem toServiceItem() {
        ServiceItem serviceItem = new ServiceItem();
        serviceItem.setTitle(this.title);
        serviceItem.setRef(this.ref);
        serviceItem.setGroupName(this.groupName);
        return serviceItem;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Never null here, unlike ServiceItem.getRef.
     */
    public String getRef() {
        String str = this.ref;
        return str == null ? "" : str;
    }

    public final Date getStartTime() {
        return this.startTime;
    }

    public final long getStartEpochSeconds() {
        if (this.startTime != null) {
            return this.startTime.getTime() / 1000;
        }
        return 0L;
    }

    public final long getStartMillis() {
        return this.startTime != null ? this.startTime.getTime() : 0L;
    }

    /**
     * Moves the start later by startPadding minutes; without padding the stored start is returned.
     */
    public final Date getStartTimeAdjusted() {
        if (this.startPadding != null) {
            return new Date(this.startTime.getTime() + (this.startPadding.intValue() * 60000));
        }
        return this.startTime;
    }

    public final String getSubtitle() {
        String str = this.subtitle;
        return str == null ? "" : str;
    }

    public String getType() {
        return this.type;
    }

    public String getFormat() {
        return this.format;
    }

    public String getName() {
        return this.name;
    }
}
