/*
 * Abstract base with a public count field and an abstract count getter.
 */
package app.iptv.model;

public abstract class CountedItem {
    public Integer count;

    public abstract Integer getCount();
}
