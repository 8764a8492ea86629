/*
 * Carries out one of several small UI or task actions when run, picked by the integer kind given
 * at construction. In every branch arg2 is the object acted on: a dialog, fragment, task manager
 * or activity. arg1 is mostly a PropertyChangeEvent whose new value feeds the action. Kinds 1 and
 * 2 put the new value into a list dialog's title, kind 3 switches rows of the VPS dialog, kinds 4
 * and 5 redraw the magazine or timeline view, and kind 9 runs a Task. Kind 13 applies a chosen
 * bouquet to the current fragment, and any other kind refreshes the video activity's event info
 * with a picon.
 */
package app.tasks2;

import de.zenrotec.dreamepg.R;

import app.dialog.ListDialog;
import app.dialog.ListSelectDialog;
import app.dialog.VpsDialog;
import app.epg.AppHelper;
import app.epg.timeline.EpgTimelineFragment;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;
import app.tasks.Task;
import app.tasks.TaskManager2;
import app.ui3.BaseNavFragment;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.VideoActivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;
import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;

import epg.loader.EpgMagazineFragment;

import java.beans.PropertyChangeEvent;

import zapper.PreviewFragment;
import zapper.ZapperFragment;

// Runnable whose work is chosen by kind; arg1 and arg2 carry the operands.
public final class DispatchTask implements Runnable
{
    /**
     * Selects the branch in run; any value other than 1 to 5, 9 and 13 goes to the default branch,
     * which expects a PropertyChangeEvent in arg1 and a VideoActivity in arg2.
     */
    public final int  kind;
    /**
     * Not final, so it can be replaced after construction and before run reads it.
     */
    public       Object arg1;
    public final Object arg2;

