/*
 * Passes a checkbox change to the owner, mode 0 for stream authentication and any other mode for
 * transcode authentication, then moves focus to the given text field in either case.
 */
package app.wizard;

public final class ToggleFocusListener implements android.widget.CompoundButton.OnCheckedChangeListener {
  public final int mode;
  public final StreamSettingsFragment owner;
  public final android.widget.EditText textField;
  public final android.view.View view;

  /**
   * view is handed unchanged to the owner's setter.
   */
  public ToggleFocusListener(StreamSettingsFragment owner, android.view.View view, android.widget.EditText textField, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.view = view;
    this.textField = textField;
  }

  @Override
  public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
    switch (this.mode) {
      case 0:
        this.owner.setStreamAuthEnabled(view, isChecked);
        textField.requestFocus();
        break;
      default:
        this.owner.setTranscodeAuthEnabled(view, isChecked);
        textField.requestFocus();
        break;
    }
  }
}
