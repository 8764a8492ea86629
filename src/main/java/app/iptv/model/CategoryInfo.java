/*
 * Holds a category's id, name and type with two lists of entries.
 */
package app.iptv.model;

import java.util.ArrayList;

public final class CategoryInfo {
    public String id;
    public String name;
    public final ArrayList entries = new ArrayList();
    public String type;
    public final ArrayList subEntries = new ArrayList();
}
