/*
 * Shows a wizard page for the data update settings: an update time field, a zap-before spinner, an
 * interval spinner and an enable checkbox. bindView loads the stored values into these views and
 * attaches the time field's focus and click listeners. onNext writes the values to SettingsStore
 * and then either moves to the next slide or shows a hint dialog. showDialog opens a
 * TimePickerFragment, which reports back through onDatePicked. All of these reach the views
 * through the static rootView, so bindView must run before the others.
 */
package app.wizard;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import adapters.ClickDispatcher;
import app.autotimer.DialogClickListener;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.logging.CommonUtils;
import app.ui3.DatePickedListener;
import app.ui3.TimePickerFragment;
import app.ui5.SettingsStore;
import app.base.BaseFragment;
import de.zenrotec.dreamepg.R;

public class DataUpdateFragment2 extends BaseFragment implements DatePickedListener, PropertyChangeListener {

	/**
	 * Static so that onDatePicked, onNext and onBack reach the views from bindView. Only the
	 * most recently created view is held.
	 */
	public static View rootView;

	@Override
	public int getLayoutRes() {
		return R.layout.data_update2;
	}

	/**
	 * The id is looked up in rootView. The text uses getDayLabelFormat1, the same pattern onNext
	 * parses, so a picked time reads back unchanged.
	 */
	@Override
	public void onDatePicked(int id, Date d) {
		((EditText) rootView.findViewById(id)).setText(IptvDatabase.getDayLabelFormat1().format(d));
	}

	/**
	 * Always returns false. Moving on happens through getWizard().nextSlide() or through the
	 * dialog's OK button.
	 */
	@Override
	public boolean onNext() {
		final String[] values = getAppResources().getStringArray(R.array.zap_before_values);
		final String[] update_interval_values = getAppResources().getStringArray(R.array.update_interval_values);

		final EditText timeView = rootView.findViewById(R.id.editUpdateTime);
		final Spinner spinnerInterval = rootView.findViewById(R.id.spinnerInterval);
		final Spinner spinnerZap = rootView.findViewById(R.id.spinnerZap);
		final CheckBox checkReminder = rootView.findViewById(R.id.checkDataUpdate);

		// The settings are saved before the dialog appears, so pressing Cancel still keeps them.
		SettingsStore.getInstance(getMainActivity()).setBoolean("check_dataupdate", checkReminder.isChecked());
		// The spinner position is used as an index into the string array. Each spinner's entries
		// must therefore match zap_before_values or update_interval_values in order and count.
		SettingsStore.getInstance(getMainActivity()).setString("zap_before", values[spinnerZap.getSelectedItemPosition()]);
		SettingsStore.getInstance(getMainActivity()).setString("update_interval", update_interval_values[spinnerInterval.getSelectedItemPosition()]);

		try {
			final Date startTime = CommonUtils.parseDate(timeView.getText().toString(), IptvDatabase.getDayLabelFormat1().getPattern());
			// setLong takes the value first and the key second.
			SettingsStore.getInstance(getMainActivity()).setLong(startTime.getTime(), "update_time");
		} catch (final ParseException e) {
			// an unparsable time keeps the stored one
		}

		// When the update is unchecked, a hint dialog is shown, whose OK skips the detail page.
		// When it is checked, the wizard moves on to the detail page.
		if (!checkReminder.isChecked()) {
			AlertDialog.Builder builder;
			final Dialog dialog;

			androidx.exifinterface.media.a.l();
			// 2132017846 is the dialog theme
			builder = new AlertDialog.Builder(getMainActivity(), R.style.Theme_DreamEPG_Dialog_Light);
			builder.setTitle(R.string.data_update_title);
			builder.setMessage(R.string.data_update_hint_disabled);
			// The OK button is handled by a DialogClickListener built around this fragment.
			builder.setPositiveButton(R.string.alert_ok, new DialogClickListener(this, 17));
			// A null listener means Cancel only closes the dialog.
			builder.setNegativeButton(R.string.alert_cancel, (DialogInterface.OnClickListener) null);
			dialog = builder.create();
			try {
				dialog.show();
			}
			catch (final Exception e) {
				// the dialog could not be shown
			}
			// Cancel keeps this page, so its time field keeps its listeners.
			return false;
		}
		else {
			AppHelper.getInstance(getMainActivity());
			getWizard().nextSlide();
		}
		// The listeners are cleared when the wizard moves on at once, so the static view no
		// longer calls back into this fragment.
		timeView.setOnFocusChangeListener(null);
		timeView.setOnClickListener(null);
		return false;
	}

