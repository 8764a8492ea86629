package strings.sql;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class SqlStrings {
    /**
     * Opens the quoted value; the caller appends the escaped value and the closing quote.
     */
    public static String MOVIE_SELECTION = "servicereffile = \"";
}
