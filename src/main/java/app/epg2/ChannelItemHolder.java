/*
 * Receives the Glide load result for one channel row's picon and adjusts that row's views. On
 * success, onResourceReady calls onResult. It shows the icon button, hides the title, wires click
 * handlers, sizes the views and stores the picon as a bitmap in the database under the label. On
 * failure, onLoadFailed calls onError. Depending on which views exist, it falls back to text,
 * keeps the icon button at its sized width, or wires the action button. Both callbacks return
 * false, so Glide still updates its target as usual.
 */
package app.epg2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.tasks.PiconDownloadTask;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ChannelItemHolder implements RequestListener<Drawable> {

    public final String disabledText;
    public final TextView titleView;
    public final ImageButton iconButton;
    public final Button actionButton;
    /**
     * fullWidth and compactWidth are base widths; the adapter's iconWidth is always added to
     * whichever one is chosen.
     */
    public final int fullWidth;
    public final int compactWidth;
    public final boolean showAction;
    public final String label;
    public final ChannelItem item;
    public final PagedEventAdapter host;
    public final TextView subtitleView;

    public ChannelItemHolder(PagedEventAdapter host, String logoUrl, TextView titleView, ImageButton iconButton, String disabledText, Button actionButton, int fullWidth, int compactWidth, boolean showAction, String label, ChannelItem item, TextView subtitleView) {
        this.host = host;
        this.titleView = titleView;
        this.iconButton = iconButton;
        this.disabledText = disabledText;
        this.actionButton = actionButton;
        this.fullWidth = fullWidth;
        this.compactWidth = compactWidth;
        this.showAction = showAction;
        this.label = label;
        this.item = item;
        this.subtitleView = subtitleView;
    }

    /**
     * The argument must be a Drawable. When showAction is false, no click handlers are attached to
     * the icon button.
     */
    public final void onResult(Object object) {
        Drawable drawable = (Drawable) object;
        iconButton.setVisibility(View.VISIBLE);

        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        if (showAction) {
            iconButton.setOnClickListener(new ChannelItemClickListener(this, 1));
            iconButton.setOnLongClickListener(new ChannelItemLongClickListener(this, 1));
        }
        if (subtitleView != null) {
            if (host.piconBackground == 2) {
                subtitleView.setTextColor(host.colorTextB);
            }
        }
        // On success the width comes from the app-wide large-picon setting, whereas onError uses
        // the adapter's wideLayout flag. For example, fullWidth 100 and iconWidth 20 give every
        // sized view a width of 120.
        boolean wideicons = AppHelper.getInstance(host.activity).useLargePicons();
        if (wideicons) {
            iconButton.getLayoutParams().width = fullWidth + host.iconWidth;
            if (subtitleView != null) {
                subtitleView.getLayoutParams().width = fullWidth + host.iconWidth;
            }
            if (titleView != null) {
                titleView.getLayoutParams().width = fullWidth + host.iconWidth;
            }

        } else {
            iconButton.getLayoutParams().width = compactWidth + host.iconWidth;
            if (subtitleView != null) {
                subtitleView.getLayoutParams().width = compactWidth + host.iconWidth;
            }
            if (titleView != null) {
                titleView.getLayoutParams().width = compactWidth + host.iconWidth;
            }
        }
        if (!PiconDownloadTask.downloading) {
            // Store the picon in the database unless the picon download is running
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Drawables without an intrinsic size report -1, and Bitmap.createBitmap throws for
            // non-positive sizes, so such drawables are never stored.
            if (width > 0 && height > 0) {
                IptvDatabase database = AppHelper.getInstance(host.activity).database;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The bounds are set to the bitmap size so that draw fills the whole canvas
                // instead of using whatever bounds the drawable already had.
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                database.storePicon(label, bitmap, false);
            }
        }
    }

    /**
     * The branch taken depends on which views the row has: a title view, no title and no action
     * button, or an action button only.
     */
    public final void onError(GlideException epgEvent) {
        if (titleView != null) {
            iconButton.setVisibility(View.GONE);
            // With a title view, the icon is hidden and the row is rebound as text only, showing
            // disabledText.
            host.bindTextOnly(disabledText, actionButton, titleView, fullWidth, compactWidth);
            if (host.wideLayout) {
                titleView.getLayoutParams().width = fullWidth + host.iconWidth;
            } else {
                titleView.getLayoutParams().width = compactWidth + host.iconWidth;
            }
        } else if (actionButton == null) {
            iconButton.setVisibility(View.VISIBLE);
            boolean wideicons = host.wideLayout;
            if (wideicons) {
                iconButton.getLayoutParams().width = fullWidth + host.iconWidth;
            } else {
                iconButton.getLayoutParams().width = compactWidth + host.iconWidth;
            }
        } else {
            if (showAction) {
                actionButton.setOnClickListener(new ChannelItemClickListener(this, 0));
                actionButton.setOnLongClickListener(new ChannelItemLongClickListener(this, 0));
            }
        }
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        onResult(resource);
        // Returning false lets Glide set the drawable on its target itself; returning true would
        // stop that.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        onError(e);
        // Returning false also leaves Glide's normal failure handling on the target in place.
        return false;
    }
}
