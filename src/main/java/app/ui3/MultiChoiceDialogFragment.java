package app.ui3;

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
      // The first item is always listed. The second is skipped in restricted builds, and the third
      // depends on isAnyBuild, then isDebug.
      items.add(getString(2131953222));
      AppHelper.getInstance(activity);
      if (!AppHelper.isRestrictedBuild) {
         items.add(getString(2131951678));
      }
      AppHelper.getInstance(activity);
      if (AppHelper.isAnyBuild()) {
         items.add(getString(2131952002));
      } else {
         AppHelper.getInstance(activity);
         if (AppHelper.isDebug) {
            items.add(getString(2131952623));
         } else {
            items.add(getString(2131953041));
         }
      }

      // Every item starts ticked. MultiChoiceListener mode 0 writes ticks back into this same
      // array by index.
      String[] sb = new String[items.size()];
      checked = new boolean[items.size()];
      int counter = 0;
      for (Iterator it = items.iterator(); it.hasNext(); ) {
         sb[counter] = (String) it.next();
         checked[counter] = true;
         counter++;
      }
      builder.setMultiChoiceItems(sb, checked, new MultiChoiceListener(this, 0));
      // useAltTitle picks between two title strings.
      if (useAltTitle) {
         builder.setTitle(getString(2131951992));
      } else {
         builder.setTitle(getString(2131954016));
      }
      builder.setPositiveButton(2131953540, new DialogClickListener(this, 15));
      builder.setNegativeButton(2131952054, new CancelDismissListener(4));

      return builder.create();
   }
}
