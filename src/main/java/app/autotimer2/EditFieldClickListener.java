/*
 * Handles taps on the picker fields of the autotimer editor, choosing a dialog by the action code
 * fixed at construction. Action 0 collects every known tag name and the current timer's selected
 * tags, then opens the tag dialog for the tags input. Action 1 opens the path list for the default
 * bouquet. Any other code opens the recording-location tree.
 */
package app.autotimer2;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;
import app.iptv.model.AutoTimerName;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;

public final class EditFieldClickListener implements View.OnClickListener {
    public final int action;
    public final TimerEditFragment fragment;

    public EditFieldClickListener(TimerEditFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                final ArrayList<String> allTags = new ArrayList<String>();
                final ArrayList<String> selectedTags = new ArrayList<String>();

                for (AutoTimerName tag : (ArrayList<AutoTimerName>) AppHelper.getInstance(DreamFragment.activity).getTags()) {
                    allTags.add(tag.name);
                }

                ChannelItem timer = TimerEditFragment.getCurrentTimer();
                String tagString = timer.getSubtitle();
                // Selected tags come from the timer's subtitle split on single spaces, so "news
                // sport" gives two tags. The subtitle must be non-null here.
                Collections.addAll(selectedTags, tagString.split(" "));

                fragment.showTagDialog(allTags, selectedTags, R.id.input_autotimer_tags, 0);

                break;
            case 1:
                fragment.showPathList(AppHelper.getInstance(DreamFragment.activity).getDefaultBouquet());
                break;
            default:
                fragment.showRecordingDialog();
                break;
        }
    }
}
