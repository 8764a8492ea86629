/*
 * Mutable holder for a single string value.
 */
package app.iptv.model;

public final class NameHolder {
    public String value;
}
