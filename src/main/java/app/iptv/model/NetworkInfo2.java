/*
 * Snapshot of network settings: DNS server, gateway, hostname and lists of devices, addresses and
 * routes.
 */
package app.iptv.model;

import java.util.ArrayList;
import java.util.Iterator;

public final class NetworkInfo2 {
    public String dnsServer;
    public String gateway;
    public String hostname;
    public final ArrayList devices = new ArrayList();
    public final ArrayList addresses = new ArrayList();
    public final ArrayList routes = new ArrayList();

    public final ArrayList getValidAddresses() {
        ArrayList list = new ArrayList();
        Iterator it = this.addresses.iterator();
        while (it.hasNext()) {
            AddressEntry streamingSupport = (AddressEntry) it.next();
            String str = streamingSupport.ip;
            if (str != null && !str.equals("0.0.0.0")) {
                list.add(streamingSupport);
            }
        }
        return list;
    }
}
