package player.vlc;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties is hidden, so it is called by
 * reflection). Returns null when the property cannot be read.
 */
public final class EmptyTimeline {

    public static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
