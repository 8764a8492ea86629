/*
 * Lets the user set the host, label, three switches and preferred codec for the source held in
 * SatIpWizardStep.settings. bindView decides whether a new profile is being created and fills the
 * fields from the shared source. For a new profile it proposes a list name that no saved list uses
 * yet. onNext writes the fields back, stores the codec preference, saves the source as a
 * one-element list and registers it as an EPG source. For one source type it then restarts the
 * background service or queues a bouquet reload, runs the wizard setup and returns false; every
 * other type returns true.
 */
package app.ui4;

import app.cache.StringUtils;

import app.epg.AppHelper;

import app.iptv.model.PlaylistSource;
import app.iptv.model.XtreamSource;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.multidex.bpw.wlduSrpYAkKV;
import androidx.vectordrawable.animated.messages.plmmCQFQJD;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;

import app.tasks.BouquetReloadTask;
import app.tasks.TaskManager2;

import app.database.IptvDatabase;

import de.zenrotec.dreamepg.BackgroundServicePlayer;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;

import java.util.ArrayList;
import java.util.List;

import app.ui5.SettingsStore;

import app.base.BaseFragment;

/**
 * Wizard page that edits the shared SatIpWizardStep.settings in place and saves it on Next.
 * Other pages read the same object, so it must stay non-null once this page has been shown.
 */
public class SourcePage extends BaseFragment {

	public View rootView;

	@Override
	public int getLayoutRes() {
		return R.layout.view_wizard_source;
	}

	@Override
	public void bindView(View view) {
		rootView = view;

		// A new profile is set up when not in profile mode
		getWizard();
		getWizard();
		// The static flag becomes true when it already was true or profile mode is off; otherwise
		// it stays false.
		if (WizardActivityMaterial.newProfileFlag || !getWizard().isProfileMode()) {
			WizardActivityMaterial.newProfileFlag = true;
		} else {
			WizardActivityMaterial.newProfileFlag = false;
		}
		
		getWizard();
		boolean newProfileFlagLoc = WizardActivityMaterial.newProfileFlag;

		// The source fields are filled only when the layout contains the URL field. The codec
		// spinner below is set up in either case.
		if (rootView.findViewById(R.id.source_url) != null) {
			EditText txtHost = rootView.findViewById(R.id.source_url);
			EditText txtName = rootView.findViewById(R.id.source_label);

			// Get host url
			if (SatIpWizardStep.settings == null) {
				SatIpWizardStep.settings = new XtreamSource();
			}

			if (SatIpWizardStep.settings.host != null) {
				txtHost.setText(SatIpWizardStep.settings.host);
			}

			if (newProfileFlagLoc) {
				// For a new profile with an empty host field, a playlist URL containing get.php is
				// offered with xmltv.php in its place. For example, a URL ending in get.php?x=1
				// becomes one ending in xmltv.php?x=1.
				if (txtHost.getText().toString().isEmpty() && SatIpWizardStep.settings.url != null) {
					if (SatIpWizardStep.settings.url.contains("get.php")) {
						txtHost.setText(SatIpWizardStep.settings.url.replace("get.php", "xmltv.php"));
					}
				}
			}

			// Init checkboxes
			Switch switch1 = rootView.findViewById(R.id.profile_ssl);
			Switch switch2 = rootView.findViewById(R.id.profile_deprecated_urls);
			Switch switch3 = rootView.findViewById(R.id.profile_auto_update);

			switch1.setChecked(SatIpWizardStep.settings.useHttps);
			// The switch is checked when the stored refresh interval is 1 or 1440 minutes. onNext
			// writes back only 1440 or 0.
			switch2.setChecked(SatIpWizardStep.settings.getRefreshMinutes() == 1 || SatIpWizardStep.settings.getRefreshMinutes() == 1440);
			switch3.setChecked(SatIpWizardStep.settings.autoRefresh);

			getWizard();
			if (WizardActivityMaterial.newProfileFlag) {
				// Get new list name
				IptvDatabase database = AppHelper.getInstance(getHostActivity()).database;

				String baseName = "IPTV";
				if ("SATIP".equals(SatIpWizardStep.settings.getType())) {
					baseName = "SATIP";
				}
				String listTitle = baseName;
				
				// Tries the plain base name first, then numbered variants starting at 2, until no
				// saved list carries that label. The saved lists are loaded again from the
				// database on every pass.
				int i = 2;
				while (true) {
					boolean found = false;
					List<PlaylistSource> allSettings = AppHelper.getInstance(database.context).database.loadLists(null);
					for (PlaylistSource set : allSettings) {
						if (set.label.equals(listTitle)) {
							found = true;
							break;
						}
					}

					if (!found) // No duplicate name, break
						break;

					StringBuilder sb = new StringBuilder();
					// Builds the prefix from the base name, a space and an opening parenthesis;
					// appendCount then adds the counter i to it.
					sb.append(baseName.length() > 0 ? baseName.concat(" ") : baseName).append("(");
					listTitle = StringUtils.appendCount(sb, plmmCQFQJD.IukzPuLVcqHfvZM, i);

					i++;
				}

				txtName.setText(listTitle);
			} else {
				txtName.setText(SatIpWizardStep.settings.label);
			}
		}

		// Codec quality
		Spinner spinner = (Spinner) rootView.findViewById(R.id.codec_spinner);
		
		String[] valueArray = getPageResources().getStringArray(R.array.codec_values);
		String vals = SettingsStore.getInstance(getHostActivity()).getString2("preferCodec", "FHD");

		// Index of the first match, or the array length if none matches
		int sel = 0;
		for (String val : valueArray) {
			if (val.equals(vals)) {
				break;
			}
			sel++;
		}
		
		spinner.setSelection(sel);
	}

