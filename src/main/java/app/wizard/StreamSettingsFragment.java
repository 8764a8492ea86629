/*
 * Loads the streaming, transcoding, HTTPS and authentication settings of a wizard page from
 * SettingsStore into its widgets, and writes them back when the user moves on. bindView must run
 * first: it saves the layout in the static rootView, registers the fragment with AppHelper, fills
 * every field from stored values (falling back to the matching "internal" keys), and attaches the
 * listeners that show or hide the dependent rows. onNext reads the same widgets, cleans up the
 * host, saves everything, and then either starts ConnectionTestTask2 behind a progress dialog or
 * leaves the page through leaveActivity. propertyChange restores the stored streaming profile once
 * AppHelper reports that profiles are available, and onDestroyView unregisters the fragment. The
 * two warning dialogs appear at most once per fragment instance, tracked by the two boolean
 * fields.
 */
package app.wizard;

import app.dialog.CheckChangeListener;
import app.dialog.SpinnerSelectionListener;

import app.constants.StringConstants;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import adapters.SpinnerSourceAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.text.messages.IYHQkMiujUIM;
import androidx.multidex.bpw.wlduSrpYAkKV;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;

import app.ui5.SettingsStore;

import de.zenrotec.dreamepg.R;

import app.base.BaseFragment;

import config.KeyValue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Implements PropertyChangeListener so AppHelper can notify it. bindView registers it and
 * onDestroyView removes it.
 */
public class StreamSettingsFragment extends BaseFragment implements PropertyChangeListener {

	/**
	 * Static, so every instance shares the layout that bindView saw last. onNext and
	 * propertyChange look up their widgets through it.
	 */
	public static View rootView;
	/**
	 * Stays null unless bindView runs in tvMode with alarmsPending set. Only then does it create
	 * the adapter and give it to spinner_tvh_profile.
	 */
	public SpinnerSourceAdapter streamingProfileAdapter;
	/**
	 * Set just before the HTTPS warning is built, so that warning is offered at most once for this
	 * instance.
	 */
	public boolean httpsWarningShown = false;
	/**
	 * Set just before the transcode warning is built, so later HTTPS service or transcode checks
	 * in onNext show no further dialog.
	 */
	public boolean transcodeWarningShown = false;

	/**
	 * Supplies the service port that bindView uses when edittext_port_streaming_service has never
	 * been stored. Demo mode gives "443", alarmsPending gives "9981", and anything else gives
	 * "8001".
	 */
	public static String getDefaultPort() {
		// demo mode
		if (AppHelper.getInstance(getHostActivity()).isDemoMode())
			return "443";

		androidx.exifinterface.media.a.l();
		if (AppHelper.alarmsPending)
			return "9981";
		else
			return "8001";
	}

	/**
	 * Maps false to GONE rather than INVISIBLE, so hidden rows also give up their layout space.
	 */
	public static int toVisibility(boolean value) {
		return value ? View.VISIBLE : View.GONE;
	}

	/**
	 * Picks where the wizard goes after this page. A true "StreamMode" extra in the launching
	 * intent finishes at once. In profile mode, a new "External" profile finishes, any other new
	 * profile advances, and an existing profile finishes. Outside profile mode the wizard always
	 * advances to the next slide.
	 */
	public static void leaveActivity() {
		Activity actual = getWizardActivity();

		// If the intent or its extras are missing, exit stays false and the profile-mode rules
		// below decide.
		boolean exit = false;
		if (actual.getIntent() != null && actual.getIntent().getExtras() != null)
			exit = actual.getIntent().getExtras().getBoolean("StreamMode", false);

		// Exit wizard
		if (exit) {
			getWizardActivity().finish();
			return;
		}

		if (getWizardActivity().isProfileMode() && getWizardActivity().newProfile) {
			// The empty default means a missing profile_type never equals "External", so a new
			// profile without a type moves on to the next slide.
			String profileType = SettingsStore.getInstance(getHostActivity()).getString2("profile_type", "");

			if ("External".equals(profileType))
				getWizardActivity().finish();
			else
				getWizardActivity().nextSlide();
		} else {
			if (getWizardActivity().isProfileMode())
				getWizardActivity().finish();
			else
				getWizardActivity().nextSlide();
		}
	}

	/**
	 * Enables and shows the streaming user and password fields with their labels, or disables and
	 * hides all four. Unlike the transcoding version, the result depends only on the flag.
	 * bindView calls it after restoring the stored authentication state.
	 */
	public final void setStreamAuthEnabled(View view, boolean enabled) {
		EditText editTextUserStream = (EditText) view.findViewById(R.id.edittext_user_stream);
		EditText editTextPasswordStream = (EditText) view.findViewById(R.id.edittext_password_stream);
		TextView textViewUserStream = (TextView) view.findViewById(R.id.TextViewUserStreaming);
		TextView textViewPasswordStream = (TextView) view.findViewById(R.id.TextViewPasswordStreaming);

		if (enabled) {
			editTextUserStream.setEnabled(true);
			editTextPasswordStream.setEnabled(true);
			editTextUserStream.setVisibility(View.VISIBLE);
			editTextPasswordStream.setVisibility(View.VISIBLE);
			textViewUserStream.setVisibility(View.VISIBLE);
			textViewPasswordStream.setVisibility(View.VISIBLE);
		} else {
			editTextUserStream.setEnabled(false);
			editTextPasswordStream.setEnabled(false);
			editTextUserStream.setVisibility(View.GONE);
			editTextPasswordStream.setVisibility(View.GONE);
			textViewUserStream.setVisibility(View.GONE);
			textViewPasswordStream.setVisibility(View.GONE);
		}
	}

