/*
 * Opens a multi-choice dialog for choosing which main menu entries stay visible. It reads the
 * stored "hidden_menus" set of value keys and ticks each entry whose key is absent. The tick array
 * is shared by CheckedItemListener, which updates it on each click, and DialogChoiceListener,
 * which receives it on OK.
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

public final class HiddenMenusClickListener implements Preference.OnPreferenceClickListener
{
	public final ThemeSettingsFragment fragment;

    public HiddenMenusClickListener(final ThemeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final Set<String> stringSet2 = SettingsStore.requireInstance().getStringSet2("hidden_menus", null);
        final ThemeSettingsFragment fragment = this.fragment;
        final android.content.res.Resources resources = fragment.getResources();
        final String[] stringArray = resources.getStringArray(R.array.main_menu_selection);
        final String[] stringArray2 = fragment.getResources().getStringArray(R.array.main_menu_selection_values);
        final boolean[] checked = new boolean[stringArray.length];
        for (int i = 0; i < stringArray2.length; ++i) {
            // A menu entry is ticked unless its value key is in the stored set. With no stored set
            // every entry starts ticked. For example, hidden {"b"} over the values a, b and c
            // gives true, false, true.
            final boolean b = stringSet2 == null || !stringSet2.contains(stringArray2[i]);
            checked[i] = b;
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((Context)fragment.getActivity(), AppHelper.getInstance((Context)fragment.getActivity()).getThemeResId());
        alertDialogBuilder.setTitle(R.string.pref_default_hidden_menus);
        alertDialogBuilder.setMultiChoiceItems(stringArray, checked, new CheckedItemListener(checked, 1));
        // On OK, DialogChoiceListener mode 5 gets the value keys, not the labels, with the live
        // tick array. Cancel has no listener, so changes are simply dropped.
        alertDialogBuilder.setPositiveButton(R.string.dialog_ok, new DialogChoiceListener(this, stringArray2, checked, 5));
        alertDialogBuilder.setNegativeButton(R.string.button_cancel, (DialogInterface.OnClickListener)null);
        final Dialog dialog = alertDialogBuilder.create();
        try {
            dialog.show();
        }
        catch (Exception ex) {}
        return true;
    }
}
