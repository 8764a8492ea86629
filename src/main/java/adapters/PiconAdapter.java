/*
 * Shows a bouquet's services as a grid of image buttons. Each button shows the service's picon or,
 * when there is none, its title drawn into a bitmap. The constructor sizes the grid from the
 * screen width and stores cell size, font and backgrounds in static fields shared by every
 * instance. It then copies the bouquet's visible services and starts a type-0 PiconTask, whose
 * completion attaches this adapter to the grid. getView creates or reuses a button and hands it to
 * bindButton, which picks the image, the background (by comparing the service ref with the static
 * selected id) and a click listener, and selectItem changes that id and redraws the grid.
 */
package adapters;

import de.zenrotec.dreamepg.R;

import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import app.epg.AppHelper;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import java.util.concurrent.CopyOnWriteArrayList;

public final class PiconAdapter extends BaseAdapter {
    /**
     * Ref of the selected service. It is static, so it outlives a single adapter and is compared
     * in bindButton. Null highlights no cell, because equals against null never matches.
     */
    public static String selectedId;
    /**
     * These static rendering settings are overwritten by every constructor call, so the most
     * recently built adapter decides cell size, font and backgrounds for all of them.
     */
    public static Drawable selectedBackground;
    public static Drawable defaultBackground;
    public static Typeface labelTypeface;
    public static int labelTextSize;
    public static int itemWidth;
    public static int itemHeight;
    public final GridView gridView;
    public final BaseNavigationActivity context;
    public final boolean usePicons;
    public final boolean showText;
    public final int labelColor;
    /**
     * Raw list of ServiceItem entries; getView casts each one. It starts empty, is filled by the
     * constructor, and is assigned again when the type-0 task completes.
     */
    public CopyOnWriteArrayList items = new CopyOnWriteArrayList();

