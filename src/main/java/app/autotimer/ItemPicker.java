package app.autotimer;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

/**
 * Opens a list dialog of items. A tap goes to ActionClickListener kind 5, which stores the tapped
 * row index itself and updates display.
 */
public final class ItemPicker implements View.OnClickListener {
   public final ChannelList owner;
   public final String[] options;
   public final TextView display;

   public ItemPicker(ChannelList owner, String[] options, TextView display) {
      this.owner = owner;
      this.options = options;
      this.display = display;
   }

   @Override
   public final void onClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(DreamFragment.activity, AppHelper.getInstance(DreamFragment.activity).getThemeResource());
      builder.setTitle(2131951975);
      ArrayAdapter<String> adapter = new ArrayAdapter<>(DreamFragment.activity, 2131558479);
      adapter.addAll(this.options);
      builder.setAdapter(adapter, new ActionClickListener(5, this, adapter));
      builder.setPositiveButton(2131952054, null);
      Dialog dialog = builder.create();

      // Showing can throw once the screen is gone. It is ignored, and itemIndex is left unchanged.
      try {
         dialog.show();
      } catch (Exception e) {
         // the screen is gone
      }
   }
}
