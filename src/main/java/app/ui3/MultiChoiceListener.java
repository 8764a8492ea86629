/*
 * Applies checkbox toggles from two dialogs, chosen by mode. Mode 0 writes the flag into
 * MultiChoiceDialogFragment's checked array; any other mode edits the tag selection of
 * TagEditorDialogFragment.
 */
package app.ui3;

import android.app.DialogFragment;
import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
   public final DialogFragment fragment;
   public final int mode;

   public MultiChoiceListener(DialogFragment dialogFragment, int listType) {
      this.mode = listType;
      this.fragment = dialogFragment;
   }

   public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
      switch (this.mode) {
         case 0:
            ((MultiChoiceDialogFragment) this.fragment).checked[which] = isChecked;
            return;
         default:
            TagEditorDialogFragment tagEditorDialogFragment = (TagEditorDialogFragment) this.fragment;
            // On check, the entry from allTags and the entry from originalTags at the same row are
            // appended together, keeping selectedTags and resultTags parallel; a tag that is
            // already selected is not added twice.
            if (isChecked) {
               if (!tagEditorDialogFragment.selectedTags.contains(tagEditorDialogFragment.allTags.get(which))) {
                  tagEditorDialogFragment.selectedTags.add((String) tagEditorDialogFragment.allTags.get(which));
                  tagEditorDialogFragment.resultTags.add((String) tagEditorDialogFragment.originalTags.get(which));
               }
            } else {
               // On uncheck, the loop walks backward so that removals don't shift indices it has
               // not yet visited. Each pair whose selected entry matches the row's allTags value,
               // or whose result entry matches the row's originalTags value, is removed from both
               // lists at the same index.
               for (int i2 = tagEditorDialogFragment.selectedTags.size() - 1; i2 >= 0; i2--) {
                  if (((String) tagEditorDialogFragment.selectedTags.get(i2)).equals(tagEditorDialogFragment.allTags.get(which))) {
                     tagEditorDialogFragment.selectedTags.remove(i2);
                     tagEditorDialogFragment.resultTags.remove(i2);
                  } else if (((String) tagEditorDialogFragment.resultTags.get(i2)).equals(tagEditorDialogFragment.originalTags.get(which))) {
                     tagEditorDialogFragment.selectedTags.remove(i2);
                     tagEditorDialogFragment.resultTags.remove(i2);
                  }
               }
               return;
            }
            return;
      }
   }
}
