/*
 * Dispatches dialog button and list clicks for many unrelated screens through one listener type.
 * Each instance pairs a target object with an action code. onClick switches on the code, casts the
 * target to the type that code expects and does the matching work. The actions range from
 * resetting autotimer defaults held in the shared ChannelList.autoTimer, through saving search
 * requests, streaming, timer padding and wizard paging, to purchase, license and preference
 * handling. Two longer flows live in private helpers: saveAutotimer gates and queues autotimer
 * tasks, and startRestore configures a backup import and runs it on a background task.
 */
package app.autotimer;

import app.cache.ConfirmCallback;

import app.iptv.model.Bouquet;
import app.iptv.model.NetworkInfo2;
import app.iptv.model.ServiceItem;

import app.dialog.ListDialog;
import app.dialog.ListSelectDialog;
import app.dialog.PlayerOptionsDialog;
import app.dialog.TranscodingDialog;
import app.dialog.VpsDialog;

import app.tasks.AddAutotimerTask;
import app.tasks.ChangeAutotimerTask;
import app.tasks.ControlStreamTask;
import app.tasks.CoverUpdateTask;
import app.tasks.LicenseTask;
import app.tasks.SourceTask;
import app.tasks.SupportMailClickListener;
import app.tasks.SupportMailTask;
import app.tasks.TaskManager;
import app.tasks.TaskManager2;

import adapters.SettingsAsyncTask;
import adapters.SpinnerSourceAdapter;

import app.backup.BackupImporter;

import app.base.BaseFragment;

import app.database.IptvDatabase;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;

import app.ui3.DreamFragment;
import app.ui3.MultiChoiceDialogFragment;

import app.ui4.GroupSelectionPage;

import app.autotimer2.PathPickerFragment;
import app.autotimer2.TimerAfterClickListener;
import app.autotimer2.TimerBeforeClickListener;
import app.autotimer2.TimerEditFragment;
import app.autotimer2.TimerSettingsFragment;

import app.epg4.SearchEditorFragment;


import app.flags.MessageDialogFragment;

import app.ui5.BaseNavigationActivity;
import app.ui5.ConfirmDialogClickListener;
import app.ui5.ConsentInfoFailureListener;
import app.ui5.CoverPreferenceListener;
import app.ui5.ActivityDialogFragment;
import app.ui5.PlayerResetClickListener;
import app.ui5.PlayerSettingsClickListener;
import app.ui5.PreferenceClickHandler;
import app.ui5.ProfileSwitcher;
import app.ui5.PurchaseManager;
import app.ui5.SettingsFragment;
import app.ui5.SettingsStore;
import app.ui5.TimeFormatChangeListener;
import app.ui5.VideoActivity;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.heinrichreimersoftware.materialintro.view.FadeableViewPager;

import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.PlayerVideoActivity;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;
import de.zenrotec.dreamepg.WizardActivityPlayer;

import java.util.Collections;
import java.util.List;

import org.videolan.libvlc.media.FiR.OyRyTeZ;

