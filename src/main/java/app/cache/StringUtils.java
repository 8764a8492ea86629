/*
 * Every helper is plain concatenation. The String methods return the joined text and the builder
 * methods return a new StringBuilder for further appends. Most methods taking a StringBuilder
 * append to the caller's builder, changing it, and return its text.
 */
package app.cache;

import android.widget.CheckBox;

import app.dialog.BaseDialogFragment;
import app.ui5.SettingsStore;

/**
 * Small string building helpers shared by the adapters, tasks and the database. Numbers go
 * between the given texts in the order the names tell: a prefix before the number, a suffix
 * after it.
 */
public final class StringUtils {

    /**
     * Holds only static helpers, so the private constructor keeps it from being instantiated.
     */
    private StringUtils() {
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concat(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * The number goes after the prefix, for example ("Change tags ", 2) gives "Change tags 2".
     */
    public static String concat(int i, String prefix) {
        return prefix + i;
    }

    /**
     * For example (3, "(", ")") gives "(3)".
     */
    public static String concat(int i, String prefix, String suffix) {
        return prefix + i + suffix;
    }

    /**
     * For example (1, 2, "from ", " to ") gives "from 1 to 2".
     */
    public static String concat(int i, int i2, String prefix, String middle) {
        return prefix + i + middle + i2;
    }

    /**
     * concatInt, prefixNumber, withPrefix and buildTag all give the prefix followed by the number,
     * for example buildTag(2, "page_") gives "page_2".
     */
    public static String concatInt(int i, String prefix) {
        return prefix + i;
    }

    public static String prefixNumber(int i, String prefix) {
        return prefix + i;
    }

    public static String withPrefix(int i, String prefix) {
        return prefix + i;
    }

    /**
     * A null value is written as "null" by string concatenation.
     */
    public static String prefix(Integer value, String prefix) {
        return prefix + value;
    }

    public static String buildTag(int position, String prefix) {
        return prefix + position;
    }

    /**
     * The number goes between prefix and suffix, as in concat(int, String, String).
     */
    public static String buildPidClause(int pid, String prefix, String suffix) {
        return prefix + pid + suffix;
    }

    /**
     * For example ("a", "/", "b") gives "a/b".
     */
    public static String concatWith(String str, String separator, String str2) {
        return str + separator + str2;
    }

    public static String surround(String prefix, String str, String suffix) {
        return prefix + str + suffix;
    }

    public static String append(String str, String str2) {
        return str + str2;
    }

    public static String joinPath(String str, String separator, String str2) {
        return str + separator + str2;
    }

    /**
     * The builders start from the first text; each later text is appended in argument order.
     */
    public static StringBuilder builderOf(String str) {
        return new StringBuilder(str);
    }

    public static StringBuilder builderOf(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder(str);
    }

    public static StringBuilder newBuilder(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }

    public static StringBuilder newBuilder(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    public static StringBuilder builderWith(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }

    public static StringBuilder appendTo(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }

    public static StringBuilder joinBuilder(String str, String str2) {
        return new StringBuilder(str).append(str2);
    }

    public static StringBuilder startBuilder(String str) {
        return new StringBuilder(str);
    }

    /**
     * startBuilder, joinNumber and buildWithCount give prefix, number and suffix, for example (4,
     * "[", "]") builds "[4]".
     */
    public static StringBuilder startBuilder(int i, String prefix, String suffix) {
        return new StringBuilder(prefix).append(i).append(suffix);
    }

    public static StringBuilder joinNumber(int i, String prefix, String suffix) {
        return new StringBuilder(prefix).append(i).append(suffix);
    }

    public static StringBuilder buildWithCount(int count, String prefix, String suffix) {
        return new StringBuilder(prefix).append(count).append(suffix);
    }

    public static StringBuilder buildTitleWithSuffix(String title, String suffix) {
        return new StringBuilder(title).append(suffix);
    }

    /**
     * Appends the parts in order to the caller's builder and returns that same builder; no parts
     * leaves it unchanged.
     */
    public static StringBuilder appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb;
    }

    /**
     * Appends the count and then the suffix to the caller's builder, for example a builder
     * holding "Timers (" with ")" and 3 gives "Timers (3)".
     */
    public static String appendCount(StringBuilder sb, String suffix, int count) {
        return sb.append(count).append(suffix).toString();
    }

    /**
     * Same as appendCount with a long, for example a builder holding "size " with 10 and " MB"
     * gives "size 10 MB".
     */
    public static String buildWithSuffix(StringBuilder sb, long value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /**
     * Here the text goes before the number: a builder holding "a" with "b" and 7 gives "ab7".
     */
    public static String appendValue(StringBuilder sb, String prefix, int value) {
        return sb.append(prefix).append(value).toString();
    }

    /**
     * Appends the text, then the suffix, and returns the builder's whole text.
     */
    public static String appendToString(StringBuilder sb, String str, String suffix) {
        return sb.append(str).append(suffix).toString();
    }

    /**
     * Checks the box as stored under the key, or as the default when nothing is stored.
     */
    public static void restoreCheckState(BaseDialogFragment dialog, String key, boolean def, CheckBox checkBox) {
        checkBox.setChecked(SettingsStore.getInstance(dialog.findActivity()).getBoolean2(key, def));
    }
}
