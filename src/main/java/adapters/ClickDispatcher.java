/*
 * Routes view clicks from list adapters, dialogs, fragments and player screens through one
 * listener class. Each instance carries a mode number, a target (the adapter, fragment or activity
 * that acts) and a payload (the clicked item or a related view). onClick casts both to the types
 * that mode expects and then acts. Modes 0 to 17 each have their own case, and any other mode
 * builds the player's aspect-ratio popup menu. The casts are unchecked, so the mode given at
 * construction must match the target and payload types, or the click throws a ClassCastException.
 */
package adapters;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ChannelItem;
import app.iptv.model.ChannelState;
import app.iptv.model.ServiceItem;
import app.iptv.model.SimpleChannel;

import app.dialog.DebugDialogFragment;
import app.dialog.TagsDialog;

import app.epg.AppHelper;
import app.epg.ui.DialogChoiceListener;

import app.epg2.PagedEventAdapter;

import app.epg3.EpgListAdapter;

import app.epg4.AutoTimerAdapter;
import app.epg4.SearchParams;
import app.epg4.ServiceSearchAdapter;

import app.autotimer.AutoTimer;
import app.autotimer.DialogClickListener;

import app.autotimer2.AutoTimerList;
import app.autotimer2.TimerSettingsFragment;
import app.autotimer2.TimerTabsFragment;

import app.bouquet.ChannelRowHolder;
import app.bouquet.SearchServiceAdapter;

import app.flags.ActionExpandListener;
import app.flags.AspectDismissListener;
import app.flags.AspectMenuListener;
import app.flags.CastManager;
import app.flags.MenuDismissListener;
import app.flags.PlayerActivityBase;

import app.tasks.DataUpdateEvent;
import app.tasks.DataUpdateFinishedTask;
import app.tasks.StandbyCheckTask;
import app.tasks.TaskManager;

import app.ui2.EventListAdapter;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;
import app.ui5.VideoActivity;

import app.wizard.DataUpdateFragment2;

import config.KeyValue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

// Click listener shared by several screens; the mode selects which action runs.
public final class ClickDispatcher implements View.OnClickListener {

	/**
	 * Selects the branch in onClick. The two-argument constructor sets 13, and any value outside 0
	 * to 17 falls through to the popup-menu default.
	 */
	public final int mode;
	/**
	 * Object that receives the action, cast per mode, for example to PiconAdapter in mode 0 or
	 * PlayerActivityBase in the default branch.
	 */
	public final Object target;
	/**
	 * Item or view the action applies to, such as the ServiceItem of a row or the EditText whose
	 * text is read.
	 */
	public final Object payload;


	public ClickDispatcher(int mode, Object target, Object payload) {
		this.mode = mode;
		this.target = target;
		this.payload = payload;
	}

	/**
	 * Shortcut for mode 13. The channel becomes the payload and the EditText becomes the target,
	 * the reverse of the argument order.
	 */
	public ClickDispatcher(ChannelItem i, EditText p) {
		this.mode = 13;
		this.payload = i;
		this.target = p;
	}


