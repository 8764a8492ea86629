/*
 * Holds unrelated string constants: keys, flags, messages, MIME types and text fragments meant for
 * concatenation. The fields are static but not final, so any code can reassign them, and each read
 * sees the current value.
 */
package org.videolan.libvlc.media.constants;

public class MediaStrings {
    /**
     * Opens a parenthesis that this constant does not close; the caller appends the rest.
     */
    public static String NEW_PREFIX = " (New: ";
    public static String ENCODINGS_EXTRA = "android.media.extra.ENCODINGS";
    public static String RIGHT_TO_LEFT_LAYOUT = "RIGHT_TO_LEFT";
    /**
     * The digit zero as text, not a number.
     */
    public static String ZERO_VALUE = "0";
    public static String GOOGLE_NAME = "google";
    public static String ADD_APPENDER_MESSAGE = "addAppender called with ";
    public static String DATA_CALLBACK_TOKEN_KEY = "data_callback_token";
    public static String ASPECT_RATIO_16_9 = "16:9";
    public static String DIAGNOSTIC_PROFILE_MISSING = "DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST";
    public static String MAC_S2C_KEY = "mac.s2c";
    public static String POS_KEY = "pos";
    public static String CERT_DATA_INTERFACE = "com.google.android.gms.common.internal.ICertData";
    /**
     * Ends in a semicolon and a newline character.
     */
    public static String HORIZONTAL_SUFFIX = "_HORIZONTAL;\n";
    /**
     * Contains two spaces before "or", so code comparing against this message must match them.
     */
    public static String DECORATION_REMOVE_ERROR = "Cannot remove item decoration during a scroll  or layout";
    public static String NOT_INSTANTIABLE_MESSAGE = "This class should NOT be instantiated!";
    public static String FRENCH_TAG = "[fr]";
    /**
     * Ends an attribute value and adds a target attribute, leaving the tag open for link text to
     * follow.
     */
    public static String BLANK_TARGET_LINK_SUFFIX = "\" target=\"_blank\">";
    public static String FIELD_DESCRIPTOR_PREFIX = "FieldDescriptor{name=";
    public static String TRANSLATION_X_CURVE_DOWN = "translationXCurveDownwards";
    public static String REMOVE_FAV_PREFIX = "Remove fav ";
    public static String UNDERSCORE = "_";
    public static String AD_LISTENER_INTERFACE = "com.google.android.gms.ads.internal.client.IAdListener";
    public static String SYSTEM_ID_INFO_TABLE = "SystemIdInfo";
    /**
     * A single double-quote character.
     */
    public static String QUOTE = "\"";
    /**
     * Colon-separated flag keys; lookups must match the whole text.
     */
    public static String CCT_OPTIMIZATION_FLAG = "gads:cct_v2_optimization:enabled";
    public static String GENERATION_LABEL = ", generation=";
    public static String FLAT_BUFFER_OVERFLOW_MESSAGE = "CodedOutputStream was writing to a flat byte array and ran out of space.";
    public static String TARGET_FRAGMENT_ERROR = "Target fragment must implement TargetFragment interface";
    public static String DETAILS_KEY = "details";
    public static String PNG_MIME_TYPE = "image/png";
    public static String DRM_SESSION_ACQUIRED_PREFIX = "onDrmSessionAcquired ";
    public static String PO_CODE = "PO";
    public static String ALLO_CODE = "ALLO";
    public static String WRITE_FAILED_PREFIX = "Failed writing ";
    public static String MP3_MIME_TYPE = "audio/mp3";
    public static String DB_NAME = "db";
    /**
     * Starts with a space and ends with "= ", so it appends directly to a query and expects the
     * value next.
     */
    public static String PROV_ID_CLAUSE = " AND prov_id = ";
    public static String PICON_SERVICE_PREFIX = "Picon Download service ";
    public static String ROTATION_KEY = "rotation";
    public static String CHAP_CODE = "CHAP";
    /**
     * Suffix with a leading underscore, appended to another name.
     */
    public static String CMP_SUFFIX = "_cmp";
    /**
     * Four control values of a cubic curve, written as function-call text.
     */
    public static String CUBIC_EASING = "cubic(0.34, 1.56, 0.64, 1)";
    public static String CLOSABLE_AREA_FLAG = "gads:disabling_closable_area:enabled";
    public static String UNSET_COLOR_TRANSFER_MESSAGE = "Unset color transfer";
    public static String LOCATIONS_ADDED_ACTION = "LOCATIONS_ADDED";
    public static String LAYOUT_MARGIN_BOTTOM = "layout_marginBottom";
    public static String TITLE_KEY = "title";
    public static String EXIF_PARSE_ERROR = "Failed to parse exif segment length, or exif segment not found";
    public static String DISK_CACHE_NAME = "disk-cache";
    public static String CLEAR_ALL_FORWARDINGS_ACTION = "ClearAllForwardings";
    /**
     * Closes one quoted JSON value, names the next key and opens its quoted value.
     */
    public static String AMAZON_JSON_SEPARATOR = "\", \"amazon\" : \"";
    public static String PREFERENCE_DIALOG_TAG = "androidx.preference.PreferenceFragment.DIALOG";
    public static String VP9_EXTENSION_ERROR = "Error instantiating VP9 extension";
}
