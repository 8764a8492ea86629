/*
 * Opens a multi-choice dialog for choosing which views stay visible. Unlike the menu dialog, views
 * are keyed by their position in the view_list array, and hidden positions are read from the
 * "hidden_views" set. The shared tick array flows through CheckedItemListener on each click and
 * reaches DialogChoiceListener on OK.
 */
package app.ui5;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.epg.ui.DialogChoiceListener;

import de.zenrotec.dreamepg.R;

import java.util.Set;

public final class HiddenViewsClickListener implements Preference.OnPreferenceClickListener
{
	public final ThemeSettingsFragment fragment;

    public HiddenViewsClickListener(final ThemeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final Set<String> stringSet2 = SettingsStore.requireInstance().getStringSet2("hidden_views", null);
        final ThemeSettingsFragment fragment = this.fragment;
        final String[] stringArray = fragment.getResources().getStringArray(R.array.view_list);
        final boolean[] checked = new boolean[stringArray.length];
        for (int i = 0; i < stringArray.length; ++i) {
            // Positions are compared as text, so hidden {"0","2"} over four views gives false,
            // true, false, true. A missing set ticks everything.
            final boolean b = stringSet2 == null || !stringSet2.contains(String.valueOf(i));
            checked[i] = b;
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((Context)fragment.getActivity(), AppHelper.getInstance((Context)fragment.getActivity()).getThemeResId());
        alertDialogBuilder.setTitle(R.string.pref_default_hidden_views);
        alertDialogBuilder.setMultiChoiceItems(stringArray, checked, new CheckedItemListener(checked, 0));
        // DialogChoiceListener mode 4 gets the display labels with the ticks. The labels'
        // positions, not their text, match the stored keys.
        alertDialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogChoiceListener(this, stringArray, checked, 4));
        alertDialogBuilder.setNegativeButton(R.string.button_cancel, (DialogInterface.OnClickListener)null);
        final Dialog dialog = alertDialogBuilder.create();
        try {
            dialog.show();
        }
        catch (Exception ex) {}
        return true;
    }
}
