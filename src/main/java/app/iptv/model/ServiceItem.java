/*
 * Service entry used inside bouquets, keeping its title, ref and description in its own fields
 * (serviceTitle, serviceRef, detail) behind overridden accessors. Separator status lives in
 * separatorFlag, which isSeparator reports and Bouquet uses to leave entries out of its visible
 * list. hashCode combines the four strings serviceRef, remoteRef, altRef and serviceTitle.
 */
package app.iptv.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class ServiceItem extends ChannelItem {
    public int rowId;
    public String cover;
    public boolean archived;
    public String altRef;
    public boolean pinned;
    /**
     * Set only by setRef, from the ref and the title already set.
     */
    public boolean separatorFlag;
    public String detail;
    public boolean favorite;
    public String groupName2;
    public int sortOrder;
    public String serviceTitle;
    public String remoteRef;
    public String iconUrl;
    public String serviceRef;
    public String logoUrl;
    public boolean isProvider;
    public boolean radio;
    public String providerRef;

    public ServiceItem() {
        this.archived = false;
        this.separatorFlag = false;
        this.favorite = false;
    }

    @Override
    public final boolean isSeparator() {
        return this.separatorFlag;
    }

    @Override
    public final void setTitle(String v) {
        this.serviceTitle = ChannelItem.unescapeXml(v);
    }

    @Override
    public final void setRef(String v) {
        // Same marker test as ChannelItem.isMarkerEntry: a ref prefix of "1:64:" or "1:832:", or a
        // title starting with "####", "====" or "----", and a null ref always gives false. The
        // title must be set first.
        this.serviceRef = v;
        boolean z = false;
        if (v != null) {
            String t = this.serviceTitle;
            if (v.startsWith("1:64:") || this.serviceRef.startsWith("1:832:")
                    || (t != null && (t.startsWith("####") || t.startsWith("====") || t.startsWith("----")))) {
                z = true;
            }
        }
        this.separatorFlag = z;
    }

    public final String getCover() {
        return this.cover;
    }

    public final void setGroupName(String v) {
        // Blank or whitespace-only names become null; others are unescaped into groupName2, and
        // the inherited groupName is left untouched.
        this.groupName2 = v == null || v.trim().length() <= 0
                ? null
                : ChannelItem.unescapeXml(v);
    }

    @Override
    public final String getDescription() {
        return this.detail;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        // Exact class check, so instances of other ChannelItem types never compare equal.
        if (other.getClass() != ServiceItem.class) {
            return false;
        }
        ServiceItem o = (ServiceItem) other;
        EqualsBuilder eb = new EqualsBuilder();
        boolean superEquals = super.equals(other);
        if (eb.isEquals()) {
            eb.appendSuper(superEquals);
        }
        eb.append(this.serviceRef, o.serviceRef);
        eb.append(this.remoteRef, o.remoteRef);
        eb.append(this.altRef, o.altRef);
        eb.append(this.serviceTitle, o.serviceTitle);
        return eb.isEquals();
    }

    @Override
    public int hashCode() {
        // Built from the same four strings, in the same order, that equals appends.
        HashCodeBuilder hb = new HashCodeBuilder();
        hb.append(this.serviceRef);
        hb.append(this.remoteRef);
        hb.append(this.altRef);
        hb.append(this.serviceTitle);
        return hb.toHashCode();
    }

    @Override
    public final String getTitle() {
        return this.serviceTitle;
    }

    @Override
    public final String getRef() {
        // Unlike ChannelItem.getRef, a null ref comes back as null. Encoded colons are restored,
        // e.g. "1%3A0%3A1" becomes "1:0:1".
        String str = this.serviceRef;
        if (str == null) {
            return str;
        }
        return str.replace("%3A", ":");
    }

    @Override
    public String toString() {
        // Returns the title, which may be null.
        return this.serviceTitle;
    }

}
