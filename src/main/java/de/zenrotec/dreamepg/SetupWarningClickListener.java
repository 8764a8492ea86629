/*
 * Opens the setup wizard from the admin settings. When AppHelper.isDebug is set, a warning dialog
 * comes first and only Yes, via SetupWarningYesListener, opens the wizard; otherwise the wizard
 * starts right away. Both paths pass the same Settings extra.
 */
package de.zenrotec.dreamepg;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;

public final class SetupWarningClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.AdminPreferenceFragment owner;

    public SetupWarningClickListener(SettingsActivity.AdminPreferenceFragment owner) {
        this.owner = owner;
    }

    @Override
    @TargetApi(11)
    public final boolean onPreferenceClick(Preference preference) {
        // The returned instance is unused; the call just runs before the static flag is read.
        AppHelper.getInstance(this.owner.getActivity());
        if (AppHelper.isDebug) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), AppHelper.getInstance(this.owner.getActivity()).getThemeResource());
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.setup_warning_msg);
            builder.setPositiveButton(R.string.yes, new SetupWarningYesListener( this));
            builder.setNegativeButton(R.string.no, new CancelDismissListener(22));
            Dialog create = builder.create();
            try {
                create.show();
            } catch (Exception unused) {
            }
        } else {
            // The wizard class comes from the host activity, which must be a SettingsActivity for
            // this cast to succeed.
            Intent intent = new Intent(this.owner.getActivity(), ((SettingsActivity) this.owner.getActivity()).getWizardActivityClass());
            intent.putExtra("Settings", true);
            this.owner.startActivity(intent);
        }
        return true;
    }
}
