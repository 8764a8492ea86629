/*
 * Holds fixed text in one singleton object: messages, SQL and filter fragments, format patterns
 * and names. Const members are inlined into Kotlin and Java callers, so a changed value reaches
 * them only after they are recompiled. Plain val members are read at run time through the object's
 * single instance.
 */
package androidx.core.view.accessibility.messages

object AccessibilityMessages {

    const val internalErrorMessage = "An internal error occurred."

    const val skippedPsshAtomMessage = "Skipped pssh atom (failed to extract uuid)"

    val errorSuffix = "_err"

    val styleTagOpen = "<style type=\"text/css\">"

    const val scrambledValue = "mno6MNO"

    /**
     * Needs three arguments joined by slashes, e.g. format(pathFormat, "a", "b", "c") gives
     * "a/b/c"; with fewer arguments String.format throws.
     */
    const val pathFormat = "%s/%s/%s"

    val enhancedIntelligibilityFeature = "enhanced-intelligibility"

    val streamAllName = "STREAM_ALL"

    val fileNameKey = "FILENAME"

    const val profileSavedChangedMessage = "Profile saved changed: " 

    const val mediaCodecRendererName = "MediaCodecRenderer"

    val closeBracket = "]"

    /**
     * Arguments go in the order of the slots: an integer for %d, then two values for the %s slots.
     * A non-integer first argument makes String.format throw.
     */
    const val protoTypeMismatchMessage = "Wrong object type used with protocol message reflection.\nField number: %d, field java type: %s, value type: %s\n"

    const val jmdnsVersionMessage = "using JmDNS version 1.0 to construct serviceInfo instance"

    const val noneValue = "none"

    const val privacyFormLoadingMessage = "Privacy options form is being loading. Please try again later."

    const val nullPathMessage = "The path is null, which is created from " 

    const val remoteCallErrorMessage = "#007 Could not call remote method."

    const val notSlidingDrawerMessage = " is not a sliding drawer" 

    /**
     * Starts with AND and ends with a space, so it is appended after an existing WHERE condition
     * on tables aliased s and e.
     */
    const val pidFilterClause = "AND (s.pid = 0 or s.pid IS NULL) AND (e.pid = 0 or e.pid IS NULL OR e.pid = 999) " 

    /**
     * Each alternative is anchored only at the start, and the trailing .* takes the rest, so any
     * string beginning with either prefix matches.
     */
    const val mediationAdapterPattern = "^Flutter-GMA-.*|^unity-.*"

    /**
     * Opens a quoted value: prefix + "x" + doubleQuote yields serviceref = "x".
     */
    const val serviceRefClausePrefix = "serviceref = \""

    const val doubleQuote = "\""

    const val modificationTimeMessage = "\"), expected modification time: " 

    const val bt2020Name = "BT2020"

    const val monitorThreadShutdownMessage = "server monitor thread shutting down"

    const val fileDatePatternConverterName = "org.apache.log4j.pattern.FileDatePatternConverter"

    const val notRequiredName = "NOT_REQUIRED"

    const val filesPathName = "files-path"

    const val hGapAttribute = "hGap"

    const val expeditedConstraintMessage = "Expedited jobs only support network and storage constraints"

    val viewPagerName = "ViewPager"

    val nativeAppInstallMapperInterface = "com.google.android.gms.ads.internal.mediation.client.INativeAppInstallAdMapper"

    val rotationXProperty = "rotationX"

    const val deleteButtonTvId = "button_delete_tv"

    const val alternativeBillingAction = "com.android.vending.billing.ALTERNATIVE_BILLING"

    val setMemoizedInitializedAction = "SET_MEMOIZED_IS_INITIALIZED"

    val relatedSoundFileName = "RelatedSoundFile"

    val cancelAllJobsMessage = "Taskmanager: Cancelling all" 

    val lockFreeNodeCastMessage = "null cannot be cast to non-null type kotlinx.coroutines.internal.LockFreeLinkedListNode{ kotlinx.coroutines.internal.LockFreeLinkedListKt.Node }" 

    const val scaleXProperty = "scaleX"

    const val animatedSelectorTag = "animated-selector"

    val connectedState = "CONNECTED"

    const val equalsSign = "=" 
}
