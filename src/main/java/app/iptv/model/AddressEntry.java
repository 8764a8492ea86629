/*
 * Plain holder pairing a display label with an IP address string.
 */
package app.iptv.model;

public final class AddressEntry {
    public String label;
    public String ip;
}
