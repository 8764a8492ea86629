/*
 * Named group of ServiceEntry objects with an optional lookup index by entry key.
 */
package app.iptv.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ServiceGroup {
    /**
     * Filled only by setEntries with buildIndex true, keyed by ServiceEntry.key.
     */
    public final HashMap indexByKey;
    public String name;
    public String logoUrl;
    public boolean locked;
    public boolean favorite;
    public Integer id;
    public Integer listId;
    public String memo;
    public String sourceUrl;
    public Integer total;
    public ArrayList entries;
    public Integer size;
    public String type;

    public ServiceGroup() {
        this.indexByKey = new HashMap();
        this.entries = new ArrayList();
        this.size = 0;
        this.type = "TV";
    }

    public final Integer getSize() {
        // A size of 0 means unset, so the list length is used instead, e.g. size 0 with 12 entries
        // gives 12.
        if (this.size == 0 && this.entries != null) {
            return this.entries.size();
        }
        return this.size;
    }

    public final Integer getTotal() {
        return this.total;
    }

    /**
     * Replaces the list and always clears the index. With buildIndex each key is mapped to its
     * entry, and a later entry with a duplicate key replaces the earlier one.
     */
    public final void setEntries(ArrayList entries, boolean buildIndex) {
        this.entries = entries;
        this.indexByKey.clear();
        if (buildIndex) {
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                ServiceEntry entry = (ServiceEntry) it.next();
                this.indexByKey.put(entry.key, entry);
            }
        }
    }
}
