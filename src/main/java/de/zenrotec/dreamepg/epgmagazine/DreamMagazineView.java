/*
 * Draws a scrollable magazine-style program grid: one column per channel of a bouquet, time
 * running downward in hour blocks, an hour label column on the left and a picon or channel-name
 * header on top. The scroll offsets, layout metrics, displayed time and the channel column list
 * are static, so every instance shares them. The constructor reads settings and calls initView,
 * which builds metrics, colors, paints and the column list and then starts an EpgDataLoader
 * through refreshData2. Each onDraw turns shiftY into currentDate, starts a new load when the view
 * leaves the loaded time window or column range, then paints highlights, events, labels, lines and
 * header in a fixed order so later layers cover scrolled content. onTouchEvent changes
 * shiftX/shiftY along a single locked axis, and the static handleClick maps a tap position back to
 * a channel, an hour block and an event.
 */
package de.zenrotec.dreamepg.epgmagazine;

import de.zenrotec.dreamepg.R;

import app.cache.DispatchRunnable;

import app.epg.AppHelper;

import app.iptv.model.ServiceItem;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;

import app.detail.TouchGestureListener;
import app.detail.DetailFragment;

import app.dialog.ItemInfoDialog;

import app.epg2.EventListAdapter;

import epg.loader.ActionModeCallback;
import epg.loader.EpgDataLoader;
import epg.loader.ProgramSlotCollector;

import app.tasks.TaskManager;
import app.tasks.StandbyCheckTask;
import app.tasks.PiconDownloadTask;

import app.autotimer2.TimerItem;

import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import app.ui3.DreamFragment;

import app.database.IptvDatabase;

import org.apache.commons.lang3.time.FastDateFormat;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Grid geometry: a channel column starts at shiftX + column * colWidth + channelColumnWidth, and
 * one hour block is minuteInPixels * 60 pixels tall, with its first full-hour line placed from the
 * minutes of currentDate.
 */
public class DreamMagazineView extends View {

    /**
     * Bouquet whose events are loaded; the constructor picks the first one from AppHelper when
     * none is set yet.
     */
    public static Bouquet selectedBouquet;

    /**
     * Last view that opened the contextual action bar, set in showContextualMenu.
     */
    public static DreamMagazineView focusedView;

    /**
     * One ProgramSlotCollector per visible service; list position is the column index used by
     * onDraw and handleClick. Static, and filled only while empty.
     */
    public static final CopyOnWriteArrayList channelEntries = new CopyOnWriteArrayList<>();

    static {
        new CopyOnWriteArrayList<>();
    }

    /**
     * Horizontal scroll offset in pixels; onTouchEvent keeps it between -getLimitX() and 0.
     */
    public static float shiftX = 0.0F;

    /**
     * Vertical scroll offset in pixels; onDraw adds -shiftY / minuteInPixels whole minutes to
     * baseDate, so with minuteInPixels 4 a shiftY of -240 shows one hour later.
     */
    public static float shiftY = 0.0F;

    /**
     * Top of the header band; initView sets it to 0.
     */
    public static int topOffset = 40;

    /**
     * Nominal picon width: 145, or 255 with large picons; also used by updateScreenBounds.
     */
    public static int pictureWidth = 145;

    /**
     * Height of the picon header band: 80, or 152 with large picons. Events drawn under it are
     * covered by contentBounds.
     */
    public static int headerHeight = 80;

    /**
     * Column width in pixels chosen by getColWidth from the magazine_width setting.
     */
    public static int colWidth = 0;

    /**
     * Width of the hour label column; initView sets it to 25dp. Taps left of it are ignored.
     */
    public static int channelColumnWidth = 50;

    /**
     * Pixels per minute (2, 4 or 6); one hour block is this times 60, for example 240 pixels at 4.
     */
    public static int minuteInPixels = 6;

    /**
     * Screen width and height come from AppHelper in updateScreenBounds and stay 0 until it runs.
     */
    public static int screenWidth = 0;

    public static int screenHeight = 0;

    /**
     * Time shown at the top edge of the grid; null until the first initView, recomputed from
     * baseDate and shiftY at each draw, and reused by a later constructor.
     */
    public static Calendar currentDate = null;

    /**
     * Time captured by initView and resetNowDate; decides which hour gets the today highlight.
     */
    public Calendar nowDate;

    public TextPaint eventTitlePaint;

    public TextPaint descriptionPaint;

    public TextPaint channelNamePaint;

    public String loadingText;

    public Typeface regularTypeface;
    public Typeface boldTypeface;

    public int hourHighlightColor;
    public int currentHourTextColor;
    public int backgroundColor;
    public int descriptionColor;
    public int textColor;
    public int gridColor;
    public int recordedColor;
    public int recordedActiveColor;
    public int selectedTextColor;
    public int activeEventColor;
    public int hourLabelColor;

    /**
     * Event chosen by handleClick; drawn with the selected color and cleared by scrolling or
     * finishActionMode.
     */
    public ChannelItem selectedEvent;

    public int todayHighlightColor;

    /**
     * Header band rectangle filled with the background color after events are drawn.
     */
    public Rect contentBounds;

    /**
     * Clip rectangle for a channel name drawn in place of a missing picon.
     */
    public Rect headerBounds;

    /**
     * Hour label column rectangle, filled before hour labels are drawn.
     */
    public Rect channelBounds;

    /**
     * Font setting: pairs from -2 to 9 pick a size in getTitleTextSize/getDescTextSize, odd values
     * and -1 a bold title; other values fall back to the base sizes.
     */
    public int fontSizeLevel;

    /**
     * Running loader; cancelled before a new one is started.
     */
    public EpgDataLoader loadTask;

    public OverScroller scroller;

    public ActionMode actionMode;

    public GestureDetectorCompat gestureDetector;

    // tells how many minutes of epg are shown
    public int visibleMinuteCount;

    /**
     * Last day label sent out as MAGAZINE_CURRENTDATE_CHANGED; a broadcast happens only when the
     * formatted day differs.
     */
    public String currentDateLabel;

    public boolean darkTheme;

    /**
     * When true, the next onDraw that is not refreshing skips the window check, clears the flag
     * and always starts a load.
     */
    public boolean skipNextDraw;

    /**
     * Half-width of the loaded time window on each side of loadedTimeMillis; both values are
     * always set together by updateScreenBounds.
     */
    public long windowFutureMillis;
    public long windowPastMillis;

    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
    public final Paint paint = new Paint();
    /**
     * Source names whose picon download was already queued, so each draw without a picon does not
     * queue another task. Nothing in this class removes entries.
     */
    public final HashSet pendingPicons = new HashSet<>();

    public float density = 1.0F;

    /**
     * Touch tracking; -1 marks no gesture in progress. downShiftX/Y store the shifts at
     * ACTION_DOWN to tell a tap from a drag on ACTION_UP.
     */
    public float lastTouchX = -1.0F;
    public float lastTouchY = -1.0F;
    public float dragDeltaY = -1.0F;
    public float downShiftX = -1.0F;
    public float downShiftY = -1.0F;

    /**
     * True once a load has been started; while set, onDraw starts no further load and empty hour
     * blocks show loadingText. Nothing in this class sets it back to false.
     */
    public boolean refreshing = false;

    /**
     * Axis of the current drag: -1 undecided, 0 horizontal, 1 vertical; fixed once movement
     * exceeds 10 pixels and reset on ACTION_UP.
     */
    public int dragAxis = -1;

    /**
     * Axis of the previous completed gesture.
     */
    public int lastDragAxis = -1;

    public boolean showPicons = false;

    /**
     * Both settings start at 1 through the chained assignment below and are replaced by stored
     * values in the constructor and initView.
     */
    public Integer magazineHeightSetting;

    public Integer magazineWidthSetting = magazineHeightSetting = 1;

    /**
     * Hour of day that gets the prime-time highlight; the hour of the prime_time setting replaces
     * it when that is above 0.
     */
    public int primeHour = 20;

