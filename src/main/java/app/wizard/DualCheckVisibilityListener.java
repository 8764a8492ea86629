/*
 * Shows or hides two labels and two text fields together, depending on whether both of two
 * checkboxes are ticked.
 */
package app.wizard;

public final class DualCheckVisibilityListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  public final StreamSettingsFragment owner;
  public final android.widget.CheckBox checkOne;
  public final android.widget.CheckBox checkTwo;
  public final android.widget.TextView label;
  public final android.widget.TextView labelTwo;
  public final android.widget.EditText fieldOne;
  public final android.widget.EditText fieldTwo;

  public DualCheckVisibilityListener(StreamSettingsFragment owner, android.widget.TextView label, android.widget.CheckBox checkOne, android.widget.CheckBox checkTwo, android.widget.TextView labelTwo, android.widget.EditText fieldOne, android.widget.EditText fieldTwo) {
    this.owner = owner;
    this.label = label;
    this.checkOne = checkOne;
    this.checkTwo = checkTwo;
    this.labelTwo = labelTwo;
    this.fieldOne = fieldOne;
    this.fieldTwo = fieldTwo;
  }

  @Override
  public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
    // The isChecked argument is ignored and both boxes are read directly, so the same listener can
    // be attached to either box. With only one of them ticked, all four views get
    // toVisibility(false).
    this.label.setVisibility(this.owner.toVisibility(checkOne.isChecked() && checkTwo.isChecked()));
    this.labelTwo.setVisibility(this.owner.toVisibility(checkOne.isChecked() && checkTwo.isChecked()));
    this.fieldOne.setVisibility(this.owner.toVisibility(checkOne.isChecked() && checkTwo.isChecked()));
    this.fieldTwo.setVisibility(this.owner.toVisibility(checkOne.isChecked() && checkTwo.isChecked()));
  }
}
