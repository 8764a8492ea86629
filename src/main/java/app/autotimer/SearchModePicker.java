/*
 * Opens a themed single-choice dialog of search modes when its view is clicked. The row press goes
 * to ActionClickListener kind 3, which puts the label into display and sets searchType to empty,
 * exact or description by row.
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

public final class SearchModePicker implements View.OnClickListener {
   public final ChannelList owner;
   public final String[] options;
   public final TextView display;

   public SearchModePicker(ChannelList owner, String[] options, TextView display) {
      this.owner = owner;
      this.options = options;
      this.display = display;
   }

   @Override
   public final void onClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(DreamFragment.activity, AppHelper.getInstance(DreamFragment.activity).getThemeResource());
      builder.setTitle(R.string.autotimer_search_type_title);
      ArrayAdapter<String> adapter = new ArrayAdapter<>(DreamFragment.activity, R.layout.item_dialog_choice);
      adapter.addAll(this.options);
      // The handler maps rows by position, so the options order must match those three modes.
      builder.setAdapter(adapter, new ActionClickListener(3, this, adapter));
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