	/**
	 * Clears the same listeners as onNext, and returns true where onNext returns false.
	 */
	@Override
	public boolean onBack() {
		final EditText timeView = rootView.findViewById(R.id.editUpdateTime);
		timeView.setOnFocusChangeListener(null);
		timeView.setOnClickListener(null);
		return true;
	}

	@Override
	public void bindView(final View rootView) {
		AppHelper.getInstance(getMainActivity()).addListener(this);
		DreamEPGConnection.getInstance().resources = getAppResources();

		DataUpdateFragment2.rootView = rootView;
		final EditText timeView = rootView.findViewById(R.id.editUpdateTime);
		final Spinner spinnerInterval = rootView.findViewById(R.id.spinnerInterval);
		final Spinner spinnerZap = rootView.findViewById(R.id.spinnerZap);
		final CheckBox checkReminder = rootView.findViewById(R.id.checkDataUpdate);

		final String[] values = getAppResources().getStringArray(R.array.zap_before_values);
		final String[] update_interval_values = getAppResources().getStringArray(R.array.update_interval_values);

		// Zero means no time has been stored yet.
		final long time = SettingsStore.getInstance(getMainActivity()).getLong2("update_time", 0);

		// With no stored time, the default text depends on the device's 24-hour setting.
		if (time == 0) {
			if (DateFormat.is24HourFormat(getMainActivity()))
				timeView.setText("00:00");
			else
				timeView.setText("11:00 PM");
		}
		else {
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			timeView.setText(IptvDatabase.getDayLabelFormat1().format(c.getTime()));
		}

		// The stored value picks the spinner row with the same text. The default "" or any value
		// not in the array selects row 0.
		final String zap = SettingsStore.getInstance(getMainActivity()).getString2("zap_before", "");
		boolean found = false;
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(zap)) {
				spinnerZap.setSelection(i);
				found = true;
				break;
			}
		if (!found)
			spinnerZap.setSelection(0);

		// Uses the same lookup with the same fallback to row 0 for the update interval.
		final String zap2 = SettingsStore.getInstance(getMainActivity()).getString2("update_interval", "");
		found = false;
		for (int i = 0; i < update_interval_values.length; i++)
			if (update_interval_values[i].equals(zap2)) {
				spinnerInterval.setSelection(i);
				found = true;
				break;
			}
		if (!found)
			spinnerInterval.setSelection(0);

		// The checkbox starts checked when nothing is stored.
		checkReminder.setChecked(SettingsStore.getInstance(getMainActivity()).getBoolean2("check_dataupdate", true));

		// Both listeners open the time picker. onNext (when it advances) and onBack remove them
		// again.
		timeView.setOnFocusChangeListener(new HostFocusListener(this,timeView));
		timeView.setOnClickListener(new ClickDispatcher(15, this, timeView));

		checkReminder.requestFocus();
	}

	/**
	 * The time string sets the picker's start value, and the fragment tag is the editUpdateTime id
	 * as text.
	 */
	public void showDialog(final int id, final String time) {
		final TimePickerFragment newFragment = new TimePickerFragment();
		AppHelper.getInstance(getMainActivity());
		newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_DreamEPG_Dialog_Light);

		// The picker reports the chosen time to onDatePicked on this fragment.
		newFragment.listener = this;
		newFragment.setTimeFromString(time);
		newFragment.show(getMainActivity().getFragmentManager(), String.valueOf(R.id.editUpdateTime));
	}

	/**
	 * Removes the listener added in bindView before the view is torn down.
	 */
	@Override
	public void onDestroyView() {
		AppHelper.getInstance(getMainActivity()).removeChangeListener(this);
		super.onDestroyView();
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
	}
}
