package app.tasks;

/**
 * Sends a player command (with an optional value) to the app on an Android TV device.
 */
public final class PlayerCommandTask extends Task {
    public final Integer value;
    public final String command;
    public final String target;

    public PlayerCommandTask(Integer value, String name, String command, String target) {
        super(name, 2);
        this.value = value;
        this.command = command;
        this.target = target;
    }

    public final String getCommand() {
        return command;
    }

    public final String getTarget() {
        return target;
    }

    public final Integer getValue() {
        return value;
    }
}