	/**
	 * When enabled, the four user and password widgets are enabled but visible only while
	 * transcoding is checked. Example: enabled true with transcoding unchecked leaves them enabled
	 * but GONE. When disabled, they are disabled and hidden whatever transcoding is set to.
	 */
	public static void setTranscodeAuthEnabled(View view, boolean enabled) {
		EditText editTextUserStream = (EditText) view.findViewById(R.id.edittext_user_transcode);
		EditText editTextPasswordStream = (EditText) view.findViewById(R.id.edittext_password_transcode);
		TextView textViewUserStream = (TextView) view.findViewById(R.id.TextViewUserTranscoding);
		TextView textViewPasswordStream = (TextView) view.findViewById(R.id.TextViewPasswordTranscoding);

		CheckBox checkBoxTranscoding = (CheckBox) view.findViewById(R.id.checkbox_transcoding_enable);

		if (enabled) {
			editTextUserStream.setEnabled(true);
			editTextPasswordStream.setEnabled(true);
			editTextUserStream.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
			editTextPasswordStream.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
			textViewUserStream.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
			textViewPasswordStream.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
		} else {
			editTextUserStream.setEnabled(false);
			editTextPasswordStream.setEnabled(false);
			editTextUserStream.setVisibility(View.GONE);
			editTextPasswordStream.setVisibility(View.GONE);
			textViewUserStream.setVisibility(View.GONE);
			textViewPasswordStream.setVisibility(View.GONE);
		}
	}

	@Override
	public final int getLayoutRes() {
		return R.layout.fragment_stream_settings;
	}