    public DispatchTask(int kind, Object arg1, Object arg2)
    {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Takes the same operands as the three-argument constructor, but in reverse order.
     */
    public DispatchTask(Object arg2, Object arg1, int kind, boolean flag)
    {
        this.kind = kind;
        this.arg2 = arg2;
        this.arg1 = arg1;
    }

    @Override
    public final void run()
    {
        // Each case casts arg1 and arg2 to the types it expects, so a kind paired with the wrong
        // operands fails with ClassCastException only when run.
        switch (kind)
        {
            case 1:
            {
                ListSelectDialog listSelect = (ListSelectDialog) arg2;
                // The title becomes the localized list title followed by the event's new value in
                // parentheses, for example a new value of 3 gives the title then " (3)".
                listSelect.dialog.setTitle(listSelect.findActivity().getString(R.string.list_select_title) + " (" + ((PropertyChangeEvent) arg1).getNewValue() + ")");
                return;
            }

            case 2:
            {
                ListDialog listDialog = (ListDialog) arg2;
                // Same title update as kind 1, but the string is read through the dialog itself
                // rather than through its activity.
                listDialog.dialog.setTitle(listDialog.getString(R.string.list_dialog_title) + " (" + ((PropertyChangeEvent) arg1).getNewValue() + ")");
                return;
            }

            case 3:
            {
                VpsDialog vpsDialog = (VpsDialog) arg2;
                View xml = vpsDialog.view;
                // If the dialog's view is not there yet, nothing is changed.
                if (xml != null)
                {
                    boolean vps_available = true;
                    TextView vps_info = (TextView) xml.findViewById(R.id.vps_info_text);
                    TableRow vps_row = (TableRow) vpsDialog.view.findViewById(R.id.vps_row_info);
                    TableRow programRow = (TableRow) vpsDialog.view.findViewById(R.id.vps_row_program);
                    TableRow vpsRow = (TableRow) vpsDialog.view.findViewById(R.id.vps_row_vps);
                    TableRow videoFormatRow = (TableRow) vpsDialog.view.findViewById(R.id.vps_row_video_format);
                    // The event's new value must be a Boolean; a null value fails on unboxing.
                    boolean vpsValid = ((Boolean) ((PropertyChangeEvent) arg1).getNewValue()).booleanValue();
                    if (vpsValid)
                    {
                        vps_info.setText(R.string.vps_info_valid);
                        // vps_available is true at this point, so a valid VPS marks the dialog
                        // changed and shows the VPS and video format rows.
                        vpsDialog.changed = vps_available;
                        vpsRow.setVisibility(View.VISIBLE);
                        videoFormatRow.setVisibility(View.VISIBLE);
                    } else
                    {
                        vps_info.setText(R.string.vps_info_invalid);
                        vpsDialog.changed = false;
                    }
                    // These two rows are hidden in both outcomes.
                    vps_row.setVisibility(View.GONE);
                    programRow.setVisibility(View.GONE);
                }
                return;
            }

            case 4:
            {
              final EpgMagazineFragment magazineFragment = (EpgMagazineFragment) arg2;

                // Rebuilds the magazine from its current base date and the bouquet held statically
                // on DreamMagazineView.
                final View view = magazineFragment.magazineView;
                ((Boolean) arg1).booleanValue();
                ((DreamMagazineView) view).initView(((DreamMagazineView) view).baseDate.getTime(), DreamMagazineView.selectedBouquet);
                return;
            }

            case 5:
            {
                EpgTimelineFragment timelineFragment = (EpgTimelineFragment) arg2;
                View view = timelineFragment.timelineView;
                ((DreamTimelineView) view).showDescription = (Boolean) arg1;
                ((DreamTimelineView) view).initializeView((((DreamTimelineView) view).viewDate).getTime(), DreamTimelineView.selectedBouquet);
                return;
            }

            case 9:
            {
                TaskManager2 taskManager = (TaskManager2) arg2;
                Activity activity = taskManager.activity;
                Task task = (Task) arg1;
                // The task executes against the manager's activity and then gets onFinish with the
                // manager's context, in that order on the same thread.
                task.execute(activity);
                task.onFinish(taskManager.context);
                return;
            }

            case 13:
            {
                final BaseNavigationActivity activity = (BaseNavigationActivity) arg2;
                
                DreamFragment currentFragment = null;
                
                BottomSheetDialogFragment bouquetDialog = activity.bouquetDialog;
                // Dismisses the bouquet picker, if one is open, before the selection is applied.
                if (bouquetDialog != null) {
                    bouquetDialog.dismiss();
                }
            
                // Prefers the statically tracked current fragment and falls back to a lookup by
                // the activity's fragment tag; if both give null, setBouquet below throws
                // NullPointerException.
                currentFragment = BaseNavigationActivity.currentFragment;
                if (currentFragment == null)
                    currentFragment = (DreamFragment)activity.getFragmentManager().findFragmentByTag(activity.getFragmentTag());
            
                boolean isRadio = false;

                Bouquet value = (Bouquet)((PropertyChangeEvent)arg1).getNewValue();
                // setBouquet receives the selected bouquet as it is, while the calls below receive
                // null for the ALL_RADIO and ALL_TV pseudo-bouquets, with isRadio telling those
                // two apart.
                currentFragment.setBouquet(value);
                if ("ALL_RADIO".equals(value.uid))
                    isRadio = true;
                if ("ALL_RADIO".equals(value.uid) || "ALL_TV".equals(value.uid))
                    value = null;
                
                // Only the first matching type is handled, so a fragment that is both a
                // PreviewFragment and a BaseNavFragment goes to showZapFragment; a fragment of
                // none of these types gets only setBouquet.
                if (currentFragment instanceof PreviewFragment) {
                    ((PreviewFragment)currentFragment).showZapFragment(value, isRadio);
                }
                else if (currentFragment instanceof BaseNavFragment) {
                    // The service lists (ZapperFragment too) show the bouquet, or go back to their
                    // root for the pseudo-bouquets.
                    ((BaseNavFragment)currentFragment).showFragment(value, isRadio);
                }
                else if (currentFragment instanceof ZapperFragment) {
                    ((ZapperFragment)currentFragment).showFragment(value, isRadio);
                }
                else if (currentFragment instanceof EpgTimelineFragment) {
                    ((EpgTimelineFragment)currentFragment).setBouquet2(value);
                }
                else if (currentFragment instanceof EpgMagazineFragment) {
                    ((EpgMagazineFragment)currentFragment).applyBouquet(value);
                }
                
                
                return;
            }
            
            default:
            {
                PropertyChangeEvent event = (PropertyChangeEvent) arg1;
                // Acts only when the changed value is a ServiceItem whose ref matches the event
                // that VideoActivity is currently showing.
                if (event.getNewValue() instanceof ServiceItem)
                {
                    ServiceItem s = (ServiceItem) event.getNewValue();
                    if (VideoActivity.currentEvent != null && s.getRef().equals(VideoActivity.currentEvent.getRef()))
                    {
                        VideoActivity videoActivity = (VideoActivity) arg2;
                        // Fetches the picon bitmap for the current event's service reference,
                        // passing false for both flags.
                        Bitmap ch_logo = AppHelper.getInstance(videoActivity).getPiconBitmap(VideoActivity.currentEvent.getRef(), false, false);
                        String event_prefs = VideoActivity.currentEvent.getTitle();
                        videoActivity.getClass();
                        // The picon is applied only if one was found and the current event is
                        // still set with the same title; the event info is then shown again with
                        // the picon as its thumbnail.
                        if (ch_logo != null && VideoActivity.currentEvent != null && VideoActivity.currentEvent.getTitle().equals(event_prefs))
                        {
                            VideoActivity.currentEvent.thumbnail = ch_logo;
                            videoActivity.showEventInfo(VideoActivity.currentEvent);
                        }
                    }
                }
                return;
            }
        }
    }
}
