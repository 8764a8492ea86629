/*
 * Static one-line wrappers around newer platform types: setters on TrackChangeEvent.Builder and
 * ContentInfo.Builder, the two ContentInfo.Builder constructors, a cast to OutcomeReceiver, and
 * checks and casts for ForegroundServiceStartNotAllowedException. The class holds no state and
 * none of its methods check input, so each one behaves exactly as the platform call it forwards
 * to.
 */
package app.epg;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.ClipData;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;

public abstract class CompatApi {
    public static void setSampleMimeType(TrackChangeEvent.Builder builder, String value) {
        builder.setSampleMimeType(value);
    }

    public static void setContainerMimeType(TrackChangeEvent.Builder builder, String value) {
        builder.setContainerMimeType(value);
    }

    public static void setSource(ContentInfo.Builder builder, int value) {
        builder.setSource(value);
    }

    public static void setClip(ContentInfo.Builder builder, ClipData data) {
        builder.setClip(data);
    }

    public static void setFlags(ContentInfo.Builder builder, int value) {
        builder.setFlags(value);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri value) {
        builder.setLinkUri(value);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle value) {
        builder.setExtras(value);
    }

    /**
     * Starts a builder already filled from an existing ContentInfo, so callers can change single
     * fields such as the clip or flags and build a new one.
     */
    public static ContentInfo.Builder copyContentInfoBuilder(ContentInfo source) {
        return new ContentInfo.Builder(source);
    }

    public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    /**
     * Unchecked cast: any object that is not an OutcomeReceiver throws ClassCastException here.
     */
    public static OutcomeReceiver asOutcomeReceiver(Object receiver) {
        return (OutcomeReceiver) receiver;
    }

    public static String getForegroundExceptionMessage(ForegroundServiceStartNotAllowedException exception) {
        return exception.getMessage();
    }

    /**
     * Returns false for null, since instanceof never matches null.
     */
    public static boolean isForegroundStartNotAllowed(IllegalStateException exception) {
        return exception instanceof ForegroundServiceStartNotAllowedException;
    }

    /**
     * Meant to follow a true result from isForegroundStartNotAllowed; any other exception type
     * makes the cast throw ClassCastException.
     */
    public static ForegroundServiceStartNotAllowedException asForegroundStartException(IllegalStateException exception) {
        return (ForegroundServiceStartNotAllowedException) exception;
    }

    public static void noop() {}

}
