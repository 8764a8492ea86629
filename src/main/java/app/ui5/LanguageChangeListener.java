/*
 * Applies a new language selection. It immediately writes language_id and a matching time_format
 * code to SettingsStore. It then shows a confirmation dialog whose title, text and buttons come
 * from a string set chosen by the language code. The positive button runs ConfirmClickListener2
 * with action 1 and the negative one runs DialogCancelListener with 4. The summary is updated even
 * though the Preference itself is told not to persist.
 */
package app.ui5;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;
import app.dialog.DialogCancelListener;
import app.epg.AppHelper;

public final class LanguageChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment owner;

    public LanguageChangeListener(SettingsFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Returns false so the Preference does not persist the value itself. It is written to
     * SettingsStore directly and applied through applyPreferenceValue. The value must be a
     * String or the cast throws.
     */
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        String stringValue = (String) obj;
        // Stored before the dialog appears, so the new language is saved whether the user confirms
        // or cancels; the dialog only decides what happens next.
        SettingsStore.requireInstance().setString("language_id", stringValue);
        String title;
        String message;
        String positiveButtonText;
        String negativeButtonText;

        // Each known code picks its own string set and time format. de, it, fr, pl, es, nl, ru and
        // sk store time_format "0", and pt stores "6". Any other code uses the English strings
        // with "1"; for example "en" stores "1".
        boolean isGerman = "de".equals(stringValue);
        SettingsFragment fragment = owner;

        if (isGerman) {
            SettingsStore.requireInstance().setString("time_format", "0");
            title = fragment.getString(R.string.title_german);
            message = fragment.getString(R.string.text_german);
            positiveButtonText = fragment.getString(R.string.yes_german);
            negativeButtonText = fragment.getString(R.string.no_german);
        } else if ("it".equals(stringValue)) {
            SettingsStore.requireInstance().setString("time_format", "0");
            title = fragment.getString(R.string.title_italian);
            message = fragment.getString(R.string.text_italian);
            positiveButtonText = fragment.getString(R.string.yes_italian);
            negativeButtonText = fragment.getString(R.string.no_italian);
        } else if ("fr".equals(stringValue)) {
            SettingsStore.requireInstance().setString("time_format", "0");
            title = fragment.getString(R.string.title_french);
            message = fragment.getString(R.string.text_french);
            positiveButtonText = fragment.getString(R.string.yes_french);
            negativeButtonText = fragment.getString(R.string.no_french);
        } else if ("pt".equals(stringValue)) {
            // Portuguese is the only branch that stores "6".
            SettingsStore.requireInstance().setString("time_format", "6");
            title = fragment.getString(R.string.title_portuguese);
            message = fragment.getString(R.string.text_portuguese);
            positiveButtonText = fragment.getString(R.string.yes_portuguese);
            negativeButtonText = fragment.getString(R.string.no_portuguese);
        } else if ("pl".equals(stringValue)) {
            SettingsStore.requireInstance().setString("time_format", "0");
            title = fragment.getString(R.string.title_polish);
            message = fragment.getString(R.string.text_polish);
            positiveButtonText = fragment.getString(R.string.yes_polish);
            negativeButtonText = fragment.getString(R.string.no_polish);
        } else if ("es".equals(stringValue)) {
            SettingsStore.requireInstance().setString("time_format", "0");
            title = fragment.getString(R.string.title_spanish);
            message = fragment.getString(R.string.text_spanish);
            positiveButtonText = fragment.getString(R.string.yes_spanish);
            negativeButtonText = fragment.getString(R.string.no_spanish);
        } else if ("nl".equals(stringValue)) {
            SettingsStore.requireInstance().setString("time_format", "0");
            title = fragment.getString(R.string.title_dutch);
            message = fragment.getString(R.string.text_dutch);
            positiveButtonText = fragment.getString(R.string.yes_dutch);
            negativeButtonText = fragment.getString(R.string.no_dutch);
        } else if ("ru".equals(stringValue)) {
            SettingsStore.requireInstance().setString("time_format", "0");
            title = fragment.getString(R.string.title_russian);
            message = fragment.getString(R.string.text_russian);
            positiveButtonText = fragment.getString(R.string.yes_russian);
            negativeButtonText = fragment.getString(R.string.no_russian);
        } else if ("sk".equals(stringValue)) {
            SettingsStore.requireInstance().setString("time_format", "0");
            title = fragment.getString(R.string.title_slovak);
            message = fragment.getString(R.string.text_slovak);
            positiveButtonText = fragment.getString(R.string.yes_slovak);
            negativeButtonText = fragment.getString(R.string.no_slovak);
        } else {
            SettingsStore.requireInstance().setString("time_format", "1");
            title = fragment.getString(R.string.title_english);
            message = fragment.getString(R.string.text_english);
            positiveButtonText = fragment.getString(R.string.yes_english);
            negativeButtonText = fragment.getString(R.string.no_english);
        }

        // The dialog uses the app's theme resource id, so it matches the current theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), AppHelper.getInstance(fragment.getActivity()).getThemeResId());
        builder.setTitle(title);
        builder.setMessage(message);
        // The button texts come from the branch above, not from the current locale's generic
        // strings.
        builder.setPositiveButton(positiveButtonText, new ConfirmClickListener2(this, 1));
        builder.setNegativeButton(negativeButtonText, new DialogCancelListener(4));
        builder.create().show();
        // Updates the summary although false is returned, so the row shows the new choice while
        // the Preference does not persist the value itself.
        ActivityHost.updateSummary(preference, obj);
        return false;
    }
}
