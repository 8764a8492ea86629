/*
 * Lets the user pick a time of day in a dialog and stores it as a millisecond timestamp. The
 * dialog is built as a bare TimePicker, filled from the shared calendar when shown, and written
 * back to that calendar when closed with the positive button. The change listener is asked first,
 * and the value is persisted only if it accepts. The initial value comes either from the persisted
 * long or from a default string parsed with the day-label date pattern.
 */
package de.zenrotec.dreamepg;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import app.database.IptvDatabase;
import app.logging.CommonUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePreference extends DialogPreference
{
	/**
	 * Only hour and minute are changed by the dialog, so the date part comes from the initial
	 * value. The persisted value is the calendar's full time in milliseconds.
	 */
	public final GregorianCalendar calendar;
	/**
	 * Stays null until the dialog view is first created, and is replaced each time the dialog is
	 * rebuilt.
	 */
	public TimePicker timePicker = null;

	public TimePreference(final Context context)
	{
		this(context, null);
	}

	public TimePreference(final Context ctxt, final AttributeSet attrs)
	{
		this(ctxt, attrs, 0);
	}

	public TimePreference(final Context ctxt, final AttributeSet attrs, final int defStyle)
	{
		super(ctxt, attrs);

		setPositiveButtonText(R.string.set);
		setNegativeButtonText(R.string.cancel);

		calendar = new GregorianCalendar();
	}

	@Override
	public final void onBindDialogView(final View v)
	{
		super.onBindDialogView(v);
		// DialogPreference creates the dialog view before binding it, so timePicker is already set
		// here; it is filled with the calendar's 24-hour hour and minute.
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	@Override
	public final View onCreateDialogView()
	{
		timePicker = new TimePicker(getContext());
		timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
		return (timePicker);
	}

	@Override
	public final void onDialogClosed(final boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		if (positiveResult)
		{
			// Clearing focus makes the picker take in a value still being typed before hour and
			// minute are read.
			timePicker.clearFocus();
			calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
			calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());

			setSummary(getSummary());
			// The calendar has already been updated at this point, even if the listener rejects
			// the new value; only persisting and notifying depend on its answer.
			if (callChangeListener(calendar.getTimeInMillis()))
			{
				persistLong(calendar.getTimeInMillis());
				notifyChanged();
			}
		}
	}

	@Override
	public final Object onGetDefaultValue(final TypedArray a, final int index)
	{
		return (a.getString(index));
	}

	@Override
	public final void onSetInitialValue(final boolean restoreValue, final Object defaultValue)
	{
		if (restoreValue)
		{
			// Without a default, the persisted long is used, or the current time if nothing is
			// stored. With a default, the stored value is likewise read as a long.
			if (defaultValue == null)
				calendar.setTimeInMillis(getPersistedLong(System.currentTimeMillis()));
			else
				calendar.setTimeInMillis(getPersistedLong(calendar.getTimeInMillis()));
		}
		else
		{
			if (defaultValue == null)
				calendar.setTimeInMillis(System.currentTimeMillis());
			else
				try
				{
					// If parsing fails, the calendar keeps the current time it was given at
					// construction.
					calendar.setTimeInMillis(CommonUtils.parseDate((String) defaultValue, IptvDatabase.getDayLabelFormat1().getPattern()).getTime());
				}
				catch (final ParseException e)
				{
				}
		}

		setSummary(getSummary());
	}
}
