/*
 * Callbacks for a picked date and for the neutral and positive buttons.
 */
package app.ui3;

import java.util.Date;

public interface DateChoiceListener {
   void onDateSelected(int day, Date date);
   void onNeutralChoice(int day);
   void onPositiveChoice(int day);
}
