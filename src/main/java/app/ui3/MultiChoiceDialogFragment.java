/*
 * Builds the checkbox dialog for choosing which parts a backup create or restore covers. The list
 * always starts with settings, adds autotimers unless the build is restricted, then adds exactly
 * one of bouquets, favorites or locations depending on the build flags. Every entry starts
 * checked, and the checked array is handed to MultiChoiceListener, which updates it on each
 * toggle.
 */
package app.ui3;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.DialogClickListener;
import app.backup.BackupImporter;
import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;

import java.util.ArrayList;
import java.util.Iterator;

public class MultiChoiceDialogFragment extends DialogFragment {
   public Activity activity;
   public boolean[] checked;
   public final ArrayList items = new ArrayList<>();
   public ProgressDialog progressDialog;
   public BackupImporter callback;
   public Uri uri;
   public Class targetClass;

   public boolean useAltTitle = false;
   public boolean multiSelect = true;


   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
      items.add(getString(R.string.backup_item_settings));
      AppHelper.getInstance(activity);
      if (!AppHelper.isRestrictedBuild) {
         items.add(getString(R.string.backup_item_autotimers));
      }
      AppHelper.getInstance(activity);
      if (AppHelper.isAnyBuild()) {
         items.add(getString(R.string.backup_item_bouquets));
      } else {
         AppHelper.getInstance(activity);
         if (AppHelper.isDebug) {
            items.add(getString(R.string.group_favorites));
         } else {
            items.add(getString(R.string.backup_item_locations));
         }
      }

      String[] sb = new String[items.size()];
      // checked is sized to the final list, so indices match the labels one to one; for example,
      // three items give a three-element array that is all true.
      checked = new boolean[items.size()];
      int counter = 0;
      for (Iterator it = items.iterator(); it.hasNext(); ) {
         sb[counter] = (String) it.next();
         checked[counter] = true;
         counter++;
      }
      builder.setMultiChoiceItems(sb, checked, new MultiChoiceListener(this, 0));
      // useAltTitle selects the create title; by default the restore title is shown.
      if (useAltTitle) {
         builder.setTitle(getString(R.string.backup_create_title));
      } else {
         builder.setTitle(getString(R.string.restore_backup_title));
      }
      // Confirm passes this fragment with code 15 to the imported autotimer DialogClickListener,
      // which is not the class of that name in this package.
      builder.setPositiveButton(R.string.dialog_confirm, new DialogClickListener(this, 15));
      builder.setNegativeButton(R.string.dialog_cancel, new CancelDismissListener(4));

      return builder.create();
   }
}
