/*
 * Holds current, required and notification strings, exposed through plain getters and combined by
 * toString.
 */
package app.enigma2;

import app.cache.StringUtils;

public final class VersionState {
    public String current;
    public String required;
    public String notification;

    public final String getCurrent() {
        return current;
    }

    public final String getNotification() {
        return notification;
    }

    public final String getRequired() {
        return required;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VersionState{current='");
        sb.append(current);
        sb.append("', required='");
        sb.append(required);
        sb.append("', notification='");
        // StringUtils.appendToString receives the builder, the notification and the closing
        // quote-brace text to finish the string.
        return StringUtils.appendToString(sb, notification, "'}");
    }
}
