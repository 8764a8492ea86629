package app.logging;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Date helpers shared by the database and the EPG views.
 */
public abstract class CommonUtils {

    /**
     * Parses text with the given pattern; text that does not match throws ParseException.
     */
    public static Date parseDate(String text, String pattern) throws ParseException {
        return DateUtils.parseDate(text, pattern);
    }

    /**
     * Returns a copy of date moved by amount units of the Calendar field; the argument is left
     * unchanged.
     */
    public static Date addToDate(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * Returns a copy of bytes, so later changes to the argument do not reach it; null stays null.
     */
    public static byte[] copyBytes(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }
}