	/**
	 * Saves the page in a fixed order: player, transcoding options, HTTPS flags with their
	 * warnings, ports, credentials, streaming_disabled with the host and ports, then the
	 * navigation step, and finally the TVH profile. Every path returns false, and the page is left
	 * through leaveActivity, finish or the connection test task.
	 */
	@Override
	public final boolean onNext() {
		EditText editTextHostStreaming = (EditText) rootView.findViewById(R.id.edittext_host_streaming);
		EditText editTextPortStreamingMovie = (EditText) rootView.findViewById(R.id.edittext_port_streaming_movie);
		EditText editTextPortStreamingService = (EditText) rootView.findViewById(R.id.edittext_port_streaming_service);

		EditText editTextPasswordStreaming = (EditText) rootView.findViewById(R.id.edittext_password_stream);
		EditText editTextUserStreaming = (EditText) rootView.findViewById(R.id.edittext_user_stream);

		CheckBox checkBoxDisabled = (CheckBox) rootView.findViewById(R.id.checkbox_streaming_disabled);
		CheckBox checkBoxTranscoding = (CheckBox) rootView.findViewById(R.id.checkbox_transcoding_enable);
		CheckBox checkBoxParams = (CheckBox) rootView.findViewById(R.id.checkbox_transcoding_params);

		CheckBox checkBoxHttpsStream = (CheckBox) rootView.findViewById(R.id.checkbox_https_stream);
		CheckBox checkBoxHttpsService = (CheckBox) rootView.findViewById(R.id.checkbox_https_service);
		CheckBox checkBoxHttpsTranscode = (CheckBox) rootView.findViewById(R.id.checkbox_https_transcode);

		CheckBox checkboxUseAuthenticationStreaming = (CheckBox) rootView.findViewById(R.id.checkbox_use_authentication_stream);

		EditText editTextTranscodePort = (EditText) rootView.findViewById(R.id.edittext_port_transcoding);

		EditText editTextUserTranscodeStreaming = (EditText) rootView.findViewById(R.id.edittext_user_transcode);
		EditText editTextPasswordTranscodeStreaming = (EditText) rootView.findViewById(R.id.edittext_password_transcode);
		CheckBox checkboxUseAuthenticationTranscoding = (CheckBox) rootView.findViewById(R.id.checkbox_use_authentication_transcode);

		// These arrays index the values that are stored. The spinners read below must list their
		// entries in the same order as these arrays.
		String[] playerStrings = getAppResources().getStringArray(R.array.global_player);
		String[] framerateValues = getAppResources().getStringArray(R.array.framerate_values);
		String[] bitrateValues = getAppResources().getStringArray(R.array.bitrate_values);
		String[] resolutionValues = getAppResources().getStringArray(R.array.resolution_values);
		String[] codecValues = getAppResources().getStringArray(R.array.codec_values);

		Spinner playerSpinner = (Spinner) rootView.findViewById(R.id.spinner_global_player);
		int spinnerPosition = playerSpinner.getSelectedItemPosition();
		// Stores the global_player array entry at the selected position, not the spinner's display
		// text.
		String playerString = playerStrings[spinnerPosition];
		SettingsStore.getInstance(getHostActivity()).setString("global_player", playerString);

		Spinner spinnerTranscodingBehaviour = (Spinner) rootView.findViewById(R.id.spinner_transcoding_behaviour);
		Spinner spinnerTranscodingType = (Spinner) rootView.findViewById(R.id.spinner_transcoding_type);
		Spinner spinnerFramerate = (Spinner) rootView.findViewById(R.id.spinner_transcoding_framerate);
		Spinner spinnerBitrate = (Spinner) rootView.findViewById(R.id.spinner_transcoding_bitrate);
		Spinner spinnerResolution = (Spinner) rootView.findViewById(R.id.spinner_transcoding_resolution);
		Spinner spinnerCodec = (Spinner) rootView.findViewById(R.id.spinner_transcoding_codec);

		// Behaviour and type are stored as spinner positions, not values, and bindView reads
		// them back with getInt2 as positions. Reordering those spinner entries changes the
		// meaning of stored settings.
		SettingsStore.getInstance(getHostActivity()).setString("transcoding_behaviour", spinnerTranscodingBehaviour.getSelectedItemPosition() + "");
		SettingsStore.getInstance(getHostActivity()).setString("transcoding_type", spinnerTranscodingType.getSelectedItemPosition() + "");
		// The next four settings store the array value at the selected position. bindView maps
		// the value back to a position, so each spinner's entries must line up with its values
		// array.
		SettingsStore.getInstance(getHostActivity()).setString("transcoding_framerate", framerateValues[spinnerFramerate.getSelectedItemPosition()]);
		SettingsStore.getInstance(getHostActivity()).setString("transcoding_bitrate", bitrateValues[spinnerBitrate.getSelectedItemPosition()]);
		SettingsStore.getInstance(getHostActivity()).setString("transcoding_resolution", resolutionValues[spinnerResolution.getSelectedItemPosition()]);
		SettingsStore.getInstance(getHostActivity()).setString("transcoding_codec", codecValues[spinnerCodec.getSelectedItemPosition()]);
		SettingsStore.getInstance(getHostActivity()).setBoolean("transcoding_enabled", checkBoxTranscoding.isChecked());
		SettingsStore.getInstance(getHostActivity()).setBoolean("transcoding_params_enabled", checkBoxParams.isChecked());

		SettingsStore.getInstance(getHostActivity()).setBoolean("check_https_stream", checkBoxHttpsStream.isChecked());
		// The HTTPS warning is offered only outside profile mode. showHttpsWarning also skips it
		// when alarmsPending is set or after it has been shown once.
		if (checkBoxHttpsStream.isChecked() && !getWizardActivity().isProfileMode())
			showHttpsWarning();
		SettingsStore.getInstance(getHostActivity()).setBoolean("check_https_stream_svc", checkBoxHttpsService.isChecked());
		// The HTTPS service and HTTPS transcode boxes both lead to the same transcode warning. If
		// both are checked, only one dialog appears because of transcodeWarningShown.
		if (checkBoxHttpsService.isChecked() && !getWizardActivity().isProfileMode())
			showTranscodeWarning();
		SettingsStore.getInstance(getHostActivity()).setBoolean("check_https_transcode", checkBoxHttpsTranscode.isChecked());
		if (checkBoxHttpsTranscode.isChecked() && !getWizardActivity().isProfileMode())
			showTranscodeWarning();

		// The transcoding port is stored as typed, without the space removal and trimming that the
		// streaming ports get below.
		SettingsStore.getInstance(getHostActivity()).setString("port_transcoding", editTextTranscodePort.getText().toString());

		// When authentication is unchecked, the stored user and password are left as they were,
		// and only the flag below records false. Re-enabling it later brings the old credentials
		// back through bindView.
		if (checkboxUseAuthenticationStreaming.isChecked()) {
			// The user name is trimmed but the password is not, so leading or trailing spaces in a
			// password are kept.
			SettingsStore.getInstance(getHostActivity()).setString("edittext_user_stream", editTextUserStreaming.getText().toString().trim());
			SettingsStore.getInstance(getHostActivity()).setString(IYHQkMiujUIM.PWTzo, editTextPasswordStreaming.getText().toString());
		}

		SettingsStore.getInstance(getHostActivity()).setBoolean("check_useauthentication_stream", checkboxUseAuthenticationStreaming.isChecked());

		// Same rule as for streaming: unchecking keeps the stored transcoding credentials and only
		// changes the flag below.
		if (checkboxUseAuthenticationTranscoding.isChecked()) {
			SettingsStore.getInstance(getHostActivity()).setString("edittext_user_transcode", editTextUserTranscodeStreaming.getText().toString().trim());
			SettingsStore.getInstance(getHostActivity()).setString("edittext_password_transcode", editTextPasswordTranscodeStreaming.getText().toString());
		}

		SettingsStore.getInstance(getHostActivity()).setBoolean("check_useauthentication_transcode", checkboxUseAuthenticationTranscoding.isChecked());

		// streaming_disabled becomes true only in profile mode. Elsewhere it is always stored as
		// false, and bindView keeps the checkbox hidden there.
		if (getWizardActivity().isProfileMode() && checkBoxDisabled.isChecked()) {
			SettingsStore.getInstance(getHostActivity()).setBoolean("streaming_disabled", true);
		} else {

			// Remove a protocol prefix and a port from the host
			if (editTextHostStreaming.getText().toString().contains("http://") || editTextHostStreaming.getText().toString().contains("https://") || editTextHostStreaming.getText().toString().contains("ftp://"))
				editTextHostStreaming.setText(editTextHostStreaming.getText().toString().replace("http://", "").replace("https://", "").replace("ftp://", "").trim());

			if (!editTextHostStreaming.getText().toString().contains("[") || !editTextHostStreaming.getText().toString().contains("]"))
				if (editTextHostStreaming.getText().toString().contains(":"))
					editTextHostStreaming.setText(editTextHostStreaming.getText().toString().substring(0, editTextHostStreaming.getText().toString().indexOf(":")));

			SettingsStore.getInstance(getHostActivity()).setBoolean("streaming_disabled", false);
			// Prefixes are removed again and every space is dropped, so the stored host holds no
			// whitespace. Example: " box local " is stored as "boxlocal".
			SettingsStore.getInstance(getHostActivity()).setString("edittext_host_streaming", editTextHostStreaming.getText().toString().trim().replace("http://", "").replace("https://", "").replace(" ", ""));
			// Spaces are removed inside the port as well as at its ends, so " 80 01" is stored as
			// "8001".
			SettingsStore.getInstance(getHostActivity()).setString("edittext_port_streaming_service", editTextPortStreamingService.getText().toString().replace(" ", "").trim());
			SettingsStore.getInstance(getHostActivity()).setString("edittext_port_streaming_movie", editTextPortStreamingMovie.getText().toString().replace(" ", "").trim());
		}

		// With streaming enabled, ConnectionTestTask2 runs on the AppHelper pool behind a progress
		// dialog. Only the other branches move on from the page right here.
		if (!checkBoxDisabled.isChecked()) {
			// Only the first branch shows a progress dialog; it is handed to the task together
			// with this fragment. The method goes on at once, so the TVH profile below is handled
			// before the connection test ends.
			ProgressDialog progress = AppHelper.getInstance(getHostActivity()).showProgressDialog(R.string.wait_for_device, getHostActivity(), R.style.AppCompatAlertDialogStyle);

			new ConnectionTestTask2(this, this, progress).executeOnExecutor( AppHelper.getInstance(getContext()).getThreadPool(0), new String[0]);
		} else if (getWizardActivity().isProfileMode()) {
			androidx.exifinterface.media.a.l();
			if (AppHelper.tvMode)
				getWizardActivity().finish();
			else
				leaveActivity();
		} else {
			leaveActivity();
		}

		// Store the selection of the streaming profile spinner
		androidx.exifinterface.media.a.l();
		// Position 0 and an empty spinner both pass an empty string. Any other position passes the
		// selected item's toString.
		if (AppHelper.alarmsPending) {
			Spinner spinnerTvhProfile = (Spinner) rootView.findViewById(R.id.spinner_tvh_profile);
			if (spinnerTvhProfile.getSelectedItem() == null)
				androidx.exifinterface.media.a.p(StringConstants.SELECTED_ITEM_KEY, "");
			else {
				String tvhProfile = spinnerTvhProfile.getSelectedItem().toString();
				if (spinnerTvhProfile.getSelectedItemPosition() == 0)
					androidx.exifinterface.media.a.p(StringConstants.SELECTED_ITEM_KEY, "");
				else
					androidx.exifinterface.media.a.p(StringConstants.SELECTED_ITEM_KEY, tvhProfile);
			}
		}

		return false;
	}

