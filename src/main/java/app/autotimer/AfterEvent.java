package app.autotimer;

/**
 * One entry of an autotimer list: an include or exclude filter, or an after-event. A filter keeps
 * its kind as the receiver's "where" word (whereClause); getType and getKey give the same kind as
 * a number: 0 title, 1 description, 2 short description, 3 day of week. An after-event entry only
 * has a value.
 */
public class AfterEvent {
    /**
     * The receiver's where words, indexed by type.
     */
    public static final String[] WHERE_CLAUSES = {"title", "description", "shortdescription", "dayofweek"};

    public String value;
    public String whereClause;

    public AfterEvent() {
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The index of whereClause in WHERE_CLAUSES, or -1 for an entry without a known kind, which
     * the filter queries skip.
     */
    public int getType() {
        for (int i = 0; i < WHERE_CLAUSES.length; i++) {
            if (WHERE_CLAUSES[i].equals(this.whereClause)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The type as text, as it is stored in "key=value" lists.
     */
    public String getKey() {
        return String.valueOf(getType());
    }

    /**
     * Takes the type as text, "0" to "3". Anything else leaves the entry without a kind.
     */
    public void setKey(String key) {
        this.whereClause = null;
        try {
            int type = Integer.parseInt(key);
            if (type >= 0 && type < WHERE_CLAUSES.length) {
                this.whereClause = WHERE_CLAUSES[type];
            }
        } catch (Exception ignored) {
        }
    }
}
