/*
 * Fragment showing the active service: picon or channel-name button, current event text and
 * progress, and an optional screenshot preview. It subscribes to AppHelper property changes in
 * onCreateView and unsubscribes in onDestroyView. propertyChange turns those changes into
 * PreviewUpdateTask or ActionTask runs on the UI thread. Those tasks call bindEvent to fill the
 * header, or showPreviewImage to display a bitmap that is also kept in screenshot. performDelete,
 * run on each resume, starts a refresh cycle. saveScreenshot opens a document picker, and
 * onActivityResult writes the kept bitmap as PNG.
 */
package app.keypad;

import de.zenrotec.dreamepg.R;

import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;

import app.dialog.ViewActionListener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.multidex.bpw.wlduSrpYAkKV;

import app.tasks.DefaultTask;
import app.tasks.ScreenshotTask;
import app.tasks.TaskManager;

import app.ui3.DreamFragment;

import app.epg.AppHelper;

import app.database.IptvDatabase;

import org.apache.commons.lang3.time.FastDateFormat;

import app.epg2.NoOpClickListener;

import app.listeners.LongClickHandler;

import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import java.util.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreviewFragment extends DreamFragment implements PropertyChangeListener {
    /**
     * Built in onCreateView and rebuilt by ActionTask kind 1; it always wraps the current view.
     */
    public KeypadAdapter previewHelper;
    /**
     * Latest non-null bitmap from an ACTIVE_SCREENSHOT change; saveScreenshot does nothing while
     * it is null.
     */
    public Bitmap screenshot;
    /**
     * Inflated keypad layout, set in onCreateView; performDelete and both task classes dereference
     * it, so they must run after inflation.
     */
    public View view;

    @Override
    public String getTitle() {
        return DreamFragment.activity.getString(R.string.preview);
    }

    @Override
    public ChannelItem getCurrentEvent() {
        return null;
    }

    /**
     * A new empty list is returned on each call, so callers never share it.
     */
    @Override
    public List<ChannelItem> getEvents() {
        return new ArrayList<>();
    }

    @Override
    public void resetState() {
    }

    @Override
    public View getContentView() {
        return this.view;
    }

    /**
     * Uses the window token of the search input to hide the soft keyboard, only when both the
     * activity and that view exist. Any exception is ignored, so onPause and onDestroy do not fail
     * here.
     */
    public static void hideKeyboard() {
        InputMethodManager imm;
        try {
            if (DreamFragment.activity != null) {
                View fieldFilter = DreamFragment.activity.findViewById(R.id.searchinput);
                if (fieldFilter != null) {
                    AppHelper.log("Hide keyboard", false, false, false);
                    imm = (InputMethodManager) DreamFragment.activity.getSystemService("input_method");
                    imm.hideSoftInputFromWindow(fieldFilter.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shows either the picon or a text button with the channel name, never both. The picon is used
     * only when check_usepicons (default true) is on and AppHelper has a picon for event_ref.
     * Otherwise the icon is hidden and the label shows channel_name.
     */
    public static void showPicon(String event_ref, String channel_name, ImageButton iconView, Button label, BaseNavigationActivity activity) {
        if (SettingsStore.requireInstance().getBoolean2("check_usepicons", true)) {
            if (AppHelper.getInstance(activity).hasPicon(event_ref)) {
                iconView.setImageBitmap(AppHelper.getInstance(activity).getPiconBitmap(event_ref, false, false));
                label.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                return;
            }
        }
        iconView.setVisibility(View.GONE);
        label.setVisibility(View.VISIBLE);
        label.setText(channel_name);
    }

    /**
     * Fills the preview header for one channel item, which may be null. The detail branch shows
     * the title, picon and times, and may queue a screenshot. The other branch shows a status
     * message chosen from the name, reference and profile state. Each branch installs its own
     * listeners on the preview area.
     */
    public static void bindEvent(ChannelItem event, View rootView, BaseNavigationActivity activity, DreamFragment fragment, boolean manual_network_update, boolean zapping) {
        TextView eventTitle = rootView.findViewById(R.id.eventTitle);
        TextView eventTime = rootView.findViewById(R.id.eventTime);
        TextView eventDetail = rootView.findViewById(R.id.eventDetail);
        TextView catchupDetail = rootView.findViewById(R.id.caughtupDetail);
        catchupDetail.setVisibility(View.GONE);
        boolean isEmptyEvent = false;
        ProgressBar eventProgress = rootView.findViewById(R.id.eventprogress);
        ImageButton iconButton = rootView.findViewById(R.id.selectedChannelIcon);
        ImageButton catchupButtonPreview = rootView.findViewById(R.id.catchupButtonPreview);
        Button keypadButton = rootView.findViewById(R.id.keypadButton);
        boolean epgMissing = false;
        // A non-null catchup sets isEmptyEvent. The time line then shows the start date, duration
        // and size in GB instead of a time range with a progress bar.
        if (event != null && event.catchup != null) {
            isEmptyEvent = true;
        }
        catchupButtonPreview.setVisibility(View.GONE);
        // The detail branch needs a non-empty name plus both start and end times; any other input,
        // including null, falls to the status branch.
        if (event != null && event.getName() != null && event.getName().length() > 0 && event.startTime != null && event.endTime != null) {
            eventTime.setVisibility(View.VISIBLE);
            eventDetail.setVisibility(View.VISIBLE);
            eventProgress.setVisibility(View.VISIBLE);
            // A name of five asterisks marks missing EPG data. The no-EPG text and tap hint
            // replace the details, and epgMissing skips the time and progress update below.
            if (event.getName() == null || event.getName().equals("*****")) {
                eventTitle.setText(activity.getResources().getString(R.string.no_pvr2));
                eventTime.setText(R.string.tap_action);
                eventDetail.setVisibility(View.GONE);
                eventProgress.setVisibility(View.GONE);
                epgMissing = true;
            } else {
                eventTitle.setText(event.getName());
            }
            showPicon(event.getRef(), event.getTitle(), iconButton, keypadButton, activity);
            // When zapping, the zap settings decide whether a screenshot is queued; otherwise the
            // remote settings do. Each defaults to true, and the two flags passed come from the
            // matching video and OSD settings.
            if (zapping) {
                if (SettingsStore.requireInstance().getBoolean2("check_showpreview_zap", true)) {
                    TaskManager.getInstance(activity).addTask(new ScreenshotTask(AppHelper.getInstance(activity).getScreenWidth(), SettingsStore.requireInstance().getBoolean2("check_screen_video_zap", true), SettingsStore.requireInstance().getBoolean2("check_screen_osd_zap", true)));
                }
            } else if (SettingsStore.requireInstance().getBoolean2("check_showpreview_remote", true)) {
                TaskManager.getInstance(activity).addTask(new ScreenshotTask(AppHelper.getInstance(activity).getScreenWidth(), SettingsStore.requireInstance().getBoolean2("check_screen_video_remote", true), SettingsStore.requireInstance().getBoolean2("check_screen_osd_remote", true)));
            }
            if (isEmptyEvent) {
                String start_value = AppHelper.getInstance(activity).formatDate(event.startTime, false) + " " + IptvDatabase.getDayLabelFormat1().format(event.startTime);
                eventProgress.setVisibility(View.GONE);
                // Dividing by 1073741824 (2^30) gives GB. For example, 3221225472 prints as 3.0
                // and 536870912 as 0.5 under the #0.0 pattern.
                double size = event.timestamp.longValue() / 1073741824.0d;
                DecimalFormat form = new DecimalFormat("#0.0");
                eventTime.setText(start_value + " (" + event.getDurationMinutes() + " " + activity.getString(R.string.minutes) + " / " + form.format(size) + " GB)");
                eventDetail.setText(AppHelper.combineText(200, event.shortName, event.longName));
            } else if (!epgMissing) {
                // The time range is written only when the shared day-label format is available;
                // the detail text and the progress bar are updated either way.
                FastDateFormat dateTime = IptvDatabase.getDayLabelFormat1();
                if (dateTime != null) {
                    FastDateFormat formatter = dateTime;
                    eventTime.setText(formatter.format(event.startTime) + " - " + formatter.format(event.endTime) + " " + activity.getString(R.string.filter_from) + " (" + event.getDurationMinutes() + " " + activity.getString(R.string.minutes) + ")");
                }
                eventDetail.setText(AppHelper.combineText(200, event.shortName, event.longName));
                eventProgress.setMax(event.getDurationMinutes());
                // Elapsed milliseconds are divided by 1000 and then by 60, truncating to whole
                // minutes. For a 90-minute event seen 150 seconds after its start, the bar reads 2
                // of 90.
                eventProgress.setProgress((int) ((new Date().getTime() - event.startTime.getTime()) / 1000 / 60));
            }
            // In the detail branch, a tap on the preview area opens a ViewActionListener for this
            // item. The status branch below installs a NoOpClickListener and a different
            // long-press code instead.
            View previewPopup = rootView.findViewById(R.id.buttonpreview);
            previewPopup.setOnClickListener(new ViewActionListener(fragment, activity, event, 1));
            previewPopup.setOnLongClickListener(new LongClickHandler(3));
        } else {
            showPreviewImage(null, false, rootView, false);
            if (event != null && event.getName() != null && event.getName().length() != 0) {
                // A named item with a service reference shows the not-loaded text, the tap hint
                // and its picon. A named item without a reference shows only its name and hides
                // the other views.
                if (event.getRef() != null && event.getRef().length() != 0) {
                    if (event.getRef() != null && event.getRef().length() != 0) {
                        eventTitle.setText(R.string.preview_undone);
                        eventTime.setText(R.string.tap_action);
                        eventTime.setVisibility(View.VISIBLE);
                        eventDetail.setVisibility(View.GONE);
                        eventProgress.setVisibility(View.GONE);
                        showPicon(event.getRef(), event.getTitle(), iconButton, keypadButton, activity);
                    } else {
                        eventTitle.setText(R.string.tap_switch);
                        eventTime.setVisibility(View.GONE);
                        eventDetail.setVisibility(View.GONE);
                        iconButton.setVisibility(View.GONE);
                        keypadButton.setVisibility(View.GONE);
                        eventProgress.setVisibility(View.GONE);
                    }
                } else {
                    eventTitle.setText(event.getName());
                    eventTime.setVisibility(View.GONE);
                    eventDetail.setVisibility(View.GONE);
                    iconButton.setVisibility(View.GONE);
                    keypadButton.setVisibility(View.GONE);
                    eventProgress.setVisibility(View.GONE);
                }
                // Screenshots are still queued here, under the same zap or remote settings as in
                // the detail branch.
                if (zapping) {
                    if (SettingsStore.requireInstance().getBoolean2("check_showpreview_zap", true)) {
                        TaskManager.getInstance(activity).addTask(new ScreenshotTask(AppHelper.getInstance(activity).getScreenWidth(), SettingsStore.requireInstance().getBoolean2("check_screen_video_zap", true), SettingsStore.requireInstance().getBoolean2("check_screen_osd_zap", true)));
                    }
                } else if (SettingsStore.requireInstance().getBoolean2("check_showpreview_remote", true)) {
                    TaskManager.getInstance(activity).addTask(new ScreenshotTask(AppHelper.getInstance(activity).getScreenWidth(), SettingsStore.requireInstance().getBoolean2("check_screen_video_remote", true), SettingsStore.requireInstance().getBoolean2("check_screen_osd_remote", true)));
                }
            } else if (SettingsStore.requireInstance().profileDirty) {
                eventTitle.setText(R.string.need_profiles);
                eventTime.setVisibility(View.GONE);
                eventDetail.setVisibility(View.GONE);
                iconButton.setVisibility(View.GONE);
                keypadButton.setVisibility(View.GONE);
                eventProgress.setVisibility(View.GONE);
            } else {
                eventTitle.setText(R.string.no_active_service);
                eventTime.setVisibility(View.GONE);
                eventDetail.setVisibility(View.GONE);
                iconButton.setVisibility(View.GONE);
                keypadButton.setVisibility(View.GONE);
                eventProgress.setVisibility(View.GONE);
            }
            View previewPopup = rootView.findViewById(R.id.buttonpreview);
            previewPopup.setOnClickListener(new NoOpClickListener(2));
            previewPopup.setOnLongClickListener(new LongClickHandler(4));
        }
    }
    

    /**
     * The boolean setting named by wlduSrpYAkKV.giqmlCq (default true) must be on, and either a
     * bitmap is given or manual_update is set; the image and preview button are then shown. A null
     * bitmap keeps the current image. If that test fails, visible_if_empty alone decides whether
     * to clear and hide both views or leave them as they are. For example, ActionTask kind 1
     * passes (null, true, view, true): with the setting on, the last image becomes visible, and
     * with it off, the image is cleared and hidden.
     */
    public static void showPreviewImage(Bitmap bitmap, boolean manual_update, View rootView, boolean visible_if_empty) {
        if (SettingsStore.requireInstance().getBoolean2(wlduSrpYAkKV.giqmlCq, true) && (manual_update || bitmap != null)) {
            rootView.findViewById(R.id.fullscreenImage).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.buttonpreview).setVisibility(View.VISIBLE);
            if (bitmap != null) {
                ((ImageView) rootView.findViewById(R.id.fullscreenImage)).setImageBitmap(bitmap);
            }
        } else if (visible_if_empty) {
            ((ImageView) rootView.findViewById(R.id.fullscreenImage)).setImageBitmap(null);
            rootView.findViewById(R.id.fullscreenImage).setVisibility(View.GONE);
            rootView.findViewById(R.id.buttonpreview).setVisibility(View.GONE);
        }
    }

    /**
     * Starts a refresh and needs view to be inflated. The preview button is hidden first. If
     * check_showpreview_remote is on, a spinner shows and an active-service-info task is queued;
     * PreviewUpdateTask kind 0 later hides the spinner. AppHelper.runInBackground then gets this
     * class name with REFRESH_FINISHED. It runs from onResume and from ActionTask kinds other than
     * 0.
     */
    @Override
    public void performDelete() {
        view.findViewById(R.id.buttonpreview).setVisibility(View.GONE);
        if (SettingsStore.requireInstance().getBoolean2("check_showpreview_remote", true)) {
            view.findViewById(R.id.previewProgress).setVisibility(View.VISIBLE);
            TaskManager instance = TaskManager.getInstance(DreamFragment.activity);
            instance.addTask(new DefaultTask("Active service info", 4));
        }
        AppHelper.getInstance(DreamFragment.activity).runInBackground(PreviewFragment.class.toString(), "REFRESH_FINISHED");
    }

    /**
     * Opens the system create-document picker for a PNG named screenshot.png; the chosen Uri
     * arrives in onActivityResult. Nothing happens until a screenshot has been stored, and any
     * exception is logged by its message.
     */
    public void saveScreenshot() {
        AppHelper.getInstance(DreamFragment.activity);
        BaseNavigationActivity baseNavigationActivity = DreamFragment.activity;
        AppHelper.ensureStoragePermission(baseNavigationActivity);
        try{
            if (this.screenshot != null) {
                Intent action = new Intent("android.intent.action.CREATE_DOCUMENT")
                        .addCategory("android.intent.category.OPENABLE")
                        .setType("image/png")
                        .putExtra("android.intent.extra.TITLE", "screenshot.png");
                // INITIAL_URI is only supplied on API 29 and above. It is passed as the document
                // Uri of the Pictures directory.
                if (Build.VERSION.SDK_INT >= 29) {
                    action.putExtra("android.provider.extra.INITIAL_URI", AppHelper.storageFolderUri(Environment.DIRECTORY_PICTURES));
                }
                // 10004 is the request code that onActivityResult checks to recognise this
                // picker's result.
                startActivityForResult(action, 10004);
                return;
            }
            return;
        }catch (Exception e){
            AppHelper.log(e.getMessage(), false,false,false);
        }
    }


    /**
     * Writes the stored screenshot only for request 10004 with resultCode -1 (Activity.RESULT_OK)
     * and a non-null Intent and Uri, so a cancelled pick writes nothing. PNG is lossless, so the
     * quality value 100 has no effect on the output.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Objects.toString(data);

        Uri uri;
        if (requestCode == 10004 && resultCode == -1 && data != null) {
            uri = data.getData();
            if (uri != null) {
                OutputStream outputStream = null;
                try {
                    // A failure to open or write is logged as case 1. The finally block still
                    // closes any stream that was opened and logs a close failure as case 2.
                    outputStream = DreamFragment.activity.getContentResolver().openOutputStream(uri);
                    this.screenshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    // 1 is Toast.LENGTH_LONG.
                    Toast.makeText(DreamFragment.activity, getResourcesSafe().getString(R.string.screenshotSaved), 1).show();
                } catch (Exception exception) {
                    AppHelper.logException("Exception in saveScreenshot 1", exception);
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception exception) {
                        AppHelper.logException("Exception in saveScreenshot 2", exception);
                    }
                }
            }
        }
    }

    /**
     * Registers with AppHelper, inflates the keypad layout and wraps it in a new adapter. The
     * preview button starts hidden until PreviewUpdateTask kind 0 shows it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppHelper.getInstance(DreamFragment.activity).addListener(this);
        this.view = inflater.inflate(R.layout.keypad, container, false);
        this.previewHelper = new KeypadAdapter(DreamFragment.activity, this.view);
        this.view.findViewById(R.id.buttonpreview).setVisibility(View.GONE);
        return this.view;
    }

    /**
     * Hides the search keyboard before the fragment is destroyed, as onPause does.
     */
    @Override
    public void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    /**
     * Pairs with the addListener call in onCreateView.
     */
    @Override
    public void onDestroyView() {
        AppHelper.getInstance(DreamFragment.activity).removeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        hideKeyboard();
        super.onPause();
    }

    /**
     * Every resume starts a new refresh through performDelete, after the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
        performDelete();
    }

    /**
     * Each property name is mapped to a task posted with runOnUiThread, since the tasks touch
     * views, and only when isSameFragmentClass() holds. ACTIVE_EVENT_INFORMATION rebinds the
     * header and ACTIVE_SCREENSHOT stores and shows the bitmap. CONTROL_REMOTE_FINISHED posts a
     * no-op, VIEWSETTINGS_CHANGED rebuilds and refreshes, and POWER_TASK_FINISHED refreshes. Other
     * names are ignored.
     */
    @Override
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        if ("ACTIVE_EVENT_INFORMATION".equals(evt.getPropertyName()) && isSameFragmentClass()) {
            DreamFragment.activity.runOnUiThread(new PreviewUpdateTask(this, evt, 0));
        } else if ("CONTROL_REMOTE_FINISHED".equals(evt.getPropertyName()) && isSameFragmentClass()) {
            DreamFragment.activity.runOnUiThread(new ActionTask(this, 0));
        } else if ("ACTIVE_SCREENSHOT".equals(evt.getPropertyName()) && isSameFragmentClass()) {
            DreamFragment.activity.runOnUiThread(new PreviewUpdateTask(this, evt, 1));
        } else if ("VIEWSETTINGS_CHANGED".equals(evt.getPropertyName()) && isSameFragmentClass()) {
            DreamFragment.activity.runOnUiThread(new ActionTask(this, 1));
        } else if ("POWER_TASK_FINISHED".equals(evt.getPropertyName()) && isSameFragmentClass()) {
            DreamFragment.activity.runOnUiThread(new ActionTask(this, 2));
        }
    }

    /**
     * Returns the first bouquet AppHelper holds, or null when the list is null or empty.
     */
    @Override
    public Bouquet getCurrentBouquet() {
        List<Bouquet> pending = AppHelper.getInstance(DreamFragment.activity).getBouquets();
        if (pending == null) {
            return null;
        }
        if (pending.size() > 0) {
            return pending.get(0);
        }
        if (pending.size() > 0) {
            return pending.get(0);
        }
        return null;
    }
}