    /**
     * currentDate in milliseconds at the time the latest load started; center of the loaded
     * window.
     */
    public long loadedTimeMillis = 0L;

    /**
     * Column range treated as loaded; onDraw reloads when the visible columns fall outside it.
     */
    public int loadedFirstBlock = 1;
    public int loadedLastBlock = 20;

    /**
     * Text sizes in pixels; initView replaces them with density-scaled values and they serve as
     * fallbacks for unknown font levels.
     */
    public int eventTextSizeBase = 19;
    public int titleTextSizeBase = 23;
    public int descTextSizeBase = 18;

    public final ActionModeCallback actionModeCallback = new ActionModeCallback(this);

    /**
     * Text for hour blocks without events; filled from resources in initView.
     */
    public String noEventText = "";

    public final DispatchRunnable dispatchRunnable = new DispatchRunnable(this, 5);

    /**
     * Listener passed to the GestureDetectorCompat built in initView.
     */
    public final TouchGestureListener gestureListener = new TouchGestureListener(this, 1);

    public Context context;

    /**
     * Time shown at the top when shiftY is 0; onDraw derives currentDate from it.
     */
    public Calendar baseDate;

    public ChannelItem getSelectedEvent() {
        return selectedEvent;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public Bouquet getSelectedBouquet() {
        return selectedBouquet;
    }

    public Calendar getCurrentDate() {
        return currentDate;
    }

    public Calendar getNowDate() {
        return nowDate;
    }

    public float getShiftX() {
        return shiftX;
    }

    public float getShiftY() {
        return shiftY;
    }

    public int getVisibleMinutes() {
        return visibleMinuteCount;
    }

    /**
     * In edit mode it returns early and leaves state unset; onDraw checks the same flag. Settings
     * are read before initView because baseDate is shifted using minuteInPixels.
     */
    public DreamMagazineView(Context con, AttributeSet attrs) {
        super(con);

        if (this.isInEditMode())
            return;

        this.context = con;

        baseDate = Calendar.getInstance();
        magazineHeightSetting = SettingsStore.requireInstance().getInt2(1, "magazine_height");
        magazineWidthSetting = SettingsStore.requireInstance().getInt2(1, "magazine_width");
        colWidth = getColWidth();
        minuteInPixels = getMinuteInPixels();

        // Starts headerHeight / minuteInPixels minutes plus one hour earlier than now: with header
        // 80 and 4 pixels per minute that is 20 + 60 = 80 minutes back.
        baseDate.add(Calendar.MINUTE, -(headerHeight / minuteInPixels) - 60);

        // A currentDate left by an earlier instance wins, so the grid reopens at the previously
        // shown time.
        if (currentDate != null)
            baseDate = (Calendar) currentDate.clone();

        if (selectedBouquet == null && AppHelper.getInstance(con).getBouquets().size() > 0)
            selectedBouquet = (Bouquet) AppHelper.getInstance(con).getBouquets().get(0);

        // baseDate now marks the top of the view, so any previous drag offset has to be dropped.
        shiftY = 0;

        initView(baseDate.getTime(), selectedBouquet);
    }

    /**
     * Setting 0 gives 2 pixels per minute, 2 gives 6, and every other value, including 1, gives 4.
     */
    private int getMinuteInPixels() {
        if (magazineHeightSetting.intValue() == 0)
            return 2;
        else if (magazineHeightSetting.intValue() == 2)
            return 6;
        else
            return 4;
    }

    /**
     * Setting 0 gives 150dp, 2 gives 300dp, 3 fills the width right of the hour column once
     * screenWidth is known, and any other value gives 200dp. Because screenWidth is set only by
     * updateScreenBounds, setting 3 yields 200dp until that has run.
     */
    private int getColWidth() {
        if (magazineWidthSetting.intValue() == 0)
            return AppHelper.dpToPx(150);
        else if (magazineWidthSetting.intValue() == 2)
            return AppHelper.dpToPx(300);
        else if (magazineWidthSetting.intValue() == 3 && screenWidth - channelColumnWidth > 0)
            return screenWidth - channelColumnWidth;
        else
            return AppHelper.dpToPx(200);
    }

    /**
     * Static so the detail screen can reuse it with calledFromDetail. Header taps run a picon
     * action; grid taps select an event and then open a menu, dialog or detail view according to
     * eventpopup_click. Every exception is swallowed.
     */
    public static void handleClick(DreamMagazineView view, float x, float y, boolean isLongClick, boolean calledFromDetail) {
        try {
            // Clicks on the hour column are ignored
            if (x < channelColumnWidth)
                return;

            // With topOffset 0, a tap in the top headerHeight pixels counts as a header tap.
            int maxY = topOffset + headerHeight;
            Context con = view.context;

            if (y < maxY) {
                // Picon header was touched
                int idx = (int) ((x - channelColumnWidth - shiftX) / colWidth);

                CopyOnWriteArrayList channels = channelEntries;

                if (channels.size() > idx) {
                    ProgramSlotCollector slot = (ProgramSlotCollector) channels.get(idx);

                    // Action codes from settings: "1" runs SHOW_SINGLE_VIEW_SERVICE, "2" queues a
                    // StandbyCheckTask, "3" starts a stream check, anything else does nothing.
                    // Long press defaults to "2", short tap to "1".
                    String action = "";
                    if (isLongClick)
                        action = SettingsStore.getInstance(con).getString2("picon_long_click", "2");
                    else
                        action = SettingsStore.getInstance(con).getString2("picon_short_click", "1");

                    if ("1".equals(action)) {
                        ServiceItem service = AppHelper.getInstance(con).findService(null, slot.sourceName);

                        if (service != null)
                            AppHelper.getInstance(con).runInBackground(service, "SHOW_SINGLE_VIEW_SERVICE");
                    } else if ("2".equals(action)) {
                        ServiceItem service = AppHelper.getInstance(con).findService(null, slot.sourceName);

                        if (service != null)
                            TaskManager.getInstance(AppHelper.getInstance(con).getActivity()).addTask(
                                    new StandbyCheckTask("Zap to " + service.serviceTitle, 2, service));
                    } else if ("3".equals(action)) {
                        ServiceItem service = AppHelper.getInstance(con).findService(null, slot.sourceName);

                        if (service != null)
                            AppHelper.getInstance(con).startStreamCheck(service, AppHelper.getInstance(con).getActivity());
                    }
                }
                return;
            }

            CopyOnWriteArrayList channels = channelEntries;

            // Previous selection, compared below to tell a new choice from a repeated tap.
            ChannelItem currentEvent = view.selectedEvent;

            int idx = (int) ((x - channelColumnWidth - shiftX) / colWidth);

            if (channels.size() > idx && idx >= 0) {
                ProgramSlotCollector slot = (ProgramSlotCollector) channels.get(idx);

                // Hour start of currentDate; the block number from blockIndexAt is added to it to
                // find the tapped hour.
                Calendar showEventsStartTime = Calendar.getInstance();
                showEventsStartTime.setTime(currentDate.getTime());

                int minutes = showEventsStartTime.get(Calendar.MINUTE);
                showEventsStartTime.set(Calendar.MINUTE, 0);
                showEventsStartTime.set(Calendar.SECOND, 0);
                showEventsStartTime.set(Calendar.MILLISECOND, 0);

                // Distance from the top to the first full-hour boundary: currentDate at 18:45 with
                // 4 pixels per minute gives 15 * 4 = 60.
                int rowHeight = (60 - minutes) * minuteInPixels;
                int titleTextSize = (int) view.getTitleTextSize();
                // Same vertical gap onDraw puts between stacked entries (density * 0.2 * title
                // size), so row positions match.
                int textMargin = (int) (view.density * 0.2f * view.getTitleTextSize());

                int blockNumber = view.blockIndexAt((int) y);
                AppHelper.log("Block number: " + blockNumber, false, false, false);

                showEventsStartTime.add(Calendar.HOUR_OF_DAY, blockNumber);

                ArrayList list = slot.getEventsAt(showEventsStartTime);
                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    AppHelper.log("Event: " + ((ChannelItem) iterator.next()).getName(), false, false, false);
                }

                if (list.size() > 0) {
                    // Top of the tapped block, after which the row is found by dividing by one
                    // entry height. Example: offsetY 60, y 150, title 20, margin 4 gives (150 - 60
                    // + 20) / 24 = 4.
                    int offsetY = rowHeight + ((blockNumber - 1) * minuteInPixels * 60);

                    int eventNumber = (int) (y - offsetY) + titleTextSize;
                    AppHelper.log("Event number: " + eventNumber, false, false, false);

                    eventNumber = eventNumber / (titleTextSize + textMargin);

                    AppHelper.log("Event number final: " + eventNumber, false, false, false);
                    // A row past the end or above the first entry selects the last event in the
                    // block, so taps on empty space below the list still choose something.
                    if (eventNumber < 0 || list.size() <= eventNumber)
                        view.selectedEvent = (ChannelItem) list.get(list.size() - 1);
                    else
                        view.selectedEvent = (ChannelItem) list.get(eventNumber);
                }

                // eventpopup_click: 0 opens ItemInfoDialog, 1 opens the detail view, 2 uses the
                // contextual action bar.
                int clickMode = SettingsStore.requireInstance().getInt2(1, "eventpopup_click");

                // Only a newly chosen event updates the detail view or action bar; a repeated tap
                // on the same event goes to the else branch.
                if (view.selectedEvent != null && !view.selectedEvent.matchesChannel(currentEvent)) {
                    // While the player is shown, a detail fragment on screen follows the new
                    // selection instead of a menu opening.
                    if (BaseNavigationActivity.playerShown) {
                        DreamFragment fragment = BaseNavigationActivity.currentFragment;
                        if (fragment instanceof DetailFragment) {
                            ((DetailFragment) fragment).setEvent(view.selectedEvent);
                            AppHelper.getInstance(con).runInBackground(view.selectedEvent, "SHOW_DETAILVIEW");
                        }
                    } else if (calledFromDetail) {
                        AppHelper.getInstance(con).runInBackground(view.selectedEvent, "SHOW_DETAILVIEW");
                    } else if (view.actionMode == null) {
                        // No action mode yet: mode 2 opens one; with one already open, its menu is
                        // refreshed for the new event.
                        if (clickMode == 2) {
                            view.showContextualMenu(view, view.selectedEvent);
                        }
                    } else if (clickMode == 2) {
                        EventListAdapter.updateMenu(view, view.selectedEvent, view.getContextualMenuObject(),
                                view.getContext(), null);
                    }
                } else {
                    // Tapping the selected event again in mode 2 closes the action bar, which also
                    // clears the selection unless the player is shown.
                    if (view.selectedEvent != null && view.selectedEvent.matchesChannel(currentEvent)
                            && clickMode == 2) {
                        // Deactivate mode
                        view.finishActionMode();
                    }
                }

                // Runs for new and repeated taps alike, but never while the player is shown or
                // when called from the detail screen.
                ChannelItem selected = view.selectedEvent;
                if (selected != null && !BaseNavigationActivity.playerShown && !calledFromDetail) {

                    if (clickMode == 0) {
                        AppHelper.getInstance(view.getContext()).showHelpOnce(2,
                                AppHelper.getInstance(con).getActivity(), R.string.help_epg_click_behaviour);

                        ItemInfoDialog dialog = new ItemInfoDialog(0);
                        dialog.item = selected;
                        // Showing the dialog can throw; the tap is then dropped.
                        try {
                            dialog.show(AppHelper.getInstance(con)
                                    .getActivity().getFragmentManager(), "fragment_event_dialog");
                        } catch (Exception e2) {
                            // The dialog can not always be shown
                        }
                    } else if (clickMode == 1) {
                        AppHelper.getInstance(con).runInBackground(selected, "SHOW_DETAILVIEW");
                    }
                }

            }

            // Redraws so the selection color appears.
            view.invalidate();
        } catch (Exception e) {
            // Clicks that can not be handled are ignored
        }
    }

