/*
 * Builds the About dialog. It inflates a themed view and fills the version, CPU ABI, device id,
 * last-update times, active profile and TV host rows from the app helper and settings store, then
 * wires the buttons. The badge and the help button go to ActionClickListener2 with codes 0 and 1.
 * The negative and neutral buttons go to LicensesDialogListener with index 0 (a bouquet dialog)
 * and index 1 (library licenses). Rows are only switched between visible and GONE, so the layout
 * keeps one shape and its contents follow the helper's flags.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.transition.strings.awbWs;

import java.text.ParseException;
import java.util.Date;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import org.apache.commons.lang3.time.FastDateFormat;
import app.ui5.SettingsStore;
import app.logging.CommonUtils;

public class AboutDialog extends BaseDialogFragment {
    /**
     * Shared by every instance and reset to zero each time a dialog is built, just before the
     * badge gets its click listener.
     */
    public static int clickCount;
    /**
     * Read only when the helper reports proActive; then true prefixes the ABI label, e.g. "Premium
     * (arm64-v8a)" instead of "arm64-v8a".
     */
    public boolean premium;

    public AboutDialog() {
        super(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated in the theme of the dialog that shows it, which may differ from the
        // activity's.
        LayoutInflater factory = LayoutInflater.from(new ContextThemeWrapper(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()));
        View view = factory.inflate(R.layout.dialog_about, null);

        final TextView statusLastUpdate = (TextView) view.findViewById(R.id.about_last_update);
        final TextView statusAutoUpdate = (TextView) view.findViewById(R.id.about_auto_update);
        final TextView statusProfile = (TextView) view.findViewById(R.id.about_profile);
        final TextView buttonBadge = (TextView) view.findViewById(R.id.about_badge);

        final TextView textViewVersion = (TextView) view.findViewById(R.id.about_version);
        final TextView textViewABI = (TextView) view.findViewById(R.id.about_abi);
        final TextView textViewDeviceId = (TextView) view.findViewById(R.id.about_device_id);

        try {
            // Reads the package info twice and joins name and code, e.g. versionName 3.2 and
            // versionCode 320 give "3.2 (Build 320)". If the package lookup throws, the rest of
            // this block is skipped, so these labels stay unset and the badge gets no listener.
            String version = findActivity().getPackageManager().getPackageInfo(findActivity().getPackageName(), 0).versionName + " (Build " + findActivity().getPackageManager().getPackageInfo(findActivity().getPackageName(), 0).versionCode + ")";

            if (AppHelper.getInstance(findActivity()).proActive) {
                if (premium)
                    textViewABI.setText("Premium (" + Build.CPU_ABI + ")");
                else
                    textViewABI.setText(Build.CPU_ABI);
            } else
                textViewABI.setText(Build.CPU_ABI);

            textViewVersion.setText(version);
            textViewDeviceId.setText(AppHelper.getInstance(findActivity()).getDeviceId(findActivity()));

            // The device id row is hidden in debug builds or whenever isAnyBuild is true; the id
            // text has already been set above either way.
            if (AppHelper.getInstance(findActivity()).isDebug || AppHelper.getInstance(findActivity()).isAnyBuild()) {
                view.findViewById(R.id.about_row_device_id).setVisibility(View.GONE);
            }

            clickCount = 0;
            buttonBadge.setOnClickListener(new ActionClickListener2(this, 0));
        } catch (Exception e) {
        }

        // The premium info and hint rows stay visible only on devices that are neither legacy nor
        // already running the pro features.
        if (AppHelper.getInstance(findActivity()).isLegacyDevice() || AppHelper.getInstance(findActivity()).proActive) {
            view.findViewById(R.id.about_row_premium_info).setVisibility(View.GONE);
            view.findViewById(R.id.about_row_premium_hint).setVisibility(View.GONE);
        }

        // The fallback texts are set before any parsing, so an empty setting or a ParseException
        // below leaves the "never" texts in place.
        statusLastUpdate.setOnClickListener(new UpdateStatusClickListener(this));
        statusLastUpdate.setText(R.string.status_never);
        statusAutoUpdate.setText(R.string.about_auto_update_never);

        // The last-update label reads the "last_autoupdate" setting and the auto-update label
        // reads the setting named by the constant on the next line; both default to an empty
        // string.
        final String lastUpdate = SettingsStore.getInstance(findActivity()).getString2("last_autoupdate", "");
        final String lastAutoUpdate = SettingsStore.getInstance(findActivity()).getString2(awbWs.akaoDygZM, "");
        if (lastUpdate != null) {
            if (lastUpdate.length() > 0) {
                try {
                    FastDateFormat dftm = IptvDatabase.getDayLabelFormat6();
                    Date date = CommonUtils.parseDate(lastUpdate, IptvDatabase.getZonedDateTimeFormat().getPattern());
                    // Stored values are parsed with the pattern of the database's zoned date-time
                    // format and shown in its day-label format; only this label is underlined,
                    // matching the click listener set on it.
                    statusLastUpdate.setText(Html.fromHtml("<u>" + dftm.format(date) + "</u>"));
                } catch (ParseException e) {
                }
            }
        }

        if (lastAutoUpdate != null) {
            if (lastAutoUpdate.length() > 0) {
                try {
                    FastDateFormat dftm = IptvDatabase.getDayLabelFormat6();
                    Date date = CommonUtils.parseDate(lastAutoUpdate, IptvDatabase.getZonedDateTimeFormat().getPattern());
                    statusAutoUpdate.setText(dftm.format(date));
                } catch (ParseException e) {
                }
            }
        }

        // While the profile is marked dirty, a "not selected" notice replaces the active profile
        // name.
        if (SettingsStore.getInstance(findActivity()).profileDirty)
            statusProfile.setText(R.string.profile_not_selected);
        else
            statusProfile.setText(SettingsStore.getInstance(findActivity()).getActiveProfileName());

        TableRow layoutTVHost = (TableRow) view.findViewById(R.id.about_row_tv_host);
        TableRow layoutTVHost2 = (TableRow) view.findViewById(R.id.about_row_tv_host_value);
        if (AppHelper.getInstance(findActivity()).isTvHostMode()) {
            layoutTVHost.setVisibility(View.VISIBLE);
            layoutTVHost2.setVisibility(View.VISIBLE);
        } else {
            layoutTVHost.setVisibility(View.GONE);
            layoutTVHost2.setVisibility(View.GONE);
        }

        final ImageButton buttonHelp = (ImageButton) view.findViewById(R.id.about_help_button);
        buttonHelp.setOnClickListener(new ActionClickListener2(this, 1));

        // A null listener on the positive button means it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(findActivity().getString(R.string.app_name))
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_confirm, null);
        builder.setNegativeButton(R.string.about_button_whats_new, new LicensesDialogListener(this, 0));
        builder.setNeutralButton(R.string.about_button_licenses, new LicensesDialogListener(this, 1));

        final Dialog d = builder.create();

        return d;
    }

    public AboutDialog(int mode) {
        super(0);
    }

}
