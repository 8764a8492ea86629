/*
 * Toggles a block of four spinners and four labels when a checkbox changes, then posts work to the
 * page's scroll view so it runs after the visibility changes. The first spinner also depends on a
 * second checkbox.
 */
package app.wizard;

import app.cache.DispatchRunnable;
import de.zenrotec.dreamepg.R;

public final class ScrollToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  public final StreamSettingsFragment owner;
  public final android.view.View scrollView;
  public final android.widget.CheckBox check;
  public final android.widget.Spinner spinnerOne;
  public final android.widget.Spinner spinnerTwo;
  public final android.widget.Spinner spinnerThree;
  public final android.widget.Spinner spinnerFour;
  public final android.widget.TextView labelOne;
  public final android.widget.TextView labelTwo;
  public final android.widget.TextView labelThree;
  public final android.widget.TextView labelFour;

  /**
   * The scrollView argument is the container that is searched for R.id.scrollView, not necessarily
   * the scroll view itself.
   */
  public ScrollToggleListener(StreamSettingsFragment owner, android.widget.Spinner spinnerOne, android.widget.CheckBox check, android.widget.Spinner spinnerTwo, android.widget.Spinner spinnerThree, android.widget.Spinner spinnerFour, android.widget.TextView labelOne, android.widget.TextView labelTwo, android.widget.TextView labelThree, android.widget.TextView labelFour, android.view.View scrollView) {
    this.owner = owner;
    this.spinnerOne = spinnerOne;
    this.check = check;
    this.spinnerTwo = spinnerTwo;
    this.spinnerThree = spinnerThree;
    this.spinnerFour = spinnerFour;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.scrollView = scrollView;
  }

  @Override
  public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
    // This spinner needs both the toggled box and check ticked. For example, ticking the toggled
    // box while check is off shows the other three spinners and all four labels, but this spinner
    // gets toVisibility(false).
    this.spinnerOne.setVisibility(this.owner.toVisibility(isChecked && check.isChecked()));
    this.spinnerTwo.setVisibility(this.owner.toVisibility(isChecked));
    this.spinnerThree.setVisibility(this.owner.toVisibility(isChecked));
    this.spinnerFour.setVisibility(this.owner.toVisibility(isChecked));
    this.labelOne.setVisibility(this.owner.toVisibility(isChecked));
    this.labelTwo.setVisibility(this.owner.toVisibility(isChecked));
    this.labelThree.setVisibility(this.owner.toVisibility(isChecked));
    this.labelFour.setVisibility(this.owner.toVisibility(isChecked));

    // Posting queues the runnable on the view's message queue, so it runs after this callback has
    // returned and the new visibilities are in place.
    android.view.View view = (android.widget.ScrollView) scrollView.findViewById(R.id.scrollView);
    view.post(new DispatchRunnable(view, 18));
  }
}
