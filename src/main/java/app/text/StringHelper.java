package app.text;

/**
 * String building helper.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Appends the number and then the suffix: join(new StringBuilder("EPG: "), 42, "s") gives
     * "EPG: 42s".
     */
    public static String join(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