/**
 * Holds no state beyond its two final fields, so one instance can be attached to a button and fire
 * on every click. Nothing checks at construction that the target fits the action.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Object the chosen action works on; its runtime type must match the cast in that case, or
     * onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * Selects the case in onClick: codes 0 to 28 have their own cases, and any other value falls
     * to the default cover refresh.
     */
    public final int action;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The which argument i is read only by actions 14 and 28; every other action acts on the
        // target whichever button or item was pressed.
        switch (this.action) {
            case 0:
                // Clears the first default to the empty string, then has the owning ChannelList
                // redraw it.
                ChannelList.autoTimer.setFirstValue("");
                ((FirstValueDialogClickListener) this.target).settingsFragment.refreshFirst();
                return;
            case 1:
                // Same reset as action 0, for the second default.
                ChannelList.autoTimer.setSecondValue("");
                ((SecondValueDialogClickListener) this.target).settingsFragment.refreshSecond();
                return;
            case 2:
                // Clearing the third value also rewrites the fourth from deriveFourthValue(), so the
                // single saveValues() that follows stores both.
                ChannelList.autoTimer.thirdValue = "";
                ChannelList.autoTimer.fourthValue = ChannelList.autoTimer.deriveFourthValue();
                ChannelList.autoTimer.saveValues();
                ((ThirdValueDialogClickListener) this.target).settingsFragment.refreshThirdAndFourth();
                return;
            case 3:
                // Mirror of action 2: the fourth value is cleared and the third is rewritten from
                // deriveThirdValue() before one saveValues().
                ChannelList.autoTimer.fourthValue = "";
                ChannelList.autoTimer.thirdValue = ChannelList.autoTimer.deriveThirdValue();
                ChannelList.autoTimer.saveValues();
                ((FourthValueDialogClickListener) this.target).settingsFragment.refreshThirdAndFourth();
                return;
            case 4:
                // Action 4 leaves the switch and does nothing beyond the dialog's own dismissal.
                break;
            case 5:
                // The autotimer save has three outcomes and a version check, so it is handled in
                // saveAutotimer.
                saveAutotimer((ListSelectDialog) this.target, dialogInterface);
                return;
            case 6:
                PlayerOptionsDialog.refreshPlayer((PlayerOptionsDialog) this.target);
                return;
            case 7: {
                ListDialog listDialog = (ListDialog) this.target;
                // A new request is only saved. An edited one first has its entry under the query
                // kept in SearchEditorFragment.backupRequest deleted, so a changed query replaces
                // the old entry instead of leaving both.
                if (listDialog.isNewRequest) {
                    IptvDatabase database = AppHelper.getInstance(listDialog.findActivity()).database;
                    List list = Collections.singletonList(listDialog.searchRequest);
                    // Saved under the active profile, then the change is announced by posting
                    // SEARCHREQUEST_CHANGED with the request.
                    database.saveSearchRequests(SettingsStore.getInstance(listDialog.findActivity()).getActiveProfile(), list, true);
                    AppHelper.getInstance(listDialog.findActivity()).runInBackground(listDialog.searchRequest, "SEARCHREQUEST_CHANGED");
                } else {
                    AppHelper.getInstance(listDialog.findActivity()).database.deleteSearch(SearchEditorFragment.backupRequest.query);
                    IptvDatabase database = AppHelper.getInstance(listDialog.findActivity()).database;
                    List list = Collections.singletonList(listDialog.searchRequest);
                    database.saveSearchRequests(SettingsStore.getInstance(listDialog.findActivity()).getActiveProfile(), list, true);
                    AppHelper.getInstance(listDialog.findActivity()).runInBackground(listDialog.searchRequest, "SEARCHREQUEST_CHANGED");
                }
                ((BaseNavigationActivity) listDialog.findActivity()).handleBackNavigation();
                dialogInterface.cancel();
                return;
            }
            case 8: {
                TranscodingDialog transcodingDialog = (TranscodingDialog) this.target;
                // With an outputPath, the file is streamed through a queued ControlStreamTask.
                // Without one, the service is streamed directly through handleStream with a null
                // argument.
                if (transcodingDialog.outputPath != null) {
                    TaskManager.getInstance(transcodingDialog.findActivity()).addTask(new ControlStreamTask("Stream file", transcodingDialog.outputPath, false, transcodingDialog.sourcePath, transcodingDialog.recording));
                    return;
                } else {
                    AppHelper.getInstance(transcodingDialog.findActivity()).handleStream(transcodingDialog.findActivity(), transcodingDialog.sourceId, transcodingDialog.service, false, transcodingDialog.enabled, transcodingDialog.autoStart, null, transcodingDialog.recording);
                    return;
                }
            }
            case 9: {
                VpsDialog vpsDialog = (VpsDialog) this.target;
                TimerEditFragment timerEditFragment = vpsDialog.serviceAdapter;
                // When the dialog came from the timer editor, both the stored check_timer_vps
                // preference and the editor's VPS switch get the new value so they agree.
                // Otherwise only the preference changes.
                if (timerEditFragment != null) {
                    boolean checked = vpsDialog.changed;
                    SettingsStore.getInstance(DreamFragment.activity).setBoolean("check_timer_vps", checked);
                    ((Switch) timerEditFragment.rootView.findViewById(R.id.vps_switch)).setChecked(checked);
                    return;
                }
                SettingsStore.getInstance(vpsDialog.findActivity()).setBoolean("check_timer_vps", vpsDialog.changed);
                return;
            }
            case 10: {
                SupportMailClickListener supportMailClickListener = (SupportMailClickListener) this.target;
                // Queues a new SupportMailTask that resends the subject and body of the earlier
                // support task held by the listener.
                TaskManager.getInstance(supportMailClickListener.activity).addTask(new SupportMailTask("Contact again", 3, supportMailClickListener.supportTask.subject, supportMailClickListener.supportTask.body, supportMailClickListener.activity));
                return;
            }
            case 11: {
                PathPickerFragment pathPickerFragment = (PathPickerFragment) this.target;
                BaseNavigationActivity activity = DreamFragment.activity;
                // Builds a folder chooser over the entries of SpinnerSourceAdapter. Tapping an
                // entry runs ActionClickListener action 27 with the picker fragment and the
                // adapter. The dismiss button has no listener, so it only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                builder.setTitle(R.string.select_folder);
                BaseNavigationActivity adapterActivity = DreamFragment.activity;
                SpinnerSourceAdapter spinnerSourceAdapter = new SpinnerSourceAdapter(adapterActivity);
                builder.setAdapter(spinnerSourceAdapter, new ActionClickListener(27, pathPickerFragment, spinnerSourceAdapter));
                builder.setPositiveButton(R.string.dismiss, (DialogInterface.OnClickListener) null);
                AlertDialog create = builder.create();
                // Any exception from show() is swallowed, so a failed show leaves no dialog and no
                // crash.
                try {
                    create.show();
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            case 12: {
                // Setting null clears the explicit start padding on the shared current timer, and
                // the settings labels are then redrawn.
                TimerEditFragment.currentTimer.startPadding = null;
                TimerSettingsFragment timerSettingsFragment = ((TimerBeforeClickListener) this.target).settings;
                int defaultValue = TimerSettingsFragment.DEFAULT_VALUE;
                timerSettingsFragment.updateTimerLabels();
                return;
            }
            case 13: {
                // Same as action 12, for the end padding.
                TimerEditFragment.currentTimer.endPadding = null;
                TimerSettingsFragment timerSettingsFragment = ((TimerAfterClickListener) this.target).settings;
                int defaultValue = TimerSettingsFragment.DEFAULT_VALUE;
                timerSettingsFragment.updateTimerLabels();
                return;
            }
            case 14:
                ((TimerSettingsFragment) this.target).selectedIndex = i;
                return;
            case 15:
                startRestore((MultiChoiceDialogFragment) this.target, dialogInterface);
                return;
            case 16:
                ((GroupSelectionPage) this.target).startUpdate();
                return;
            case 17: {
                FadeableViewPager fadeableViewPager = BaseFragment.getWizard().pager;
                // Skips one slide: with currentSlide 3 the pager moves to 5, and swiping right is
                // then disabled. With no pager, nothing changes, not even currentSlide.
                if (fadeableViewPager != null) {
                    WizardActivityMaterial.currentSlide += 2;
                    fadeableViewPager.setCurrentItem(WizardActivityMaterial.currentSlide);
                    fadeableViewPager.setSwipeRightEnabled(false);
                    return;
                }
                return;
            }
            case 18:
                ((Activity) this.target).startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                return;
            case 19: {
                MessageDialogFragment messageDialogFragment = (MessageDialogFragment) this.target;
                ConfirmCallback confirmCallback = messageDialogFragment.activityRef;
                // Without a callback, nothing happens beyond the dialog closing. With one, the
                // callback's activity is finished unless keepOpen is set.
                if (confirmCallback != null) {
                    messageDialogFragment.getDialog();
                    if (confirmCallback.keepOpen) {
                        return;
                    }
                    ((Activity) confirmCallback.activity).finish();
                    return;
                }
                return;
            }
            case 20:
                ActivityDialogFragment.updatePlayer((ActivityDialogFragment) this.target);
                return;
            case 21:
                // Launches the purchase flow for the listener's activity.
                PurchaseManager.getInstance(((ConsentInfoFailureListener) this.target).activity).launchPurchase();
                return;
            case 22: {
                MainActivityPlayer mainActivityPlayer = (MainActivityPlayer) this.target;
                // Restores purchases, queues a license task, then shows the license dialog, in
                // that order.
                PurchaseManager.getInstance(mainActivityPlayer).restorePurchases();
                // The last two arguments read the same stored boolean setting, which defaults to
                // false when absent.
                TaskManager.getInstance(mainActivityPlayer).addTask(new LicenseTask("LC", 3, "R_v1350", AppHelper.getInstance(mainActivityPlayer).getVisibleServices(), androidx.exifinterface.media.a.r(), SettingsStore.requireInstance().getBoolean2("774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", false), SettingsStore.requireInstance().getBoolean2("774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC", false)));
                int cooldown = MainActivityPlayer.interstitialCooldown;
                mainActivityPlayer.showLicenseDialog();
                return;
            }
            case 23: {
                PlayerResetClickListener playerResetClickListener = (PlayerResetClickListener) this.target;
                // Removes the current service from the favourites before its bouquet is looked up.
                TaskManager2.getInstance(playerResetClickListener.activity).addTask(new SourceTask(OyRyTeZ.XNtCpvEzglkWs + playerResetClickListener.activity.serviceName, playerResetClickListener.activity.serviceName, playerResetClickListener.activity.serviceRef, false));
                PlayerVideoActivity playerVideoActivity = playerResetClickListener.activity;
                // VideoActivity.bouquetRef changes only when both the service and its bouquet are
                // found; otherwise it keeps its previous value.
                ServiceItem serviceItem = AppHelper.getInstance(playerVideoActivity).findService(playerVideoActivity.serviceName);
                if (serviceItem != null) {
                    Bouquet findBouquetForService = AppHelper.getInstance(playerVideoActivity).findBouquetForService(serviceItem);
                    if (findBouquetForService != null) {
                        VideoActivity.bouquetRef = findBouquetForService.bouquetTitle;
                    }
                }
                // The player view is set up and FAVORITES_REFRESHED posted in every case, even
                // when the lookup found nothing.
                playerVideoActivity.setupPlayerView();
                AppHelper.getInstance(playerVideoActivity).runInBackground(null, "FAVORITES_REFRESHED");
                return;
            }
            case 24:
                // Posts SHOW_PROFILE_SWITCH_DIALOG with no payload instead of building a dialog
                // here.
                AppHelper.getInstance(((ProfileSwitcher) this.target).context).runInBackground(null, "SHOW_PROFILE_SWITCH_DIALOG");
                return;
            case 25: {
                PlayerSettingsClickListener playerSettingsClickListener = (PlayerSettingsClickListener) this.target;
                SettingsFragment baseFragment = playerSettingsClickListener.fragment;
                Activity activity = playerSettingsClickListener.fragment.getActivity();
                // Starts the player wizard with the Settings extra set to true, launched from the
                // fragment rather than its activity.
                Intent intent = new Intent(activity, (Class<?>) WizardActivityPlayer.class);
                intent.putExtra("Settings", true);
                baseFragment.startActivity(intent);
                return;
            }
            case 26: {
                TimeFormatChangeListener timeFormatChangeListener = (TimeFormatChangeListener) this.target;
                // Restarts through AppHelper into the class that the fragment's getTargetClass
                // returns.
                AppHelper.restartWithActivity(timeFormatChangeListener.fragment.getActivity(), timeFormatChangeListener.fragment.getTargetClass());
                return;
            }
            case 27: {
                ConfirmDialogClickListener confirmDialogClickListener = (ConfirmDialogClickListener) this.target;
                // Removes the DEVICES, DEVICES_INSTALLED and DEVICES_INSTALLED_NAMES keys, each
                // through the SettingsStore found from the fragment's activity.
                SettingsStore.getInstance(confirmDialogClickListener.fragment.getActivity()).remove("DEVICES");
                Fragment fragment = confirmDialogClickListener.fragment;
                SettingsStore.getInstance(fragment.getActivity()).remove("DEVICES_INSTALLED");
                SettingsStore.getInstance(fragment.getActivity()).remove("DEVICES_INSTALLED_NAMES");
                return;
            }
            case 28:
                ((PreferenceClickHandler) this.target).openProfileWizard(i);
                return;
            // Reached for every action outside 0 to 28. Covers are cleared from the database
            // before CoverUpdateTask is queued, so the update is issued after the clear.
            default: {
                CoverPreferenceListener coverPreferenceListener = (CoverPreferenceListener) this.target;
                AppHelper.getInstance(coverPreferenceListener.fragment.getActivity()).database.clearCovers();
                TaskManager.getInstance(coverPreferenceListener.fragment.getActivity()).addTask(new CoverUpdateTask());
                return;
            }
        }
    }

    /**
     * Does no validation; a target of the wrong type fails only when a click arrives.
     */
    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    private void doNothing(DialogInterface dialogInterface, int which) {
    }

    /**
     * Has three outcomes. If the first AppHelper check is true, or if alarms are pending and the
     * stored flag is false, the dialog closes and a nag screen is requested instead of saving.
     * Otherwise an autotimer task is queued, unless the device's gateway version is too old.
     */
    private void saveAutotimer(ListSelectDialog listSelectDialog, DialogInterface dialogInterface) {
        if (AppHelper.getInstance(listSelectDialog.findActivity()).isTvHostModeOrAmazon()) {
            ((BaseNavigationActivity) listSelectDialog.findActivity()).handleBackNavigation();
            dialogInterface.cancel();
            AppHelper.getInstance(listSelectDialog.findActivity()).runInBackground(null, "SHOW_NAG_SCREEN_AUTOTIMER");
        } else if (!AppHelper.getInstance(listSelectDialog.findActivity()).alarmsPending || SettingsStore.getInstance(listSelectDialog.findActivity()).getBoolean2("564E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BB9", false)) {
            if (DreamEPGConnection.getInstance().deviceInfo != null) {
                NetworkInfo2 deviceInfo = DreamEPGConnection.getInstance().deviceInfo;
                String webifVersion = deviceInfo.gateway;
                // Only gateway strings containing OWIF in any letter case are version-checked. A
                // missing deviceInfo or any other gateway goes straight to queuing.
                if (webifVersion != null && webifVersion.toUpperCase().contains("OWIF")) {
                    String version = deviceInfo.gateway.replace("OWIF", "").trim();
                    // OpenWebif versions before 0.2.9 are not supported for autotimers
                    if (version.matches("0\\.1\\..*|0\\.2\\.[0-8](\\D.*)?")) {
                        AppHelper.getInstance(listSelectDialog.findActivity()).runInBackground(null, "SHOW_NAG_SCREEN_AUTOTIMER_OPENWEBIF");
                        // Returns without navigating back or cancelling, so the selection dialog
                        // stays open.
                        return;
                    }
                }
            }
            // Multi-select queues AddAutotimerTask with the listener; single-select queues
            // ChangeAutotimerTask, which also receives the cancel listener.
            if (listSelectDialog.multiSelect) {
                TaskManager.getInstance(listSelectDialog.findActivity()).addTask(new AddAutotimerTask(listSelectDialog.listener));
            } else {
                TaskManager.getInstance(listSelectDialog.findActivity()).addTask(new ChangeAutotimerTask(listSelectDialog.listener, listSelectDialog.cancelListener));
            }
            ((BaseNavigationActivity) listSelectDialog.findActivity()).handleBackNavigation();
            dialogInterface.cancel();
        } else {
            ((BaseNavigationActivity) listSelectDialog.findActivity()).handleBackNavigation();
            dialogInterface.cancel();
            AppHelper.getInstance(listSelectDialog.findActivity()).runInBackground(null, "SHOW_NAG_SCREEN_AUTOTIMER");
        }
    }

    private void startRestore(MultiChoiceDialogFragment multiChoiceDialogFragment, DialogInterface dialogInterface) {
        // A new BackupImporter for the chosen uri is stored on the fragment, so the fragment and
        // the async task share it.
        multiChoiceDialogFragment.callback = new BackupImporter(multiChoiceDialogFragment.uri);
        // Checkbox 0 always selects whether settings are restored.
        multiChoiceDialogFragment.callback.restoreSettings = multiChoiceDialogFragment.checked[0];
        // Checkbox meaning depends on the build. In any or debug builds, index 1 is bouquets. In
        // lite builds, index 1 is locations. Otherwise index 1 is search requests and index 2 is
        // locations, so checked needs at least three entries.
        if (AppHelper.getInstance(multiChoiceDialogFragment.activity).isAnyBuild() || AppHelper.getInstance(multiChoiceDialogFragment.activity).isDebug) {
            multiChoiceDialogFragment.callback.bouquetsEnabled = multiChoiceDialogFragment.checked[1];
        } else if (AppHelper.getInstance(multiChoiceDialogFragment.activity).liteBuild) {
            multiChoiceDialogFragment.callback.locationsEnabled = multiChoiceDialogFragment.checked[1];
        } else {
            multiChoiceDialogFragment.callback.searchRequestsEnabled = multiChoiceDialogFragment.checked[1];
            multiChoiceDialogFragment.callback.locationsEnabled = multiChoiceDialogFragment.checked[2];
        }
        // The progress dialog is created before the task starts. Its title names the backup being
        // created when useAltTitle is set and a backup restore otherwise.
        multiChoiceDialogFragment.progressDialog = AppHelper.getInstance(multiChoiceDialogFragment.activity).createProgressDialog(multiChoiceDialogFragment.activity, multiChoiceDialogFragment.useAltTitle ? R.string.pref_import_autotimer : R.string.pref_restore_backup);
        // Runs the import on the shared thread pool executor, with the fragment passed as both of
        // the first two arguments.
        new SettingsAsyncTask(multiChoiceDialogFragment, multiChoiceDialogFragment, multiChoiceDialogFragment.callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
