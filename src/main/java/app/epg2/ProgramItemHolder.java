/*
 * Receives the Glide load result for a program row's picon. On success it wires the icon button's
 * click handlers, recolours the next-event label and sizes the icon button and label. On failure
 * it either keeps the icon button visible at its sized width or wires the text button. Both
 * callbacks return false, so Glide still updates its target as usual.
 */
package app.epg2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ProgramItemHolder implements RequestListener<Drawable> {
    public final String key;
    public final Button button;
    public final ImageButton favButton;
    /**
     * normalWidth and compactWidth are base widths; the adapter's iconPadding is added to the one
     * that is chosen.
     */
    public final int normalWidth;
    public final int compactWidth;
    public final boolean showButtons;
    public final ChannelItem item;
    public final TextView nextlabel;
    public final EventListAdapter host;

    public ProgramItemHolder(EventListAdapter host, String key, Button button, ImageButton favButton, int normalWidth, int compactWidth, boolean showButtons, ChannelItem item, String title, TextView nextlabel) {
        this.host = host;
        this.key = key;
        this.button = button;
        this.favButton = favButton;
        this.normalWidth = normalWidth;
        this.compactWidth = compactWidth;
        this.showButtons = showButtons;
        this.item = item;
        this.nextlabel = nextlabel;
    }

    /**
     * Unlike onError, this path does not change the icon button's visibility.
     */
    public void onResult(Object object) {
        Drawable drawable = (Drawable) object;
        if (showButtons) {
            favButton.setOnClickListener(new HolderClickListener(this, 1));
            favButton.setOnLongClickListener(new HolderLongClickListener(this, 1));
        }
        if (nextlabel != null) {
            if (host.piconBackground == 2) {
                nextlabel.setTextColor(host.textColor);
            }
        }
        // The width comes from the app-wide large-picon setting. For example, normalWidth 90 and
        // iconPadding 10 give a width of 100.
        boolean wideicons = AppHelper.getInstance(host.context).useLargePicons();
        if (wideicons) {
            favButton.getLayoutParams().width = normalWidth + host.iconPadding;
            if (nextlabel != null) {
                nextlabel.getLayoutParams().width = normalWidth + host.iconPadding;
            }
        } else {
            favButton.getLayoutParams().width = compactWidth + host.iconPadding;
            if (nextlabel != null) {
                nextlabel.getLayoutParams().width = compactWidth + host.iconPadding;
            }
        }
    }

    public void onError(GlideException epgEvent) {
        // Without a text button, the icon button is kept visible and sized using the adapter's
        // useWideIcons flag.
        if (button == null) {
            favButton.setVisibility(View.VISIBLE);
            boolean wideicons = host.useWideIcons;
            if (wideicons) {
                favButton.getLayoutParams().width = normalWidth + host.iconPadding;
            } else {
                favButton.getLayoutParams().width = compactWidth + host.iconPadding;
            }
        } else {
            // With a text button, handlers are attached only when showButtons is true.
            if (showButtons) {
                button.setOnClickListener(new HolderClickListener(this, 0));
                button.setOnLongClickListener(new HolderLongClickListener(this, 0));
            }
        }
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        onResult(resource);
        // Returning false lets Glide put the drawable on its target itself.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        onError(e);
        // Returning false keeps Glide's normal failure handling on the target.
        return false;
    }
}
