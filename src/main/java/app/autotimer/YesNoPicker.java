package app.autotimer;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

/**
 * Opens a two-way choice. A tap goes to ActionClickListener kind 4, where row 0 disables and any
 * other row enables the setting.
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
      builder.setTitle(2131953957);
      ArrayAdapter<String> adapter = new ArrayAdapter<>(DreamFragment.activity, 2131558479);
      adapter.addAll(this.options);
      builder.setAdapter(adapter, new ActionClickListener(4, this, adapter));
      builder.setPositiveButton(2131952054, null);
      Dialog dialog = builder.create();

      // If the screen is already gone, show throws. That is ignored, and the flag keeps its value.
      try {
         dialog.show();
      } catch (Exception e) {
         // the screen is gone
      }
   }
}