    /**
     * Returns the first block i whose hour line (first line minus title size plus i hour heights)
     * lies at or below y. Example: lines at 40 and 280 map y 150 to block 1. Returns 0 when y is
     * below every line checked; it also changes the typeface, color and size of the shared paint.
     */
    public final int blockIndexAt(int y) {
        Calendar showEventsStartTime = Calendar.getInstance();
        showEventsStartTime.setTime(currentDate.getTime());

        int minutes = showEventsStartTime.get(Calendar.MINUTE);
        showEventsStartTime.set(Calendar.MINUTE, 0);
        int currentMinuteDrawingOffset = 0;
        paint.setTypeface(boldTypeface);
        paint.setColor(textColor);
        paint.setTextSize(getTitleTextSize());

        int drawingOffset = (60 - minutes) * minuteInPixels;
        currentMinuteDrawingOffset = drawingOffset;
        int maxBlock = (screenHeight - headerHeight) / (minuteInPixels * 60);
        for (int i = 0; i <= maxBlock; i++) {
            if (y <= (int) (currentMinuteDrawingOffset - getTitleTextSize() + (minuteInPixels * i * 60)))
                return i;
        }

        return 0;
    }

    /**
     * Rebuilds everything derived from settings and screen size, then starts a load for date.
     * Order matters: updateScreenBounds must run before the rectangles are built, and refreshData2
     * reads the currentDate set here.
     */
    public final void initView(Date date, Bouquet bouquet) {

        AppHelper.log("Init view with startdate: " + date, false, false, false);

        // Legacy devices default to font level 8, others to 2.
        int defaultFont = AppHelper.getInstance(getContext()).isLegacyDevice() ? 8 : 2;

        density = Resources.getSystem().getDisplayMetrics().scaledDensity;

        // Use 1.2 instead of a density of exactly 1.0
        if (density == 1.0f)
            density = 1.2f;

        // Legacy devices default to height setting 0 (2 pixels per minute), others to 1.
        magazineHeightSetting = SettingsStore.requireInstance().getInt2(
                !AppHelper.getInstance(getContext()).isLegacyDevice() ? 1 : 0, "magazine_height");
        magazineWidthSetting = SettingsStore.requireInstance().getInt2(1, "magazine_width");
        colWidth = getColWidth();
        minuteInPixels = getMinuteInPixels();
        channelColumnWidth = AppHelper.dpToPx(25);
        // Base sizes follow scaledDensity: at 1.2 they become 12, 14 and 10 pixels.
        eventTextSizeBase = (int) (10f * density);
        titleTextSizeBase = (int) (12f * density);
        descTextSizeBase = (int) (density * 9f);
        fontSizeLevel = SettingsStore.requireInstance().getInt2(defaultFont, "magazine_font");
        SettingsStore.requireInstance().getBoolean2("magazine_desc", false);

        Context con = this.context;
        // Large picons need a wider image slot and a taller header.
        if (AppHelper.getInstance(con).useLargePicons()) {
            pictureWidth = 255;
            headerHeight = 152;
        } else {
            pictureWidth = 145;
            headerHeight = 80;
        }

        topOffset = 0;
        CopyOnWriteArrayList channels = channelEntries;
        // Columns are built only while the static list is empty, so an existing list keeps its
        // columns whatever bouquet is passed here.
        if (channels.size() == 0) {

            ArrayList<ProgramSlotCollector> channelEntriesNew = new ArrayList<ProgramSlotCollector>();

            if (bouquet != null) {
                bouquet.getServices();

                // Each visible service becomes one column, in bouquet order.
                for (ServiceItem serviceItem : (ArrayList<ServiceItem>) bouquet.visibleServices) {
                    ProgramSlotCollector slot = new ProgramSlotCollector(con,
                            serviceItem.getRef(), serviceItem.serviceTitle);
                    channelEntriesNew.add(slot);
                }

                channels.addAll(channelEntriesNew);
            }
        }

        noEventText = con.getResources().getString(R.string.no_event_information);
        loadingText = con.getResources().getString(R.string.loading);

        // Any theme id not starting with "light" counts as dark; only dark themes get the
        // prime-hour text colors in onDraw.
        darkTheme = !AppHelper.getInstance(
                getContext()).getThemeId(getContext()).startsWith(
                "light");

        // picon_background_magazine selects one of three background colors: 0, 1, or any other
        // value.
        if (SettingsStore.requireInstance().getInt2(0,
                "picon_background_magazine") == 0)
            backgroundColor = AppHelper.getInstance(getContext())
                    .getColor2(R.attr.colorEpgPageBackground);
        else if (SettingsStore.requireInstance().getInt2(0, "picon_background_magazine") == 1) {
            backgroundColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgPageBackgroundAlt);
        } else {
            backgroundColor = AppHelper.getInstance(
                    getContext()).getColor2(R.attr.colorEpgPageBackgroundOther);
        }

