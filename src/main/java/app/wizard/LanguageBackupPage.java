/*
 * First wizard page, which picks the interface language and does one-time setup. bindView marks
 * the helper as initialized, activates the first profile, selects the spinner entry for the stored
 * language code and then attaches a selection listener. It also hides the keyboard, records
 * whether the free edition is installed and sets a series of stored flags to true. onAction
 * instead opens the system document picker so a backup file can be chosen, and the result returns
 * to the host activity with request code 3.
 */
package app.wizard;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.SpinnerSelectionListener;
import app.epg.AppHelper;
import app.base.BaseFragment;
import app.ui5.SettingsStore;

import com.google.android.gms.tasks.QR.ikCJgc;

import de.zenrotec.dreamepg.R;

/**
 * Language selection and first-run initialization.
 */
public class LanguageBackupPage extends BaseFragment {
    @Override
    public final void onAction() {
        String filename = AppHelper.getInstance(getActivity()).isDreamPlayer ? "dreamPlayerBackup.bkp" : "dreamEPGBackup.bkp";
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, filename);

        // EXTRA_INITIAL_URI is honoured from API 26, so on older versions the picker opens at its
        // own default location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, AppHelper.storageFolderUri(Environment.DIRECTORY_DOWNLOADS));
        }

        // Request code 3 is how the host activity recognises this result when it arrives.
        getHostActivity().startActivityForResult(intent, 3);
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_layout_language;
    }

    @Override
    public final void bindView(View rootView) {
        AppHelper.initialized = true;
        // Activate the first profile
        SettingsStore.getInstance(getHostActivity()).setActiveProfileByIndex(0);
        final Spinner languageSpinner = (Spinner) rootView.findViewById(R.id.languageSelection);
        // Falls back to "en" when no language is stored.
        String currentLanguage = SettingsStore.getInstance(getHostActivity()).getString2("language_id", "en");

        String textWelcome = getHostActivity().getString(R.string.wizard_welcome_information);

        if (AppHelper.getTypeOrDefault().isDreamPlayer) {
            textWelcome = getHostActivity().getString(R.string.wizard_welcome_information_player);
        }

        ((TextView) rootView.findViewById(R.id.textHeader)).setText(new StringBuilder().append(textWelcome).append(getHostActivity().getString(R.string.wizard_welcome_information_last)).toString());

        // Select the stored language
        try {
            // More than two entries means the full language list, with de at 0, the fallback at 1,
            // and fr through sk at 2 to 9; for example "ru" selects 8, while "en" or any unlisted
            // code selects 1. With two or fewer entries only de (0) and everything else (1) are
            // told apart.
            if (languageSpinner.getCount() > 2) {
                if ("de".equals(currentLanguage)) {
                    languageSpinner.setSelection(0);
                } else if ("fr".equals(currentLanguage)) {
                    languageSpinner.setSelection(2);
                } else if ("it".equals(currentLanguage)) {
                    languageSpinner.setSelection(3);
                } else if ("pt".equals(currentLanguage)) {
                    languageSpinner.setSelection(4);
                } else if ("pl".equals(currentLanguage)) {
                    languageSpinner.setSelection(5);
                } else if ("es".equals(currentLanguage)) {
                    languageSpinner.setSelection(6);
                } else if ("nl".equals(currentLanguage)) {
                    languageSpinner.setSelection(7);
                } else if ("ru".equals(currentLanguage)) {
                    languageSpinner.setSelection(8);
                } else if ("sk".equals(currentLanguage)) {
                    languageSpinner.setSelection(9);
                } else {
                    languageSpinner.setSelection(1);
                }
            } else {
                if ("de".equals(currentLanguage)) {
                    languageSpinner.setSelection(0);
                } else {
                    languageSpinner.setSelection(1);
                }
            }
        } catch (Exception e) {
        }

        // The listener is attached only after the stored selection has been set, and it receives
        // 2, this page and the language code read above.
        languageSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(2, this, currentLanguage));

        try {
            // Keeps the soft keyboard hidden when the page appears; a failure to reach the window
            // is ignored.
            getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) {
        }

        // Remember whether the free demo is installed
        if (!AppHelper.getInstance(getHostActivity()).isTvHostMode()) {
            // The package lookup runs only outside TV host mode, and this code only ever writes
            // true to demo_installed.
            if (AppHelper.getInstance(getHostActivity()).isPackageInstalled("de.zenrotec.dreamepg.free")) {
                SettingsStore.getInstance(getHostActivity()).setBoolean("demo_installed", true);
            }
        }
        // These flags are set to true each time the page is bound; the key in the last call comes
        // from a constant field.
        SettingsStore.requireInstance().setBoolean("v6", true);
        SettingsStore.requireInstance().setBoolean("v7", true);
        SettingsStore.requireInstance().setBoolean("v74", true);
        SettingsStore.requireInstance().setBoolean("v8e", true);
        SettingsStore.requireInstance().setBoolean(ikCJgc.HwchFtqjtELE, true);
    }
}
