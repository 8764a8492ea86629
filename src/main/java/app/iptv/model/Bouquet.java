/*
 * Groups service entries under one titled list and keeps three views of them: every service added,
 * the first serviceLimit of them, and those of the first serviceLimit that are not separators.
 * Services load lazily: while servicesInitialized is false, the first getServices or
 * getVisibleServices call queries the app database and feeds the result through reloadServices and
 * addService. Any add or reload marks the bouquet as loaded, so the database is not queried again
 * afterwards. Lookups compare services by their getRef value.
 */
package app.iptv.model;

import app.epg.AppHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Bouquet extends ChannelItem {
    public final boolean enabled;
    public final int serviceLimit;
    /**
     * Capped list that holds at most serviceLimit services, in add order.
     */
    public final ArrayList services;
    /**
     * Same as services minus entries whose separatorFlag is set, so positions here can differ from
     * positions in services.
     */
    public final ArrayList visibleServices;
    /**
     * Every added service, including those past serviceLimit.
     */
    public final ArrayList allServices;
    public String bouquetTitle;
    public String customTag;
    public Integer listId;
    public String categoryId;
    public String bouquetType;
    public int rowId;
    /** {@code true} once services have been added or loaded. */
    public boolean servicesInitialized;
    public boolean radio;
    public int position;

    public Bouquet(int serviceLimit) {
        this.services = new ArrayList();
        this.visibleServices = new ArrayList();
        this.allServices = new ArrayList();
        this.enabled = true;
        this.servicesInitialized = false;
        this.radio = false;
        this.position = 0;
        this.serviceLimit = serviceLimit;
    }

    @Override
    public final void setName(String v) {
        String unescaped = ChannelItem.unescapeXml(v);
        this.bouquetTitle = unescaped;
        if (unescaped.startsWith("Radio:")) {
            this.radio = true;
        }
    }

    public final void addService(ServiceItem s) {
        try {
            // Set before the cap check, so even a service that misses the cap marks the bouquet as
            // loaded.
            this.servicesInitialized = true;
            // Example with serviceLimit 2: the third service added skips services and
            // visibleServices and lands only in allServices. Only services within the cap get
            // their genre set to the bouquet title.
            if (this.services.size() < this.serviceLimit) {
                s.genre = this.bouquetTitle;
                this.services.add(s);
                if (!s.separatorFlag) {
                    this.visibleServices.add(s);
                }
            }
            this.allServices.add(s);
        } catch (Exception ex) {
            AppHelper.logException("Error in addService", ex);
        }
    }

    public final void reloadServices(List serviceItems) {
        // Clearing first makes the new list replace the old contents rather than extend them; null
        // entries are skipped, and an empty list still counts as loaded.
        this.servicesInitialized = true;
        this.services.clear();
        this.visibleServices.clear();
        this.allServices.clear();
        for (ServiceItem serviceItem : (List<ServiceItem>) serviceItems) {
            if (serviceItem != null) {
                addService(serviceItem);
            }
        }
    }

    public final boolean containsService(ServiceItem serviceItem) {
        // Goes through getServices, so this may trigger the database load; only the capped list is
        // searched.
        Iterator it = getServices().iterator();
        while (it.hasNext()) {
            if (((ServiceItem) it.next()).getRef().equals(serviceItem.getRef())) {
                return true;
            }
        }
        return false;
    }

    public final int indexOfService(ServiceItem serviceItem) {
        // Returns -1 for a null argument, a null argument ref or no match; otherwise the position
        // among visible, non-separator services. Example: visible [A, B, C] and a service whose
        // ref equals B's gives 1.
        int index = -1;
        if (serviceItem != null) {
            index = 0;
            // Reads visibleServices directly rather than through getServices, so it does not
            // trigger the lazy load.
            Iterator it = this.visibleServices.iterator();
            boolean found = false;
            while (it.hasNext()) {
                ServiceItem svc = (ServiceItem) it.next();
                if (svc == null) {
                    AppHelper.log("ERROR: svc was null", false, false, false);
                }
                if (serviceItem.getRef() == null) {
                    AppHelper.log("ERROR: serviceref was null", false, false, false);
                    return -1;
                }
                if (svc.getRef() == null) {
                    AppHelper.log("ERROR: svcref was null", false, false, false);
                }
                if (serviceItem.getRef().equals(svc.getRef())) {
                    found = true;
                    break;
                }
                index++;
            }

            if (!found) {
                return -1;
            }

        }
        return index;
    }

    public final ArrayList getServices() {
        if (!this.servicesInitialized) {
            String colname;
            AppHelper.getTypeOrDefault();
            // The sort column passed to the database depends on this build check: "pos" when it
            // holds, otherwise "_id".
            if (AppHelper.isAnyBuild()) {
                colname = "pos";
            } else {
                colname = "_id";
            }
            // reloadServices sets servicesInitialized, so an empty result also counts as loaded.
            reloadServices(
                    AppHelper.getTypeOrDefault().database.getServices(0,
                            false,
                            colname,
                            this)
            );
        }
        return this.services;
    }

    public final ArrayList getVisibleServices() {
        // Called for its side effect of loading services on first use.
        getServices();
        return this.visibleServices;
    }

    public final String getTypeOrDefault() {
        String string = this.bouquetType;
        // Bouquets with no type are treated as "TV".
        if (string == null) {
            string = "TV";
        }
        return string;
    }

    public final boolean isRadio() {
        return this.radio;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Bouquet{title='");
        sb.append(this.bouquetTitle);
        sb.append("'custom='");
        sb.append(this.customTag);
        sb.append("', serviceLimit=");
        sb.append(this.serviceLimit);
        sb.append(", enabled=");
        sb.append(this.enabled);
        sb.append(", servicesInitialized=");
        sb.append(this.servicesInitialized);
        sb.append(", listId=");
        sb.append(this.listId);
        sb.append(", catId='");
        sb.append(this.categoryId);
        sb.append("', type='");
        sb.append(this.bouquetType);
        sb.append("', rowID=");
        sb.append(this.rowId);
        sb.append(", isRadio=");
        sb.append(this.radio);
        sb.append(", position=");
        sb.append(this.position);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final String getName() {
        return this.bouquetTitle;
    }

}
