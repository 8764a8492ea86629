/*
 * Shared pool of string literals: event and property names, preference and column keys, log and
 * error text, and date and format fragments. The fields are public static but not final, so any
 * code can reassign one and every later reader sees the new value. Some fields share text, such as
 * QUOTE and ALT_REF_PLACEHOLDER, yet stay separate fields, so reassigning one leaves the other
 * unchanged.
 */
package app.wrapper.constants;

public class StringConstants {
     /**
      * Same text as DISCOVERY_START_PROPERTY, so a string comparison against either field gives
      * the same result.
      */
     public static String WIZARD_CHANGE_BUTTON_STATE = "WIZARD_CHANGE_BUTTON_STATE";
     public static String RIGHT = "RIGHT";
     /**
      * Same text as LOCATION_FLAG_COLUMN.
      */
     public static String ENABLED = "enabled";
     public static String CHANGE_TRACKS = "CHANGE_TRACKS";
     public static String PASSWORD_EDITTEXT_ID = "edittext_password_internal";
     public static String SAR_WIDTH = "sar-width";
     public static String TOAST_ACTION = "com.example.guideapp.TOAST_ACTION";
     public static String CEA608_DECODER_NAME = "Cea608Decoder";
     public static String AES_CIPHER_MODE = "aes256-cbc";
     public static String OPEN_BRACKET = "[";
     public static String CLOSE_BRACKET = "]";
     public static String EMPTY = "";
     public static String TEXT_LINES = "android.textLines";
     /**
      * Includes the trailing colon, so it matches ".ts:" and not a bare ".ts" ending.
      */
     public static String TS_SUFFIX = ".ts:";
     public static String APP_EVENT_QUEUE_SIZE_KEY = "gads:app_event_queue_size";

    public static String UTF_8 = "UTF-8";
    /**
     * Ends in a single quote, the same character held by QUOTE.
     */
    public static String ARRAY_OPEN_SEPARATOR = " : [ '";
     public static String QUOTE = "'";
     public static String CURSOR_GET_STRING_CALL = "cursor.getString(onUpdateColumnIndex)";
     public static String ALARM_PLAYER_START_MESSAGE = "Alarmreceiver Player starting";
     public static String VERSIONED_PARCEL_ERROR = "VersionedParcel encountered InvocationTargetException";
     public static String REPORTED_EXCEPTION_PREFIX = "Reported exception:";

    public static String LAST_ENQUEUE_TIME = "last_enqueue_time";
     public static String DIALECT_NULL_MESSAGE = "Dialect may not be null";
     public static String SCALE_X = "scaleX";
     public static String SCALE_Y = "scaleY";
     public static String CREATE_AD_LOADER_BUILDER_METHOD = "ClientApiBroker.createAdLoaderBuilder";
     public static String ALREADY_ATTACHED_MESSAGE = " is already attached to a FragmentManager.";
     /**
      * In date pattern letters, MMMM is the full month name, EEEE the full weekday name and d the
      * day of the month.
      */
     public static String DATE_PATTERN = "MMMMEEEEd";
     public static String SERVER_CLIENT_ID = "serverClientId";
     public static String CLASS_LABEL = " class ";
     public static String UNREGISTER_RECEIVER_MESSAGE = ": unregistering receiver";
     public static String PREMIUM_TAG = "<PREMIUM>";
     public static String DETAILS_LABEL = " Details:";
     public static String AUSTRIA_SUFFIX = " AUSTRIA";
     public static String SERVICES = "services";
     public static String SERVICE_NAME = "servicename";
     public static String REFLECTED_FIELD_NAME = "zzam";
     public static String NOT_PRESENT_MESSAGE = " is not present";
     public static String OFFER_ID = "offerId";
     public static String RECEIVE_LOG_TEXT = "Alarmreceiver Player received alarm";
     public static String ERROR_TITLE_SUFFIX = " - Error";
     /**
      * Event name; sent with Boolean.FALSE it disables the wizard's next button while the network
      * discovery runs.
      */
     public static String DISCOVERY_START_PROPERTY = "WIZARD_CHANGE_BUTTON_STATE";
     /**
      * Empty, like EMPTY.
      */
     public static String NO_BOUQUET_TITLE = "";
     /**
      * Stands for a double quote inside a stored alternative service reference; the services
      * writer stores every double quote as this character.
      */
     public static String ALT_REF_PLACEHOLDER = "'";
     /**
      * Same text as ENABLED but a separate field.
      */
     public static String LOCATION_FLAG_COLUMN = "enabled";
}
