/*
 * Click handler for the form. Mode 0 empties the start and end date strings, nulls the model's
 * timerFrom and timerTo, then refreshes the date range text. Any other mode calls
 * onNeutralChoice(1) instead.
 */
package app.autotimer;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
  public final int mode;
  public final ItemFormFragment owner;

  public ResetClickListener(ItemFormFragment owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    ItemFormFragment this_=this.owner;
    switch (mode) {
      case 0:
        this_.endDate = "";
        this_.startDate = "";
        this_.getModel().setTimerFrom(null);
        this_.getModel().setTimerTo(null);
        this_.updateDateRangeText();
        return;
      default:
        this_.onNeutralChoice(1);
        return;
    }
  }
}
