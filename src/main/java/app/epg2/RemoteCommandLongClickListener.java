/*
 * Long-press handler whose constructor decides what it does. The adapter constructor sets mode 0,
 * which hands the long press to PagedEventAdapter.onEventClick for a channel item. The button
 * constructor sets mode 1, which highlights the button and queues a long remote-control key
 * command followed by a service-info task. first and second hold different types in each mode.
 */
package app.epg2;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.ImageButton;

import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.iptv.model.KeyButton;
import app.tasks.DefaultTask;
import app.tasks.RemoteControlTask;
import app.tasks.TaskManager;
import app.ui5.BaseNavigationActivity;

public final class RemoteCommandLongClickListener implements View.OnLongClickListener {
    public final Object first;
    public final Object second;
    public final View view;
    public final int mode;

    public RemoteCommandLongClickListener(PagedEventAdapter adapter, View v, ChannelItem item) {
        mode = 0;
        first = adapter;
        view = v;
        second = item;
    }

    public RemoteCommandLongClickListener(ImageButton button, BaseNavigationActivity activity, KeyButton key) {
        mode = 1;
        view = button;
        second = activity;
        first = key;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (mode) {
            // The default branch is the button mode: first is the KeyButton and second is the
            // activity.
            default:
                ImageButton button = (ImageButton) view;
                // These four buttons get no long-press highlight, and the task receives a null
                // button for them.
                if (button.getId() == R.id.stopBtn || button.getId() == R.id.replayBtn
                        || button.getId() == R.id.switchBtn ||
                        button.getId() == R.id.prevBtn) {
                    button = null; // No LONG color for those
                } else {
                    button.setBackgroundDrawable(AppHelper.getInstance((BaseNavigationActivity) second).getDrawableResource(R.attr.button_long_clicked));
                }

                // The task name is "RC command LONG" directly followed by the key's name.
                RemoteControlTask task = new RemoteControlTask("RC command LONG" +
                        ((KeyButton) first).name, 2);
                task.command = ((KeyButton) first);
                task.enabled = true;
                task.button = button;
                TaskManager.getInstance((BaseNavigationActivity) second).addTask(task);
                // The service-info task is queued after the key command, in that order.
                TaskManager.getInstance((BaseNavigationActivity) second).addTask(new DefaultTask("Active service info", 2));
                return true;
            case 0:
                // Whatever onEventClick returns decides whether the long press is consumed.
                return ((PagedEventAdapter) first).onEventClick(view, ((ChannelItem) second));
        }
    }
}
