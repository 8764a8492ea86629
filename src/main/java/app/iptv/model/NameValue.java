/*
 * Immutable pair of name and value strings, exposed through getters.
 */
package app.iptv.model;

public final class NameValue {
    public final String name;
    public final String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }
}
