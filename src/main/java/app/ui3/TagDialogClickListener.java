/*
 * Handles the tag editor dialog's buttons, chosen by the action code given at construction. Code 0
 * confirms: if the editor is marked dirty, it joins the selected tags and queues MovieTagsTask
 * jobs through TaskManager; otherwise it hands the result and selected lists to the listener
 * fragment and the VPS dialog. Code 1 reports empty selections, and code 2 opens a TagsDialog for
 * the same editor. Any other code rebuilds the selection from a fixed set of name prefixes and
 * saves it through the VPS dialog.
 */
package app.ui3;

import android.content.DialogInterface;

import androidx.vectordrawable.animated.messages.plmmCQFQJD;

import app.cache.StringUtils;
import app.dialog.TagsDialog;
import app.dialog.VpsDialog;
import app.tasks.MovieTagsTask;
import app.tasks.TaskManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class TagDialogClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final TagEditorDialogFragment dialog;

   public TagDialogClickListener(TagEditorDialogFragment tagEditorDialogFragment, int clickAction) {
      this.action = clickAction;
      this.dialog = tagEditorDialogFragment;
   }

   public final void onClick(DialogInterface p0, int p1) {
      switch (this.action) {
         case 0:
            // dirty is set only through markDirty; it decides between queueing tasks and reporting
            // the selection.
            if (dialog.dirty) {
               // Tags are joined with single spaces and no trailing separator; for example, [news,
               // sport] becomes "news sport", and an empty selection gives an empty string.
               int i2 = 0;
               StringBuilder sb = new StringBuilder();
               String str;

               for (CharSequence charSequence : (ArrayList<String>) dialog.selectedTags) {
                  if (i2 > 0) {
                     sb.append(" ");
                  }

                  sb.append((Object) charSequence);
                  ++i2;
               }
               // With a change list, one task is queued per entry, pairing each entry with the
               // oldValues item at the same index, so oldValues must be at least as long as
               // changeList.
               if (dialog.changeList != null && dialog.changeList.size() > 0) {

                  int i3 = 0;

                  for (Iterator it2 = dialog.changeList.iterator(); it2.hasNext(); ++i3) {
                     str = (String) it2.next();
                     TaskManager taskManager = TaskManager.getInstance(dialog.getActivity());
                     TagEditorDialogFragment tagEditorDialogFragment2 = dialog;

                     // The label is built from the index and a fixed text. The fifth argument is
                     // true only for the last entry; with three entries, only index 2 passes true.
                     MovieTagsTask task = new MovieTagsTask(
                             StringUtils.concat(i3, "Change tags "),
                             str, (String) tagEditorDialogFragment2.oldValues.get(i3),
                             sb.toString(),
                             tagEditorDialogFragment2.changeList.size() - 1 == i3,
                             true,
                             tagEditorDialogFragment2.singleSelection,
                             tagEditorDialogFragment2.multiSelection
                     );
                     taskManager.addTask(task);
                  }
               } else {
                  // Without a change list, a single task is queued for the editor's channel name
                  // and tag label, with the last-entry flag set to true.
                  TaskManager taskManager2 = TaskManager.getInstance(dialog.getActivity());
                  TagEditorDialogFragment tagEditorDialogFragment3 = dialog;
                  taskManager2.addTask(new MovieTagsTask(plmmCQFQJD.XBcPjgCWM, tagEditorDialogFragment3.channelName, tagEditorDialogFragment3.tagLabel, sb.toString(), true, false, false, false));
               }
            } else {
               // A confirm without changes queues no task; both receivers are optional and get the
               // parallel result and selected lists.
               DreamFragment dreamFragment = dialog.listener;
               if (dreamFragment != null) {
                  dreamFragment.onSelectionChanged(dialog.resultTags, dialog.selectedTags, dialog.selectionIndex);
               }

               VpsDialog vpsDialog = dialog.callback;
               if (vpsDialog != null) {
                  vpsDialog.saveServices(dialog.resultTags, dialog.selectedTags);
               }
            }
            return;
         case 1:
            DreamFragment dreamFragment2 = dialog.listener;
            if (dreamFragment2 != null) {
               // Clear sends new empty lists and leaves the editor's own lists untouched.
               dreamFragment2.onSelectionChanged(new ArrayList(), new ArrayList(), dialog.selectionIndex);
            }

            VpsDialog vpsDialog2 = dialog.callback;
            if (vpsDialog2 != null) {
               vpsDialog2.saveServices(new ArrayList<>(), new ArrayList<>());
            }
            return;
         case 2:
            // The TagsDialog is given this editor as its tag adapter and is shown under the tag
            // editor's fragment tag.
            TagsDialog tagsDialog = new TagsDialog();
            tagsDialog.activity = dialog.getActivity();
            tagsDialog.tagAdapter = dialog;
            tagsDialog.show(dialog.getFragmentManager(), "fragment_tag_editor");
            return;
         default:
            if (dialog.callback != null) {
               // Presets apply only when a VPS dialog is attached. Both lists are cleared first,
               // so the saved selection holds nothing but matches.
               dialog.resultTags.clear();
               dialog.selectedTags.clear();

               for (int i = 0; i < dialog.originalTags.size(); i++) {
                  String str2 = (String) dialog.originalTags.get(i);
                  // Each original tag is upper-cased and tested by prefix against a fixed list of
                  // names, so lowercase entries match too, and a short prefix matches any name
                  // that starts with those letters. A match adds the original entry to resultTags
                  // and the allTags entry at the same index to selectedTags, which requires
                  // originalTags and allTags to be equally long.
                  if (str2.toUpperCase().startsWith("DAS ERSTE") || str2.toUpperCase().startsWith("ZDF") || str2.toUpperCase().startsWith("ARTE") || str2.toUpperCase().startsWith("BR") || str2.toUpperCase().startsWith("ARD") || str2.toUpperCase().startsWith("3SAT") || str2.toUpperCase().startsWith("HR") || str2.toUpperCase().startsWith("KIKA") || str2.toUpperCase().startsWith("ORF") || str2.toUpperCase().startsWith("SERVUS") || str2.toUpperCase().startsWith("PHOENIX") || str2.toUpperCase().startsWith("RBB") || str2.toUpperCase().startsWith("SRF") || str2.toUpperCase().startsWith("SR") || str2.toUpperCase().startsWith("SWR") || str2.toUpperCase().startsWith("TELE") || str2.toUpperCase().startsWith("WDR") || str2.toUpperCase().startsWith("NDR")) {
                     dialog.resultTags.add((String) dialog.originalTags.get(i));
                     dialog.selectedTags.add((String) dialog.allTags.get(i));
                  }
               }

               dialog.callback.saveServices(dialog.resultTags, dialog.selectedTags);
            }
      }
   }
}
