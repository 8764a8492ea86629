/*
 * Shows a debug dialog with the app's log text and three buttons, whose clicks DebugButtonListener
 * handles by mode. getLogText is static, so the same text also goes into the support report sent
 * from that listener. The two save buttons appear only when the related settings are on.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import adapters.ClickDispatcher;
import app.epg.AppHelper;
import app.ui5.SettingsStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class DebugDialogFragment extends BaseDialogFragment {

    public static int logId;

    public DebugDialogFragment() {
        super(0);
    }

    /**
     * Returns the log file's contents prefixed with its path. When no file exists, it returns the
     * AppHelper.listeners text with one entry per line instead. A read error is swallowed, so the
     * result can be partial or only the header.
     */
    public static String getLogText() {
        String str = AppHelper.getLogFilePath();
        File file = new File(str);
        if (file.exists()) {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                sb.append("Filename: " + str + "\n");
                String line = br.readLine();
                while (line != null) {
                    sb.append(line);
                    sb.append("\n");
                    line = br.readLine();
                }
                br.close();
            } catch (Exception e) {
            }
            return sb.toString();
        }
        // The replacements turn a bracketed, comma-separated form such as [a, b] into a, newline,
        // b; every bracket anywhere in the text is dropped as well.
        return AppHelper.listeners.toString().replace(", ", "\n").replace("[", "").replace("]", "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(findActivity()).inflate(R.layout.dialog_debug, null);
        TextView textView = (TextView) rootView.findViewById(R.id.debugTextView);
        textView.setText(getLogText());
        // isNightModeActive exists only from API 30, hence the version check before logging it.
        if (Build.VERSION.SDK_INT >= 30 && findActivity() != null) {
            AppHelper.log("Theme: Mode Night Active: " + findActivity().getResources().getConfiguration().isNightModeActive(), false, false, false);
        }
        rootView.findViewById(R.id.debugTextView).setOnClickListener(new ClickDispatcher(3, this, rootView));
        ((Button) rootView.findViewById(R.id.buttonSend)).setOnClickListener(new DebugButtonListener(this, 0));
        // The backup button needs both logToFileNew and saveDBVisible; the log file button below
        // needs only logToFileNew.
        rootView.findViewById(R.id.buttonSaveBackup).setVisibility(SettingsStore.getInstance(findActivity()).getBoolean2("logToFileNew", false) && SettingsStore.getInstance(findActivity()).getBoolean2("saveDBVisible", false) ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.buttonSaveBackup).setOnClickListener(new DebugButtonListener(this, 1));
        rootView.findViewById(R.id.buttonSaveLogfile).setVisibility(SettingsStore.getInstance(findActivity()).getBoolean2("logToFileNew", false) ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.buttonSaveLogfile).setOnClickListener(new DebugButtonListener(this, 2));
        // DialogCancelListener mode 0 does nothing itself; the close button still closes the
        // dialog because AlertDialog buttons dismiss it by default.
        return new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle("Debug").setView(rootView).setCancelable(true).setPositiveButton(R.string.close, new DialogCancelListener(0)).create();
    }
}
