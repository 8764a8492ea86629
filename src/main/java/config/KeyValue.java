package config;

/**
 * One row of the keyvalue table: the key and the value shown for it.
 */
public final class KeyValue {
    public String key;
    public String value;
}
