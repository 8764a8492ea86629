/*
 * Groups message, key, type and SQL strings in one singleton object. Const members are inlined
 * into callers at compile time; plain val members are read through the object's instance at run
 * time. Some entries are fragments, such as separators and clause openers, that only make sense
 * when joined with other text.
 */
package androidx.media3.common.text.messages

object CommonMessages {

    val alreadyHasSeparator = ", already has " 

    val colorStateListErrorMessage = "Attribute value was not a color or color state list." 

    val commaSeparator = ","

    const val rawAudioMimeType = "audio/raw"

    val memoryInfoErrorMessage = "Error retrieving the memory information." 

    const val cursorDrawableResField = "mCursorDrawableRes"

    val floatListPackedType = "FLOAT_LIST_PACKED"

    val thisPlaceholder = "<this>"

    val rv16Format = "RV16"

    /**
     * Opens an element and a CDATA section. The XML is well-formed only after the text is followed
     * by ]]> and the closing element tag.
     */
    const val ndcCdataOpen = "<log4j:NDC><![CDATA["

    val photometricInterpretationTag = "PhotometricInterpretation"

    const val onBackPressedMethod = "onBackPressed" 

    const val passwordStreamEditTextId = "edittext_password_stream"

    val closeStreamErrorMessage = "Could not close stream" 

    val missingSymlinkMessage = ": missing symlink data"

    /**
     * Has the same text as fieldKey below, but because fieldKey is documented as the one Java
     * reads as a static field, that is the one to keep const.
     */
    const val endKey = "end"

    val emptyString = ""

    const val invalidErrorCodeMessage = "invalid error code"

    const val nullAuthenticatorMessage = "Authenticator may not be null"

    val fourKResolution = "4K"

    const val mediatedAdFailedMessage = "Mediated ad failed to show: Error Code = "

    const val unregisterMessengerErrorMessage = "Remote error unregistering client messenger."

    val locationsFolderDeleteFinishedAction = "LOCATIONS_FOLDER_DELETE_FINISHED"

    const val dLetter = "d"

    val httpScheme = "http"

    val rotationZProperty = "rotationZ"

    const val msaExperimentsEnabledKey = "gads:msa:experiments:enabled"

    const val tabNotAttachedMessage = "Tab not attached to a TabLayout"

    const val adUnitIdNullMessage = "adUnitId cannot be null."

    const val colorType = "COLOR"

    val iso8601Format = "ISO8601"

    const val sdrSmpte170mName = "SDR SMPTE 170M"

    /**
     * SQLite requires a non-null default when ALTER TABLE adds a NOT NULL column, so existing
     * WorkSpec rows get this default value.
     */
    val addNextScheduleTimeOverrideSql = "ALTER TABLE `WorkSpec` ADD COLUMN `next_schedule_time_override` INTEGER NOT NULL DEFAULT 9223372036854775807"

    val initialUriExtra = "android.provider.extra.INITIAL_URI"

    /**
     * Ends with a colon so that further parts can be appended directly.
     */
    const val serviceIdPrefix = "1:64:"

    const val remoteCallFailedMessage = "Failed to call remote method."

    const val cdupCommand = "CDUP"

    const val coroutineResumeMessage = "call to 'resume' before 'invoke' with coroutine"

    val slf4jProviderErrorMessage = "A SLF4J service provider failed to instantiate:\n"

    const val fromBouquetClause = "FROM BOUQUET"

    const val channelType = "CHANNEL"

    val channelTag = "channel"

    val equalsOperator = "="

    const val ampersandSeparator = " & "

    val apiLevel29Message = "This function can only be used for API Level < 29."

    val blobType = "BLOB"

    /**
     * Comma-separated list of twenty field names; the later entries follow ", ", so splitting on
     * "," leaves leading spaces that must be trimmed.
     */
    const val epgFieldList = "timestamp,start,end,duration,currenttime,title,description,serviceref,eventid,servicename,bouquet,nextevent_title,description_extended,nextevent, sortorder, movie, sr, genre, timer, pid"

    val fromSceneKey = "fromScene"

    const val mobileSuplNetworkType = "MOBILE_SUPL"

    const val countryKey = "Country"

    val activeScanKey = "activeScan"

    const val zznValue = "zzn"

    /**
     * Name of the end-time field in a timer of the JSON timer list. Java reads it as a static
     * field, so it must stay const.
     */
    const val fieldKey = "end"
}
