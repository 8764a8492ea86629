package app.text;

/**
 * Cleans text read from the receiver's replies before it is stored or shown.
 */
public final class StringSanitizer {
    public static final StringSanitizer INSTANCE = new StringSanitizer();

    /**
     * Drops control characters other than tab and line breaks. Null stays null.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c) || c == '\t' || c == '\n' || c == '\r') {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
