package app.tasks;

/**
 * Sets one value of the receiver through AppHelper.getType(key, value).
 */
public final class ServiceTypeTask extends Task {
    public final String key;
    public final String value;

    public ServiceTypeTask(String name, int type, String key, String value) {
        super(name, type);
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
