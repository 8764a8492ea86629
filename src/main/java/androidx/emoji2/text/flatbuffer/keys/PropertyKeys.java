package androidx.emoji2.text.flatbuffer.keys;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class PropertyKeys {
    public static String UI_EVENT = "EPG_SEARCHREQUEST_COUNT";
}
