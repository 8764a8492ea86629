/*
 * Base fragment for the app's dialogs that can use an activity injected through setActivity
 * instead of the one the fragment is attached to. Its helpers fall back when no activity is
 * available, and onStart hides failures from the framework's start.
 */
package app.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Resources;

import app.ui5.BaseNavigationActivity;

public class BaseDialogFragment extends DialogFragment {
    public Activity activity = null;

    public BaseDialogFragment() {
    }

    // Constructor used by subclasses; the argument is ignored.
    public BaseDialogFragment(int ignored) {
    }

    /**
     * An injected activity always wins over the attached one. The attached one is used only while
     * activity is null, and null is returned when neither exists.
     */
    public final Activity findActivity() {
        if (this.activity == null && this.getActivity() != null) {
            return this.getActivity();
        } else {
            return activity;
        }
    }

    /**
     * Falls back to the fragment's own resources when no activity is found or reading its
     * resources throws.
     */
    public final Resources getSafeResources() {
        try {
            if (this.findActivity() != null) {
                return this.findActivity().getResources();
            }
        } catch (Exception ex) {
        }
        return this.getResources();
    }

    public final void setActivity(final BaseNavigationActivity activity) {
        this.activity = activity;
    }

    /**
     * Exceptions from the framework's onStart are swallowed, so a failed start leaves the dialog
     * as it is instead of crashing.
     */
    @Override
    public final void onStart() {
        try {
            super.onStart();
        } catch (Exception ex) {
        }
    }
}
