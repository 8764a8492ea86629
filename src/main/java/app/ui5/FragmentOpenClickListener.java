/*
 * Handles a ThemeSettingsFragment preference click by opening one of two dialog fragments through
 * the fragment's FragmentManager. Mode 0 opens a CustomSearchDialog and any other mode opens a
 * RecordingDialog. A failure to show is ignored, and true is returned either way, so the click
 * always counts as handled.
 */
package app.ui5;

import android.app.DialogFragment;
import android.preference.Preference;

import app.dialog.CustomSearchDialog;
import app.dialog.RecordingDialog;

public final class FragmentOpenClickListener implements Preference.OnPreferenceClickListener
{
    public final int mode;
    public final ThemeSettingsFragment fragment;

    public FragmentOpenClickListener(final ThemeSettingsFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        switch (this.mode) {
            case 0: {
                final ThemeSettingsFragment fragment = this.fragment;
                final android.app.FragmentManager fragmentManager = fragment.getFragmentManager();
                final DialogFragment fragment2 = new CustomSearchDialog(0);
                try {
                    fragment2.show(fragmentManager, "fragment_theme_dialog");
                }
                catch (Exception ex) {}
                return true;
            }
            default: {
                final ThemeSettingsFragment fragment3 = this.fragment;
                final android.app.FragmentManager fragmentManager2 = fragment3.getFragmentManager();
                final RecordingDialog fragment4 = new RecordingDialog(0);
                try {
                    // The recording is cleared before showing, so the dialog opens with no
                    // existing recording to edit.
                    fragment4.recording = null;
                    fragment4.show(fragmentManager2, "fragment_search_dialog");
                }
                catch (Exception ex2) {}
                return true;
            }
        }
    }
}
