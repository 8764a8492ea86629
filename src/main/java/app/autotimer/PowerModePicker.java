/*
 * Opens a themed single-choice dialog of the given options when its view is clicked. The row press
 * goes to ActionClickListener kind 0, which puts the label into display and maps rows 0 to 4 to
 * the auto timer's after-event setting.
 */
package app.autotimer;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

public final class PowerModePicker implements View.OnClickListener {
   public final ChannelList owner;
   public final String[] options;
   public final TextView display;

   public PowerModePicker(ChannelList owner, String[] options, TextView display) {
      this.owner = owner;
      this.options = options;
      this.display = display;
   }

   @Override
   public final void onClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(DreamFragment.activity, AppHelper.getInstance(DreamFragment.activity).getThemeResource());
      builder.setTitle(R.string.autotimer_choose_value_title);
      ArrayAdapter<String> adapter = new ArrayAdapter<>(DreamFragment.activity, R.layout.item_dialog_choice);
      adapter.addAll(this.options);
      // The options must follow the handler's row order: default, standby, shutdown, none, auto.
      builder.setAdapter(adapter, new ActionClickListener(0, this, adapter));
      // The button has no listener, so it only closes the dialog and changes no value.
      builder.setPositiveButton(R.string.dialog_cancel, null);
      Dialog dialog = builder.create();

      try {
         dialog.show();
      } catch (Exception e) {
         // the screen is gone
      }
   }
}
