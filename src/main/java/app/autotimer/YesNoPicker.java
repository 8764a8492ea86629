package app.autotimer;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

/**
 * Opens a themed single-choice dialog of the given options when its view is clicked. The row press
 * goes to ActionClickListener kind 4, which puts the label into display and enables the auto timer
 * for every row except row 0.
 */
public final class YesNoPicker implements View.OnClickListener {
   public final ChannelList owner;
   public final String[] options;
   public final TextView display;

   public YesNoPicker(ChannelList owner, String[] options, TextView display) {
      this.owner = owner;
      this.options = options;
      this.display = display;
   }

   @Override
   public final void onClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(DreamFragment.activity, AppHelper.getInstance(DreamFragment.activity).getThemeResource());
      builder.setTitle(R.string.choose_option_title);
      ArrayAdapter<String> adapter = new ArrayAdapter<>(DreamFragment.activity, R.layout.item_dialog_choice);
      adapter.addAll(this.options);
      // Only row 0 disables the timer, so the "no" option must come first in options.
      builder.setAdapter(adapter, new ActionClickListener(4, this, adapter));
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
