/*
 * Builds the dialog where the user edits the movie directory path and the flags that control
 * directory scanning, loading each value from SettingsStore. The auto-update box gets a kind 0
 * CheckChangeListener, which prompts when the box is checked. The save button hands the inflated
 * view to LocationSaveListener, which writes the values back and starts the refresh.
 */
package app.dialog;

import app.listeners.ButtonClickListener;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.ui5.SettingsStore;
import de.zenrotec.dreamepg.R;

public class LocationDialogFragment extends BaseDialogFragment {
    /**
     * Last saved path, shared by all instances. LocationSaveListener writes it, and
     * LocationTreeDialog reads it when a finished event carries no count.
     */
    public static String lastPath;
    public EditText pathField;

    public LocationDialogFragment() {
        super(0);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(findActivity());
        View dialogView = inflater.inflate(R.layout.dialog_location, null);
        pathField = dialogView.findViewById(R.id.edittext_location);

        // The value is trimmed and given a trailing slash, so "/hdd/movie" or " /hdd/movie " both
        // show as "/hdd/movie/".
        String path = SettingsStore.requireInstance().getString2("edittext_movie_dir", "/hdd/movie").trim();
        if (!path.endsWith("/"))
            path = path + "/";
        pathField.setText(path);

        CheckBox updateOnStart = dialogView.findViewById(R.id.check_autoupdatedirs);
        updateOnStart.setChecked(SettingsStore.requireInstance().getBoolean2("check_autoupdatedirs", false));
        updateOnStart.setOnCheckedChangeListener(new CheckChangeListener(this, 0));

        CheckBox movieViaFtp = (CheckBox) dialogView.findViewById(R.id.movie_dirs_ajax);
        movieViaFtp.setChecked(SettingsStore.requireInstance().getBoolean2("movie_dirs_ajax", true));

        CheckBox ftpDirectories = (CheckBox) dialogView.findViewById(R.id.movie_dirs_ftp);
        // With no stored value, this defaults to the opposite of ftp_disabled, whose own default
        // here is true, so it starts unchecked.
        ftpDirectories.setChecked(SettingsStore.requireInstance().getBoolean2("movie_dirs_ftp",
                !SettingsStore.getInstance(findActivity()).getBoolean2("ftp_disabled", true)));

        AlertDialog dialog = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(R.string.location_dialog_title)
                .setView(dialogView)
                .setCancelable(true)
                .setPositiveButton(R.string.location_save, new LocationSaveListener(this, dialogView, updateOnStart))
                .setNegativeButton(R.string.dialog_cancel, new ButtonClickListener(17))
                .create();
        return dialog;
    }

    public LocationDialogFragment(int ignored) {
        super(0);
    }
}
