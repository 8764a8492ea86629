/*
 * Static helpers for API 29 platform calls. Most register a named view attribute with an
 * android.view.inspector.PropertyMapper and return the integer id the mapper assigns, which an
 * inspection companion later uses to write that property's value. The rest create a MediaSession,
 * create an uninitialized-property-map exception, and turn off status bar contrast enforcement.
 */
package app.glide;

import android.content.Context;
import android.media.session.MediaSession;
import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import com.bumptech.glide.SIXF.CGLGVlCow;

import java.util.function.IntFunction;

public abstract class ViewPropertyMapper {
    /**
     * The int argument is the attribute id; mapObject records the property as an object value, as
     * the tint and tint mode helpers below also do.
     */
    public static int mapBackgroundTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("backgroundTint", i);
    }

    public static int mapBackgroundTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("backgroundTintMode", i);
    }

    public static int mapButtonTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("buttonTint", i);
    }

    public static int mapButtonTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("buttonTintMode", i);
    }

    public static int mapCheckMarkTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("checkMarkTint", i);
    }

    public static int mapCheckMarkTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("checkMarkTintMode", i);
    }

    public static int mapTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("tint", i);
    }

    public static int mapTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("tintMode", i);
    }

    public static int mapDrawableTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("drawableTint", i);
    }

    public static int mapDrawableTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("drawableTintMode", i);
    }

    public static int mapAutoSizeTextType(PropertyMapper propertyMapper, int i, IntFunction intFunction) {
        // The IntFunction turns each enum int into its display name.
        return propertyMapper.mapIntEnum("autoSizeTextType", i, intFunction);
    }

    public static int mapAutoSizeStepGranularity(PropertyMapper propertyMapper, int i) {
        // mapInt records plain int values, shared by the three auto-size helpers.
        return propertyMapper.mapInt("autoSizeStepGranularity", i);
    }

    public static int mapAutoSizeMinTextSize(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("autoSizeMinTextSize", i);
    }

    public static int mapAutoSizeMaxTextSize(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", i);
    }

    public static MediaSession createMediaSession(Context context) {
        // The tag is a fixed string constant, and null passes no session info bundle.
        return new MediaSession(context, CGLGVlCow.VNvAUO, null);
    }

    public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyMapException() {
        // The exception is only built here, not thrown, so the caller decides when to throw it.
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static void disableStatusBarContrastEnforced(Window window) {
        // This window method exists only from API 29, so callers on older devices must not reach
        // it.
        window.setStatusBarContrastEnforced(false);
    }
}
