package app.dialog;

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

/**
 * About screen showing version, ABI, device id, update times and the active profile. The negative
 * and neutral buttons go through LicensesDialogListener with indexes 0 and 1.
 */
public class AboutDialog extends BaseDialogFragment {
    /**
     * clickCount is static, so all instances share it; it is reset to 0 each time the dialog is
     * built.
     */
    public static int clickCount;
    public boolean premium;

    public AboutDialog() {
        super(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated in the theme of the dialog that shows it, which may differ from the
        // activity's.
        LayoutInflater factory = LayoutInflater.from(new ContextThemeWrapper(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()));
        View view = factory.inflate(2131558522, null);

        final TextView statusLastUpdate = (TextView) view.findViewById(2131363544);
        final TextView statusAutoUpdate = (TextView) view.findViewById(2131363563);
        final TextView statusProfile = (TextView) view.findViewById(2131363480);
        final TextView buttonBadge = (TextView) view.findViewById(2131363657);

        final TextView textViewVersion = (TextView) view.findViewById(2131363658);
        final TextView textViewABI = (TextView) view.findViewById(2131363479);
        final TextView textViewDeviceId = (TextView) view.findViewById(2131363540);

        // Any exception in this block is swallowed. The fields after the failing line stay unset,
        // including the badge click listener.
        try {
            // Example: versionName "2.1" and versionCode 45 give "2.1 (Build 45)".
            String version = findActivity().getPackageManager().getPackageInfo(findActivity().getPackageName(), 0).versionName + " (Build " + findActivity().getPackageManager().getPackageInfo(findActivity().getPackageName(), 0).versionCode + ")";

            // The "Premium" prefix appears only when both isFullVersion and premium are true.
            if (AppHelper.getInstance(findActivity()).proActive) {
                if (premium)
                    textViewABI.setText("Premium (" + Build.CPU_ABI + ")");
                else
                    textViewABI.setText(Build.CPU_ABI);
            } else
                textViewABI.setText(Build.CPU_ABI);

            textViewVersion.setText(version);
            textViewDeviceId.setText(AppHelper.getInstance(findActivity()).getDeviceId(findActivity()));

            if (AppHelper.getInstance(findActivity()).isDebug || AppHelper.getInstance(findActivity()).isAnyBuild()) {
                view.findViewById(2131363423).setVisibility(View.GONE);
            }

            clickCount = 0;
            buttonBadge.setOnClickListener(new ActionClickListener2(this, 0));
        } catch (Exception e) {
        }

        // Both rows are hidden on legacy devices as well as in the full version.
        if (AppHelper.getInstance(findActivity()).isLegacyDevice() || AppHelper.getInstance(findActivity()).proActive) {
            view.findViewById(2131363385).setVisibility(View.GONE);
            view.findViewById(2131363396).setVisibility(View.GONE);
        }

        statusLastUpdate.setOnClickListener(new UpdateStatusClickListener(this));
        // These default texts stay unless a stored timestamp parses below.
        statusLastUpdate.setText(2131954751);
        statusAutoUpdate.setText(2131952396);

        final String lastUpdate = SettingsStore.getInstance(findActivity()).getString2("last_autoupdate", "");
        final String lastAutoUpdate = SettingsStore.getInstance(findActivity()).getString2(awbWs.akaoDygZM, "");
        // Both timestamps are parsed with the zoned date-time pattern and shown in the day-label
        // format. A null, empty or unparseable value keeps the default text; only the last-update
        // value is underlined.
        if (lastUpdate != null) {
            if (lastUpdate.length() > 0) {
                try {
                    FastDateFormat dftm = IptvDatabase.getDayLabelFormat6();
                    Date date = CommonUtils.parseDate(lastUpdate, IptvDatabase.getZonedDateTimeFormat().getPattern());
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

        // When profileDirty is set, a fixed string is shown in place of the active profile name.
        if (SettingsStore.getInstance(findActivity()).profileDirty)
            statusProfile.setText(2131953536);
        else
            statusProfile.setText(SettingsStore.getInstance(findActivity()).getActiveProfileName());

        TableRow layoutTVHost = (TableRow) view.findViewById(2131363367);
        TableRow layoutTVHost2 = (TableRow) view.findViewById(2131363368);
        // The two TV host rows always share one visibility.
        if (AppHelper.getInstance(findActivity()).isTvHostMode()) {
            layoutTVHost.setVisibility(View.VISIBLE);
            layoutTVHost2.setVisibility(View.VISIBLE);
        } else {
            layoutTVHost.setVisibility(View.GONE);
            layoutTVHost2.setVisibility(View.GONE);
        }

        final ImageButton buttonHelp = (ImageButton) view.findViewById(2131362445);
        buttonHelp.setOnClickListener(new ActionClickListener2(this, 1));

        AlertDialog.Builder builder = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(findActivity().getString(2131951735))
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(2131953540, null);
        // Index 0 opens the bouquet dialog and index 1 opens the licenses dialog.
        builder.setNegativeButton(2131952126, new LicensesDialogListener(this, 0));
        builder.setNeutralButton(2131953007, new LicensesDialogListener(this, 1));

        final Dialog d = builder.create();

        return d;
    }

    public AboutDialog(int mode) {
        super(0);
    }

}
