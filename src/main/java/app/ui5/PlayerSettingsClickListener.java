/*
 * Serves two click sources, chosen by constructor: preference clicks from a SettingsFragment and
 * view clicks from a PlayerVideoActivity. Each constructor sets one field and leaves the other
 * null. An instance therefore handles only the callback that matches how it was built, and the
 * other callback throws NullPointerException. The confirmation's yes button is handled by
 * DialogClickListener with code 25 and its no button by CancelDismissListener with code 22.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.DialogClickListener;
import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;
import de.zenrotec.dreamepg.PlayerVideoActivity;
import de.zenrotec.dreamepg.WizardActivityPlayer;

/**
 * In debug mode the click shows a confirmation dialog. Otherwise it opens the player wizard with
 * "Settings" set to true. On the player's settings button it opens the player's settingsClass.
 */
public final class PlayerSettingsClickListener implements Preference.OnPreferenceClickListener, View.OnClickListener {
    public final SettingsFragment fragment;
    public final PlayerVideoActivity activity;

    public PlayerSettingsClickListener(SettingsFragment paramSettingsFragment) {
        this.fragment = paramSettingsFragment;
        this.activity = null;
    }

    public PlayerSettingsClickListener(PlayerVideoActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, activity.settingsClass));
    }

    @Override
    public final boolean onPreferenceClick(Preference paramPreference) {
        SettingsFragment localSettingsFragment = this.fragment;
        AppHelper.getInstance(localSettingsFragment.getActivity()).getClass();
        // isDebug is a static flag, read after getInstance has been called for the fragment's
        // activity.
        if (AppHelper.isDebug) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(localSettingsFragment.getActivity(), AppHelper.getInstance(localSettingsFragment.getActivity()).getThemeResId());
            localBuilder.setTitle(R.string.app_name);
            localBuilder.setMessage(R.string.player_settings_debug_message);
            localBuilder.setPositiveButton(R.string.dialog_yes, new DialogClickListener(this, 25));
            localBuilder.setNegativeButton(R.string.dialog_no, new CancelDismissListener(22));
            Dialog localDialog = localBuilder.create();

            // If show throws, the exception is swallowed and execution falls through to return
            // true, so the wizard is not opened either.
            try {
                localDialog.show();
                return true;
            } catch (Exception exception) {
            }
        } else {
            Activity localActivity = localSettingsFragment.getActivity();
            ((ActivityHost) localSettingsFragment.getActivity()).getClass();
            Intent localIntent = new Intent(localActivity, WizardActivityPlayer.class);
            localIntent.putExtra("Settings", true);
            localSettingsFragment.startActivity(localIntent);
        }

        // Every path returns true, including a failed dialog show.
        return true;
    }
}
