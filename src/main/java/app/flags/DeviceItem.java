package app.flags;

/**
 * A "dream Player TV" device (or the setup row of the cast chooser): its name, its host from the
 * DEVICES_INSTALLED setting, and whether it answered the availability check.
 */
public final class DeviceItem {
    public final String name;
    public final String host;
    public final boolean setup;
    public boolean available;

    public DeviceItem(String name, String host, boolean setup) {
        this.name = name;
        this.host = host;
        this.setup = setup;
    }
}
