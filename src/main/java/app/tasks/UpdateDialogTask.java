/*
 * Shows at most one update notice per run, picked in the order stable, major, beta, and none if
 * ignore_update_dialog is set. The setters fill the texts by localizing LocalizedText values into
 * the language from getLanguage2; setStable also writes the flag into SettingsStore.
 * showUpdateDialog uses MessageDialogFragment when isExcludeMode is set. Otherwise it builds an
 * AlertDialog whose dismissal finishes the activity unless the notice was cancelable.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.extractor.wav.VTV.aAcQhyh;

import app.cache.ConfirmCallback;
import app.flags.MessageDialogFragment;
import app.enigma2.LocalizedText;
import app.epg.AppHelper;
import app.ui5.SettingsStore;

import java.util.Locale;

public final class UpdateDialogTask extends Task {
    public boolean stable;
    public String versionInfo;
    public String newsText;

    public boolean beta;

    public String changelog;
    public boolean major;

    public static String getLanguage2() {
        String language = SettingsStore.requireInstance().getString2("language_id", "");
        // An unset or empty language_id falls back to the device locale's language code.
        if (language == null || language.length() == 0) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    public UpdateDialogTask(final String name, final int type) {
        super(name, type);
    }

    public static void showUpdateDialog(Activity activity, String title,
                                         String message, boolean cancelable) {
        // isExcludeMode diverts to the fragment dialog and returns, so no AlertDialog or dismiss
        // listener is set up.
        if (AppHelper.getInstance(activity).isExcludeMode) {
            String okText = activity.getString(R.string.dialog_confirm);
            ConfirmCallback callback = new ConfirmCallback();
            callback.keepOpen = cancelable;
            callback.activity = activity;
            MessageDialogFragment.showMessage(activity, title, message,
                okText, cancelable, callback);
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(
            activity, AppHelper.getInstance(activity).getThemeResource());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(activity.getString(R.string.dialog_confirm), null);
        // Dismissing a non-cancelable dialog finishes the activity through
        // DismissActivityListener; a cancelable one leaves the activity open.
        builder.setOnDismissListener(new DismissActivityListener(activity, cancelable));

        try {
            builder.create().show();
        } catch (Exception e) { /* nop */ }
    }

	@Override
	public final void execute(Activity activity) {
        if (SettingsStore.getInstance(activity).getBoolean2("ignore_update_dialog", false)) {
            return;
        }

        // stable takes precedence over major and beta. For example, with stable and beta both
        // true, only the versionInfo dialog appears; it cannot be cancelled, so dismissing it
        // finishes the activity.
        if (stable) {
            showUpdateDialog(activity, activity.getString(R.string.update_available_title), versionInfo, false);
            return;
        }

        if (major) {
            showUpdateDialog(activity, activity.getString(R.string.update_available_title),
                changelog, true);
            return;
        }

        if (beta) {
            showUpdateDialog(activity, activity.getString(R.string.note_title),
                newsText, true);
        }
    }

    public final boolean isStable() {
        return stable;
    }

    public final void setBeta(final boolean beta) {
        this.beta = beta;
    }

    public final void setChangelog(final LocalizedText changelog) {
        // The language is read at the moment the setter runs, so a later change to language_id
        // does not re-localize text already stored.
        this.changelog = changelog.localize(getLanguage2());
    }

    public final void setMajor(final boolean major) {
        this.major = major;
    }

    public final void setNewsText(final LocalizedText newsText) {
        this.newsText = newsText.localize(getLanguage2());
    }

    public final void setStable(final boolean stable) {
        SettingsStore.requireInstance().setBoolean(aAcQhyh.enXaaxBoafdKj, stable);
        this.stable = stable;
    }

    public final void setVersionInfo(final LocalizedText versionInfo) {
        this.versionInfo = versionInfo.localize(getLanguage2());
    }
}