        AppHelper.getInstance(getContext()).getColor2(R.attr.colorAccentHighlight);

        textColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgText);

        gridColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgGridLine);

        recordedColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgRecorded);
        recordedActiveColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgTimerActive);
        selectedTextColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgSelectedText);
        activeEventColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgActiveEvent);
        todayHighlightColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorMagazineTodayHighlight);
        hourHighlightColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorMagazineHourHighlight);
        currentHourTextColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgCurrentHourText);
        descriptionColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgDescription);

        IptvDatabase.cachedList = null;

        showPicons = SettingsStore.requireInstance().getBoolean2("check_usepicons", true);

        // Registers this instance with AppHelper.
        AppHelper.getInstance(con).magazineView = this;

        regularTypeface = ResourcesCompat.getFont(con, R.font.epg_regular);
        boldTypeface = ResourcesCompat.getFont(con, R.font.epg_bold);

        // Must run before the rectangles and visibleMinuteCount below, which read screenWidth and
        // screenHeight.
        updateScreenBounds();

        // Header band over the full width, painted after events so scrolled text disappears
        // beneath it.
        contentBounds = new Rect(0, topOffset, screenWidth, headerHeight);
        // Clip area for a channel name: one column wide and 15 pixels less than the header.
        headerBounds = new Rect(0, 0, colWidth, headerHeight - 15);

        // Hour label column spanning the full screen height.
        channelBounds = new Rect(0, 0,
                channelColumnWidth, screenHeight);

        nowDate = Calendar.getInstance();
        baseDate = Calendar.getInstance();
        baseDate.setTime(date);

        // currentDate is date moved back by AppHelper.getTimeOffset() milliseconds; refreshData2
        // uses this value, while the next onDraw recomputes currentDate from baseDate and shiftY.
        currentDate = Calendar.getInstance();
        currentDate.setTime(date);
        currentDate.add(Calendar.MILLISECOND,
                AppHelper.getTimeOffset() * -1);

        // Init default paint size
        int titleColor = textColor;

        // The shared paint is set up step by step and copied into each TextPaint, so every copy
        // takes whatever state the paint has at that moment.
        paint.setColor(titleColor);
        paint.setAntiAlias(true);
        paint.setTextSize(getTitleTextSize());
        paint.setTypeface(getTitleTypeFace());
        eventTitlePaint = new TextPaint(paint);
        eventTitlePaint.setAntiAlias(true);

        paint.setTextSize(eventTextSizeBase);
        paint.setTypeface(boldTypeface);
        TextPaint paintBold = new TextPaint(paint);
        paintBold.setAntiAlias(true);

        paint.setColor(descriptionColor);
        paint.setTypeface(regularTypeface);
        paint.setTextSize(getDescTextSize());
        descriptionPaint = new TextPaint(paint);
        descriptionPaint.setAntiAlias(true);

        // Now init the highlight-paints
        paint.setTextSize(eventTextSizeBase);
        paint.setTypeface(boldTypeface);
        paint.setColor(currentHourTextColor);
        paintBold = new TextPaint(paint);

        paintBold.setAntiAlias(true);

        paint.setTextSize(eventTextSizeBase);
        paint.setTypeface(boldTypeface);

        paint.setTextSize(getTitleTextSize());
        paint.setTypeface(getTitleTypeFace());

        paintBold = new TextPaint(paint);
        paintBold.setAntiAlias(true);

        // Channel name paint: 15 * density bold; its color is replaced by hourLabelColor further
        // down.
        paint.setColor(textColor);
        paint.setTextSize(density * 15f);
        paint.setTypeface(boldTypeface);
        channelNamePaint = new TextPaint(paint);
        channelNamePaint.setAntiAlias(true);

        // Hour label color: background 0 uses the plain text color, 1 the hour-text color in dark
        // themes, other values the hour-text color in light themes.
        if (SettingsStore.requireInstance().getInt2(0,
                "picon_background_magazine") == 0)
            hourLabelColor = textColor;
        else if (SettingsStore.requireInstance().getInt2(0, "picon_background_magazine") == 1) {
            if (darkTheme)
                hourLabelColor = currentHourTextColor;
            else
                hourLabelColor = textColor;
        } else {
            if (darkTheme)
                hourLabelColor = textColor;
            else
                hourLabelColor = currentHourTextColor;
        }

        // Channel names use the same color as the hour labels.
        channelNamePaint.setColor(hourLabelColor);
        paint.setTextSize(getTitleTextSize());

        // Init swipe functions
        gestureDetector = new GestureDetectorCompat(con, gestureListener);
        scroller = new OverScroller(con);

        // prime_time is stored as milliseconds; only its hour of day is kept, and 0 leaves
        // primeHour at 20.
        long primeTime = SettingsStore.getInstance(con).getLong2(
                "prime_time", 0l);

        if (primeTime > 0) {
            Calendar primeTimeCal = new GregorianCalendar();
            primeTimeCal.setTimeInMillis(primeTime);

            primeTimeCal.get(Calendar.HOUR_OF_DAY);
            primeTimeCal.get(Calendar.MINUTE);

            primeHour = primeTimeCal.get(Calendar.HOUR_OF_DAY);
        }

        // Minutes of grid below the header: (1040 - 80) / 4 = 240.
        visibleMinuteCount = (screenHeight - headerHeight)
                / minuteInPixels;

        // Starts the first load for the currentDate set above.
        refreshData2();
    }

    /**
     * Moves the given Calendar back by the header minutes plus an hour and by the time offset,
     * then rebuilds the view from it. The caller's Calendar is modified and shared as baseDate and
     * currentDate until initView replaces both.
     */
    public void setCurrentDate(Calendar date) {
        date.add(Calendar.MINUTE, -(headerHeight / minuteInPixels) - 60);
        this.baseDate = date;
        currentDate = date;
        date.add(Calendar.MILLISECOND,
                AppHelper.getTimeOffset() * -1);

        shiftY = 0;

        initView(this.baseDate.getTime(), selectedBouquet);

        invalidate();
    }

    public void setSelectedEvent(ChannelItem item) {
        this.selectedEvent = item;
    }

    /**
     * Each pair of font levels shares a size; with density 1.2, level 2 or 3 gives 16.8 pixels.
     * Unknown levels use titleTextSizeBase.
     */
    private float getTitleTextSize() {
        if (fontSizeLevel == -1 || fontSizeLevel == -2)
            return density * 8f;
        else if (fontSizeLevel == 0 || fontSizeLevel == 1)
            return density * 10f;
        else if (fontSizeLevel == 2 || fontSizeLevel == 3)
            return density * 14f;
        else if (fontSizeLevel == 4 || fontSizeLevel == 5)
            return density * 16f;
        else if (fontSizeLevel == 6 || fontSizeLevel == 7)
            return density * 18f;
        else if (fontSizeLevel == 8 || fontSizeLevel == 9)
            return density * 20f;
        else
            return titleTextSizeBase;
    }

    /**
     * Description sizes per font level; levels 2 to 5 share 12 * density, unknown levels use
     * descTextSizeBase.
     */
    private float getDescTextSize() {
        if (fontSizeLevel == -1 || fontSizeLevel == -2)
            return density * 7f;
        else if (fontSizeLevel == 0 || fontSizeLevel == 1)
            return density * 9f;
        else if (fontSizeLevel == 2 || fontSizeLevel == 3)
            return density * 12f;
        else if (fontSizeLevel == 4 || fontSizeLevel == 5)
            return density * 12f;
        else if (fontSizeLevel == 6 || fontSizeLevel == 7)
            return density * 14f;
        else if (fontSizeLevel == 8 || fontSizeLevel == 9)
            return density * 16f;
        else
            return descTextSizeBase;
    }

    private Typeface getTypeFaceDefault() {
        return regularTypeface;
    }

    /**
     * Odd levels and -1 get a bold title; every other level, including -2, gets the regular face.
     */
    private Typeface getTitleTypeFace() {
        if (fontSizeLevel == 1
                || fontSizeLevel == 3
                || fontSizeLevel == 5
                || fontSizeLevel == 7
                || fontSizeLevel == 9
                || fontSizeLevel == -1)
            return boldTypeface;
        else
            return regularTypeface;
    }

    /**
     * Reads the screen size and sets the reload window. With width 1080, picon 145 and 4 pixels
     * per minute, (1080 - 145) / 240 = 3.9 truncates to 3, giving 18 - 4 = 14 hours on each side.
     */
    public final void updateScreenBounds() {

        Context con = this.context;
        screenWidth = AppHelper.getInstance(con).getScreenWidth();
        screenHeight = AppHelper.getInstance(con).getAvailableHeight();

        int widthVisible = Float.valueOf((screenWidth - pictureWidth) / (minuteInPixels * 60f)).intValue();

        windowPastMillis = windowFutureMillis = (18 - (widthVisible + 1)) * 3600 * 1000L;
    }

    /**
     * Takes a fresh current time for the today highlight and drops the database's cached list
     * before redrawing.
     */
    public final void resetNowDate() {
        nowDate = Calendar.getInstance();
        IptvDatabase.cachedList = null;
        invalidate();

    }

    /**
     * Starts a load for currentDate unless one is already marked running, then always redraws.
     */
    public final void refreshData2() {

        if (!refreshing) {
            refreshing = true;

            loadedTimeMillis = currentDate.getTimeInMillis();

            AppHelper.log("refreshData() " + currentDate.getTime(), false, false, false);

            // A previous loader is cancelled so two loads never run side by side from this view.
            if (loadTask != null) {
                loadTask.cancel(true);
            }

            loadTask = new EpgDataLoader(this, getContext(), selectedBouquet, currentDate);

            loadTask.executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0));
        }

        invalidate();
    }

    /**
     * Most negative scroll position, as a positive number: 10 columns of 240, screen 1080 and hour
     * column 30 give 2400 - 1050 + 240 = 1590.
     */
    private int getLimitX() {
        int amount = channelEntries.size();

        int limitX = amount * colWidth;

        limitX = limitX - (screenWidth - channelColumnWidth);

        // Allow scrolling one extra column past the last channel
        limitX += colWidth;
        return limitX;
    }

    /**
     * Closes any open action mode, marks the view active, starts a support action mode when the
     * activity is a BaseNavigationActivity and none is held, then fills the menu for item. Without
     * an action mode the menu passed on is null.
     */
    public final void showContextualMenu(DreamMagazineView view, ChannelItem item) {

        if (actionMode != null)
            actionMode.finish();

        AppHelper.log("Showing contextual actionbar for event: " + item.getName(), false, false, false);

        view.setActivated(true);
        focusedView = view;

        if (actionMode == null) {
            Context con = context;
            if (AppHelper.getInstance(con).getActivity() instanceof BaseNavigationActivity) {
                actionMode = ((BaseNavigationActivity) AppHelper.getInstance(con).getActivity()).startSupportActionMode(actionModeCallback);
            }
        }

        EventListAdapter.updateMenu(this, item, getContextualMenuObject(), getContext(), null);
    }

    /**
     * Menu of the active action mode, or null when none is open.
     */
    public Menu getContextualMenuObject() {
        if (actionMode != null)
            return actionMode.getMenu();
        else
            return null;
    }

    /**
     * Keeps the selection while the player is shown, so the event under detail stays highlighted.
     */
    public final void finishActionMode() {
        if (actionMode != null)
            actionMode.finish();
        if (!BaseNavigationActivity.playerShown)
            selectedEvent = null;
    }

    /**
     * Recomputes screen size and reload window after rotation; colWidth and the rectangles keep
     * their values until the next initView.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenBounds();
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    /**
     * Draws in layers: reload check, prime and today highlights, event text per column and hour,
     * hour column background and labels, hour lines, header background, picons or names, and
     * finally column lines. Later layers cover earlier ones.
     */
    @Override
    public final void onDraw(Canvas canvas) {

        if (this.isInEditMode())
            return;

        // Extra pixels added to each text clip and placeholder offset.
        int textMargin = 5;

        // Integer division rounds the drag to whole minutes: shiftY -250 at 4 pixels per minute
        // gives 62 minutes after baseDate.
        currentDate.setTimeInMillis(baseDate.getTimeInMillis()
                + Math.round(shiftY) * -1 / minuteInPixels * 60 * 1000);

        nowDate.getTimeInMillis();
        currentDate.getTimeInMillis();

        // Reload checks run only when no load is marked running.
        if (!refreshing) {

            boolean needsReload = true;

            // Inside this branch the flags are true when the loaded data still covers the view, so
            // needsReload becomes true if either is false.
            if (!skipNextDraw) {

                boolean verticalReload = false;
                boolean horizontalReload = false;

                // Is the current date still inside the loaded time window?
                if (loadedTimeMillis - windowPastMillis <= currentDate.getTimeInMillis()
                        && loadedTimeMillis + windowFutureMillis >= currentDate.getTimeInMillis())
                    verticalReload = true;

                // First visible column, at least 1, and the last one about a screen further:
                // shiftX -500, colWidth 240 and width 1080 give 2 and 2 + 4 = 6, inside the
                // default loaded range 1 to 20.
                int firstIdx = Float.valueOf(Math.abs(shiftX / colWidth)).intValue();
                if (firstIdx < 1)
                    firstIdx = 1;
                int lastIdx = Float.valueOf(Math.abs(screenWidth / colWidth)).intValue() + firstIdx;

                if (firstIdx < loadedFirstBlock || firstIdx > loadedLastBlock || lastIdx > loadedLastBlock
                        || lastIdx < loadedFirstBlock)
                    horizontalReload = false;
                else
                    horizontalReload = true;

                if (!verticalReload)
                    AppHelper.log("Need to sync data (vertical)", false, false, false);

                if (!horizontalReload)
                    AppHelper.log("Need to sync data (horizontal) " + firstIdx + "/" + lastIdx + " Last: " + loadedFirstBlock
                            + "/" + loadedLastBlock, false, false, false);

                needsReload = !verticalReload || !horizontalReload;
            } else {
                skipNextDraw = false;
            }

            // Same steps as refreshData2, without its guard because refreshing was already checked
            // above.
            if (needsReload) {
                refreshing = true;

                loadedTimeMillis = currentDate.getTimeInMillis();

                AppHelper.log("onDraw() " + currentDate.getTime(), false, false, false);

                if (loadTask != null) {
                    loadTask.cancel(true);
                }

                loadTask = new EpgDataLoader(this, getContext(), selectedBouquet, currentDate);

                loadTask.executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0));
            }
        }

        // Highlight pass: finds the y position and height of the prime-hour and current-hour
        // bands.
        Calendar showEventsStartTime = Calendar.getInstance();
        showEventsStartTime.setTime(currentDate.getTime());

        int minutes = showEventsStartTime.get(Calendar.MINUTE);
        showEventsStartTime.set(Calendar.MINUTE, 0);

        // Full hour height, used as the today band height unless the current hour is the partial
        // block at the top.
        int todayHighlight = minuteInPixels * 60;

        // Bold-Font for hour-title
        int titleTextSize = (int) getTitleTextSize();

        paint.setTypeface(boldTypeface);
        paint.setColor(textColor);
        paint.setTextSize(getTitleTextSize());

        // Distance to the first full-hour boundary; the visible hour line sits titleTextSize
        // pixels above it.
        int currentMinuteDrawingOffset = (60 - minutes) * minuteInPixels;

        // Integer.MIN_VALUE marks a band that was not found, so the later visibility test skips
        // drawing it.
        int lastTodayHighlight = Integer.MIN_VALUE;
        int lastHourHighlight;
        int lastHourHighlightTitle;

        // When the partial top hour is prime time, the band starts at 0 and only reaches its line;
        // otherwise it is a full hour whose start is still unknown.
        if (showEventsStartTime.get(Calendar.HOUR_OF_DAY) == primeHour) {
            lastHourHighlight = currentMinuteDrawingOffset - titleTextSize;
            lastHourHighlightTitle = 0;
        } else {
            lastHourHighlight = todayHighlight;
            lastHourHighlightTitle = Integer.MIN_VALUE;
        }

        // Same rule for the current hour: a partial band from the top down to the first line.
        if (showEventsStartTime.get(Calendar.HOUR_OF_DAY) == nowDate.get(Calendar.HOUR_OF_DAY)) {
            // Show today highlight
            todayHighlight = currentMinuteDrawingOffset - titleTextSize;
            lastTodayHighlight = 0;
        }

        // The hour after the first boundary begins at the first hour line.
        showEventsStartTime.add(Calendar.HOUR_OF_DAY, 1);

        // Here: just mark if it's the correct hour
        if (showEventsStartTime.get(Calendar.HOUR_OF_DAY) == primeHour) {
            lastHourHighlightTitle = currentMinuteDrawingOffset - titleTextSize;
        }
        if (showEventsStartTime.get(Calendar.HOUR_OF_DAY) == nowDate.get(Calendar.HOUR_OF_DAY))
            lastTodayHighlight = currentMinuteDrawingOffset - titleTextSize;

        // Walks the remaining visible hours; a later match overwrites an earlier one, so the band
        // nearest the bottom is drawn.
        int maxHour = (screenHeight - topOffset) / (minuteInPixels * 60);
        // Determine highlight positions
        for (int i = 1; i <= maxHour; i++) {
            showEventsStartTime.add(Calendar.HOUR_OF_DAY, 1);

            if (showEventsStartTime.get(Calendar.HOUR_OF_DAY) == primeHour) {
                lastHourHighlightTitle = (minuteInPixels * i * 60) + (currentMinuteDrawingOffset
                        - titleTextSize);
            }
            if (showEventsStartTime.get(Calendar.HOUR_OF_DAY) == nowDate.get(Calendar.HOUR_OF_DAY)) {
                lastTodayHighlight = (minuteInPixels * i * 60) + (currentMinuteDrawingOffset
                        - titleTextSize);
            }
        }

        // Draw prime-time highlighter, if not hidden
        if (lastHourHighlightTitle >= -(minuteInPixels * 60)) {

            // Draw highlight background
            paint.setColor(hourHighlightColor);
            paint.setStyle(Paint.Style.FILL);
            // Band spans from the hour column to the right edge; a start above -hourHeight means
            // it was not found.
            Rect rect = new Rect(channelColumnWidth, lastHourHighlightTitle, screenWidth, lastHourHighlight
                    + lastHourHighlightTitle);

            canvas.drawRect(rect, paint);
        }

        // Draw today-highlighter, if not hidden
        if (lastTodayHighlight >= -(minuteInPixels * 60) && nowDate.get(Calendar.DAY_OF_YEAR) == currentDate.get(Calendar.DAY_OF_YEAR)) {

            // Draw now-highlight background
            paint.setColor(todayHighlightColor);
            paint.setStyle(Paint.Style.FILL);
            // Drawn only when the shown day of year equals today's; the year is not compared.
            Rect rect = new Rect(channelColumnWidth, lastTodayHighlight, screenWidth, todayHighlight
                    + lastTodayHighlight);

            canvas.drawRect(rect, paint);
        }

        paint.setColor(gridColor);

        Calendar hourStartTime = Calendar.getInstance();
        hourStartTime.setTime(currentDate.getTime());

        minutes = hourStartTime.get(Calendar.MINUTE);
        hourStartTime.set(Calendar.MINUTE, 0);
        hourStartTime.set(Calendar.SECOND, 0);
        hourStartTime.set(Calendar.MILLISECOND, 0);

        // Bold-Font for hour-title
        paint.setTypeface(boldTypeface);
        paint.setColor(textColor);
        paint.setTextSize(getTitleTextSize());

        // Same boundary offset as above, recomputed from a fresh Calendar for the event pass.
        int drawingOffset = (60 - minutes) * minuteInPixels;

        // Number of hour blocks below the header; the loops go one block past it so the bottom
        // partial block is filled too.
        maxHour = (screenHeight - headerHeight)
                / (minuteInPixels * 60);

        // Draw event data
        ProgramSlotCollector slot;

        CopyOnWriteArrayList channels = channelEntries;

        int column = 0;

        Iterator<ProgramSlotCollector> it = channels.iterator();

        // Loop through every slot
        while (it.hasNext()) {
            slot = (ProgramSlotCollector) it.next();

            showEventsStartTime = Calendar.getInstance();
            showEventsStartTime.setTime(hourStartTime.getTime());

            // Left edge of this column's text, 5 pixels inside the column.
            float columnX = shiftX + column * colWidth + channelColumnWidth + 5.0F;

            // Only draw columns that are visible on screen
            if (colWidth + columnX > channelColumnWidth && columnX < screenWidth) {

                // Only columns overlapping the area right of the hour column are drawn; the rest
                // only advance the column counter.
                boolean hasVisibleEvent = false;

                // Loop through hours
                for (int i1 = 0; i1 <= maxHour; i1++) {
                    hasVisibleEvent = false;
                    // Block i1 shows the hour that starts at boundary i1, so the loop adds one
                    // hour before reading events.
                    showEventsStartTime.add(Calendar.HOUR_OF_DAY, 1);

                    // Prime-hour text colors apply only in dark themes.
                    boolean highlightHour = darkTheme && showEventsStartTime.get(Calendar.HOUR_OF_DAY) == primeHour;

                    ArrayList list = slot.getEventsAt(showEventsStartTime);

                    float heightForText = getTitleTextSize();
                    // Gap between stacked entries, 20% of the title size times density: 1.2 * 0.2
                    // * 16.8 truncates to 4.
                    int y = (int) (density * 0.2f * heightForText);
                    int eventCounter = 0;
                    for (ChannelItem eventItem : (ArrayList<ChannelItem>) list) {

                        // First entry sits 5 pixels below the hour line; each following one moves
                        // down by the title size plus the gap.
                        int eventOffset = (int) ((i1 * minuteInPixels * 60) + drawingOffset
                                - getTitleTextSize() + 5.0F);

                        if (eventCounter > 0) {
                            // recalculate offset
                            eventOffset = (int) ((eventCounter * getTitleTextSize()) + eventOffset
                                    + (eventCounter * y));
                        }

                        boolean locked = eventItem.locked;

                        boolean isSelected = false;
                        boolean isActiveTimer = false;

                        // Selection wins over timer coloring; locked events look up their current
                        // timer, and a timer whose durationA is 1 switches to the active color.
                        if (selectedEvent != null && selectedEvent.matchesChannel(eventItem)) {
                            isSelected = true;
                        } else if (locked) {

                            TimerItem currentTimer = AppHelper.getInstance(
                                    getContext()).findCurrentTimer(
                                    eventItem);

                            paint.setColor(recordedColor);

                            if (currentTimer != null && currentTimer.durationA == 1) {
                                // Active
                                paint.setColor(recordedActiveColor);
                                isActiveTimer = true;
                            }
                        }

                        float lineTextSize = getTitleTextSize();
                        // An entry is drawn only if its stacked bottom stays inside the hour
                        // block: with title 16.8, gap 4 and block 240, entries 0 to 10 fit and the
                        // twelfth does not.
                        int nextCounter = eventCounter + 1;

                        // Render text if event falls into view
                        if (lineTextSize * nextCounter + 5.0F + y * eventCounter < minuteInPixels * 60) {
                            String name = eventItem.getName();
                            String eventName;

                            // A null name or the literal placeholder string shows noEventText
                            // instead of the start time and name.
                            if (name != null && !name.equals("*****")) {
                                FastDateFormat dateFormat = IptvDatabase.getDayLabelFormat1();
                                Date startTime = eventItem.startTime;
                                eventName = dateFormat.format(startTime) + " " + name;
                            } else {
                                eventName = noEventText;
                            }

                            TextPaint paint1 = eventTitlePaint;

                            // Color priority: selected, then locked (active or not), then prime
                            // hour, then normal text.
                            if (isSelected) {
                                if (highlightHour)
                                    paint1.setColor(activeEventColor);
                                else
                                    paint1.setColor(selectedTextColor);
                            } else if (locked) {
                                if (isActiveTimer)
                                    paint1.setColor(recordedActiveColor);
                                else
                                    paint1.setColor(recordedColor);
                            } else if (highlightHour) {
                                paint1.setColor(currentHourTextColor);
                            } else {
                                paint1.setColor(textColor);
                            }

                            // Wraps the title to the column width minus 10 with tighter line
                            // spacing.
                            StaticLayout staticLayout = new StaticLayout(eventName, paint1, colWidth - 10,
                                    Layout.Alignment.ALIGN_NORMAL, 0.8F, 1.0F, false);

                            canvas.save();
                            canvas.translate(columnX, eventOffset);

                            int maxHeight = minuteInPixels * 60;

                            int staticLayoutHeight = staticLayout.getHeight();

                            // Multi-line titles are clipped to the height of a single line, so
                            // entries stay stacked at fixed steps.
                            if (staticLayout.getLineCount() > 1) {
                                maxHeight = staticLayout.getHeight() / staticLayout.getLineCount();
                                staticLayoutHeight = maxHeight;
                            }

                            canvas.clipRect(new Rect(0, 0, colWidth, maxHeight + textMargin));

                            staticLayout.draw(canvas);
                            canvas.restore();

                            // Resets the shared title paint so the next entry starts from the
                            // plain color.
                            paint1.setColor(textColor);

                            // After the last entry of a block, any leftover height above 10 pixels
                            // holds the description: 240 - 3 * 20 - 3 * 4 = 168.
                            if (eventCounter == list.size() - 1) {
                                // Check, if there is enough space for a description
                                int blockSpace = minuteInPixels * 60
                                        - (list.size() * staticLayoutHeight)
                                        - (list.size() * y);

                                if (blockSpace > 10) {
                                    TextPaint descPaint = descriptionPaint;
                                    if (highlightHour) {
                                        descPaint.setColor(currentHourTextColor);
                                    } else {
                                        descPaint.setColor(descriptionColor);
                                    }

                                    // Render description
                                    String description = eventItem.getDisplayTitle().length() > 1000
                                            ? eventItem.getDisplayTitle().substring(0, 1000)
                                            : eventItem.getDisplayTitle();

                                    // The description string is capped at 1000 characters before
                                    // layout, and wrapped 5 pixels narrower than titles.
                                    StaticLayout descriptionLayout = new StaticLayout(
                                            description,
                                            descPaint,
                                            colWidth - 15,
                                            Layout.Alignment.ALIGN_NORMAL,
                                            1.0F,
                                            1.0F,
                                            false);

                                    canvas.save();

                                    // Placed under the last title and indented 5 pixels further.
                                    canvas.translate(columnX + 5.0F,
                                            eventOffset + staticLayoutHeight);

                                    // Only show as many full lines as fit into the block
                                    if (descriptionLayout.getLineCount() > 0) {
                                        // Leftover height is rounded down to whole description
                                        // lines: 170 with 14-pixel lines becomes 168; a line
                                        // height of 0 is replaced by 100 to avoid dividing by
                                        // zero.
                                        int textHeight = descriptionLayout.getHeight() / descriptionLayout.getLineCount();

                                        if (textHeight == 0)
                                            textHeight = 100;

                                        blockSpace = blockSpace / textHeight * textHeight;
                                    }

                                    canvas.clipRect(new Rect(0, 0, colWidth, blockSpace + textMargin));

                                    descriptionLayout.draw(canvas);
                                    canvas.restore();
                                    paint.setColor(textColor);
                                }
                            }

                            // Marks the block as showing at least one entry, which suppresses the
                            // placeholder below.
                            hasVisibleEvent = true;
                        }

                        eventCounter = nextCounter;
                    }

                    // A block with no drawn entry, or a slot with no events at all, shows
                    // loadingText while refreshing and noEventText otherwise, just below its hour
                    // line.
                    if (slot.events.size() == 0 || !hasVisibleEvent) {
                        int textOffset = i1 * minuteInPixels * 60 + drawingOffset + textMargin;

                        if (highlightHour) {
                            paint.setColor(currentHourTextColor);
                        } else {
                            paint.setColor(textColor);
                        }

                        // The placeholder uses the regular face at base title size; the paint is
                        // then left bold at event size.
                        if (refreshing) {
                            paint.setTypeface(regularTypeface);
                            paint.setTextSize(titleTextSizeBase);
                            canvas.drawText(loadingText, columnX + 5.0F, textOffset, paint);
                            paint.setTypeface(boldTypeface);
                            paint.setTextSize(eventTextSizeBase);
                        } else {
                            paint.setTypeface(regularTypeface);
                            paint.setTextSize(titleTextSizeBase);
                            canvas.drawText(noEventText, columnX + 5.0F, textOffset, paint);
                            paint.setTypeface(boldTypeface);
                            paint.setTextSize(eventTextSizeBase);
                        }
                    }
                }
            }

            column++;
        }

        // Paint background of the time values
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);

        // Covers event text that scrolled into the hour label column.
        canvas.drawRect(channelBounds, paint);

        // Draw left-hand side hour text

        showEventsStartTime = Calendar.getInstance();
        // Hour labels use the same boundary offset as the event pass.
        showEventsStartTime.setTime(currentDate.getTime());

        minutes = showEventsStartTime.get(Calendar.MINUTE);
        showEventsStartTime.set(Calendar.MINUTE, 0);

        paint.setTypeface(boldTypeface);
        paint.setColor(hourLabelColor);
        paint.setTextSize(density * 13f);

        currentMinuteDrawingOffset = (60 - minutes) * minuteInPixels;

        showEventsStartTime.add(Calendar.HOUR_OF_DAY, 1);

        // The label of the first boundary is drawn only when it lies below the header; the
        // remaining labels follow one hour block apart.
        if (currentMinuteDrawingOffset > headerHeight)
            canvas.drawText("" + showEventsStartTime.get(Calendar.HOUR_OF_DAY), 5.0F,
                    currentMinuteDrawingOffset + 5, paint);

        maxHour = (screenHeight - headerHeight)
                / (minuteInPixels * 60);

        for (int i = 1; i <= maxHour; i++) {
            showEventsStartTime.add(Calendar.HOUR_OF_DAY, 1);

            // Labels show the plain hour of day, 5 pixels from the left edge.
            canvas.drawText("" + showEventsStartTime.get(Calendar.HOUR_OF_DAY), 5.0F,
                    (minuteInPixels * i * 60) + (currentMinuteDrawingOffset + 5), paint);

        }

        // Update currentDateLabel
        FastDateFormat dateFormat = IptvDatabase.getDayLabelFormat2();

        // Day of the time at the top edge, broadcast when it changes while scrolling.
        Date displayDate = currentDate.getTime();
        String formattedDate = dateFormat.format(displayDate);

        if (!formattedDate.equals(currentDateLabel)) {
            AppHelper.getInstance(context).runInBackground(formattedDate, "MAGAZINE_CURRENTDATE_CHANGED");

            currentDateLabel = formattedDate;
        }

        // Draw hour-lines over navi
        paint.setColor(gridColor);
        paint.setAlpha(255);
        int titleHeight = (int) getTitleTextSize();

        // Horizontal hour lines across the full width, drawn after the labels so they also cross
        // the hour column.
        for (int i = 0; i <= maxHour; i++) {
            float lineY = minuteInPixels * i * 60 + (currentMinuteDrawingOffset - titleHeight);
            canvas.drawLine(
                    0.0F,
                    lineY,
                    screenWidth,
                    lineY,
                    paint
            );
        }

        paint.setColor(gridColor);
        paint.setAlpha(255);
        float columnLineX = channelColumnWidth;
        // Separator between the hour column and the grid, below the header.
        canvas.drawLine(columnLineX, headerHeight, columnLineX, screenHeight, paint);

        // Paint background of the header
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);

        // Covers events scrolled under the picon header before picons are drawn.
        canvas.drawRect(contentBounds, paint);

        // Draw channel picons
        paint.setColor(gridColor);

        int piconHeaderHeight = headerHeight;
        // Centers the nominal picon width in the column; a scaled picon keeps this same offset.
        int pictureOffset = (colWidth - pictureWidth) / 2;

        column = 0;
        it = channels.iterator();
        while (it.hasNext()) {
            slot = (ProgramSlotCollector) it.next();

            float y = topOffset;
            float x = shiftX + colWidth * column + channelColumnWidth + 5.0F;

            // Columns are drawn from slightly left of the screen so partially scrolled-out headers
            // still appear.
            if (x >= -pictureWidth - channelColumnWidth && x < screenWidth) {

                Bitmap picon = null;

                // With picons turned off every column shows its name instead.
                if (showPicons)
                    picon = AppHelper.getInstance(
                            slot.context).getPiconBitmap(slot.sourceName, false, false);

                if (picon != null) {
                    // Resize picon if it doesn't fit our screen
                    if (picon.getWidth() > colWidth || picon.getHeight() > piconHeaderHeight) {
                        // Fit to the column width minus 10 keeping the aspect ratio, then to the
                        // header height minus 10 if still too tall. Example: a 400x240 picon in a
                        // 250 column becomes 240x144, and with header 80 it becomes 116x70.
                        float scaledWidth = colWidth - 10;
                        float scaledHeight = picon.getHeight() / (picon.getWidth() / scaledWidth);

                        if (scaledHeight > piconHeaderHeight) {
                            scaledHeight = piconHeaderHeight - 10;
                            scaledWidth = picon.getWidth() / (picon.getHeight() / scaledHeight);
                        }

                        picon = Bitmap.createScaledBitmap(picon,
                                (int) scaledWidth,
                                (int) scaledHeight,
                                true);
                    }
                    canvas.drawBitmap(picon, x + pictureOffset, y, paint);
                } else {

                    // A missing picon queues one PiconDownloadTask per source name, and only when
                    // the service is found.
                    if (!pendingPicons.contains(slot.sourceName)) {
                        // Trigger Picon Download
                        AppHelper helper = AppHelper.getInstance(getContext());
                        String sourceName = slot.sourceName;
                        ServiceItem serviceItem = helper.findService(null, sourceName);

                        if (serviceItem != null) {
                            pendingPicons.add(sourceName);

                            TaskManager.getInstance(getContext()).addTask(
                                    new PiconDownloadTask("Picon Download service " + serviceItem.serviceTitle, serviceItem));
                        }
                    }

                    // Show the channel name instead of the picon
                    StaticLayout staticLayout = new StaticLayout(slot.sourceKey, channelNamePaint, colWidth,
                            Layout.Alignment.ALIGN_CENTER, 0.8F, 1.0F, false);

                    // The name, wrapped to the column width and centered, is drawn 10 pixels down
                    // and clipped to headerBounds.
                    canvas.save();
                    canvas.translate(x, y + 10.0F);

                    canvas.clipRect(headerBounds);

                    staticLayout.draw(canvas);
                    canvas.restore();
                }
            }
            column++;
        }

        paint.setColor(gridColor);

        // Line under the header across the full width.
        float headerLineY = piconHeaderHeight;
        canvas.drawLine(0.0F, headerLineY, screenWidth, headerLineY, paint);

        paint.setColor(gridColor);

        // Draw column lines

        column = 0;
        it = channels.iterator();
        while (it.hasNext()) {
            slot = (ProgramSlotCollector) it.next();

            float y = topOffset;

            // Vertical line at each column's left edge, skipped while that edge lies left of the
            // hour column.
            float columnStart = shiftX + colWidth * column;
            float leftBorder = channelColumnWidth;
            float x = columnStart + leftBorder;

            if (x >= leftBorder && x < screenWidth) {
                canvas.drawLine(x, y, x, screenHeight, paint);
            }

            column++;
        }

    }

    /**
     * Down stores the start, move scrolls along one locked axis after 10 pixels of slop, and up
     * ends the drag. Every event is then handed to the gesture detector and always reported as
     * consumed.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                downShiftX = shiftX;
                downShiftY = shiftY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The axis is fixed by whichever direction moved farther once either exceeds 10
                // pixels.
                if (dragAxis == -1
                        && (Math.abs(x - lastTouchX) > 10 || Math.abs(y - lastTouchY) > 10)) {
                    // Apply some "slop"
                    if (Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY)) {
                        // Horizontal
                        dragAxis = 0;
                    } else
                        // Vertical
                        dragAxis = 1;
                }

                // A move with no recorded start just sets the start point.
                if (lastTouchX == -1) {
                    lastTouchX = x;
                    lastTouchY = y;
                } else if (Math.abs(x - lastTouchX) <= 10 && Math.abs(y - lastTouchY) <= 10) {
                    // The start point stays put until movement exceeds the slop, so the first
                    // applied step includes those pixels.
                    break;
                } else {

                    // Only the locked axis moves; its start point advances so each step adds only
                    // the new distance.
                    if (dragAxis == 0) {
                        shiftX = x - lastTouchX + shiftX;

                        lastTouchX = x;
                    } else {
                        shiftY = y - lastTouchY + shiftY;

                        lastTouchY = y;
                    }

                    // shiftX is kept between -getLimitX() and 0, and forced to 0 when all columns
                    // fit on screen.
                    if (shiftX > 0)
                        shiftX = 0;

                    int limitX = getLimitX() * -1;
                    if (shiftX < limitX) {
                        shiftX = limitX;

                        if (channelEntries.size() * colWidth < screenWidth - channelColumnWidth)
                            shiftX = 0;
                    }

                    // Deselect previous selected event
                    selectedEvent = null;
                    // Any drag step drops the selection and closes the action bar.
                    finishActionMode();

                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                // Less than 10 pixels of total shift in both directions counts as a tap and leaves
                // the action bar open.
                float dragDeltaX = downShiftX - shiftX;
                dragDeltaY = downShiftY - shiftY;
                if (Math.abs(dragDeltaX) < 10 && Math.abs(dragDeltaY) < 10) {
                    // Do nothing
                } else {
                    finishActionMode();
                }
                lastTouchX = -1;
                lastTouchY = -1;
                // Keeps the finished axis and clears the state for the next gesture.
                lastDragAxis = dragAxis;
                dragAxis = -1;
                break;
            default:
                break;
        }

        // The detector sees every event, including those that scrolled the view.
        gestureDetector.onTouchEvent(event);
        return true;

    }
}
