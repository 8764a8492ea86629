/*
 * Time-picker dialog fragment that keeps an hour and a minute, seeded from a string by
 * setTimeFromString, and reports the chosen time to a DatePickedListener. The dialog follows the
 * device's 24-hour setting. onTimeSet stores the new values and calls notifyListener, which turns
 * them into a Date on today's date and passes it with the fragment's numeric tag.
 */
package app.ui3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import app.autotimer2.ActionClickListener2;
import app.database.IptvDatabase;
import app.dialog.BaseDialogFragment;
import app.logging.CommonUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerFragment extends BaseDialogFragment implements TimePickerDialog.OnTimeSetListener {
   public DatePickedListener listener;
   public int hour;
   public int minute;
   public String title = null;
   public String positiveText = "OK";

   public TimePickerFragment() {
      super(0);
   }

   public final void setTimeFromString(String time) {
      try {
         // A null time is treated as "00:00". The first pattern is tried, then the hour-minute
         // pattern, and if that also fails, any exception falls back to the current time; an
         // unparseable string therefore opens the picker at the current hour and minute.
         Date parsedDate = time != null ? CommonUtils.parseDate(time, IptvDatabase.getDayLabelFormat1().getPattern()) : CommonUtils.parseDate("00:00", IptvDatabase.getDayLabelFormat1().getPattern());
         Calendar calendar = new GregorianCalendar();
         calendar.setTime(parsedDate);
         this.hour = calendar.get(Calendar.HOUR_OF_DAY);
         this.minute = calendar.get(Calendar.MINUTE);
      } catch (ParseException unused) {
         try {
            Date parsedDate2 = time != null ? CommonUtils.parseDate(time, IptvDatabase.getHourMinuteFormat().getPattern()) : CommonUtils.parseDate("00:00", IptvDatabase.getHourMinuteFormat().getPattern());
            Calendar calendar2 = new GregorianCalendar();
            calendar2.setTime(parsedDate2);
            this.hour = calendar2.get(Calendar.HOUR_OF_DAY);
            this.minute = calendar2.get(Calendar.MINUTE);
         } catch (Exception unused2) {
            Calendar now = new GregorianCalendar();
            this.hour = now.get(Calendar.HOUR_OF_DAY);
            this.minute = now.get(Calendar.MINUTE);
         }
      }
   }

   public final void notifyListener() {
      // The calendar starts at the current moment and only the hour and minute are replaced, so
      // the day is today and seconds and milliseconds come from now.
      GregorianCalendar gregorianCalendar = new GregorianCalendar();
      gregorianCalendar.set(Calendar.HOUR_OF_DAY, this.hour);
      gregorianCalendar.set(Calendar.MINUTE, this.minute);
      DatePickedListener dateChoiceListener = this.listener;
      if (dateChoiceListener != null) {
         // The tag must be an integer string, or parseInt throws NumberFormatException; with no
         // listener, nothing is reported.
         dateChoiceListener.onDatePicked(Integer.parseInt(getTag()), gregorianCalendar.getTime());
      }
   }

   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, this.hour, this.minute, DateFormat.is24HourFormat(getActivity()));
      if (this.title != null) {
         timePickerDialog.setTitle(this.title);
      }
      // Setting positiveText to null leaves the dialog's own positive button instead of the shared
      // action listener with code 4.
      if (this.positiveText != null) {
         timePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, this.positiveText, new ActionClickListener2(4, this, timePickerDialog));
      }
      return timePickerDialog;
   }

   public final void onTimeSet(TimePicker view, int hour, int minute) {
      this.hour = hour;
      this.minute = minute;
      notifyListener();
   }
}