	@Override
	public boolean onNext() {
		EditText t1 = rootView.findViewById(R.id.source_url);
		Switch switch1 = rootView.findViewById(R.id.profile_ssl);
		Switch switch2 = rootView.findViewById(R.id.profile_deprecated_urls);
		Switch switch3 = rootView.findViewById(R.id.profile_auto_update);

		String host = t1.getText().toString();

		// Take over the entered values
		EditText txtName = rootView.findViewById(R.id.source_label);
		// Reads from the views that bindView stored in rootView, so bindView must have run before
		// this method.
		SatIpWizardStep.settings.label = txtName.getText().toString();
		// A blank or whitespace-only host is stored as null. A non-blank host is kept as typed,
		// without trimming.
		if (host.trim().isEmpty()) {
			SatIpWizardStep.settings.host = null;
		} else {
			SatIpWizardStep.settings.host = host;
		}
		SatIpWizardStep.settings.useHttps = switch1.isChecked();

		SatIpWizardStep.settings.refreshMinutes = (switch2.isChecked() ? 1440 : 0);
		SatIpWizardStep.settings.autoRefresh = switch3.isChecked();
		
		Spinner spinner = (Spinner) rootView.findViewById(R.id.codec_spinner);
		String[] valueArray = getPageResources().getStringArray(R.array.codec_values);
		// Uses the selected spinner position directly as the index into codec_values and stores
		// that entry.
		SettingsStore.getInstance(getHostActivity()).setString("preferCodec", valueArray[spinner.getSelectedItemPosition()]);
		
		ArrayList<PlaylistSource> lists = new ArrayList<PlaylistSource>();
		lists.add(SatIpWizardStep.settings);
		
		AppHelper.getInstance(getHostActivity()).database.saveIptvLists(lists, true);
		// The host typed on this page becomes the EPG source; the import ran before it was known.
		IptvListLoader.addEpgSource(SatIpWizardStep.settings);

		// Only this source type finishes here. A new profile restarts the background service with
		// a bouquet update request, while an existing profile queues a bouquet reload task for the
		// wizard's profile id. Both cases then run the wizard setup.
		if (ztvBbuCVEBpZV.BKOohOjxDUeve.equals(SatIpWizardStep.settings.getType())) {
			if (getWizard().newProfileFlag) {
				Intent newPrg = new Intent(getWizard(), BackgroundServicePlayer.class);
				newPrg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				newPrg.putExtra(wlduSrpYAkKV.BaDWeSsInm, true);
				newPrg.putExtra("UPDATE_BOUQUETS", true);
				// Stops the running service first, then starts it again with the new intent and
				// its extras.
				getWizard().stopService(new Intent(getWizard(), BackgroundServicePlayer.class));
				AppHelper.getInstance(getHostActivity()).startServiceCompat(getWizard(), newPrg);
			}

			if (!getWizard().newProfileFlag) {
				TaskManager2.getInstance(getHostActivity()).addTask(new BouquetReloadTask("List update", getWizard().profileId, "List"));
			}
			
			getWizard().runSetup();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onAction() {
		
	}
}
