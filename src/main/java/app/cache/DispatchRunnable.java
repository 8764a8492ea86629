/*
 * Runs one of many unrelated UI and background actions, chosen by the integer kind given at
 * construction, and casts target to the type that branch expects. A caller posts an instance to a
 * thread or view, and the branch then works on that target's fields and helpers. The two fling
 * branches repost themselves every 10 ms while the scroll lasts. The caption branch posts a second
 * instance whose target is the first. Kinds without their own case, such as 12, 13, 15 and 19,
 * fall into the tap-hint branch.
 */
package app.cache;

import adapters.LocationTree;
import adapters.ServiceDataTask;
import adapters.ServiceSpinnerAdapter;
import app.base.BaseFragment;
import app.epg.ui.BouquetsPagerAdapter;
import app.dialog.LocationsTreeDialog;
import app.dialog.MovieDirDialog;
import app.dialog.TagsDialog;
import app.epg.AppHelper;
import app.ui3.DreamFragment;
import app.iptv.model.AutoTimerName;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.DirNode;
import app.epg2.EpgPagerAdapter;
import app.epg2.ListController;
import app.flags.BasePlayerActivity;
import app.flags.CaptionUpdater;
import app.flags.EventTask;
import app.flags.PlayerActivityBase;
import app.epg4.SearchPagerAdapter2;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import epg.single.EpgSingleFragment;
import app.tasks.DataUpdateEvent;
import app.tasks.EpgUpdateTask;
import app.tasks.TaskManager;
import app.epg.timeline.EpgTimelineFragment;
import app.epg.timeline.TimelineRefreshTask;
import app.ui5.CommonUtils;
import video.EventUpdateCheck;
import app.ui5.ProfileSwitcher;
import app.ui5.PromptDialogTask;
import app.ui5.SettingsStore;
import app.ui5.UiHintRunnable;
import app.ui5.VideoActivity;
import player.vlc.VlcPlayer;
import app.wizard.NetworkFragment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.core.view.ViewCompat;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;
import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;
import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;
import de.zenrotec.dreamepg.treeview.IconTreeItemHolderDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run and is fixed at construction, so a given instance always performs
     * the same action.
     */
    public final int kind;
    /**
     * Its runtime type must match the cast in the branch for kind, e.g. kind 5 needs a
     * DreamMagazineView; a mismatch throws ClassCastException.
     */
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object target = this.target;
        switch (this.kind) {
            case 1:
                ServiceSpinnerAdapter serviceSpinnerAdapter = (ServiceSpinnerAdapter) target;
                // Service data for the spinner is loaded as an AsyncTask on AppHelper's thread
                // pool 0, so run returns before the load finishes.
                new ServiceDataTask(serviceSpinnerAdapter, serviceSpinnerAdapter.getContext(), false).executeOnExecutor(AppHelper.getInstance(serviceSpinnerAdapter.getContext()).getThreadPool(0), new Void[0]);
                return;
            case 2:
                MovieDirDialog movieDirDialog = (MovieDirDialog) target;
                // The same R.id.method container is passed to every added node, and it later
                // receives the finished tree view.
                View treeContainer = movieDirDialog.view.findViewById(R.id.method);
                TreeNode root = TreeNode.root();
                // The movie directory and the localized movies title are read once and handed to
                // addTreeNodes for every top-level location.
                String movieDir = AppHelper.getInstance(movieDirDialog.findActivity()).getMovieDir(true);
                String moviesTitle = movieDirDialog.findActivity().getString(R.string.title_movies);
                // Every top-level DirNode is added under the shared root before AndroidTreeView is
                // created from that root.
                for (DirNode dirNode : (List<DirNode>) movieDirDialog.treeAdapter.locations) {
                    movieDirDialog.addTreeNodes(dirNode, root, treeContainer, movieDir, moviesTitle, true);
                }
                AndroidTreeView androidTreeView = new AndroidTreeView(movieDirDialog.getActivity(), root);
                // Nodes open without animation, use the custom container style and the dialog icon
                // holder, and report clicks to the dialog's listener.
                androidTreeView.setDefaultAnimation(false);
                androidTreeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                androidTreeView.setDefaultViewHolder(IconTreeItemHolderDialog.class);
                androidTreeView.setDefaultNodeClickListener(movieDirDialog.clickListener);
                ((RelativeLayout) movieDirDialog.view.findViewById(R.id.method)).addView(androidTreeView.getView());
                return;
            case 3:
                LocationsTreeDialog locationsTreeDialog = (LocationsTreeDialog) target;
                try {
                    // Without an inflated dialog view there is no container to fill, so nothing is
                    // built.
                    if (locationsTreeDialog.dialogView != null) {
                        View treeContainer2 = locationsTreeDialog.dialogView.findViewById(R.id.method);
                        TreeNode root2 = TreeNode.root();
                        String movieDir2 = AppHelper.getInstance(locationsTreeDialog.findActivity()).getMovieDir(true);
                        String moviesTitle2 = locationsTreeDialog.findActivity().getString(R.string.title_movies);
                        // The id of the preselected directory is passed to every addTreeNodes
                        // call; when selectedId matches no location, 0 is passed instead.
                        DirNode selectedDirNode = LocationTree.findNodeByKey(locationsTreeDialog.selectedId, locationsTreeDialog.treeView.locations);
                        int selectedDirId = selectedDirNode != null ? selectedDirNode.id : 0;
                        for (DirNode dirNode2 : (List<DirNode>) locationsTreeDialog.treeView.locations) {
                            locationsTreeDialog.addTreeNodes(dirNode2, root2, treeContainer2, movieDir2, moviesTitle2, true, selectedDirId);
                        }
                        // The rows take the dialog's theme, so that their names read on its background.
                        AndroidTreeView androidTreeView2 = new AndroidTreeView(locationsTreeDialog.dialog.getContext(), root2);
                        androidTreeView2.setDefaultAnimation(false);
                        androidTreeView2.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                        androidTreeView2.setDefaultViewHolder(IconTreeItemHolderDialog.class);
                        androidTreeView2.setDefaultNodeClickListener(locationsTreeDialog.itemClickListener);
                        // Auto toggle is switched on for this tree, unlike the movie-directory
                        // tree of kind 2.
                        androidTreeView2.setUseAutoToggle(true);
                        ((RelativeLayout) locationsTreeDialog.dialogView.findViewById(R.id.method)).addView(androidTreeView2.getView());
                        // Once the view is attached, the tree is expanded down to the previously
                        // selected node, if there is one.
                        TreeNode treeNode = locationsTreeDialog.selectedNode;
                        if (treeNode != null) {
                            LocationTree.expandToNode(androidTreeView2, treeNode);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 4:
                TagsDialog tagsDialog = (TagsDialog) target;
                // One row is created per stored tag name and appended to tagsDialog.tags; the list
                // is not cleared first, so every run appends to it.
                for (AutoTimerName autoTimerName : (ArrayList<AutoTimerName>) AppHelper.getInstance(tagsDialog.findActivity()).getTags()) {
                    tagsDialog.tags.add(TagsDialog.addTagRow(tagsDialog, autoTimerName.name));
                }
                return;
            case 5:
                DreamMagazineView dreamMagazineView = (DreamMagazineView) target;
                // computeScrollOffset advances the scroller and returns true while the fling is
                // still running.
                if (dreamMagazineView.scroller.computeScrollOffset()) {
                    // Only the axis of the last drag moves; the other offset keeps its value.
                    int dragAxis = dreamMagazineView.lastDragAxis;
                    if (dragAxis == 0) {
                        // The scroller position is negated into the static shift, e.g. getCurrX
                        // 120 gives a shiftX of -120.
                        DreamMagazineView.shiftX = dreamMagazineView.scroller.getCurrX() * (-1);
                        // A positive shift is clamped, e.g. getCurrX -15 gives 15, which becomes
                        // 0, so shiftX never exceeds 0.
                        if (DreamMagazineView.shiftX > 0.0f) {
                            DreamMagazineView.shiftX = 0.0f;
                        }
                    } else if (dragAxis == 1) {
                        // The vertical shift gets no such clamp.
                        DreamMagazineView.shiftY = dreamMagazineView.scroller.getCurrY() * (-1);
                    }
                    // The view redraws on the next animation frame, and this same runnable is
                    // posted again after 10 ms until the scroller finishes.
                    ViewCompat.postInvalidateOnAnimation(dreamMagazineView);
                    dreamMagazineView.postDelayed(this, 10L);
                    return;
                }
                return;
            case 6:
                DreamTimelineView dreamTimelineView = (DreamTimelineView) target;
                // Same fling loop as kind 5, except that the horizontal position goes into the
                // instance field scrollX and is not clamped.
                if (dreamTimelineView.scroller.computeScrollOffset()) {
                    int scrollDirection = dreamTimelineView.prevTouchDownDirection;
                    if (scrollDirection == 0) {
                        dreamTimelineView.scrollX = dreamTimelineView.scroller.getCurrX() * (-1);
                    } else if (scrollDirection == 1) {
                        DreamTimelineView.shiftY = dreamTimelineView.scroller.getCurrY() * (-1);
                    }
                    ViewCompat.postInvalidateOnAnimation(dreamTimelineView);
                    dreamTimelineView.postDelayed(this, 10L);
                    return;
                }
                return;
            case 7:
                // A set touched flag makes this tick skip the refresh.
                if (!DreamTimelineView.touched) {
                    TimelineRefreshTask timelineRefreshTask = (TimelineRefreshTask) target;
                    // The refresh acts only when isSameFragmentClass holds. It rebuilds today's
                    // calendar in the app time zone and jumps the timeline, if present, to now.
                    if (((EpgTimelineFragment) timelineRefreshTask.target).isSameFragmentClass()) {
                        AppHelper.log("Timeline Autorefresh triggered", false, false, false);
                        ((EpgTimelineFragment) timelineRefreshTask.target).todayCalendar = Calendar.getInstance(AppHelper.getAppTimeZone());
                        DreamTimelineView timelineView = ((EpgTimelineFragment) timelineRefreshTask.target).timelineView;
                        if (timelineView != null) {
                            timelineView.jumpToNow();
                        }
                        return;
                    }
                }
                // Reached when the timeline was touched or the fragment check failed. Clearing the
                // flag lets the next tick refresh unless touched is set again.
                DreamTimelineView.touched = false;
                return;
            case 8:
                EpgTimelineFragment epgTimelineFragment = (EpgTimelineFragment) target;
                // The currently selected bouquet is applied again through setBouquet2.
                epgTimelineFragment.setBouquet2(epgTimelineFragment.getCurrentBouquet());
                return;
            case 9:
                Activity activity = (Activity) target;
                try {
                    AppHelper instance = AppHelper.getInstance(activity);
                    // The dialog's theme comes from the helper of WizardActivityMaterial's
                    // instance, while the dialog itself is shown on the given activity.
                    AppHelper instance2 = AppHelper.getInstance(WizardActivityMaterial.getInstance());
                    instance.showMessageDialog(R.string.error, R.string.error_occurred, activity, instance2.getThemeResource());
                    return;
                } catch (Exception e) {
                    return;
                }
            case 10:
                EpgPagerAdapter bouquetsPagerAdapter = (BouquetsPagerAdapter) target;
                // After the refresh, the handler for the static current position is given its page
                // again; if there is no handler for that position, nothing more happens.
                bouquetsPagerAdapter.refreshPage(true, false);
                ListController handler = bouquetsPagerAdapter.getHandler(BouquetsPagerAdapter.currentPosition);
                if (handler != null) {
                    handler.setCurrentPage(BouquetsPagerAdapter.currentPosition);
                    return;
                }
                return;
            // 66 is View.FOCUS_RIGHT, so the horizontal scroll view jumps to its right end.
            case 11:
                ((HorizontalScrollView) target).fullScroll(66);
                return;
            case 14:
                SearchPagerAdapter2 searchPagerAdapter2 = (SearchPagerAdapter2) target;
                // Does nothing without a fragment or a current handler.
                if (searchPagerAdapter2.fragment != null && searchPagerAdapter2.getCurrentHandler() != null) {
                    View listView = searchPagerAdapter2.getCurrentHandler().getListView();
                    String currentBouquet = searchPagerAdapter2.getCurrentHandler().getFilterText();
                    // The list position is saved under the current filter text before the page is
                    // refreshed.
                    DreamFragment.saveListPosition(listView, currentBouquet);
                    searchPagerAdapter2.refreshPage(false, true);
                    // Afterwards a REFRESH_FINISHED signal, tagged with EpgSingleFragment's class
                    // name, is passed to runInBackground.
                    AppHelper.getInstance(searchPagerAdapter2.activity).runInBackground(EpgSingleFragment.class.toString(), "REFRESH_FINISHED");
                    return;
                }
                return;
            case 16:
                View titleIndicator = ((DreamFragment) target).titleIndicator;
                if (titleIndicator != null) {
                    // Invalidating makes the title indicator redraw; a missing indicator is
                    // skipped.
                    titleIndicator.invalidate();
                    return;
                }
                return;
            case 17:
                // Both fields are looked up in the static NetworkFragment.rootView, not in the
                // target, so that view must be set before this runs.
                EditText editText = (EditText) NetworkFragment.rootView.findViewById(R.id.devhost_spinner);
                EditText editText2 = (EditText) NetworkFragment.rootView.findViewById(R.id.enable_host);
                NetworkFragment networkFragment = (NetworkFragment) target;
                ArrayList devices = networkFragment.discoveredDevices;
                // With exactly one discovered device, the host field is filled directly and focus
                // moves to the second field.
                if (devices.size() == 1) {
                    editText.setText((CharSequence) devices.get(0));
                    editText2.requestFocus();
                    return;
                } else {
                    // With zero or several devices, the text field is hidden and replaced by a
                    // spinner listing them, and useSpinnerHost records that the host now comes
                    // from the spinner.
                    Spinner spinner = (Spinner) NetworkFragment.rootView.findViewById(R.id.clear_host_spinner);
                    editText.setVisibility(View.GONE);
                    spinner.setVisibility(View.VISIBLE);
                    spinner.setAdapter(new ArrayAdapter(BaseFragment.getCurrentActivity(), android.R.layout.simple_spinner_dropdown_item, devices));
                    NetworkFragment.useSpinnerHost = true;
                    return;
                }
            // 130 is View.FOCUS_DOWN, so the scroll view jumps to its bottom.
            case 18:
                ((ScrollView) target).fullScroll(130);
                return;
            case 20:
                // The info bar is hidden before the teletext view is shown, raised to the front
                // and redrawn.
                BasePlayerActivity basePlayerActivity = (BasePlayerActivity) target;
                ((PlayerActivityBase) basePlayerActivity).hideInfoBar();
                basePlayerActivity.teletext.setVisibility(View.VISIBLE);
                basePlayerActivity.teletext.bringToFront();
                basePlayerActivity.teletext.invalidate();
                // The capture view is optional; when the layout has it, it is shown and raised
                // above the teletext as well.
                if (basePlayerActivity.findViewById(R.id.capture) != null) {
                    basePlayerActivity.findViewById(R.id.capture).setVisibility(View.VISIBLE);
                    basePlayerActivity.findViewById(R.id.capture).bringToFront();
                    return;
                }
                return;
            case 21:
                // Target is the runnable posted by case 22, which wraps the caption updater
                long now = CommonUtils.currentTimeMillis();
                DispatchRunnable outerRunnable = (DispatchRunnable) target;
                VideoActivity captionActivity = ((CaptionUpdater) outerRunnable.target).activity;
                // The event info is hidden only once 4000 ms have passed since startTime, e.g.
                // startTime 10000 and now 13500 gives 3500, so it stays shown.
                if (now - captionActivity.startTime >= 4000) {
                    captionActivity.findViewById(R.id.event_info).setVisibility(View.GONE);
                    return;
                }
                return;
            // Wraps itself as the target of a kind 21 runnable and runs that on the activity's UI
            // thread, where case 21 changes a view's visibility.
            case 22:
                ((CaptionUpdater) target).activity.runOnUiThread(new DispatchRunnable(this, 21));
                return;
            // The player's time labels are refreshed through the EventTask's activity.
            case 23:
                ((PlayerActivityBase) ((EventTask) target).activity).updateTimeLabels();
                return;
            case 24:
                // The Glide instance is obtained before the thread check. Clearing the disk cache
                // must not run on the main looper, so a call from there throws.
                com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get((MainActivityPlayer) target);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new IllegalArgumentException("You must call this method on a background thread");
                }
                glide.clearDiskCache();
                return;
            // Delegates to the profile switcher's automatic profile check.
            case 25:
                ((ProfileSwitcher) target).checkAndAutoSwitchProfile();
                return;
            case 26:
                EventUpdateCheck eventUpdateCheck = (EventUpdateCheck) target;
                VideoActivity videoActivity = eventUpdateCheck.activity;
                ChannelItem channelItem = VideoActivity.currentEvent;
                // The update path runs only for a current event without catch-up whose end time
                // has already passed.
                if (channelItem != null && !channelItem.hasCatchup()) {
                    ChannelItem channelItem2 = VideoActivity.currentEvent;
                    if (channelItem2 != null) {
                        Date endTime = channelItem2.endTime;
                        if (endTime != null && endTime.before(new Date())) {
                            AppHelper.log("Update needed because event is too old.", false, false, false);
                            // No update task is queued when no bouquet matches the current
                            // bouquetRef.
                            Bouquet bouquet = AppHelper.getInstance(videoActivity).findBouquetByRef(VideoActivity.bouquetRef);
                            if (bouquet != null) {
                                // In IPTV-only mode, the whole bouquet's EPG is queued for update.
                                // Otherwise refreshCurrentEvent is tried first, and only if it
                                // returns false is a single-event EPG update queued.
                                if (AppHelper.getInstance(videoActivity).iptvOnly) {
                                    TaskManager taskManager = TaskManager.getInstance(videoActivity);
                                    taskManager.addTask(new EpgUpdateTask(bouquet, "Event update bq " + bouquet.bouquetTitle));
                                } else if (!videoActivity.refreshCurrentEvent() && VideoActivity.currentEvent != null) {
                                    TaskManager taskManager2 = TaskManager.getInstance(videoActivity);
                                    taskManager2.addTask(new DataUpdateEvent("EPG Update " + VideoActivity.currentEvent.getTitle(), 4, VideoActivity.currentEvent.toServiceItem(), false, false, false, true, false));
                                }
                            }
                            if (AppHelper.getInstance(videoActivity).isAnyBuild() && (videoActivity.player instanceof VlcPlayer)) {
                                if (!videoActivity.isLive) {
                                    ChannelItem channelItem3 = VideoActivity.currentEvent;
                                    if (channelItem3 != null) {
                                        channelItem3.toServiceItem();
                                    }
                                } else {
                                    AppHelper.log("Update: Check for EPG skipped download: false", false, false, false);
                                }
                            }
                        }
                    }
                }
                // The sleep timer is checked on every run, whether or not an update was needed.
                eventUpdateCheck.activity.checkSleepTimer();
                return;
            case 27:
                TimelineRefreshTask timelineRefreshTask2 = (TimelineRefreshTask) target;
                // The manual sleep timer setting is cleared before the activity finishes and the
                // process exits with status 2; any exception on the way is ignored and the app
                // keeps running.
                try {
                    SettingsStore.getInstance(((PromptDialogTask) timelineRefreshTask2.target).activity).setString("sleeptimer_manual", "");
                    ((PromptDialogTask) timelineRefreshTask2.target).activity.finish();
                    System.exit(2);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                // The hint is shown only when the view exists and is VISIBLE (0).
                UiHintRunnable uiHintRunnable = (UiHintRunnable) target;
                if (uiHintRunnable.view != null && uiHintRunnable.view.getVisibility() == 0) {
                    VideoActivity videoActivity2 = uiHintRunnable.activity;
                    String hintTitle = videoActivity2.getString(R.string.app_name);
                    String hintText = videoActivity2.getString(R.string.show_episode_details);
                    TapTarget showcaseConfig = TapTarget.forView(uiHintRunnable.view, hintTitle, hintText);
                    // Title and description share the themed action-bar color, and the hint can be
                    // dismissed.
                    int hintColor = AppHelper.getInstance(videoActivity2).getColor2(R.attr.custom_ab_color);
                    showcaseConfig.descriptionTextColorInt(hintColor);
                    showcaseConfig.titleTextColorInt(hintColor);
                    showcaseConfig.cancelable(true);
                    TapTargetView.showFor(videoActivity2, showcaseConfig, null);
                    return;
                }
                return;
        }
    }
}
