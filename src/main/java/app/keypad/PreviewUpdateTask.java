/*
 * Runnable that applies one property-change value to a PreviewFragment on the UI thread. Kind 0
 * treats the new value as a ChannelItem: it ends the refresh spinner and, when remote preview is
 * enabled, shows the preview button and binds the item into the header. Any other kind treats the
 * value as a Bitmap, stores it on the fragment and passes it to showPreviewImage.
 */
package app.keypad;

import android.view.View;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ChannelItem;

import android.graphics.Bitmap;

import app.ui3.DreamFragment;

import app.ui5.SettingsStore;

import java.beans.PropertyChangeEvent;

public final class PreviewUpdateTask implements Runnable {
    public final int kind;
    public final PreviewFragment fragment;
    public final java.beans.PropertyChangeEvent event;

    public PreviewUpdateTask(PreviewFragment previewFragment, java.beans.PropertyChangeEvent propertyChangeEvent, int kind) {
        this.kind = kind;
        this.fragment = previewFragment;
        this.event = propertyChangeEvent;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PreviewFragment previewFragment = this.fragment;
                // The spinner is hidden even when the setting is off, which ends the progress
                // started by performDelete.
                previewFragment.view.findViewById(R.id.previewProgress).setVisibility(View.GONE);
                if (SettingsStore.requireInstance().getBoolean2("check_showpreview_remote", true)) {
                    previewFragment.view.findViewById(R.id.buttonpreview).setVisibility(View.VISIBLE);
                    // A null value casts without error, and bindEvent then takes its
                    // status-message branch. With zapping false, screenshot requests follow the
                    // remote settings.
                    PreviewFragment.bindEvent((ChannelItem) this.event.getNewValue(), previewFragment.view, DreamFragment.activity, this.fragment, false, false);
                    return;
                }
                return;
            }
            default: {
                java.beans.PropertyChangeEvent propertyChangeEvent = this.event;
                // A null value is skipped, so the previous screenshot stays stored and displayed.
                // When the preview setting is off, a new bitmap is still stored for saving but is
                // not shown.
                if (propertyChangeEvent.getNewValue() != null) {
                    Bitmap bitmap = (Bitmap) propertyChangeEvent.getNewValue();
                    PreviewFragment previewFragment = this.fragment;
                    previewFragment.screenshot = bitmap;
                    PreviewFragment.showPreviewImage(bitmap, false, previewFragment.view, false);
                    previewFragment.screenshot.getHeight();
                }
                return;
            }
        }
    }
}
