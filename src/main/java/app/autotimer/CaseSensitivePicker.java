package app.autotimer;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

/**
 * Opens a list dialog of case modes. A tap goes to ActionClickListener kind 2, which sets display
 * and caseMode. The positive button only closes.
 */
public final class CaseSensitivePicker implements View.OnClickListener {
   public final ChannelList owner;
   public final String[] options;
   public final TextView display;

   public CaseSensitivePicker(ChannelList owner, String[] options, TextView display) {
      this.owner = owner;
      this.options = options;
      this.display = display;
   }

   @Override
   public final void onClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(DreamFragment.activity, AppHelper.getInstance(DreamFragment.activity).getThemeResource());
      builder.setTitle(2131951963);
      ArrayAdapter<String> adapter = new ArrayAdapter<>(DreamFragment.activity, 2131558479);
      adapter.addAll(this.options);
      builder.setAdapter(adapter, new ActionClickListener(2, this, adapter));
      builder.setPositiveButton(2131952054, null);
      Dialog dialog = builder.create();

      // A show failure after the screen is gone is ignored, and the setting stays as it was.
      try {
         dialog.show();
      } catch (Exception e) {
         // the screen is gone
      }
   }
}
