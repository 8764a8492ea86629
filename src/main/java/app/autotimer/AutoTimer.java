package app.autotimer;

import app.database.IptvDatabase;
import app.iptv.model.ChannelItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * One autotimer of the receiver's AutoTimer plugin, as the receiver lists it (TimerEventParser),
 * as the "autotimer" table stores it (IptvDatabase.toContentValues, AutoTimerList) and as the
 * editor (ChannelList) changes it. The name is ChannelItem's name. Dates of the date filter
 * (after, before) are epoch seconds as text, the time span (timerFrom, timerTo) is "HH:mm" text,
 * and an empty text means unset. Services and bouquets join with ',', filters with ';'.
 */
public class AutoTimer extends ChannelItem implements Cloneable {
    public String autoTimerId;
    public String match = "";
    public boolean enabled = true;
    public String after = "";
    public String before = "";
    public String timerFrom = "";
    public String timerTo = "";
    public String counter;
    public String counterFormat;
    public String left;
    public String encoding;
    public String lastActivation;
    public String lastBegin;
    public String location;
    public String offset;
    public String searchCase;
    public String searchType;
    public String tags = "";
    public int maxDuration;
    public int overrideAlternatives;
    public int searchForDuplicateDescription;
    public int avoidDuplicateDescription;
    /**
     * The plugin's setEndtime flag, stored in the "endtime" column.
     */
    public int endTime;
    public boolean justPlay;
    public boolean vpsEnabled;
    public boolean seriesLabeling;
    /**
     * Positive while timers made by this autotimer exist (IptvDatabase.updateAutotimerLinks).
     */
    public int link;
    /**
     * Set on rows of the list that have no data yet.
     */
    public boolean placeholder;
    /**
     * Asks the receiver to search the EPG with its autotimers after this one was saved.
     */
    public boolean parseOnSave;
    public String sortBy = "";
    /**
     * The editor's text of the offset before and after the event, in minutes; an empty text
     * leaves the receiver's default.
     */
    public String firstValue = "";
    public String secondValue = "";
    /**
     * The editor's text of the counter and of the recordings left; saveValues writes them.
     */
    public String thirdValue = "";
    public String fourthValue = "";
    public final ArrayList services = new ArrayList();
    public final ArrayList bouquets = new ArrayList();
    public final ArrayList includeFilters = new ArrayList();
    public final ArrayList excludeFilters = new ArrayList();
    public final ArrayList afterEvents = new ArrayList();

    public AutoTimer() {
    }

    /**
     * A copy with its own lists, so the editor can change it while the original stays as it was.
     */
    public AutoTimer(AutoTimer autoTimer) {
        super(autoTimer);
        this.autoTimerId = autoTimer.autoTimerId;
        this.match = autoTimer.match;
        this.enabled = autoTimer.enabled;
        this.after = autoTimer.after;
        this.before = autoTimer.before;
        this.timerFrom = autoTimer.timerFrom;
        this.timerTo = autoTimer.timerTo;
        this.counter = autoTimer.counter;
        this.counterFormat = autoTimer.counterFormat;
        this.left = autoTimer.left;
        this.encoding = autoTimer.encoding;
        this.lastActivation = autoTimer.lastActivation;
        this.lastBegin = autoTimer.lastBegin;
        this.location = autoTimer.location;
        this.searchCase = autoTimer.searchCase;
        this.searchType = autoTimer.searchType;
        this.tags = autoTimer.tags;
        this.maxDuration = autoTimer.maxDuration;
        this.overrideAlternatives = autoTimer.overrideAlternatives;
        this.searchForDuplicateDescription = autoTimer.searchForDuplicateDescription;
        this.avoidDuplicateDescription = autoTimer.avoidDuplicateDescription;
        this.endTime = autoTimer.endTime;
        this.justPlay = autoTimer.justPlay;
        this.vpsEnabled = autoTimer.vpsEnabled;
        this.seriesLabeling = autoTimer.seriesLabeling;
        this.link = autoTimer.link;
        this.placeholder = autoTimer.placeholder;
        this.parseOnSave = autoTimer.parseOnSave;
        this.sortBy = autoTimer.sortBy;
        this.genre = autoTimer.genre;
        this.groupName = autoTimer.groupName;
        setOffset(autoTimer.offset);
        this.thirdValue = autoTimer.counter != null ? autoTimer.counter : "";
        this.fourthValue = autoTimer.left != null ? autoTimer.left : "";
        this.services.addAll(autoTimer.services);
        this.bouquets.addAll(autoTimer.bouquets);
        this.includeFilters.addAll(autoTimer.includeFilters);
        this.excludeFilters.addAll(autoTimer.excludeFilters);
        this.afterEvents.addAll(autoTimer.afterEvents);
    }

