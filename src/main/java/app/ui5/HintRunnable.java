package app.ui5;

import android.view.View;

import app.epg.AppHelper;
import app.epg.TaskRunnable;
import app.showcase.ShowcaseHelper;
import app.showcase.ShowcaseListener;
import app.showcase.ShowcaseSequence;
import app.showcase.ShowcaseTarget;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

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
                    ShowcaseSequence sequence = new ShowcaseSequence();
                    sequence.listener = new ShowcaseListener(sequence);
                    // A null owner is rejected here and logged below.
                    if (baseActivity == null) {
                        throw new IllegalArgumentException("Activity is null");
                    }

                    sequence.activity = baseActivity;
                    sequence.targets = new LinkedList<>();
                    Collection<ShowcaseTarget> showcasesequence = sequence.targets;

                    // Step #1
                    View listView = (View) taskRunnable.payload;
                    String showTitle = context.getString(2131953659);
                    String showDetail = context.getString(2131953658);
                    ShowcaseTarget showcaseTarget = new ShowcaseTarget(listView, showTitle, showDetail);
                    // Only the first step has no overlay.
                    showcaseTarget.overlay = false;
                    // Both rings of both steps take the same theme color.
                    int color = AppHelper.getInstance(context).getColor2(2130968904);
                    showcaseTarget.outerColor = color;
                    showcaseTarget.innerColor = color;

                    // Step #2
                    listView = (View) taskRunnable.value;
                    showTitle = context.getString(2131952087);
                    showDetail = context.getString(2131952086);
                    ShowcaseTarget showcaseTarget2 = new ShowcaseTarget(listView, showTitle, showDetail);
                    showcaseTarget2.overlay = true;
                    color = AppHelper.getInstance(context).getColor2(2130968904);
                    showcaseTarget2.outerColor = color;
                    showcaseTarget2.innerColor = color;

                    Collections.addAll(showcasesequence, new ShowcaseTarget[]{showcaseTarget, showcaseTarget2});

                    // The started flag makes the sequence start at most once.
                    if (!(showcasesequence.isEmpty() || sequence.started)) {
                        sequence.started = true;
                        sequence.start();
                    }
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
                    ShowcaseTarget showcaseTarget = new ShowcaseTarget(uiHintRunnable.view, showTitle, showDetail);
                    int color = AppHelper.getInstance(activity).getColor2(2130968904);
                    showcaseTarget.outerColor = color;
                    showcaseTarget.innerColor = color;
                    showcaseTarget.overlay = true;

                    ShowcaseHelper.show(activity, showcaseTarget, null);
                }
            }
        }
    }
}
