/*
 * Handles the confirm click for two dialogs, chosen by mode. Mode 0 saves an EPG source from
 * EpgEditDialog's inputs: it reads the stored source list, edits or appends one entry, writes the
 * list back and reloads EpgListFragment. For a new source it then restarts BackgroundServicePlayer
 * with an update request for that source's id. Any other mode treats the fields as a bouquet
 * fragment, a service list, a service item and a fragment, queues one deletion task per service
 * and then resets that fragment.
 */
package app.epg3;

import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.iptv.model.SimpleChannel;

import app.keys.MessageStrings;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import app.bouquet.BouquetDetailFragment;

import app.tasks.StreamTask;
import app.tasks.TaskManager;

import app.epg.AppHelper;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;

import de.zenrotec.dreamepg.BackgroundServicePlayer;

import java.util.ArrayList;
import java.util.List;

public final class EpgDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The five Object fields have no fixed type; onClick casts them according to mode, so a wrong
     * combination fails with ClassCastException.
     */
    public final int mode;
    public final Object owner;
    public final Object nameInput;
    public final Object urlInput;
    public final Object timeZoneSpinner;
    public final Object enabledSwitch;

    public EpgDialogClickListener(Object owner, Object nameInput, Object urlInput, Object timeZoneSpinner, Object enabledSwitch, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.timeZoneSpinner = timeZoneSpinner;
        this.enabledSwitch = enabledSwitch;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                {
                    String name = ((EditText) this.nameInput).getText().toString();
                    String url = ((EditText) this.urlInput).getText().toString();
                    // The spinner position is turned back into a UTC offset: position 12 gives
                    // "0", position 14 gives "2", position 0 gives "-12".
                    String timezone = String.valueOf(((Spinner) this.timeZoneSpinner).getSelectedItemPosition() - 12);
                    boolean checked = ((Switch) this.enabledSwitch).isChecked();
                    // With an empty URL the click saves nothing and starts nothing.
                    if (url.length() > 0) {
                        EpgEditDialog dialog = (EpgEditDialog) this.owner;
                        EpgListFragment fragment = dialog.owner;
                        boolean editing = dialog.editing;
                        Integer epgId = dialog.epgId;
                        ArrayList list = AppHelper.getInstance(DreamFragment.activity).database.getEpgSources();
                        // An edit changes only the entry whose sortKey equals the dialog's epgId;
                        // if no entry matches, the list is written back unchanged.
                        if (editing) {
                            for (SimpleChannel channel : (ArrayList<SimpleChannel>) list) {
                                if (channel.sortKey.equals(epgId)) {
                                    channel.streamRef = name;
                                    channel.isPrimary = checked;
                                    channel.altStreamRef = url;
                                    channel.note = timezone;
                                    break;
                                }
                            }
                        } else {
                            // A new entry has a null sortKey and is stored as primary, whatever
                            // the switch shows.
                            SimpleChannel channel = new SimpleChannel();
                            channel.streamRef = name;
                            channel.isPrimary = true;
                            channel.altStreamRef = url;
                            channel.sortKey = null;
                            channel.note = timezone;
                            list.add(channel);
                        }

                        AppHelper.getInstance(DreamFragment.activity).database.replaceEpgSources(list);
                        if (!editing) {
                            // Look up the id assigned to the newly stored entry
                            for (SimpleChannel channel : (ArrayList<SimpleChannel>) AppHelper.getInstance(DreamFragment.activity).database.getEpgSources()) {
                                // If several stored entries share this name and URL, the last
                                // one's id wins; if none does, epgId keeps the dialog's value.
                                if (channel.streamRef.equals(name) && channel.altStreamRef.equals(url)) {
                                    epgId = channel.sortKey;
                                }
                            }
                        }

                        // Here performDelete only reloads the fragment's list, so it shows the
                        // saved change.
                        fragment.performDelete();
                        if (!editing) {
                            BaseNavigationActivity activity = DreamFragment.activity;
                            Intent intent = new Intent(activity, BackgroundServicePlayer.class);
                            intent.addFlags(268435456);
                            intent.putExtra("UPDATE_EPG", true);
                            intent.putExtra(MessageStrings.EXTRA_EPG_ID, String.valueOf(epgId));
                            // The service is stopped before it is started again with the new
                            // intent, which carries UPDATE_EPG and the source id as text.
                            DreamFragment.activity.stopService(new Intent(DreamFragment.activity, BackgroundServicePlayer.class));
                            AppHelper.getInstance(DreamFragment.activity);
                            AppHelper.startServiceCompat(DreamFragment.activity, intent);
                        }
                    }
                    return;
                }
            default:
                {
                    // In this mode nameInput holds the bouquet fragment, urlInput the services to
                    // delete, timeZoneSpinner the item whose sortOrder becomes each task's type,
                    // owner the activity for TaskManager, and enabledSwitch the fragment to reset
                    // after the loop.
                    ChannelItem bouquet = ((BouquetDetailFragment) this.nameInput).bouquet2;
                    List services = (List) this.urlInput;
                    for (ChannelItem service : (List<ChannelItem>) services) {
                        TaskManager taskManager = TaskManager.getInstance((BaseNavigationActivity) this.owner);
                        // Each task is named "Delete service " followed by the service ref, and it
                        // also gets the bouquet ref, the service ref and the service name.
                        String taskRef = "Delete service " + service.getRef();
                        String bouquetPath = bouquet.getRef();
                        String serviceRef = service.getRef();
                        String serviceName = service.getName();
                        int serviceType = ((ServiceItem) this.timeZoneSpinner).sortOrder;
                        services.size();
                        taskManager.addTask(new StreamTask(serviceType, taskRef, bouquetPath, serviceRef, serviceName));
                    }

                    ((DreamFragment) this.enabledSwitch).resetState();
                    return;
                }
        }
    }
}
