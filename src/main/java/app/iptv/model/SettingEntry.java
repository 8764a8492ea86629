/*
 * Mutable pair of a setting's text and its enabled flag.
 */
package app.iptv.model;

public final class SettingEntry {
    public String text;
    public boolean enabled;
}
