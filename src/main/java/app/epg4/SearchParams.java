/*
 * Holds the settings of one saved search as an AutoTimer subtype and converts them to and from
 * string forms. Services and bouquets become comma lists, include and exclude filters become
 * key=value pairs joined by semicolons, and start and end are epoch seconds kept as text. List
 * getters return the live lists, so callers change this object in place. setServices, setBouquets
 * and the filter setters replace the contents, while addServices appends.
 */
package app.epg4;

import app.autotimer.AutoTimer;
import app.autotimer.AfterEvent;
import app.database.IptvDatabase;

import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class SearchParams extends AutoTimer {
    /**
     * Service reference strings. getServicesString passes each one through stripBouquetName when
     * joining.
     */
    public final ArrayList services = new ArrayList();
    public final ArrayList bouquets = new ArrayList();
    /**
     * Both filter lists hold AfterEvent entries with a key and a value, built by setIncludeFilters
     * and setExcludeFilters.
     */
    public final ArrayList includeFilters = new ArrayList();
    public final ArrayList excludeFilters = new ArrayList();
    public String query = "";
    public String channel = "";
    public boolean enabled = true;
    public boolean ignoreSavedState = false;
    public int maxResults = 0;
    public String genre = "";
    public String channelGroup = "";
    /**
     * Epoch seconds as decimal text; an empty string means unset.
     */
    public String endTime = "";
    public String startTime = "";
    public String sortBy = "";


    // Public constructor
    public SearchParams(SearchParams searchParams) {
        this.query = searchParams.query;
        this.channel = searchParams.channel;
        this.enabled = searchParams.enabled;
        this.ignoreSavedState = searchParams.ignoreSavedState;
        this.maxResults = searchParams.maxResults;
        this.genre = searchParams.genre;
        this.channelGroup = searchParams.channelGroup;
        this.endTime = searchParams.endTime;
        this.startTime = searchParams.startTime;
        this.sortBy = searchParams.sortBy;

        this.services.addAll(searchParams.services);
        this.bouquets.addAll(searchParams.bouquets);
        this.includeFilters.addAll(searchParams.includeFilters);
        this.excludeFilters.addAll(searchParams.excludeFilters);
    }


    public SearchParams() {
    }

    @Override
    public String getQuery() {
        return this.query;
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String getEnabledString() {
        if (this.enabled) {
            return "1";
        }
        return LMefpwucokIi.hBBNwXOEdfWAX;
    }

    @Override
    public void setEnabled(String str) {
        // Only exactly "yes" or "1" enable; null, "true" or "0" disable.
        this.enabled = "yes".equals(str) || "1".equals(str);
    }

    @Override
    public List getServices() {
        return this.services;
    }

    @Override
    public String getServicesString() {
        // Entries are joined with commas after stripBouquetName; an empty list gives an empty
        // string.
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = this.services;
        int i = 0;
        Iterator it = arrayList.iterator();

        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String strl = (String) it.next();
            if (i > 0) {
                sb.append(",");
            }
            sb.append(IptvDatabase.stripBouquetName(strl));
            i++;
        }
        return sb.toString();
    }

    @Override
    public boolean hasGenre() {
        String genre = this.genre;
        return genre != null && genre.length() > 0;
    }

    /**
     * Null or empty text clears the list. Any other text is split on commas and appended without
     * clearing, so adding "a,b" twice yields four entries.
     */
    public void addServices(String str) {
        ArrayList arrayList = this.services;
        if (str == null || str.length() == 0) {
            arrayList.clear();
            return;
        }
        Collections.addAll(arrayList, str.split(","));
    }

    @Override
    public List getBouquets() {
        return this.bouquets;
    }

    /**
     * Same comma join as for services, but entries are written unchanged.
     */
    @Override
    public String getBouquetsString() {
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = this.bouquets;
        int i = 0;
        Iterator it = arrayList.iterator();

        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String strl = (String) it.next();
            if (i > 0) {
                sb.append(",");
            }
            sb.append(strl);
            i++;
        }
        return sb.toString();
    }

    @Override
    public String getChannel() {
        return this.channel;
    }

    @Override
    public void setChannel(String str) {
        this.channel = str;
    }

    @Override
    public boolean hasStartTime() {
        String startEpoch = this.startTime;
        return startEpoch != null && startEpoch.length() > 0;
    }

    @Override
    public String getStartEpoch() {
        return this.startTime;
    }

    /**
     * startTime holds seconds, multiplied by 1000 for Date. Text that is not a number gives null,
     * as does an unset value.
     */
    public Date getStartDate() {
        String startEpoch = this.startTime;
        if (startEpoch != null && startEpoch.length() > 0) {
            try {
                return new Date(Long.parseLong(this.startTime) * 1000);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Gives back the stored seconds; 0 when the start is unset or not a number.
     */
    public long getStartDateSeconds() {
        if (getStartDate() != null) {
            return getStartDate().getTime() / 1000;
        }
        return 0L;
    }

    @Override
    public String getEndEpoch() {
        return this.endTime;
    }

    public void setStartDateEpoch(String str) {
        this.startTime = str;
    }

    @Override
    public void setEndEpoch(String str) {
        this.endTime = str;
    }

    @Override
    public void setBouquets(List list) {
        ArrayList arrayList = this.bouquets;
        arrayList.clear();
        arrayList.addAll(list);
    }

    /**
     * Text is split on ';', pieces without '=' are dropped, and the key ends at the first '='.
     * "title=News;x;genre=a=b" yields (title, News) and (genre, a=b).
     */
    @Override
    public void setIncludeFilters(String str) {
        ArrayList arrayList = this.includeFilters;
        arrayList.clear();
        if (str != null && str.length() > 0) {
            String[] split = str.split(";");
            int i = 0;
            while (true) {
                if (i >= split.length) {
                    break;
                }
                String strl = split[i];
                if (strl.contains("=")) {
                    AfterEvent afterEvent = new AfterEvent();
                    afterEvent.setKey(strl.substring(0, strl.indexOf("=")));
                    afterEvent.value = strl.substring(strl.indexOf("=") + 1);
                    arrayList.add(afterEvent);
                }
                i++;
            }
        }
    }

    @Override
    public void setExcludeFilters(String str) {
        ArrayList arrayList = this.excludeFilters;
        arrayList.clear();
        if (str != null && str.length() > 0) {
            String[] split = str.split(";");
            int i = 0;
            while (true) {
                if (i >= split.length) {
                    break;
                }
                String strl = split[i];
                if (strl.contains("=")) {
                    AfterEvent afterEvent = new AfterEvent();
                    afterEvent.setKey(strl.substring(0, strl.indexOf("=")));
                    afterEvent.value = strl.substring(strl.indexOf("=") + 1);
                    arrayList.add(afterEvent);
                }
                i++;
            }
        }
    }

    @Override
    public void setServices(List list) {
        ArrayList arrayList = this.services;
        arrayList.clear();
        arrayList.addAll(list);
    }

    @Override
    public List getIncludeFilters() {
        return this.includeFilters;
    }

    @Override
    public String getIncludeFiltersString() {
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = this.includeFilters;
        int i = 0;
        Iterator it = arrayList.iterator();

        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AfterEvent afterEvent = (AfterEvent) it.next();
            if (i > 0) {
                sb.append(";");
            }
            sb.append(afterEvent.getKey());
            sb.append("=");
            // Semicolons and equals signs are removed from values, so the text splits back into
            // the same entries; a value a=b is written as ab. Keys are written as they are.
            sb.append(IptvDatabase.escapeQuotes(afterEvent.getValue().replace(";", "").replace("=", "")));
            i++;
        }
        return sb.toString();
    }

    @Override
    public String getIncludeFiltersLabel(String str, String str2, String str3) {
        // One filter gives "1 " plus str, several give the count plus str2 (3 and "filters" make
        // "3 filters"), and none gives str3 alone.
        if (this.includeFilters.size() == 1) {
            return this.includeFilters.size() + " " + str;
        } else if (this.includeFilters.size() > 1) {
            return this.includeFilters.size() + " " + str2;
        } else {
            return str3;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List getExcludeFilters() {
        return this.excludeFilters;
    }

    @Override
    public String getExcludeFiltersString() {
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList = this.excludeFilters;
        int i = 0;
        Iterator it = arrayList.iterator();

        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AfterEvent afterEvent = (AfterEvent) it.next();
            if (i > 0) {
                sb.append(";");
            }
            sb.append(afterEvent.getKey());
            sb.append("=");
            sb.append(IptvDatabase.escapeQuotes(afterEvent.getValue().replace(";", "").replace("=", "")));
            i++;
        }
        return sb.toString();
    }

    @Override
    public String getExcludeFiltersLabel(String str, String str2, String str3) {
        if (this.excludeFilters.size() == 1) {
            return this.excludeFilters.size() + " " + str;
        } else if (this.excludeFilters.size() > 1) {
            return this.excludeFilters.size() + " " + str2;
        } else {
            return str3;
        }
    }

    @Override
    public String getSortBy() {
        return this.sortBy;
    }

    @Override
    public void setSortBy(String str) {
        this.sortBy = str;
    }

    @Override
    public void setChannelGroup(String str) {
        this.channelGroup = str;
    }

    @Override
    public String getChannelGroup() {
        return this.channelGroup;
    }

    @Override
    public String getGenre() {
        return this.genre;
    }

    @Override
    public void setGenre(String str) {
        this.genre = str;
    }

    /**
     * Fields 11 and 12 are HOUR_OF_DAY and MINUTE, while seconds stay as given: 14:30:15 becomes
     * 23:59:15 on the same day, stored as seconds.
     */
    public void setEndDate(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.set(11, 23);
        instance.set(12, 59);
        this.endTime = "" + (instance.getTimeInMillis() / 1000);
    }

    public void setStartDate(Date date) {
        // Stored as given, with milliseconds truncated to whole seconds.
        this.startTime = "" + (date.getTime() / 1000);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (SearchParams) super.clone();
    }

    /**
     * Mirrors getStartDate: null when the end is unset or not a number.
     */
    public Date getEndDate() {
        String endEpoch = this.endTime;
        if (endEpoch != null && endEpoch.length() > 0) {
            try {
                return new Date(Long.parseLong(this.endTime) * 1000);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 0 when the end is unset or not a number.
     */
    public long getEndDateSeconds() {
        if (getEndDate() != null) {
            return getEndDate().getTime() / 1000;
        }
        return 0L;
    }
}