	@Override
	public final void onClick(View view) {
		switch (mode) {

		case 0: { // PiconAdapter

			PiconAdapter ad = (PiconAdapter)target;

			// With text shown, a click runs a stream check on the service; without it, the click
			// queues a zap to the service. Either way the clicked ref becomes the highlighted
			// selection and the grid is redrawn.
			if (ad.showText) {
				ServiceItem item = (ServiceItem)this.payload;

				// Start the stream check, on the selected installed device if there is one
				if (BaseNavigationActivity.selectedDeviceIndex > 1) {
					// Only indexes above 1 read the semicolon-separated DEVICES_INSTALLED list,
					// and index 2 maps to its first entry. For example, selectedDeviceIndex 3
					// picks entry 1, and if the list has only one entry the label falls back to
					// Unknown.
					int deviceIndex = BaseNavigationActivity.selectedDeviceIndex - 2;
					String[] devices = SettingsStore.getInstance(AppHelper.getInstance(ad.context).getContext(false)).getString2("DEVICES_INSTALLED", "").split(";");
					AppHelper.getInstance(ad.context).startStreamCheckTask(item, ad.context,
							false, devices.length > deviceIndex ? devices[deviceIndex] : "Unknown", null);
				}
				else {
					AppHelper.getInstance(ad.context).startStreamCheck(item, ad.context);
				}

				ad.selectedId = item.getRef();
				ad.gridView.invalidateViews();

			}
			else {
				PiconAdapter.selectedId = (((ServiceItem)this.payload).getRef());
				ad.gridView.invalidateViews();
				// Zap to the selected channel
				TaskManager.getInstance(ad.context).addTask(
						new StandbyCheckTask("Zap to " + ((ServiceItem)this.payload).serviceTitle, 2, ((ServiceItem)this.payload)));
			}

		}
		break;

		case 1: { // SearchServiceAdapter

			ChannelRowHolder holder = (ChannelRowHolder)this.target;

			// Toggles the checkbox and keeps the shared static selectedIds map in step, keyed by
			// service ref. Checking adds the ref as true and unchecking removes it, so the map
			// never holds a false entry.
			if (!holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(true);
				SearchServiceAdapter.selectedIds.put(((ServiceItem)this.payload).getRef(), true);
			}
			else {
				holder.checkBox.setChecked(false);
				SearchServiceAdapter.selectedIds.remove(((ServiceItem)this.payload).getRef());
			}
		}
		break;

		case 2: { // SearchServiceAdapter
			SearchServiceAdapter ad = (SearchServiceAdapter)this.target;
			ServiceItem s = (ServiceItem)this.payload;

			// The click is not handled here; AppHelper gets it as a SERVICE_CLICKED background
			// action with the service as argument.
			AppHelper.getInstance(ad.context2).runInBackground(s, "SERVICE_CLICKED");
		}
		break;

		// DebugDialogFragment.logId is a static counter, so clicks add up across dialog instances.
		// From the sixth click on, saveDBVisible is stored as true, and the save-log button shows
		// only if logToFileNew is also enabled.
		case 3: {

			// Hide/show save log button after more than five clicks
			if (++DebugDialogFragment.logId > 5) {
				DebugDialogFragment d = (DebugDialogFragment)this.target;

				final View layout = (View)this.payload;

				SettingsStore.getInstance(d.findActivity()).setBoolean("saveDBVisible", true);
				layout.findViewById(R.id.saveLog).setVisibility(SettingsStore.getInstance(d.findActivity()).getBoolean2("logToFileNew",false) && SettingsStore.getInstance(d.findActivity()).getBoolean2("saveDBVisible", false) ? View.VISIBLE : View.GONE);
			}
		}
		break;

		case 4: {
			TagsDialog d = (TagsDialog)this.target;

			// All spaces are removed rather than trimmed, so "my tag" becomes "mytag". Input made
			// only of spaces gives an empty string and adds nothing, and the field is cleared only
			// after a row is added.
			String s = ((EditText)this.payload).getText().toString().replace(" ","");

			if (s.length() > 0) {
				d.tags.add(TagsDialog.addTagRow(d,s));
				((EditText)this.payload).setText("");
			}

		}
		break;

		case 5: {
			Activity a = (Activity)this.target;

			ServiceItem item = (ServiceItem) payload;
			// Queues a data update for the clicked service, then a DATA_UPDATE_FINISHED task, both
			// with type 4. Mode 7 queues the same pair from a BaseNavigationActivity.
			TaskManager.getInstance(a).addTask(new DataUpdateEvent("Data update", 4, item, false, false, false, true, true));
			TaskManager.getInstance(a).addTask(new DataUpdateFinishedTask(false, "DATA_UPDATE_FINISHED", 4, -1));
		}
		break;

		case 6: { // PagedEventAdapter
			PagedEventAdapter ad = ((PagedEventAdapter)this.target);

			// Selection is cleared first. The timer editor opens only when both the adapter's host
			// and the static DreamFragment.activity are set; otherwise the click only clears
			// selection.
			ad.resetSelection();

			// Open timer editing dialog
			if (ad.host != null && DreamFragment.activity != null) {
				ad.host.showTimerEditor(DreamFragment.activity, false, (ChannelItem) this.payload);
			}

		}
		break;

		case 7: {
			BaseNavigationActivity a = (BaseNavigationActivity)this.target;

			ServiceItem item = (ServiceItem) payload;

			TaskManager.getInstance(a).addTask(new DataUpdateEvent("Data update", 4, item, false, false, false, true, true));
			TaskManager.getInstance(a).addTask(new DataUpdateFinishedTask(false, "DATA_UPDATE_FINISHED", 4, -1));

		}
		break;

		case 8: { // EpgListAdapter
			SimpleChannel ch = (SimpleChannel)this.payload;
			((EpgListAdapter)this.target).toggleSelection(view,ch);
		}
		break;

		case 9: { // EventListAdapter

			EventListAdapter ad = (EventListAdapter)target;

			ad.fragment.showDetailEpgView(ad.activity, ((ChannelItem)this.payload), null,null,false);

		}
		break;

		case 10: { // AutoTimerAdapter
			// Open search with selected params
			AutoTimerAdapter ad = (AutoTimerAdapter)this.target;

			// While nothing is selected, a click opens the search view for these params. Once any
			// item is selected, clicks toggle selection instead, giving a multi-select mode.
			if (ad.getSelectedItems().size() == 0) {
				ad.listController.showDetailEpgView(ad.activity, ((SearchParams)this.payload),(ListView) ad.listView, ad.searchText, true);
			}
			else {
				// Select item
				ad.toggleSelection(view, ((SearchParams)this.payload));
			}
		}
		break;

		case 11: // Service Search
			((ServiceSearchAdapter)this.target).onEventClick(view, ((ChannelItem)this.payload));
			break;


		case 12: { // AutoTimerList
			// Open timer editor with selected params
			AutoTimerList ad = (AutoTimerList)this.target;

			// Same pattern as mode 10. With no selection, the list position is restored and the
			// auto-timer editor opens; with a selection, the click goes to onEventClick to change
			// the selection.
			if (ad.getSelectedItems().size() == 0) {
				ad.resetSelection();

				TimerTabsFragment host = (TimerTabsFragment)ad.host;
				if (host != null) {
					host.restoreListPosition();
					host.showAutoTimerEditor(DreamFragment.activity, ((AutoTimer)this.payload), false, false);
				}
			}
			else {
				// Select item
				ad.onEventClick(view, ((AutoTimer)this.payload));
			}
		}
		break;

		case 13: {
			ChannelItem channel = ((ChannelItem)this.payload);

			// A null channel leaves the field unchanged.
			if (channel != null) {
				EditText t = ((EditText)this.target);

				String key = channel.getDisplayTitle();
				t.setText(key);
			}

		}
		break;


		case 14: { // TimerSettingsFragment

			TimerSettingsFragment f = (TimerSettingsFragment)this.target;

			ArrayList<KeyValue> keyValues = AppHelper.getInstance(DreamFragment.activity).database.getDvrConfig();
			ArrayList<String> items = new ArrayList<String>();
			ArrayList<String> keys = new ArrayList<String>();

			// Builds parallel label and key lists from the DVR config and records the position of
			// the entry whose key equals the payload. For example, keys A, B, C with payload B set
			// selectedIndex to 1. If several keys match, the last one wins; if none match,
			// selectedIndex keeps its earlier value.
			int i = 0;
			for (KeyValue kv : keyValues) {
				items.add(kv.value);
				keys.add(kv.key);
				if (kv.key.equals(((String)this.payload))) {
					f.selectedIndex = i;
				}
				i++;
			}

			String[] array = items.toArray(new String[0]);

			AlertDialog.Builder builder =  new AlertDialog.Builder(f.getActivity(), AppHelper.getInstance(f.getActivity()).getThemeResId());

			builder.setTitle(f.getString(R.string.Bouquets));

			builder.setNegativeButton(R.string.cancel, null);
			// OK passes both lists to DialogChoiceListener, while single-choice taps go to
			// DialogClickListener. The labels and keys must therefore stay index-aligned.
			builder.setPositiveButton(R.string.ok, new DialogChoiceListener(f, keys, items, 1));

			builder.setSingleChoiceItems(array, f.selectedIndex,  new DialogClickListener(f, 14));

			final Dialog d = builder.create();

			try {
				d.show();
			}
			catch (Exception e) {

			}

		}
		break;

		case 15: {
			DataUpdateFragment2 p = (DataUpdateFragment2)this.target;
			// Opens the custom URL dialog, prefilled with the trimmed text, only when the clicked
			// view has focus.
			if (view.hasFocus()) {

				String currentText = ((EditText)this.payload).getText().toString().trim();

				p.showDialog(R.id.CustomURL, currentText);
			}
		}
		break;


		case 16: { // PlayerActivityBase
			// After the sidebar, controls and side panels are hidden, the listener removes itself
			// from the payload TextView. That view then ignores clicks until a new listener is
			// set.
			PlayerActivityBase ad = (PlayerActivityBase)this.target;

			ad.hideSidebar();
			ad.hideControls(false);
			ad.hideSidePanels();

			((TextView)this.payload).setOnClickListener(null);
		}
		break;

		case 17: {
			VideoActivity activity = (VideoActivity)this.target;
			ImageButton b = ((ImageButton)this.payload);

			// While casting, the button's tag holds the state: a PAUSE tag sends PLAY and shows
			// the play icon, and any other tag sends PAUSE. For the local player, the icon follows
			// the toggle and the auto-hide timer restarts; nothing happens if no player exists.
			if (CastManager.getInstance(activity, null).isConnected()) {
				if ("PAUSE".equals(b.getTag())) {
					b.setTag("PLAY");
					activity.applyTrack("PLAY", null);

					b.setImageDrawable(activity.getDrawableCompat(R.drawable.ic_round_play_arrow_100));

				}else {
					b.setTag("PAUSE");
					activity.applyTrack("PAUSE", null);

					b.setImageDrawable(activity.getDrawableCompat(R.drawable.ic_round_pause_100));
				}
			}
			else {

				if (activity.player != null) {

					if (activity.player.isPlaying()) {
						activity.player.pause();
						b.setImageDrawable(activity.getDrawableCompat(R.drawable.ic_round_pause_100));
					} else {
						activity.player.play();
						b.setImageDrawable(activity.getDrawableCompat(R.drawable.ic_round_play_arrow_100));
					}
					activity.restartAutoHide();
				}

			}
		}
		break;

		default: {
			// PlayerActivityBase
			final boolean[] chkAudio = {false};
			final boolean[] chkSubs  = {false};
			PopupMenu.OnDismissListener audioDismiss = null;

			final PlayerActivityBase activity = (PlayerActivityBase)this.target;
			activity.restartAutoHide();

			final PopupMenu p = new PopupMenu(activity.getApplicationContext(), (ImageButton)this.payload);

			// Aspect items share group 0 with exclusive checking. Each item id is a display mode,
			// so the entry whose id matches activity.displayMode is checked further down, and the
			// order argument sets the position in the menu.
			p.getMenu().add(0, 0, 0, activity.getString(R.string.aspectDefault));

			p.getMenu().add(0, 3, 1, activity.getString(R.string.aspectFill));
			p.getMenu().add(0, 7, 2, activity.getString(R.string.aspectFit));
			p.getMenu().add(0, 8, 3, activity.getString(R.string.aspectZoom));
			p.getMenu().add(0, 9, 4, activity.getString(R.string.aspectZoom2));

			p.getMenu().add(0, 4, 5, activity.getString(R.string.aspectFixedWidth));
			p.getMenu().add(0, 5, 6, activity.getString(R.string.aspectFixedHeight));
			p.getMenu().add(0, 6, 7, activity.getString(R.string.Fixed));

			p.getMenu().add(0, 1, 8, activity.getString(R.string.aspect16_9));
			p.getMenu().add(0, 2, 9, activity.getString(R.string.aspectFour3));
			p.getMenu().add(0, 2, 10, activity.getString(R.string.aspectCinema2));
			p.getMenu().add(0, 2, 11, activity.getString(R.string.aspectCinema));

			p.getMenu().setGroupCheckable(0, true, true );

			// The audio-track checkbox appears only for non-live playback with the standard menu
			// visible. It starts checked when the current event's channel state has an audio index
			// of 0 or more and the display mode equals the secondary index.
			if (!activity.isLive && activity.isStandardMenuVisible()) {
				// Create check box for audio track, add on the next group
				MenuItem item = p.getMenu().add(1, 14, 14, activity.getString(R.string.Audiotrack));

				VideoActivity act = (VideoActivity)activity;

				boolean state = false;
				if (VideoActivity.currentEvent != null) {
					ChannelState result = AppHelper.getInstance(act).setRef(VideoActivity.currentEvent.getRef());
					if (result != null && result.audio >= 0 && activity.displayMode == activity.getSecondaryIndex()) {
						state = true;
					}
				}

				item.setChecked(state);
				chkAudio[0] = item.isChecked();
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				// An empty action view is attached so the item has an action view for
				// ActionExpandListener, which gets the shared flag array and group number.
				item.setActionView(new View(activity.getApplicationContext()));
				item.setOnActionExpandListener(new ActionExpandListener(chkAudio, 1));
				p.getMenu().setGroupCheckable(1, true, false);
				// catch when popup is closed
				audioDismiss = new MenuDismissListener(this, chkAudio, 1);
				p.setOnDismissListener(audioDismiss);
			}

			if (activity.isStandardMenuVisible()) {

				MenuItem item = p.getMenu().add(2, 15, 15, activity.getString(R.string.menu_remoteurl));
				item.setChecked(false);
				chkSubs[0] = item.isChecked();
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				item.setActionView(new View(activity.getApplicationContext()));
				item.setOnActionExpandListener(new ActionExpandListener(chkSubs, 2));
				p.getMenu().setGroupCheckable(2, true, false);
				// catch when popup is closed
				final PopupMenu.OnDismissListener remoteDismiss = new AspectDismissListener(this, chkSubs, item);
				final PopupMenu.OnDismissListener previousDismiss = audioDismiss;
				// A PopupMenu keeps only one dismiss listener. This wrapper runs the audio
				// listener first, if there is one, then the remote-URL listener, so neither
				// replaces the other.
				p.setOnDismissListener(new PopupMenu.OnDismissListener() {
					@Override
					public void onDismiss(PopupMenu menu) {
						if (previousDismiss != null) {
							previousDismiss.onDismiss(menu);
						}
						remoteDismiss.onDismiss(menu);
					}
				});

			}

			// Marks the aspect item whose id equals the current displayMode as checked.
			p.getMenu().findItem(activity.displayMode).setChecked(true);

			// Aspect choices go to AspectMenuListener, which gets this dispatcher and through it
			// the target and payload.
			p.setOnMenuItemClickListener(new AspectMenuListener(this));

			try {
				p.show(); // Showing the popup menu
			}
			catch (Exception e) {
			}
		}
		break;

		}
	}
}
