/*
 * Moves work onto the activity's UI thread so it can be triggered from another thread. Mode 0
 * posts DispatchRunnable with code 28, and any other mode posts HintRunnable mode 1. HintRunnable
 * then reads this object's activity and view to show the hint.
 */
package app.ui5;

import android.view.View;

import app.cache.DispatchRunnable;

public final class UiHintRunnable implements Runnable {
    public final VideoActivity activity;
    public final View view;
    public final int mode;

    public UiHintRunnable(VideoActivity paramBaseActivity, View paramView, int mode) {
        this.mode = mode;

        this.activity = paramBaseActivity;
        this.view = paramView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.activity.runOnUiThread(new DispatchRunnable(this, 28));
                break;
            }
            default: {
                this.activity.runOnUiThread(new HintRunnable(this, 1));
            }
        }
    }
}
