// Stand-in for the Google Cast framework (play-services-cast-framework, not served by any registry): a cast device.
package com.google.android.gms.cast;

public final class CastDevice {
    public final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return this.friendlyName;
    }
}
