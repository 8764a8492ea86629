/*
 * Runnable that PreviewFragment posts to the UI thread to apply an event's new value to the view.
 * Event information is bound into the preview layout, and a service change updates the adapter's
 * selection. A screenshot bitmap is shown and its height is stored in the static
 * PreviewFragment.previewHeight. Service changes and screenshots then call updatePreviewLayout,
 * which reads that height.
 */
package zapper;

import android.view.View;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.beans.PropertyChangeEvent;

public final class ZapperEventTask implements Runnable {
    // 0: event information, 1: service information, otherwise: screenshot
    public final int kind;
    public final PreviewFragment fragment;
    public final PropertyChangeEvent event;

    public ZapperEventTask(PreviewFragment previewFragment, PropertyChangeEvent propertyChangeEvent, int kind) {
        this.kind = kind;
        this.fragment = previewFragment;
        this.event = propertyChangeEvent;
    }

    @Override
    public final void run() {
        PreviewFragment fragment = this.fragment;
        PropertyChangeEvent event = this.event;
        switch (this.kind) {
            case 0:
                fragment.rootView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
                if (SettingsStore.getInstance(DreamFragment.activity).getBoolean2("check_showpreview_zap", true)) {
                    fragment.rootView.findViewById(R.id.previewLayout).setVisibility(View.VISIBLE);
                    // Uses bindEvent of the PreviewFragment in app.keypad, not this package's
                    // class. The new value must be a ChannelItem.
                    app.keypad.PreviewFragment.bindEvent((ChannelItem) event.getNewValue(), fragment.rootView, DreamFragment.activity, fragment, true, true);
                    return;
                }
                return;
            case 1:
                // Skipped until updateGrid has built an adapter. A null value clears the selection
                // and sets previewHeight to 0, so updatePreviewLayout hides the preview and gives
                // the grid almost the full height.
                if (fragment.adapter != null) {
                    fragment.performDelete();
                    if (event.getNewValue() != null) {
                        fragment.adapter.selectItem((ServiceItem) event.getNewValue());
                    } else {
                        fragment.adapter.selectItem(null);
                        PreviewFragment.previewHeight = 0;
                    }
                    fragment.updatePreviewLayout();
                    return;
                }
                return;
            default:
                if (event.getNewValue() != null) {
                    fragment.rootView.findViewById(R.id.previewImage).setVisibility(View.VISIBLE);
                    ((ImageView) fragment.rootView.findViewById(R.id.previewImage)).setImageBitmap((Bitmap) event.getNewValue());
                    // This stored height is capped later: a 1080 px bitmap on a 1920 px screen
                    // becomes 960 in updatePreviewLayout.
                    PreviewFragment.previewHeight = ((Bitmap) event.getNewValue()).getHeight();
                    fragment.updatePreviewLayout();
                    return;
                }
                return;
        }
    }
}
