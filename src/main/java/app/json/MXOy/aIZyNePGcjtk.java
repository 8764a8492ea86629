package app.json.MXOy;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class aIZyNePGcjtk {
    public static String OEqOZYhslav = "BOUQUET_RELOAD";
    public static String iXisRasEJapfN = "Setting movieposition: no saved position";
}
