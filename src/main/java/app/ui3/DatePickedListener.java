/*
 * Single callback receiving an integer position and the picked Date.
 */
package app.ui3;

import java.util.Date;

public interface DatePickedListener {
   void onDatePicked(int currentDatePosition, Date datePicked);
}
