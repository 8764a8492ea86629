package app.cache;

import android.app.Activity;

/**
 * What a message dialog does with its activity once confirmed: the activity is finished unless
 * keepOpen is set.
 */
public final class ConfirmCallback {
    public boolean keepOpen;
    public Activity activity;
}