    public PiconAdapter(BaseNavigationActivity context, Bouquet bouquet, boolean showText, GridView gridView) {
        this.gridView = gridView;
        this.context = context;
        this.showText = showText;
        this.usePicons = SettingsStore.getInstance(context).getBoolean2("check_usepicons", true);
        AppHelper.getInstance(context).useHdIcons();
        this.labelColor = AppHelper.getInstance(context).getColor2(R.attr.colorListItemEnabled);
        labelTextSize = 20;
        labelTypeface = ResourcesCompat.getFont(context, R.font.epg_regular);

        // HD icons get wider columns, so fewer fit. On a 1920-pixel screen, 1920/300 gives 6
        // columns with HD icons, while 1920/200 gives 9, which the upper clamp cuts to 7.
        int columnWidth = 200;
        if (AppHelper.getInstance(context).useHdIcons()) {
            columnWidth = 300;
        }
        int numColumns = AppHelper.getInstance(context).getScreenWidth() / columnWidth;

        if (numColumns > 7) {
            numColumns = 7;
        }

        // Narrow screens still get at least three columns. For example, 480/200 = 2 becomes 3,
        // which makes each cell narrower than columnWidth.
        if (numColumns < 3) {
            numColumns = 3;
        }

        gridView.setNumColumns(numColumns);
        // Cell width is the column's share of the screen minus a 15 dp gap. With 6 columns on 1920
        // pixels and 15 dp = 45 px, this gives 320 - 45 = 275, and then a label size of 27.
        itemWidth = AppHelper.getInstance(context).getScreenWidth() / numColumns - AppHelper.dpToPx(15);
        labelTextSize = itemWidth / 10;

        // Any cell narrower than 200 pixels would give a label under 20, so 20 is the floor.
        if (labelTextSize < 20) {
            labelTextSize = 20;
        }

        selectedBackground = AppHelper.getInstance(context).getDrawableResource(R.attr.drawablePiconBackgroundSelected);
        defaultBackground = AppHelper.getInstance(context).getDrawableResource(R.attr.drawablePiconBackground);
        // Cell height does not follow the screen: it is 90 pixels, or 160 with HD icons.
        itemHeight = 90;

        if (AppHelper.getInstance(context).useHdIcons()) {
            itemHeight = 160;
        }

        // With a null bouquet the list stays empty and no task is started, so nothing in the
        // constructor attaches the adapter to the grid.
        if (bouquet != null) {
            items = new CopyOnWriteArrayList();
            bouquet.getServices();
            items.addAll(bouquet.visibleServices);
            // The task receives the filled list. On completion it sets that list back as items,
            // calls setAdapter on the grid, invalidates it and posts PICON_ADAPTER_LOADED on the
            // UI thread.
            PiconTask task = new PiconTask(this, items);
            task.executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0), new Void[0]);
        }
    }

    /**
     * Draws text centred and wrapped at the full width into a new ARGB bitmap of the given size.
     * Null text draws nothing, and running out of memory returns null instead of throwing.
     */
    public static Bitmap renderLabelBitmap(String text, int color, Typeface typeface, int width, int height, int textSize) {
        Bitmap bitmap = null;
        Paint textPaint = new Paint();
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            textPaint.setTextSize(textSize);
            Canvas canvas = new Canvas(bitmap);
            TextPaint paint = new TextPaint(textPaint);
            paint.setAntiAlias(true);
            paint.setTypeface(typeface);
            paint.setColor(color);

            textPaint.setTypeface(typeface);
            String displayText;
            if (text == null) {
                displayText = "";
            } else {
                displayText = text;
            }

            int textWidth = width;
            // Line spacing 0.8 with 1 extra pixel packs wrapped title lines closer than normal, so
            // more lines of a long title fit into the cell height.
            StaticLayout layout = new StaticLayout(displayText, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 0.8f, 1.0f, false);

            // roughly center the text vertically
            float multiplier1 = 2.0f;
            // The first line's top is placed half a text size plus 3 pixels above the middle. For
            // example, height 160 and size 27 give 80 - 13.5 - 3 = 63.5.
            float y = (float) height / multiplier1;
            float multiplier2 = 2.0f;
            y -= textSize / multiplier2;
            float margin = 3.0f;
            y -= margin;

            canvas.save();
            canvas.translate(0.0f, y);

            int clipHeight = height;
            Rect clipRect = new Rect(0, 0, width, clipHeight);
            canvas.clipRect(clipRect);
            layout.draw(canvas);
            canvas.restore();

            float left = 0.0f;
            float top = 0.0f;
            canvas.drawBitmap(bitmap, left, top, textPaint);
        } catch (OutOfMemoryError error) {
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public final int getCount() {
        int size = items.size();
        return size;
    }

    @Override
    public final Object getItem(int position) {
        ImageButton button = new ImageButton(context);
        button.setMinimumHeight(itemHeight);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemHeight);
        button.setLayoutParams(params);
        return button;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is only rebound and keeps the size it already has; a new button gets the
        // cell size from the static fields before binding.
        ImageButton button;
        if (convertView != null) {
            button = (ImageButton) convertView;
            ServiceItem service = (ServiceItem) items.get(position);
            bindButton(button, service);
        } else {
            button = new ImageButton(context);
            button.setMinimumHeight(itemHeight);

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemHeight);
            button.setLayoutParams(params);
            ServiceItem listItem1 = (ServiceItem) items.get(position);
            bindButton(button, listItem1);
        }

        return button;
    }

    public final void selectItem(ServiceItem savedItem) {
        if (savedItem != null) {
            selectedId = savedItem.getRef();
        } else {
            selectedId = null;
        }

        // invalidateViews rebinds every visible cell, so bindButton moves the highlight to the new
        // selection.
        gridView.invalidateViews();
    }

    public final void bindButton(ImageButton button, ServiceItem service) {

        // The picon is used only when picons are enabled and one exists for this ref. A failed
        // load falls back to the rendered title.
        if (usePicons && AppHelper.getInstance(context).hasPicon(service.getRef())) {
            Bitmap pic = AppHelper.getInstance(context).getPiconBitmap(service.getRef(), false, false);
            if (pic == null) {
                String t = service.serviceTitle;
                Typeface typeface = labelTypeface;
                int width = itemWidth;
                int textSize = labelTextSize;
                int height = itemHeight;
                pic = renderLabelBitmap(t, labelColor, typeface, width, height, textSize);
                button.setImageBitmap(pic);
            }

            // Picons wider than the cell are scaled to fit and centred. Narrower ones keep the
            // button's current scale type, which on a recycled button may still be FIT_CENTER from
            // an earlier service.
            if (pic != null && pic.getWidth() > itemWidth) {
                button.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            button.setImageBitmap(pic);
        } else {
            String title = service.serviceTitle;
            Typeface typeface = labelTypeface;
            int width = itemWidth;
            int textSize = labelTextSize;
            int height = itemHeight;

            Bitmap bitmap = renderLabelBitmap(title, labelColor, typeface, width, height, textSize);
            button.setImageBitmap(bitmap);
        }

        // The background is set on every bind because a recycled button still carries the previous
        // service's background.
        if (service.getRef().equals(selectedId)) {
            button.setBackgroundDrawable(selectedBackground);
        } else {
            button.setBackgroundDrawable(defaultBackground);
        }

        int dispatcherTaskType = 0;
        PiconAdapter targetObject = this;

        // A new ClickDispatcher with type 0, this adapter and the service is attached on each
        // bind, so a recycled button acts for the service it now shows.
        ClickDispatcher clickDispatcher = new ClickDispatcher(dispatcherTaskType, targetObject, service);
        button.setOnClickListener(clickDispatcher);
    }
}