    private static String join(List list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(o);
        }
        return sb.toString();
    }

    private static boolean isSet(String str) {
        return str != null && str.length() > 0;
    }

    // "key=value" entries separated by ';', the key being the filter type.
    private static void parseFilters(ArrayList list, String str) {
        list.clear();
        if (isSet(str)) {
            for (String entry : str.split(";")) {
                if (entry.contains("=")) {
                    AfterEvent filter = new AfterEvent();
                    filter.setKey(entry.substring(0, entry.indexOf("=")));
                    filter.value = entry.substring(entry.indexOf("=") + 1);
                    list.add(filter);
                }
            }
        }
    }

    private static String filtersString(ArrayList list) {
        StringBuilder sb = new StringBuilder();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            AfterEvent filter = (AfterEvent) it.next();
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(filter.getKey());
            sb.append("=");
            // ';' and '=' are removed from values so the text splits back into the same entries.
            sb.append(IptvDatabase.escapeQuotes(filter.getValue().replace(";", "").replace("=", "")));
        }
        return sb.toString();
    }

    private static String countLabel(int count, String one, String more, String none) {
        if (count == 1) {
            return count + " " + one;
        } else if (count > 1) {
            return count + " " + more;
        }
        return none;
    }

    private static Date toDate(String epochSeconds) {
        if (isSet(epochSeconds)) {
            try {
                return new Date(Long.parseLong(epochSeconds) * 1000);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public String getAutoTimerId() {
        return this.autoTimerId;
    }

    /**
     * The search text, the plugin's "match".
     */
    public String getQuery() {
        return this.match;
    }

    public void setQuery(String query) {
        this.match = query;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getEnabledString() {
        return this.enabled ? "1" : "0";
    }

    /**
     * Only "yes" or "1" enable the autotimer.
     */
    public void setEnabled(String str) {
        this.enabled = "yes".equals(str) || "1".equals(str);
    }

    public List getServices() {
        return this.services;
    }

    public String getServicesString() {
        StringBuilder sb = new StringBuilder();
        for (Object service : this.services) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(IptvDatabase.stripBouquetName((String) service));
        }
        return sb.toString();
    }

    public void setServices(List list) {
        this.services.clear();
        this.services.addAll(list);
    }

    public List getBouquets() {
        return this.bouquets;
    }

    public String getBouquetsString() {
        return join(this.bouquets, ",");
    }

    public void setBouquets(List list) {
        this.bouquets.clear();
        this.bouquets.addAll(list);
    }

    public List getIncludeFilters() {
        return this.includeFilters;
    }

    public String getIncludeFiltersString() {
        return filtersString(this.includeFilters);
    }

    public void setIncludeFilters(String str) {
        parseFilters(this.includeFilters, str);
    }

    /**
     * One filter gives "1 " + one, more give the count + " " + more, and none gives none.
     */
    public String getIncludeFiltersLabel(String one, String more, String none) {
        return countLabel(this.includeFilters.size(), one, more, none);
    }

    public List getExcludeFilters() {
        return this.excludeFilters;
    }

    public String getExcludeFiltersString() {
        return filtersString(this.excludeFilters);
    }

    public void setExcludeFilters(String str) {
        parseFilters(this.excludeFilters, str);
    }

    public String getExcludeFiltersLabel(String one, String more, String none) {
        return countLabel(this.excludeFilters.size(), one, more, none);
    }

    /**
     * Replaces the after-events by one entry with this value; null or empty leaves none.
     */
    public void setAfterEvent(String str) {
        this.afterEvents.clear();
        if (isSet(str)) {
            AfterEvent afterEvent = new AfterEvent();
            afterEvent.value = str;
            this.afterEvents.add(afterEvent);
        }
    }

    /**
     * The start of the date filter, the plugin's "after".
     */
    public String getStartEpoch() {
        return this.after;
    }

    public void setStartDateEpoch(String str) {
        this.after = str;
    }

    /**
     * The end of the date filter, the plugin's "before".
     */
    public String getEndEpoch() {
        return this.before;
    }

    public void setEndEpoch(String str) {
        this.before = str;
    }

    public boolean hasStartTime() {
        return isSet(this.after);
    }

    public Date getStartDate() {
        return toDate(this.after);
    }

    /**
     * Null clears the date filter's start.
     */
    public void setStartDate(Date date) {
        this.after = date != null ? "" + (date.getTime() / 1000) : "";
    }

    public Date getEndDate() {
        return toDate(this.before);
    }

    /**
     * The end moves to 23:59 of the same local day, so the whole day counts. Null clears it.
     */
    public void setEndDate(Date date) {
        if (date == null) {
            this.before = "";
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        this.before = "" + (calendar.getTimeInMillis() / 1000);
    }

    public String getTimerFrom() {
        return this.timerFrom;
    }

    public void setTimerFrom(String str) {
        this.timerFrom = str;
    }

    public String getTimerTo() {
        return this.timerTo;
    }

    public void setTimerTo(String str) {
        this.timerTo = str;
    }

    /**
     * The time span counts only with both ends set.
     */
    public boolean isTimespanEnabled() {
        return isSet(this.timerFrom) && isSet(this.timerTo);
    }

    public String getLastBegin() {
        return this.lastBegin;
    }

    public void setLastBegin(String str) {
        this.lastBegin = str;
    }

    public void setCounter(String str) {
        this.counter = str;
    }

    public String getSearchType() {
        return this.searchType;
    }

    public String getTags() {
        return this.tags;
    }

    /**
     * Empty or non-numeric text leaves the duration as it was.
     */
    public void setMaxDuration(String str) {
        try {
            if (isSet(str)) {
                this.maxDuration = Integer.parseInt(str);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The plugin writes one value for both sides or "before,after"; firstValue and secondValue
     * follow it.
     */
    public void setOffset(String str) {
        this.offset = str;
        this.firstValue = "";
        this.secondValue = "";
        if (isSet(str)) {
            String[] parts = str.split(",");
            this.firstValue = parts[0].trim();
            this.secondValue = parts.length > 1 ? parts[1].trim() : parts[0].trim();
        }
    }

    // Rebuilds offset from the editor's two values; with neither set the offset is unset.
    private void updateOffset() {
        if (!isSet(this.firstValue) && !isSet(this.secondValue)) {
            this.offset = "";
        } else {
            this.offset = (isSet(this.firstValue) ? this.firstValue : "0") + "," + (isSet(this.secondValue) ? this.secondValue : "0");
        }
    }

    public void setFirstValue(String str) {
        this.firstValue = str != null ? str.trim() : "";
        updateOffset();
    }

    public void setSecondValue(String str) {
        this.secondValue = str != null ? str.trim() : "";
        updateOffset();
    }

    /**
     * The counter that goes with the recordings left: it is never below them.
     */
    public String deriveThirdValue() {
        try {
            if (!isSet(this.thirdValue) || (isSet(this.fourthValue) && Integer.parseInt(this.thirdValue) < Integer.parseInt(this.fourthValue))) {
                return this.fourthValue;
            }
        } catch (Exception ignored) {
        }
        return this.thirdValue;
    }

    /**
     * A new counter starts the recordings left again at the counter.
     */
    public String deriveFourthValue() {
        return this.thirdValue;
    }

    public void saveValues() {
        this.counter = this.thirdValue;
        this.left = this.fourthValue;
    }

    /**
     * The time span when one is set, otherwise the search text.
     */
    public String getSummary() {
        if (isTimespanEnabled()) {
            return this.timerFrom + " - " + this.timerTo;
        }
        return this.match != null ? this.match : "";
    }

    public String getChannel() {
        return this.title;
    }

    public void setChannel(String str) {
        this.title = str;
    }

    public boolean hasGenre() {
        return isSet(this.genre);
    }

    public String getGenre() {
        return this.genre;
    }

    public void setGenre(String str) {
        this.genre = str;
    }

    public String getChannelGroup() {
        return this.groupName;
    }

    public void setChannelGroup(String str) {
        this.groupName = str;
    }

    public String getSortBy() {
        return this.sortBy;
    }

    public void setSortBy(String str) {
        this.sortBy = str;
    }
}
