/*
 * Keeps fixed labels, keys, SQL table names and messages in one singleton object. Const members
 * are inlined into callers at compile time, and val members are read through the instance at run
 * time. Several values hold the same text under two names.
 */
package androidx.room.labels

object MediaStrings {

    val viewPrefix = "View "

    const val videoCacheNotifyIntervalKey = "gads:video_stream_cache:notify_interval_millis"

    val interruptedReceiveType = "INTERRUPTED_RCV"

    val noChartDataMessage = "No chart data available." 

    val moviePositionPercentMessage = "Setting movieposition based on progress in percent"

    const val colonSeparator = ":"

    const val statusFileIsDirectoryType = "STATUS_FILE_IS_A_DIRECTORY"

    val contentScheme = "content"

    val connectivityService = "connectivity"

    val remoteCallErrorMessage = "#007 Could not call remote method."

    const val aspectRatioKey = "aspect_ratio"

    val dotSeparator = "."

    const val zzmValue = "zzm"

    /**
     * Starts with & so it is appended after a query string that already has parameters; the value
     * follows the equals sign.
     */
    val shortDescriptionParam = "&!shortdescription="

    const val sherlockPreferenceActivityName = ".SherlockPreferenceActivity"

    const val dynamiteLoaderInterface = "com.google.android.gms.dynamite.IDynamiteLoader"

    val iptvChannelsTable = "iptv_channels"

    val billingResponseCodeMessage = " and billing's responseCode: "

    const val cleanupMessage = "Performing cleanup operations." 

    const val pauseControllerAction = "PAUSE_CONTROLLER"

    val cea708MimeType = "application/cea-708"

    /**
     * Same text as viewPrefix, including the trailing space that separates it from what follows.
     */
    val viewLabel = "View "

    val roomTag = "ROOM"

    const val workSpecMismatchMessage = "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n"

    val liveVideoFeature = "android.media.route.feature.LIVE_VIDEO"

    val getCategoryMethod = "getCategory"

    val gmsCallbacksInterface = "com.google.android.gms.common.internal.IGmsCallbacks"

    val childDrawerGravityMessage = "Child drawer has absolute gravity " 

    const val commandKey = "command"

    val adsDynamitePackage = "com.google.android.gms.ads.dynamite"

    const val dreamPlayerBackupFile = "dreamPlayerBackup.bkp"

    val coroutineResumeMessageAlt = "call to 'resume' before 'invoke' with coroutine"

    val levelCloseMessage = "] to Level."

    const val constraintHeightPercentAttr = "app:layout_constraintHeight_percent"

    /**
     * Named HTML entity text, so a decoder has to map it to its character before the text is
     * displayed.
     */
    const val ampEntityAuml = "&Auml;"

    val commaSpaceSeparator = ", "

    val x264Codec = "X264"

    val modelCodeValue = "s905x018"

    /**
     * Same text as profileSetKey below; only profileSetKey is const, which the Java static-field
     * access needs.
     */
    val excludedBouquetsKey = "excluded_bouquets"

    val setAlphaUnsupportedMessage = "Setting alpha on is not supported"

    val colonSeparatorAlt = ":"

    /**
     * Key of the profile's excluded-bouquets set. Java reads it as a static field, so it must stay
     * const.
     */
    const val profileSetKey = "excluded_bouquets"
}
