/*
 * Sends one view click to one of five actions, chosen by kind, using three untyped objects whose
 * runtime types depend on kind. The actions are: linking two checkboxes to a master, opening a
 * channel's detail EPG, sending a remote-control key, opening a timer tag dialog, and switching
 * the channel list to another bouquet. If kind and argument types are paired wrongly, nothing
 * fails until the click, which then throws a ClassCastException.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.autotimer2.TimerEditFragment;
import app.epg.AppHelper;
import app.epg.ui.ChannelListAdapter;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.KeyButton;
import app.tasks.DefaultTask;
import app.tasks.RemoteControlTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.VideoActivity;
import app.ui5.BaseNavigationActivity;

import java.util.ArrayList;

public final class ViewActionListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the arguments in order as first, second, third. When the second argument's static
     * type is a KeyEvent.Callback, such as a View, Java picks this more specific overload over the
     * one below.
     */
    public ViewActionListener(Object first, KeyEvent.Callback checkbox1, Object checkbox2, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = checkbox1;
        this.third = checkbox2;
    }

    /**
     * The argument order differs from the constructor above: the first parameter becomes third,
     * and first and second follow.
     */
    public ViewActionListener(Object third, Object first, Object second, int kind) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                CheckBox masterCheck = (CheckBox) first;
                CheckBox detailCheck1 = (CheckBox) second;
                CheckBox detailCheck2 = (CheckBox) third;

                // Both detail boxes copy the master's state for both checked and enabled, so
                // unchecking the master clears them and locks them.
                if (masterCheck.isChecked()) {
                    detailCheck1.setChecked(true);
                    detailCheck2.setChecked(true);
                    detailCheck1.setEnabled(true);
                    detailCheck2.setEnabled(true);
                } else {
                    detailCheck1.setChecked(false);
                    detailCheck2.setChecked(false);
                    detailCheck1.setEnabled(false);
                    detailCheck2.setEnabled(false);
                }
            }
            case 1 -> {
                ((DreamFragment) first).showDetailEpgView((BaseNavigationActivity) second, (ChannelItem) third, null, null, false);
            }
            case 2 -> {
                ImageButton imageButton = (ImageButton) first;
                BaseNavigationActivity activity = (BaseNavigationActivity) second;
                KeyButton button = (KeyButton) third;
                // The left, center, return and right buttons keep their background and reach the
                // task as null. Every other button is reset to the normal drawable and is passed
                // along.
                if (imageButton.getId() != R.id.remote_control_left &&
                        imageButton.getId() != R.id.remote_control_center &&
                        imageButton.getId() != R.id.remote_control_return &&
                        imageButton.getId() != R.id.remote_control_right) {
                    imageButton.setBackgroundDrawable(activity.getDrawable(R.drawable.bg_remote_button_normal));
                } else {
                    imageButton = null;
                }
                // Queues the key command first and the service-info task second.
                TaskManager.getInstance(activity).addTask(new RemoteControlTask("RC command " + button.name, 2, button, imageButton));
                TaskManager.getInstance(activity).addTask(new DefaultTask("Active service info", 4));
            }
            case 3 -> {
                ArrayList availableTags = (ArrayList) second;
                ArrayList timerTags = (ArrayList) first;
                ((TimerEditFragment) third).showTagDialog(timerTags, availableTags, R.id.radio_predefined, 1);
            }
            // Every kind outside 0 to 3 lands here: first is the clicked bouquet label, second the
            // channel ListView, and third the VideoActivity.
            default -> {
                String selectedItem = ((TextView) first).getText().toString();
                VideoActivity baseActivity = (VideoActivity) third;

                Bouquet selectedBouquet = AppHelper.getInstance(baseActivity).findBouquetByRef(selectedItem);

                ListView channelsListView = (ListView) second;
                channelsListView.setAdapter(
                        new ChannelListAdapter(
                                baseActivity, new String[0], new int[0],
                                baseActivity, baseActivity, channelsListView, selectedBouquet));

                // Makes every item whose text equals the selected label bold and resets the rest
                // to normal, so duplicate labels all end up bold.
                for (TextView item : (ArrayList<TextView>) ((VideoActivity) third).items) {
                    if (selectedItem.equals(item.getText().toString())) {
                        item.setTypeface(Typeface.create(item.getTypeface(), Typeface.BOLD));
                    } else {
                        item.setTypeface(Typeface.create(item.getTypeface(), Typeface.NORMAL));
                    }
                }
            }
        }
    }
}
