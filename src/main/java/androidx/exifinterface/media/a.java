package androidx.exifinterface.media;

import app.epg.AppHelper;
import app.ui5.SettingsStore;

/**
 * Shared static helpers that the app calls from many places: string joins, logging, settings
 * writes, labels for the task priorities and the player events, and the premium check.
 */
public final class a {

    /**
     * Setting that holds the purchase state. PurchaseManager.markComplete sets it after a purchase
     * and the LICENSED_VERSION event after an online licence; a revoked licence removes it.
     */
    public static final String PURCHASE_KEY = "774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC";

    private a() {
    }

    /**
     * Joins first, then second, then the number: d(5, "pid = 1", " AND bqid = ") gives
     * "pid = 1 AND bqid = 5".
     */
    public static String d(int value, String first, String second) {
        return first + second + value;
    }

    /**
     * Joins the four parts in order.
     */
    public static String h(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /**
     * Makes sure AppHelper is set up before its static device flags are read.
     */
    public static void l() {
        AppHelper.getTypeOrDefault();
    }

    /**
     * Logs the message start with the exception's message appended.
     */
    public static void o(Throwable e, StringBuilder message, boolean checkEnabled, boolean asError, boolean asDebug) {
        message.append(e != null ? e.getMessage() : null);
        AppHelper.log(message.toString(), checkEnabled, asError, asDebug);
    }

    /**
     * Stores a string setting.
     */
    public static void p(String key, String value) {
        SettingsStore.requireInstance().setString(key, value);
    }

    /**
     * The premium check: true only while the stored purchase state is set and the licence has not
     * been marked invalid since.
     */
    public static boolean r() {
        SettingsStore settings = SettingsStore.requireInstance();
        if (settings == null) {
            return false;
        }
        return settings.getBoolean2(PURCHASE_KEY, false) && !settings.getBoolean2("INVALID_VERSION", false);
    }

    /**
     * Label of a task priority as TaskManager and TaskManager2 use it.
     */
    public static String y(int priority) {
        switch (priority) {
            case 1:
                return "REALTIME";
            case 2:
                return "HIGH";
            case 3:
                return "FIRST";
            case 4:
                return "NORMAL";
            case 5:
                return "LAST";
            case 6:
                return "MOVE";
            case 7:
                return "CUSTOM";
            case 8:
                return "PARALLEL";
            default:
                return "null";
        }
    }

    /**
     * Label of a media player event code for the log.
     */
    public static String z(int event) {
        return "EVENT_" + event;
    }
}
