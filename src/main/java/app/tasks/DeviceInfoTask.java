/*
 * Data-only task with no behaviour of its own; the no-argument form fixes the name "DeviceInfo"
 * and type 4.
 */
package app.tasks;

public final class DeviceInfoTask extends Task {

    /**
     * Device information task
     */
    public DeviceInfoTask() {
        super("DeviceInfo", 4);
    }

    public DeviceInfoTask(String name, int type) {
        super(name, type);
    }
}
