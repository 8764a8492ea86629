/*
 * Runs one UI change on a BaseNavigationActivity, chosen by mode. The modes update or hide the
 * status progress bar, end the loading indicators, hide the close-menu button, show one of three
 * alert dialogs, set the action bar's profile subtitle, or show a debug toast. Each run reads
 * views and static state at the moment it executes, so one instance can be run again to repeat the
 * same change with current values.
 */
package app.ui5;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogCancelListener;
import app.epg.AppHelper;

import de.zenrotec.dreamepg.BackgroundService;
import de.zenrotec.dreamepg.R;

public final class ActivityTask implements Runnable
{
	/**
	 * Picks the case in run(). Values 0 to 8 each have a case, and any other value falls to the
	 * determinate progress update.
	 */
	public final int mode;
	public final BaseNavigationActivity activity;

    public ActivityTask(final BaseNavigationActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.mode) {
            // This case is listed first but is reached only when mode matches no case below, for
            // example 9 or -1. Max and position come from the static BackgroundService counters,
            // so 40 processed of 100 total shows the bar at 40%.
            default: {
                final ProgressBar progressBar = (ProgressBar)this.activity.findViewById(R.id.status_progress);
                progressBar.setMax(BackgroundService.totalItems);
                progressBar.setProgress(BackgroundService.processedItems);
                progressBar.setVisibility(View.VISIBLE);
                return;
            }
            case 8: {
                final ProgressBar progressBar2 = (ProgressBar)this.activity.findViewById(R.id.status_progress);
                // Indeterminate mode ignores max and progress, for work whose total is not known.
                // bringToFront keeps the bar above its sibling views.
                progressBar2.setIndeterminate(true);
                progressBar2.setVisibility(View.VISIBLE);
                progressBar2.bringToFront();
                return;
            }
            case 7: {
                this.activity.findViewById(R.id.button_close_menu).setVisibility(View.GONE);
                // Removing the listener as well as hiding the button means a later click cannot
                // reach the old handler.
                this.activity.findViewById(R.id.button_close_menu).setOnClickListener((View.OnClickListener)null);
                return;
            }
            // Ends every loading indicator together: the progress bar, the current fragment's
            // refresh state and the action view on loadingMenuItem. The menu item gets its icon
            // back and the field is cleared, so a later load can install a new one.
            case 6: {
                ((ProgressBar)this.activity.findViewById(R.id.status_progress)).setVisibility(View.GONE);
                if (this.activity.getCurrentFragment(true) != null) {
                    this.activity.getCurrentFragment(true).stopRefreshing();
                }
                if (this.activity.loadingMenuItem != null) {
                    this.activity.loadingMenuItem.collapseActionView();
                    this.activity.loadingMenuItem.setActionView((View)null);
                    this.activity.loadingMenuItem.setIcon(R.drawable.ic_leftright);
                    this.activity.loadingMenuItem = null;
                }
                return;
            }
            case 5: {
                final BaseNavigationActivity baseNavigationActivity = this.activity;
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(baseNavigationActivity, AppHelper.getInstance(baseNavigationActivity).getThemeResource());
                alertDialogBuilder.setTitle(R.string.message_title_missing);
                alertDialogBuilder.setMessage(R.string.message_vlc);
                alertDialogBuilder.setPositiveButton(R.string.button_ok, (DialogInterface.OnClickListener)null);
                final Dialog dialog = alertDialogBuilder.create();
                // show() can throw when the activity can no longer host a window, for example
                // while it is finishing. The exception is dropped and the task just ends.
                try {
                    dialog.show();
                }
                catch (Exception ex5) {}
                return;
            }
            case 4: {
                final BaseNavigationActivity baseNavigationActivity2 = this.activity;
                final AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(baseNavigationActivity2, AppHelper.getInstance(baseNavigationActivity2).getThemeResource());
                alertDialogBuilder2.setTitle(R.string.button_menu_exit);
                alertDialogBuilder2.setMessage(R.string.message_exit);
                // Yes hands off to ConfirmClickListener2 in mode 0 with this activity as owner. No
                // goes to DialogCancelListener in mode 3.
                alertDialogBuilder2.setPositiveButton(R.string.button_yes, (DialogInterface.OnClickListener)new ConfirmClickListener2(baseNavigationActivity2, 0));
                alertDialogBuilder2.setNegativeButton(R.string.button_no, (DialogInterface.OnClickListener)new DialogCancelListener(3));
                final Dialog dialog2 = alertDialogBuilder2.create();
                try {
                    dialog2.show();
                }
                catch (Exception ex6) {}
                return;
            }
            case 3: {
                if (this.activity.getSupportActionBar() != null) {
                    // The subtitle is the profile label, a space and the active profile name.
                    // requireInstance means the settings store must already exist here.
                    this.activity.getSupportActionBar().setSubtitle((this.activity.getString(R.string.menu_profile) + " " + SettingsStore.requireInstance().getActiveProfileName()));
                }
                // Modes 2 and 3 both resync the profile spinner after changing the subtitle.
                this.activity.selectSpinnerProfile();
                return;
            }
            case 2: {
                if (this.activity.getSupportActionBar() != null) {
                    this.activity.getSupportActionBar().setSubtitle((String)null);
                }
                this.activity.selectSpinnerProfile();
                return;
            }
            case 1: {
                // The toast appears only with extended logging on and while the activity is
                // resumed, and any failure to show it is ignored.
                if (AppHelper.extendedLogging && this.activity.resumed) {
                    try {
                        Toast.makeText((Context)this.activity, "Checking profile", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception ex7) {}
                }
                return;
            }
            case 0: {
                final BaseNavigationActivity baseNavigationActivity3 = this.activity;
                final AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(baseNavigationActivity3, AppHelper.getInstance(baseNavigationActivity3).getThemeResource());
                alertDialogBuilder3.setTitle(R.string.message_title_recordings);
                alertDialogBuilder3.setMessage(R.string.message_api_29_recording);
                alertDialogBuilder3.setPositiveButton(R.string.button_ok, (DialogInterface.OnClickListener)null);
                final Dialog dialog3 = alertDialogBuilder3.create();
                try {
                    dialog3.show();
                    // The hint flag is stored only after show() returns, so if showing fails the
                    // hint is offered again on a later run.
                    SettingsStore.getInstance(baseNavigationActivity3).setBoolean("stream_api29_hint_shown", true);
                }
                catch (Exception ex8) {}
            }
        }
    }
}
