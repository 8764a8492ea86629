/*
 * Handles a click on one of two auto timer fields, chosen by mode. Mode 0 opens the tag picker
 * with every known tag name and the timer's current tags preselected; any other mode opens the
 * recording dialog of the owning ChannelList.
 */
package app.autotimer;

import de.zenrotec.dreamepg.R;

import app.iptv.model.AutoTimerName;

import android.view.View;

import com.google.android.gms.common.images.LGq.ResourceStrings;

import java.util.ArrayList;
import java.util.Collections;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

public final class TagDialogOpener implements View.OnClickListener {
   public final int mode;
   public final ChannelList owner;

   public TagDialogOpener(ChannelList owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> selected = new ArrayList<>();
            // Collects every known tag name; the same list is passed below as both name-list
            // arguments of showTagDialog.
            for (AutoTimerName tag : (ArrayList<AutoTimerName>) AppHelper.getInstance(DreamFragment.activity).getTags()) {
               names.add(tag.name);
            }

            // The timer's tags are held as one string and split on ResourceStrings.spaceString to
            // build the preselected list.
            Collections.addAll(selected, ChannelList.autoTimer.getTags().split(ResourceStrings.spaceString));
            this.owner.showTagDialog(R.id.autotimer_tags_field, names, names, selected, 0, R.string.tags_filter_title);
            break;
         default:
            this.owner.showRecordingDialog();
      }
   }
}
