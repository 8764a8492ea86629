package app.ui5;

import android.view.View;

import app.epg.AppHelper;
import app.epg.TaskRunnable;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;

/**
 * Mode 0 expects a TaskRunnable and shows a two-step showcase. Any other mode expects a
 * UiHintRunnable and shows a single target.
 */
public final class HintRunnable implements Runnable {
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
                    // A null owner is rejected here and logged below.
                    if (baseActivity == null) {
                        throw new IllegalArgumentException("Activity is null");
                    }

                    sequence = new TapTargetSequence(baseActivity);

                    // Step #1
                    View listView = (View) taskRunnable.payload;
                    String showTitle = context.getString(2131953659);
                    String showDetail = context.getString(2131953658);
                    TapTarget showcaseTarget = TapTarget.forView(listView, showTitle, showDetail);
                    // Only the first step cannot be dismissed.
                    showcaseTarget.cancelable(false);
                    // Both rings of both steps take the same theme color.
                    int color = AppHelper.getInstance(context).getColor2(2130968904);
                    showcaseTarget.outerCircleColorInt(color);
                    showcaseTarget.targetCircleColorInt(color);

                    // Step #2
                    listView = (View) taskRunnable.value;
                    showTitle = context.getString(2131952087);
                    showDetail = context.getString(2131952086);
                    TapTarget showcaseTarget2 = TapTarget.forView(listView, showTitle, showDetail);
                    showcaseTarget2.cancelable(true);
                    color = AppHelper.getInstance(context).getColor2(2130968904);
                    showcaseTarget2.outerCircleColorInt(color);
                    showcaseTarget2.targetCircleColorInt(color);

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
                // The hint shows only for an existing VISIBLE view. INVISIBLE and GONE views are
                // skipped.
                if (uiHintRunnable.view != null && uiHintRunnable.view.getVisibility() == View.VISIBLE) {
                    final VideoActivity activity = uiHintRunnable.activity;
                    String showTitle = activity.getString(2131952087);
                    String showDetail = activity.getString(2131952086);
                    TapTarget showcaseTarget = TapTarget.forView(uiHintRunnable.view, showTitle, showDetail);
                    int color = AppHelper.getInstance(activity).getColor2(2130968904);
                    showcaseTarget.outerCircleColorInt(color);
                    showcaseTarget.targetCircleColorInt(color);
                    showcaseTarget.cancelable(true);

                    TapTargetView.showFor(activity, showcaseTarget, null);
                }
            }
        }
    }
}
