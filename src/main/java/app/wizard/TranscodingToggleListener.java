/*
 * Shows or hides the transcoding section of the stream settings page when its main checkbox is
 * toggled, using two nested checkboxes to decide which sub-groups appear. Visibility is recomputed
 * from the current state of the nested boxes on every call, and their checked state is left alone
 * while the section is hidden. The first time the main box is ticked, a hint dialog appears, and a
 * stored flag keeps it from appearing again.
 */
package app.wizard;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui5.SettingsStore;
import de.zenrotec.dreamepg.R;
import app.base.BaseFragment;

public final class TranscodingToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final StreamSettingsFragment owner;
    public final android.widget.EditText fieldOne;
    public final android.widget.EditText fieldTwo;
    public final android.widget.EditText hostLayout;
    public final android.widget.CheckBox extraCheck;
    public final android.widget.Spinner spinnerOne;
    public final android.widget.Spinner spinnerTwo;
    public final android.widget.Spinner spinnerThree;
    public final android.widget.Spinner spinnerFour;
  public final android.widget.Spinner spinnerFive;
  public final android.widget.Spinner spinnerSix;
    public final android.widget.CheckBox transcodingCheck;
    public final android.widget.CheckBox advancedCheck;
    public final android.widget.TextView labelOne;
    public final android.widget.TextView labelTwo;
    public final android.widget.TextView labelThree;
  public final android.widget.TextView labelFour;
  public final android.widget.TextView labelFive;
  public final android.widget.TextView labelSix;
  public final android.widget.TextView labelSeven;
  public final android.widget.TextView labelEight;
    public final android.widget.TextView labelNine;

    /**
     * Parameters are positional and not in field order: the one named view becomes hostLayout, and
     * spinners five and six come after label three, so every call site must match this order
     * exactly.
     */
    public TranscodingToggleListener(StreamSettingsFragment owner, android.widget.EditText view, android.widget.CheckBox transcodingCheck, android.widget.Spinner spinnerOne, android.widget.Spinner spinnerTwo, android.widget.Spinner spinnerThree, android.widget.Spinner spinnerFour, android.widget.TextView labelOne, android.widget.TextView labelTwo, android.widget.TextView labelThree, android.widget.Spinner spinnerFive, android.widget.Spinner spinnerSix, android.widget.TextView labelFour, android.widget.TextView labelFive, android.widget.TextView labelSix, android.widget.TextView labelSeven, android.widget.TextView labelEight, android.widget.CheckBox advancedCheck, android.widget.TextView labelNine, android.widget.EditText fieldOne, android.widget.EditText fieldTwo, android.widget.CheckBox extraCheck) {
        this.owner = owner;
        this.hostLayout = view;
        this.transcodingCheck = transcodingCheck;
        this.spinnerOne = spinnerOne;
        this.spinnerTwo = spinnerTwo;
        this.spinnerThree = spinnerThree;
        this.spinnerFour = spinnerFour;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.spinnerFive = spinnerFive;
        this.spinnerSix = spinnerSix;
      this.labelFour = labelFour;
      this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
      this.labelEight = labelEight;
      this.advancedCheck = advancedCheck;
      this.labelNine = labelNine;
      this.fieldOne = fieldOne;
      this.fieldTwo = fieldTwo;
    this.extraCheck = extraCheck;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        StreamSettingsFragment streamSettingsFragment = this.owner;
        // These views follow the main box alone: hostLayout, the transcoding and advanced
        // checkboxes, extraCheck, labels one to three and spinners five and six.
        hostLayout.setVisibility(streamSettingsFragment.toVisibility(isChecked));

        this.transcodingCheck.setVisibility(streamSettingsFragment.toVisibility(isChecked));

        // Spinners one to four and labels four to seven also need transcodingCheck ticked. For
        // example, with the main box ticked and transcodingCheck off, they get the same state as
        // when the main box is off, while transcodingCheck itself is shown.
        this.spinnerOne.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.transcodingCheck.isChecked()));
        this.spinnerTwo.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.transcodingCheck.isChecked()));
        this.spinnerThree.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.transcodingCheck.isChecked()));
        this.spinnerFour.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.transcodingCheck.isChecked()));

        this.labelOne.setVisibility(streamSettingsFragment.toVisibility(isChecked));
        this.labelTwo.setVisibility(streamSettingsFragment.toVisibility(isChecked));
        this.labelThree.setVisibility(streamSettingsFragment.toVisibility(isChecked));
        this.spinnerFive.setVisibility(streamSettingsFragment.toVisibility(isChecked));
        this.spinnerSix.setVisibility(streamSettingsFragment.toVisibility(isChecked));

        labelFour.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.transcodingCheck.isChecked()));
        labelFive.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.transcodingCheck.isChecked()));
      this.labelSix.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.transcodingCheck.isChecked()));
      this.labelSeven.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.transcodingCheck.isChecked()));
        // Labels eight and nine and the two text fields need advancedCheck instead; this group
        // does not depend on transcodingCheck.
        this.labelEight.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.advancedCheck.isChecked()));
        labelNine.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.advancedCheck.isChecked()));
      fieldOne.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.advancedCheck.isChecked()));
      fieldTwo.setVisibility(streamSettingsFragment.toVisibility(isChecked && this.advancedCheck.isChecked()));

        this.advancedCheck.setVisibility(streamSettingsFragment.toVisibility(isChecked));
        extraCheck.setVisibility(streamSettingsFragment.toVisibility(isChecked));

        // Focus goes to hostLayout after every toggle, including unticking.
        hostLayout.requestFocus();

        // The context comes from the owner fragment for the settings store, while the dialog is
        // built on the app activity.
        Context context = streamSettingsFragment.getContext();

        // Show the transcoding hint only once
        if(isChecked && !SettingsStore.getInstance(context).getBoolean2("transcoding_hint", false)) {
            SettingsStore.getInstance(context).setBoolean("transcoding_hint", true);

            AppCompatActivity activity = BaseFragment.getAppActivity();
            androidx.exifinterface.media.a.l();
            // The confirm button has no listener, so it only closes the dialog.
            Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_DreamEPG_Dialog_Light).setTitle(R.string.wizard_transcoding_coding).setMessage(R.string.wizard_transcoding_hint).setPositiveButton(R.string.dialog_confirm, null).create();
            try {
                dialog.show();
            } catch (Exception e) {

            }
        }
    }
}
