/*
 * Date-picker dialog fragment whose starting date comes from setDate or defaults to now. It offers
 * an optional title and at most one neutral button, labelled either as a clear action or with
 * neutral text. The positive button goes to a shared action listener with code 2, and neutral
 * presses go through DatePickerButtonListener to the DateChoiceListener. onDateSet does nothing
 * with the picked values.
 */
package app.ui3;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import app.autotimer2.ActionClickListener2;
import app.dialog.BaseDialogFragment;
import app.database.IptvDatabase;
import app.logging.CommonUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerFragment extends BaseDialogFragment implements DatePickerDialog.OnDateSetListener {
   public DateChoiceListener listener;
   public Calendar calendar;

   public String title;
   public String clearText;
   public String neutralText;
   /**
    * The positive label defaults to OK; clearText and neutralText start null, which means no
    * neutral button is added.
    */
   public String positiveText = "OK";

   public DatePickerFragment() {
      super(0);
   }

   /**
    * Parses with the third day label format, in the app's language as it is shown. A ParseException falls back to the current time
    * instead of leaving the old calendar.
    */
   public final void setDate(String date) {
      try {
         Date parsedDate = IptvDatabase.getDayLabelFormat3().parse(date);
         new GregorianCalendar().setTime(parsedDate);
         this.calendar = GregorianCalendar.getInstance();
         calendar.setTime(parsedDate);
      } catch (ParseException ex) {
         this.calendar = GregorianCalendar.getInstance();
      }
   }

   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // Without a prior setDate the dialog opens on the current date.
      if (this.calendar == null) {
         this.calendar = GregorianCalendar.getInstance();
      }

      int year = this.calendar.get(Calendar.YEAR);
      // Calendar.MONTH is zero-based, which is the same form DatePickerDialog expects, so it is
      // passed on unchanged.
      int month = this.calendar.get(Calendar.MONTH);
      int dayOfMonth = this.calendar.get(Calendar.DAY_OF_MONTH);
      Build.MANUFACTURER.equalsIgnoreCase("samsung");
      final AlertDialog dialog = new DatePickerDialog(getActivity(), this, year, month, dayOfMonth);
      if (this.title != null) {
         dialog.setTitle(this.title);
      }
      // The positive button is always replaced, using the dialog itself as the third listener
      // argument.
      dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveText, new ActionClickListener2(2, this, dialog));
      // clearText takes precedence over neutralText: clear gets listener type 0 and neutral text
      // gets type 1.
      if (this.clearText != null) {
         dialog.setButton(AlertDialog.BUTTON_NEUTRAL, clearText, new DatePickerButtonListener(this, 0));
      } else if (this.neutralText != null) {
         dialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralText, new DatePickerButtonListener(this, 1));
      }
      return dialog;
   }

   public final void onDateSet(DatePicker view, int year, int month, int day) {
   }
}
