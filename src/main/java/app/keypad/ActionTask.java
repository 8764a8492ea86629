/*
 * Runnable that PreviewFragment's property listener posts to the UI thread. Its kind code picks
 * the reaction: 0 does nothing, 1 rebuilds the keypad adapter, re-shows the preview image and
 * refreshes, and any other value only refreshes.
 */
package app.keypad;

import app.ui3.DreamFragment;

public final class ActionTask implements Runnable {
    public final int kind;
    public final PreviewFragment fragment;

    public ActionTask(PreviewFragment previewFragment, int kind) {
        this.kind = kind;
        this.fragment = previewFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Nothing to refresh once remote control has finished.
                return;
            case 1: {
                PreviewFragment previewFragment = this.fragment;
                // Reached on VIEWSETTINGS_CHANGED; the new adapter wraps the existing view before
                // the image is re-shown and performDelete starts a refresh.
                previewFragment.previewHelper = new KeypadAdapter(DreamFragment.activity, previewFragment.view);
                PreviewFragment.showPreviewImage(null, true, previewFragment.view, true);
                previewFragment.performDelete();
                return;
            }
            default: {
                PreviewFragment previewFragment = this.fragment;
                previewFragment.performDelete();
                return;
            }
        }
    }
}