	/**
	 * Listeners are mostly attached before setChecked, so restoring a stored state that differs
	 * from the layout's state runs them. The explicit visibility block further down then covers
	 * checkboxes whose state did not change.
	 */
	@Override
	public final void bindView(View rootView) {
		// onNext and propertyChange read this static view, so they act on whichever layout
		// bindView saw last and must not run before it.
		StreamSettingsFragment.rootView = rootView;
		// Gives the DreamEPGConnection singleton the resources of this host before any widget is
		// filled.
		DreamEPGConnection.getInstance().resources = getAppResources();

		AppHelper.getInstance(getHostActivity()).addListener(this);
		// The screen height sizes the two port fields and four parameter spinners at 40 percent of
		// it. Example: a height of 1080 gives widths of 432.
		int height = getScreenHeight();

		EditText editTextHostStreaming = (EditText) rootView.findViewById(R.id.edittext_host_streaming);
		EditText editTextPortStreamingMovie = (EditText) rootView.findViewById(R.id.edittext_port_streaming_movie);
		EditText editTextPortStreamingService = (EditText) rootView.findViewById(R.id.edittext_port_streaming_service);

		CheckBox checkBoxDisabled = (CheckBox) rootView.findViewById(R.id.checkbox_streaming_disabled);
		CheckBox checkBoxTranscoding = (CheckBox) rootView.findViewById(R.id.checkbox_transcoding_enable);
		CheckBox checkBoxParams = (CheckBox) rootView.findViewById(R.id.checkbox_transcoding_params);

		CheckBox checkBoxHttpsStream = (CheckBox) rootView.findViewById(R.id.checkbox_https_stream);
		CheckBox checkBoxHttpsService = (CheckBox) rootView.findViewById(R.id.checkbox_https_service);
		CheckBox checkBoxHttpsTranscode = (CheckBox) rootView.findViewById(R.id.checkbox_https_transcode);

		CheckBox checkboxUseAuthenticationStreaming = (CheckBox) rootView.findViewById(R.id.checkbox_use_authentication_stream);
		CheckBox checkboxUseAuthenticationTranscoding = (CheckBox) rootView.findViewById(R.id.checkbox_use_authentication_transcode);

		EditText editTextPortTranscoding = (EditText) rootView.findViewById(R.id.edittext_port_transcoding);

		TextView textViewPortTranscoding = (TextView) rootView.findViewById(R.id.TextViewPortTranscoding);
		TextView textViewTranscodingBehaviour = (TextView) rootView.findViewById(R.id.TextViewDVRRecording);
		TextView textViewTranscodingType = (TextView) rootView.findViewById(R.id.TextViewTranscodingType);
		TextView textViewCodec = (TextView) rootView.findViewById(R.id.TextViewCodec);
		TextView textViewResolution = (TextView) rootView.findViewById(R.id.TextViewResolution);
		TextView textViewBitrate = (TextView) rootView.findViewById(R.id.TextViewBitrate);
		TextView textViewFramerate = (TextView) rootView.findViewById(R.id.TextViewFramerate);

		EditText editTextUserTranscodeStreaming = (EditText) rootView.findViewById(R.id.edittext_user_transcode);
		EditText editTextPasswordTranscodeStreaming = (EditText) rootView.findViewById(R.id.edittext_password_transcode);

		TextView textViewUserTranscoding = (TextView) rootView.findViewById(R.id.TextViewUserTranscoding);
		TextView textViewPasswordTranscoding = (TextView) rootView.findViewById(R.id.TextViewPasswordTranscoding);

		AppHelper.getInstance(getHostActivity()).addListener(this);

		Spinner playerSpinner = (Spinner) rootView.findViewById(R.id.spinner_global_player);
		Spinner spinnerTranscodingBehaviour = (Spinner) rootView.findViewById(R.id.spinner_transcoding_behaviour);
		Spinner spinnerFramerate = (Spinner) rootView.findViewById(R.id.spinner_transcoding_framerate);
		Spinner spinnerBitrate = (Spinner) rootView.findViewById(R.id.spinner_transcoding_bitrate);
		Spinner spinnerResolution = (Spinner) rootView.findViewById(R.id.spinner_transcoding_resolution);
		Spinner spinnerCodec = (Spinner) rootView.findViewById(R.id.spinner_transcoding_codec);
		Spinner spinnerTranscodingType = (Spinner) rootView.findViewById(R.id.spinner_transcoding_type);

		Spinner spinnerTvhProfile = (Spinner) rootView.findViewById(R.id.spinner_tvh_profile);

		String[] playerStrings = getAppResources().getStringArray(R.array.global_player);
		String[] framerateValues = getAppResources().getStringArray(R.array.framerate_values);
		String[] bitrateValues = getAppResources().getStringArray(R.array.bitrate_values);
		String[] resolutionValues = getAppResources().getStringArray(R.array.resolution_values);
		String[] codecValues = getAppResources().getStringArray(R.array.codec_values);

		editTextPortStreamingMovie.getLayoutParams().width = (int) (height * 0.4);
		editTextPortStreamingService.getLayoutParams().width = (int) (height * 0.4);
		spinnerFramerate.getLayoutParams().width = (int) (height * 0.4);
		spinnerBitrate.getLayoutParams().width = (int) (height * 0.4);
		spinnerResolution.getLayoutParams().width = (int) (height * 0.4);
		spinnerCodec.getLayoutParams().width = (int) (height * 0.4);

		// Attached before restoring transcoding_enabled, so a stored true on an unchecked box runs
		// the toggle listener.
		checkBoxTranscoding.setOnCheckedChangeListener(new TranscodingToggleListener(this, editTextPortTranscoding, checkBoxParams, spinnerFramerate, spinnerBitrate, spinnerResolution, spinnerCodec, textViewPortTranscoding, textViewTranscodingType, textViewTranscodingBehaviour, spinnerTranscodingBehaviour, spinnerTranscodingType, textViewCodec, textViewResolution, textViewBitrate, textViewFramerate, textViewUserTranscoding, checkboxUseAuthenticationTranscoding, textViewPasswordTranscoding, editTextUserTranscodeStreaming, editTextPasswordTranscodeStreaming, checkBoxHttpsTranscode));
		checkBoxTranscoding.setChecked(SettingsStore.getInstance(getHostActivity()).getBoolean2("transcoding_enabled", false));

		checkboxUseAuthenticationTranscoding.setOnCheckedChangeListener(new DualCheckVisibilityListener(this, textViewUserTranscoding, checkboxUseAuthenticationTranscoding, checkBoxTranscoding, textViewPasswordTranscoding, editTextUserTranscodeStreaming, editTextPasswordTranscodeStreaming));

		// check_https_stream falls back to check_https_internal, then false. The
		// PortPresetListeners are attached only later, so restoring these three boxes does not
		// rewrite the port fields.
		checkBoxHttpsStream.setChecked(SettingsStore.getInstance(getHostActivity()).getBoolean2("check_https_stream",
				SettingsStore.getInstance(getHostActivity()).getBoolean2("check_https_internal", false)));
		checkBoxHttpsService.setChecked(SettingsStore.getInstance(getHostActivity()).getBoolean2("check_https_stream_svc", false));
		checkBoxHttpsTranscode.setChecked(SettingsStore.getInstance(getHostActivity()).getBoolean2("check_https_transcode", false));

		// Attached before restoring transcoding_params_enabled, so a change from the layout's
		// state runs the listener.
		ScrollToggleListener listener = new ScrollToggleListener(this, spinnerFramerate, checkBoxParams, spinnerBitrate, spinnerResolution, spinnerCodec, textViewBitrate, textViewResolution, textViewFramerate, textViewCodec, rootView);
		checkBoxParams.setOnCheckedChangeListener(listener);
		checkBoxParams.setChecked(SettingsStore.getInstance(getHostActivity()).getBoolean2("transcoding_params_enabled", false));

		// The disable checkbox appears only in profile mode with a nonzero activeProfileId and
		// outside tvMode. Its InverseEnableListener is attached before the stored state is
		// restored.
		if (getWizardActivity().isProfileMode() && SettingsStore.getInstance(getHostActivity()).activeProfileId != 0) {
			androidx.exifinterface.media.a.l();
			if (!AppHelper.tvMode) {
				checkBoxDisabled.setVisibility(View.VISIBLE);
				checkBoxDisabled.setOnCheckedChangeListener(new InverseEnableListener(editTextHostStreaming, editTextPortStreamingMovie, editTextPortStreamingService, playerSpinner, checkBoxHttpsStream, checkBoxHttpsService, checkBoxHttpsTranscode, checkBoxTranscoding));
				checkBoxDisabled.setChecked(SettingsStore.getInstance(getHostActivity()).getBoolean2("streaming_disabled", false));
			} else {
				checkBoxDisabled.setVisibility(View.GONE);
			}
		} else {
			checkBoxDisabled.setVisibility(View.GONE);
		}

		// Fallback chains: host uses edittext_host_internal then "", service port uses
		// getDefaultPort, movie port uses edittext_port_internal then "80", and the transcoding
		// port defaults to "8002".
		editTextHostStreaming.setText(SettingsStore.getInstance(getHostActivity()).getString2("edittext_host_streaming", SettingsStore.getInstance(getHostActivity()).getString2("edittext_host_internal", "")));
		editTextPortStreamingService.setText(SettingsStore.getInstance(getHostActivity()).getString2("edittext_port_streaming_service", getDefaultPort()));
		editTextPortStreamingMovie.setText(SettingsStore.getInstance(getHostActivity()).getString2("edittext_port_streaming_movie", SettingsStore.getInstance(getHostActivity()).getString2("edittext_port_internal", "80")));
		editTextPortTranscoding.setText(SettingsStore.getInstance(getHostActivity()).getString2("port_transcoding", "8002"));

		// Hidden here; only the tvMode branch with alarmsPending shows it again, along with the
		// streaming profile caption.
		rootView.findViewById(R.id.TextViewPortStreamingTechnic).setVisibility(View.GONE);

		// Three branches. tvMode hides the player and may set up the TVH profile spinner.
		// Non-legacy devices hide the player spinner but still select the stored player and listen
		// to it, so onNext saves that value. Legacy devices also hide transcoding.
		if (AppHelper.getInstance(getHostActivity()).tvMode) {
			playerSpinner.setVisibility(View.GONE);
			rootView.findViewById(R.id.TextViewGlobalPlayer).setVisibility(View.GONE);
			rootView.findViewById(R.id.TextViewTranscodingCaption).setVisibility(View.GONE);
			if (AppHelper.getInstance(getHostActivity()).alarmsPending) {
				checkBoxTranscoding.setVisibility(View.GONE);

				rootView.findViewById(R.id.TextViewStreamingProfile).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.TextViewPortStreamingTechnic).setVisibility(View.VISIBLE);

				// Created only here. propertyChange iterates its context when profiles arrive, and
				// onNext reads the same spinner.
				streamingProfileAdapter = new SpinnerSourceAdapter(getHostActivity());
				spinnerTvhProfile.setAdapter(streamingProfileAdapter);
			}

		} else if (!AppHelper.getInstance(getHostActivity()).isLegacyDevice()) {
			playerSpinner.setVisibility(View.GONE);
			rootView.findViewById(R.id.TextViewGlobalPlayer).setVisibility(View.GONE);
			String playerConfig = SettingsStore.getInstance(getHostActivity()).getString2("global_player", "Internal");
			// hit always equals i, so the stored player's array index is selected. A player
			// missing from the array falls back to position 0.
			int hit = 0;
			boolean found = false;
			for (int i = 0, stringsLength = playerStrings.length; i < stringsLength; i++) {
				String player = playerStrings[i];
				if (player.equals(playerConfig)) {
					playerSpinner.setSelection(hit);
					found = true;
					break;
				}
				hit++;
			}
			if (!found)
				playerSpinner.setSelection(0);

			playerSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(3, this, playerSpinner));
		} else {
			playerSpinner.setVisibility(View.GONE);
			rootView.findViewById(R.id.TextViewGlobalPlayer).setVisibility(View.GONE);
			checkBoxTranscoding.setVisibility(View.GONE);
			rootView.findViewById(R.id.TextViewTranscodingCaption).setVisibility(View.GONE);
		}

		TextView textViewStreamingDescription = (TextView) rootView.findViewById(R.id.TextViewStreamingDescription);
		if (getWizardActivity().isProfileMode() && SettingsStore.getInstance(getHostActivity()).activeProfileId != 0) {
			textViewStreamingDescription.setText(getAppResources().getString(R.string.profile_stream_description));
		} else {
			textViewStreamingDescription.setText(getAppResources().getString(R.string.stream_description));
		}

		// Reads the position that onNext stored, defaulting to position 1 when none exists.
		spinnerTranscodingBehaviour.setSelection(SettingsStore.getInstance(getHostActivity()).getInt2(1, "transcoding_behaviour"));

		// Stored as a string from framerate_values but read back as an int, defaulting to 29970.
		// Every array entry is parsed with parseInt, and no match selects position 3.
		int framerateConfig = SettingsStore.getInstance(getHostActivity()).getInt2(29970, "transcoding_framerate");
		int hit = 0;
		boolean found = false;

		for (int i = 0, numberValuesLength = framerateValues.length; i < numberValuesLength; i++) {
			String numberValue = framerateValues[i];
			if (Integer.parseInt(numberValue) == framerateConfig) {
				spinnerFramerate.setSelection(hit);
				found = true;
				break;
			}

			hit++;
		}

		if (!found)
			spinnerFramerate.setSelection(3);

		// A stored resolution is matched by exact string. With no match, position 0 is selected.
		String resolutionConfig = SettingsStore.getInstance(getHostActivity()).getString2("transcoding_resolution", wlduSrpYAkKV.pMLBZFdvKJD);

		hit = 0;
		found = false;

		for (int i = 0, resolutionValuesLength = resolutionValues.length; i < resolutionValuesLength; i++) {
			String resolutionValue = resolutionValues[i];
			if (resolutionValue.equals(resolutionConfig)) {
				spinnerResolution.setSelection(hit);
				found = true;
				break;
			}
			hit++;
		}

		if (!found)
			spinnerResolution.setSelection(0);

		// Defaults to "Auto". A codec missing from codec_values selects position 0.
		String codecConfig = SettingsStore.getInstance(getHostActivity()).getString2("transcoding_codec", "Auto");
		hit = 0;
		found = false;

		for (int i = 0, codecValuesLength = codecValues.length; i < codecValuesLength; i++) {
			String codecValue = codecValues[i];
			if (codecValue.equals(codecConfig)) {
				spinnerCodec.setSelection(hit);
				found = true;
				break;
			}
			hit++;
		}

		if (!found)
			spinnerCodec.setSelection(0);

		// Defaults to 500000 and is compared with each parsed bitrate_values entry. No match
		// selects position 5.
		int bitrateConfig = SettingsStore.getInstance(getHostActivity()).getInt2(500000, "transcoding_bitrate");

		hit = 0;
		found = false;

		for (int i = 0, bitrateValuesLength = bitrateValues.length; i < bitrateValuesLength; i++) {
			String bitrateValue = bitrateValues[i];
			if (Integer.parseInt(bitrateValue) == bitrateConfig) {
				spinnerBitrate.setSelection(hit);
				found = true;
				break;
			}

			hit++;
		}

		if (!found)
			spinnerBitrate.setSelection(5);

		// setChecked does not call a listener when the state is unchanged. This block therefore
		// sets every transcoding row from the current checkbox states, for example hiding them
		// when transcoding was already unchecked.
		editTextPortTranscoding.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));

		checkBoxParams.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
		// Parameter spinners and their labels need both transcoding and parameters checked.
		// Transcoding alone shows only the port, type, behaviour and authentication rows.
		spinnerFramerate.setVisibility(toVisibility(checkBoxTranscoding.isChecked() && checkBoxParams.isChecked()));
		spinnerBitrate.setVisibility(toVisibility(checkBoxTranscoding.isChecked() && checkBoxParams.isChecked()));
		spinnerResolution.setVisibility(toVisibility(checkBoxTranscoding.isChecked() && checkBoxParams.isChecked()));
		spinnerCodec.setVisibility(toVisibility(checkBoxTranscoding.isChecked() && checkBoxParams.isChecked()));

		textViewPortTranscoding.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
		textViewTranscodingType.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
		textViewTranscodingBehaviour.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
		spinnerTranscodingBehaviour.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
		spinnerTranscodingType.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
		textViewCodec.setVisibility(toVisibility(checkBoxTranscoding.isChecked() && checkBoxParams.isChecked()));
		textViewResolution.setVisibility(toVisibility(checkBoxTranscoding.isChecked() && checkBoxParams.isChecked()));
		textViewFramerate.setVisibility(toVisibility(checkBoxTranscoding.isChecked() && checkBoxParams.isChecked()));
		textViewBitrate.setVisibility(toVisibility(checkBoxTranscoding.isChecked() && checkBoxParams.isChecked()));
		// These labels follow transcoding alone here. setTranscodeAuthEnabled further down narrows
		// them again by the authentication flag.
		textViewUserTranscoding.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
		textViewPasswordTranscoding.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));
		checkboxUseAuthenticationTranscoding.setVisibility(toVisibility(checkBoxTranscoding.isChecked()));

		// Attached after the stored HTTPS states were restored, so only later user changes reach
		// these listeners. Indexes 0 and 1 select the movie and service port fields.
		checkBoxHttpsStream.setOnCheckedChangeListener(new PortPresetListener(this, editTextPortStreamingMovie, 0));
		checkBoxHttpsService.setOnCheckedChangeListener(new PortPresetListener(this, editTextPortStreamingService, 1));
		checkBoxHttpsTranscode.setOnCheckedChangeListener(new CheckChangeListener(this, 1));

		// The stored position, default 0, is applied with animation off before PortSpinnerListener
		// is attached.
		spinnerTranscodingType.setSelection(SettingsStore.getInstance(getHostActivity()).getInt2(0, "transcoding_type"), false);
		spinnerTranscodingType.setOnItemSelectedListener(new PortSpinnerListener(this, spinnerTranscodingType, editTextPortTranscoding));

		EditText editTextUserStreaming = (EditText) rootView.findViewById(R.id.edittext_user_stream);
		EditText editTextPasswordStreaming = (EditText) rootView.findViewById(R.id.edittext_password_stream);

		// The user falls back to edittext_user_internal then "root", and the password to
		// edittext_password_internal then "".
		editTextUserStreaming.setText(SettingsStore.getInstance(getHostActivity()).getString2("edittext_user_stream", SettingsStore.getInstance(getHostActivity()).getString2("edittext_user_internal", "root")));
		editTextPasswordStreaming.setText(SettingsStore.getInstance(getHostActivity()).getString2("edittext_password_stream", SettingsStore.getInstance(getHostActivity()).getString2("edittext_password_internal", "")));

		// Index 0 marks the streaming pair; the transcoding listener below uses 1.
		checkboxUseAuthenticationStreaming.setOnCheckedChangeListener(new ToggleFocusListener(this, rootView, editTextPasswordStreaming, 0));

		// Falls back to check_useauthentication_internal, then false, so a page that was never
		// saved inherits the internal authentication choice.
		boolean authenticationStream = SettingsStore.getInstance(getHostActivity()).getBoolean2("check_useauthentication_stream", SettingsStore.getInstance(getHostActivity()).getBoolean2("check_useauthentication_internal", false));

		editTextUserStreaming.setEnabled(authenticationStream);
		editTextPasswordStreaming.setEnabled(authenticationStream);
		checkboxUseAuthenticationStreaming.setChecked(authenticationStream);

		// This is called directly for the same reason: setChecked on an unchanged state does not
		// call ToggleFocusListener, so the user and password rows would otherwise keep their
		// layout state.
		setStreamAuthEnabled(rootView, authenticationStream);

		editTextUserTranscodeStreaming.setText(SettingsStore.getInstance(getHostActivity()).getString2("edittext_user_transcode", SettingsStore.getInstance(getHostActivity()).getString2("edittext_user_internal", "root")));
		editTextPasswordTranscodeStreaming.setText(SettingsStore.getInstance(getHostActivity()).getString2("edittext_password_transcode", SettingsStore.getInstance(getHostActivity()).getString2("edittext_password_internal", "")));

		// Replaces the listener set above
		checkboxUseAuthenticationTranscoding.setOnCheckedChangeListener(new ToggleFocusListener(this, rootView, editTextPasswordTranscodeStreaming, 1));

		// Same fallback to check_useauthentication_internal as the streaming flag above.
		boolean authenticationTranscode = SettingsStore.getInstance(getHostActivity()).getBoolean2("check_useauthentication_transcode", SettingsStore.getInstance(getHostActivity()).getBoolean2("check_useauthentication_internal", false));

		editTextUserTranscodeStreaming.setEnabled(authenticationTranscode);
		editTextPasswordTranscodeStreaming.setEnabled(authenticationTranscode);

		checkboxUseAuthenticationTranscoding.setChecked(authenticationTranscode);

		// Runs after setChecked so the transcoding user and password rows match both flags, even
		// when setChecked did not call its listener.
		setTranscodeAuthEnabled(rootView, authenticationTranscode);

		// alarmsPending hides the movie port field and the TextViewPortStreamingServices label,
		// after all values have been loaded into them.
		if (AppHelper.getInstance(getHostActivity()).alarmsPending) {
			editTextPortStreamingMovie.setVisibility(View.GONE);
			rootView.findViewById(R.id.TextViewPortStreamingServices).setVisibility(View.GONE);
		}

		editTextHostStreaming.requestFocus();
	}

	/**
	 * Pairs with addListener in bindView and runs before super, so AppHelper stops calling
	 * propertyChange for a view that is being torn down.
	 */
	@Override
	public final void onDestroyView() {
		AppHelper.getInstance(getHostActivity()).removeChangeListener(this);
		super.onDestroyView();
	}

	/**
	 * Offered at most once per instance and skipped while alarmsPending is set after
	 * getTypeOrDefault. The flag is set before show, so a show that throws still counts as shown.
	 */
	public final void showHttpsWarning() {
		if (!httpsWarningShown) {
			AppHelper.getTypeOrDefault();
			if (!AppHelper.alarmsPending) {
				httpsWarningShown = true;

				androidx.exifinterface.media.a.l();
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getHostActivity(), R.style.AppCompatAlertDialogStyle);

				dialogBuilder.setTitle(R.string.warning);
				dialogBuilder.setMessage(R.string.https_warning);
				// A null listener on the positive button just closes the dialog.
				dialogBuilder.setPositiveButton(R.string.my_button_ok, null);
				Dialog dialog = dialogBuilder.create();

				try {
					dialog.show();
				} catch (Exception e) {
					// NOP
				}
			}
		}
	}

	/**
	 * Selects the stored tvhprofile in spinner_tvh_profile when AppHelper reports that profiles
	 * are available. An empty stored value leaves the selection unchanged.
	 */
	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		// Only this event is handled. It expects streamingProfileAdapter, which bindView creates
		// only on TV devices with alarmsPending set.
		if ("SPINNER_STREAMINGPROFILES_AVAILABLE".equals(evt.getPropertyName())) {
			Spinner spinnerTvhProfile = (Spinner) rootView.findViewById(R.id.spinner_tvh_profile);
			// Restore current settings
			String currentProfile = SettingsStore.getInstance(getHostActivity()).getString2("tvhprofile", "");
			if (currentProfile.length() > 0) {
				// Set current selection
				int i = 1;
				// The adapter's context is read as an Iterable of KeyValue and matched by value.
				// The loop does not stop on a match, so with duplicate values the last one wins.
				for (KeyValue profile : (Iterable<KeyValue>) streamingProfileAdapter.context) {
					if (profile.value.equals(currentProfile)) {
						spinnerTvhProfile.setSelection(i);
					}

					++i;
				}
			}
		}
	}

	/**
	 * Unlike the HTTPS warning, it does not check alarmsPending. The flag is set before show, so
	 * even a failed show prevents a second attempt.
	 */
	public final void showTranscodeWarning() {
		if (!transcodeWarningShown) {
			transcodeWarningShown = true;

			androidx.exifinterface.media.a.l();
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getHostActivity(), R.style.AppCompatAlertDialogStyle);

			dialogBuilder.setTitle(R.string.warning);
			dialogBuilder.setMessage(R.string.transcode_warning);
			dialogBuilder.setPositiveButton(R.string.my_button_ok, null);
			Dialog dialog = dialogBuilder.create();

			try {
				dialog.show();
			} catch (Exception e) {
				// NOP
			}
		}
	}
}
