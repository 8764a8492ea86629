/*
 * Welcome wizard page. bindView sets the welcome text and switches the settings store back to the
 * first profile. It preselects the language spinner from the stored language id and sets four
 * fixed boolean settings to true on each bind. The spinner's listener is created with the language
 * read here. onAction opens the system document picker with a suggested backup file name and, from
 * Android O on, the downloads folder as the start location; the result returns to the host
 * activity under request code 3.
 */
package app.ui4;

import app.cache.StringUtils;

import app.epg.AppHelper;

import app.dialog.SpinnerSelectionListener;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.SIXF.CGLGVlCow;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;

import app.ui5.SettingsStore;

import app.base.BaseFragment;

public class SetupPage extends BaseFragment {

	@Override
	public int getLayoutRes() {
		return R.layout.view_wizard_setup;
	}

	@Override
	public void bindView(View view) {
		AppHelper.initialized = true;
		
		if (getWizard().isProfileMode())
		{			
			getWizard();
			if (WizardActivityMaterial.newProfileFlag) {
				((TextView) view.findViewById(R.id.tvCC170)).setText(getPageResources().getString(R.string.welcome_new));
			} else {
				((TextView) view.findViewById(R.id.tvCC170)).setText(getPageResources().getString(R.string.welcome_profile));
			}
		}

		String title = getHostActivity().getString(R.string.welcome);
	
		// In TV mode only the full TV welcome text is shown. Otherwise the welcome title and the
		// full welcome text are joined into one string.
		if (AppHelper.getTypeOrDefault().tvMode)
		{
			String msg = getHostActivity().getString(R.string.welcome_full_tv);
			((TextView) view.findViewById(R.id.tvCC170)).setText(msg);
		}
		else
		{
			((TextView) view.findViewById(R.id.tvCC170)).setText(StringUtils.builderOf(title).append(getHostActivity().getString(R.string.welcome_full)).toString());
		}
		
		// reset to main profile
		SettingsStore.getInstance(getHostActivity()).setActiveProfileByIndex(0);

		// Languages
		Spinner spinner = (Spinner) view.findViewById(R.id.lang_spinner);

		// Falls back to en when no language id is stored.
		String current = SettingsStore.getInstance(getHostActivity()).getString2("language_id", "en");

		// Maps the id to a spinner position: de is 0, and fr through sk are 2 to 9. Any id not
		// matched, including the en default, selects position 1.
		if ("de".equals(current)) {
			spinner.setSelection(0);
		} else {
			if ("fr".equals(current)) {
				spinner.setSelection(2);
			} else {
				if ("it".equals(current)) {
					spinner.setSelection(3);
				} else {
					if ("pt".equals(current)) {
						spinner.setSelection(4);
					} else {
						if ("pl".equals(current)) {
							spinner.setSelection(5);
						} else {
							if ("es".equals(current)) {
								spinner.setSelection(6);
							} else {
								if (CGLGVlCow.fpLk.equals(current)) {
									spinner.setSelection(7);
								} else {
									if ("ru".equals(current)) {
										spinner.setSelection(8);
									} else {
										if ("sk".equals(current)) {
											spinner.setSelection(9);
										} else {
											spinner.setSelection(1);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// These four flags are forced to true on every bind, whatever the active profile or
		// earlier values.
		SettingsStore.requireInstance().setBoolean("v1360", true);
		SettingsStore.requireInstance().setBoolean("v6", true);
		SettingsStore.requireInstance().setBoolean("v7", true);
		SettingsStore.requireInstance().setBoolean("v74", true);

		// Attached only after the initial selection has been set above.
		spinner.setOnItemSelectedListener(new SpinnerSelectionListener(1, this, current));

		// Hide the keyboard
		try
		{
			// Any exception here is swallowed, so a failure to hide the keyboard does not stop the
			// rest of bindView.
			getHostActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		catch (Exception e)
		{
			
		}
		
		// Mark the demo as installed if the free version is present
		if (!AppHelper.getInstance(getHostActivity()).isTvHostMode() && AppHelper.getInstance(getHostActivity()).isPackageInstalled("de.zenrotec.dreamepg.free")) {
			// Skipped in TV host mode even when the package is installed.
			SettingsStore.getInstance(getHostActivity()).setBoolean("demo_installed", true);
		}
		
	}
	
	@Override
	public void onAction() {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		// Filter to only show results that can be "opened", such as a
		// file (as opposed to a list of contacts or timezones)
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		// Show all document types
		intent.setType("*/*");
		
		intent.putExtra(Intent.EXTRA_TITLE, "dreamPlayerBackup.bkp");
		// EXTRA_INITIAL_URI exists only from API 26 on, so older devices open the picker at its
		// own default location.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, AppHelper.storageFolderUri(Environment.DIRECTORY_DOWNLOADS));
		}
		// Request code 3 identifies this pick when the host activity receives the result.
		getHostActivity().startActivityForResult(intent, 3);
	}

}
