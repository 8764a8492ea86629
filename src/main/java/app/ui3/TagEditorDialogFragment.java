/*
 * Multi-choice tag editor dialog built on two pairs of parallel lists. allTags holds the values
 * used for matching and originalTags the labels shown, while selectedTags and resultTags hold the
 * chosen entries in those two forms at matching indices. The setters must run before
 * onCreateDialog, which fills any missing originalTags or resultTags list, checks the rows whose
 * allTags entry is selected, and picks the title and neutral button from the flags.
 * MultiChoiceListener then edits these lists, and TagDialogClickListener reports or saves them.
 */
package app.ui3;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.dialog.VpsDialog;
import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;

import java.util.ArrayList;
import java.util.Iterator;

public class TagEditorDialogFragment extends DialogFragment {
   public DreamFragment listener;

   public VpsDialog callback;

   public ArrayList changeList;

   public String channelName;
   public String tagLabel;
   public ArrayList oldValues;

   public boolean showClearButton = false;
   public boolean showNeutral;

   public boolean showTagButton = false;

   public boolean singleSelection;
   public boolean multiSelection;

   /**
    * Set by markDirty; when true, confirming queues tag-change tasks instead of reporting the
    * selection.
    */
   public boolean dirty = false;
   public int titleRes = R.string.tags_title;

   public final void markDirty() {
      this.dirty = true;
   }

   public final void resetSelectionIndex() {
      this.selectionIndex = 0;
   }

   public final void setChannelName(String channelName) {
      this.channelName = channelName;
   }

   public final void setTagLabel(String tagLabel) {
      this.tagLabel = tagLabel;
   }

   public final void setChangeList(ArrayList changeList) {
      this.changeList = changeList;
   }

   public final void setOldValues(ArrayList oldValues) {
      this.oldValues = oldValues;
   }

   public final void setListener(DreamFragment dreamFragment) {
      this.listener = dreamFragment;
   }

   /**
    * Passed back with the selection to the listener fragment; resetSelectionIndex sets it to 0.
    */
   public int selectionIndex = 0;

   public final void setSelectedTags(ArrayList tfGenres) {
      this.selectedTags = tfGenres;
      for (Iterator it = tfGenres.iterator(); it.hasNext(); ) {
         String str = (String) it.next();
         // A selected tag missing from allTags is appended to allTags, and to originalTags when
         // present, keeping both equally long so the tag shows as a row. Blank tags are skipped,
         // and nothing is added while allTags is null.
         if (this.allTags != null && !this.allTags.contains(str) && str.trim().length() > 0) {
            this.allTags.add(str);
            if (this.originalTags != null) {
               this.originalTags.add(str);
            }
         }
      }
   }

   public final void setSingleSelection(boolean z) {
      this.singleSelection = z;
   }

   public final void setMultiSelection(boolean z) {
      this.multiSelection = z;
   }

   public final void setAllTags(ArrayList arrayList) {
      this.allTags = arrayList;
   }

   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AppHelper.getInstance(getActivity()).getThemeResource());
      // allTags must be set before the dialog is created, because its size fixes both arrays.
      String[] sb = new String[allTags.size()];
      boolean[] checked = new boolean[allTags.size()];
      // Without separate originals, the shown labels are a copy of allTags.
      if (originalTags == null) {
         originalTags = new ArrayList(allTags);
      }
      // resultTags is derived only when it is still null. Each selected tag found in allTags maps
      // to the originalTags entry at the same index, and any other tag is kept as is; for example,
      // allTags [a, b], originalTags [A, B] and selected [b, x] give [B, x].
      if (resultTags == null) {
         resultTags = new ArrayList();

         for (String str : (ArrayList<String>) selectedTags)
         {
            if (allTags.contains(str)) {
               str = (String) originalTags.get(allTags.indexOf(str));
            }
            resultTags.add(str);
         }
      }

      int i = 0;
      for (String item : (ArrayList<String>) originalTags) {

         sb[i] = item;
         ++i;
      }

      i = 0;
      for (String item : (ArrayList<String>) allTags) {
         checked[i] = this.selectedTags.contains(item);
         i++;
      }

      builder.setMultiChoiceItems(sb, checked, new MultiChoiceListener(this, 1));
      // singleSelection takes precedence over multiSelection; with neither flag set, the current
      // titleRes is kept.
      if (this.singleSelection) {
         this.titleRes = R.string.tag_select_one;
      } else if (multiSelection) {
         this.titleRes = R.string.tag_select_many;
      }
      builder.setTitle(titleRes);
      builder.setPositiveButton(R.string.dialog_confirm, new TagDialogClickListener(this, 0));
      builder.setNegativeButton(R.string.dialog_cancel, new CancelDismissListener(5));

      // At most one neutral button is added: clear comes first, then the tag button only when
      // neither selection flag is set, and otherwise presets if showNeutral is set.
      if (showClearButton) {
         builder.setNeutralButton(R.string.tags_clear, new TagDialogClickListener(this, 1));
      } else if (showTagButton && !this.singleSelection && !multiSelection) {
         builder.setNeutralButton(R.string.tags_button, new TagDialogClickListener(this, 2));
      } else {
         if (showNeutral) {
            builder.setNeutralButton(R.string.tags_presets, new TagDialogClickListener(this, 3));
         }
      }
      return builder.create();
   }

   public ArrayList selectedTags = new ArrayList();
   /**
    * Null until onCreateDialog derives it, unless assigned beforehand.
    */
   public ArrayList resultTags = null;
   public ArrayList allTags;
   public ArrayList originalTags;
}
