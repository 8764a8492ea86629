/*
 * Shows tap-target hints on the video screen, chosen by mode. Mode 0 reads a TaskRunnable whose
 * owner is the VideoActivity, whose payload is the list view and whose value is the menu view, and
 * plays a two-step TapTargetSequence over them. Any other mode reads a UiHintRunnable and shows
 * one cancelable hint on its view, but only while that view is visible. UiHintRunnable creates
 * this class with mode 1 and posts it on the UI thread. Both paths colour the circles with
 * colorAccentHighlight.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.view.View;

import app.epg.AppHelper;
import app.epg.TaskRunnable;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;

public final class HintRunnable implements Runnable {
    /**
     * Cast to TaskRunnable in mode 0 and to UiHintRunnable otherwise. A mismatched type throws
     * ClassCastException, which is caught only in mode 0.
     */
    public final Runnable task;
    public final int mode;

    public HintRunnable(Runnable paramRunnable, int mode) {
        this.mode = mode;
        this.task = paramRunnable;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                TaskRunnable taskRunnable = (TaskRunnable) this.task;
                VideoActivity baseActivity;
                try {
                    // These casts throw if owner is not a VideoActivity. The catch below logs the
                    // error and no hint appears.
                    baseActivity = (VideoActivity) taskRunnable.owner;
                    VideoActivity context = (VideoActivity) taskRunnable.owner;

                    // Sequence of steps
                    TapTargetSequence sequence;
                    // Casting null succeeds, so this explicit check is what stops the sequence
                    // from being built without an activity.
                    if (baseActivity == null) {
                        throw new IllegalArgumentException("Activity is null");
                    }

                    sequence = new TapTargetSequence(baseActivity);

                    // Step #1
                    View listView = (View) taskRunnable.payload;
                    String showTitle = context.getString(R.string.hint_list_title);
                    String showDetail = context.getString(R.string.hint_list_detail);
                    TapTarget showcaseTarget = TapTarget.forView(listView, showTitle, showDetail);
                    // Only the first step cannot be dismissed.
                    showcaseTarget.cancelable(false);
                    int color = AppHelper.getInstance(context).getColor2(R.attr.colorAccentHighlight);
                    showcaseTarget.outerCircleColorInt(color);
                    showcaseTarget.targetCircleColorInt(color);

                    // Step #2
                    listView = (View) taskRunnable.value;
                    showTitle = context.getString(R.string.hint_menu_title);
                    showDetail = context.getString(R.string.hint_menu_detail);
                    TapTarget showcaseTarget2 = TapTarget.forView(listView, showTitle, showDetail);
                    showcaseTarget2.cancelable(true);
                    color = AppHelper.getInstance(context).getColor2(R.attr.colorAccentHighlight);
                    showcaseTarget2.outerCircleColorInt(color);
                    showcaseTarget2.targetCircleColorInt(color);

                    // The list target is shown first, then the menu target.
                    sequence.targets(showcaseTarget, showcaseTarget2);

                    // The sequence starts at most once.
                    sequence.start();
                } catch (final Exception exception) {
                    AppHelper.logException("Exception showPiPAndCastHint", exception);
                }
                break;
            }
            default: {
                UiHintRunnable uiHintRunnable = (UiHintRunnable) this.task;
                // A null or hidden view gets no hint. This branch has no try/catch, so other
                // failures propagate on the UI thread.
                if (uiHintRunnable.view != null && uiHintRunnable.view.getVisibility() == View.VISIBLE) {
                    final VideoActivity activity = uiHintRunnable.activity;
                    String showTitle = activity.getString(R.string.hint_menu_title);
                    String showDetail = activity.getString(R.string.hint_menu_detail);
                    TapTarget showcaseTarget = TapTarget.forView(uiHintRunnable.view, showTitle, showDetail);
                    int color = AppHelper.getInstance(activity).getColor2(R.attr.colorAccentHighlight);
                    showcaseTarget.outerCircleColorInt(color);
                    showcaseTarget.targetCircleColorInt(color);
                    showcaseTarget.cancelable(true);

                    // No listener is passed, so nothing is notified when the hint is tapped or
                    // dismissed.
                    TapTargetView.showFor(activity, showcaseTarget, null);
                }
            }
        }
    }
}
