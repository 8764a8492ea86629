/*
 * Reports a date picker's neutral button press to the owning fragment's DateChoiceListener,
 * passing the fragment's tag parsed as an integer.
 */
package app.ui3;

import android.content.DialogInterface;

public final class DatePickerButtonListener implements DialogInterface.OnClickListener {
   public final int button;
   public final DatePickerFragment owner;

   public DatePickerButtonListener(DatePickerFragment datePickerFragment, int buttonType) {
      this.button = buttonType;
      this.owner = datePickerFragment;
   }

   public final void onClick(DialogInterface dialog, int btn) {
      // Type 0, used for clearText, calls onNeutralChoice; any other value, such as 1 for
      // neutralText, calls onPositiveChoice.
      switch (this.button) {
         case 0:
            DatePickerFragment datePickerFragment = this.owner;
            // Integer.parseInt throws NumberFormatException for a null or non-numeric tag, so the
            // fragment must be shown with a numeric tag.
            datePickerFragment.listener.onNeutralChoice(Integer.parseInt(datePickerFragment.getTag()));
            return;
         default:
            DatePickerFragment datePickerFragment2 = this.owner;
            datePickerFragment2.listener.onPositiveChoice(Integer.parseInt(datePickerFragment2.getTag()));
            return;
      }
   }
}
