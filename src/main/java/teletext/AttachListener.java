package teletext;

import android.view.View;

import app.ui5.VideoActivity;

/**
 * Stops the teletext view's refresh timer once the view leaves the window, and starts it again
 * when the view is attached anew.
 */
public final class AttachListener implements View.OnAttachStateChangeListener {
    public final TeletextView view;
    public final VideoActivity host;

    public AttachListener(TeletextView view, VideoActivity host) {
        this.view = view;
        this.host = host;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (view.refreshTimer == null) {
            view.startRefreshTimer();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (view.refreshTimer != null) {
            view.refreshTimer.cancel();
            view.refreshTimer = null;
        }
    }
}
