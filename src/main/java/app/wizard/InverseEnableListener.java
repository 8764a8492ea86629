/*
 * Ticking the watched checkbox disables three text fields, a spinner and four other checkboxes,
 * and unticking enables them all again.
 */
package app.wizard;

public final class InverseEnableListener implements android.widget.CompoundButton.OnCheckedChangeListener {
   public final android.widget.EditText fieldOne, fieldTwo, fieldThree;
   public final android.widget.CheckBox checkOne, checkTwo, checkThree, checkFour;
   public final android.widget.Spinner spinner;

   public InverseEnableListener(android.widget.EditText fieldOne, android.widget.EditText fieldTwo, android.widget.EditText fieldThree, android.widget.Spinner spinner, android.widget.CheckBox checkOne, android.widget.CheckBox checkTwo, android.widget.CheckBox checkThree, android.widget.CheckBox checkFour) {

    this.fieldOne = fieldOne;
    this.fieldTwo = fieldTwo;
    this.fieldThree = fieldThree;
    this.spinner = spinner;
    this.checkOne = checkOne;
    this.checkTwo = checkTwo;
    this.checkThree = checkThree;
    this.checkFour = checkFour;

  }

  @Override
  public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {

    // Each control takes the opposite of isChecked and nothing else, so the last toggle decides
    // its state whatever it was before. For example, ticking disables all eight at once, even if
    // some were already disabled on their own.
    this.fieldOne.setEnabled(!isChecked);
    this.fieldTwo.setEnabled(!isChecked);
    fieldThree.setEnabled(!isChecked);
    spinner.setEnabled(!isChecked);

    this.checkOne.setEnabled(!isChecked);
    checkTwo.setEnabled(!isChecked);
    this.checkThree.setEnabled(!isChecked);
    checkFour.setEnabled(!isChecked);

  }
}
