/*
 * Draws a scrollable programme-guide grid. The header shows the date and half-hour time labels,
 * the left column shows service picons or names, and each service has one row with its events laid
 * out at 12 pixels per minute. initializeView reads settings and theme colors, sizes the column
 * and rows, fills the shared channels list from the bouquet and starts an EpgDataLoader. onDraw
 * derives the left-edge time from viewDate and scrollX, starts a new load when the view leaves the
 * range of the last load, and then paints the events, the service column, the now line and the
 * header, in that order. onTouchEvent changes scrollX and the static shiftY directly and hands
 * each event to a gesture detector, whose listener leads to handleTap and fling.
 */
package de.zenrotec.dreamepg.epgtimeline;

import de.zenrotec.dreamepg.R;

import app.cache.DispatchRunnable;

import app.epg.AppHelper;

import app.iptv.model.ServiceItem;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;

import app.detail.TouchGestureListener;
import app.detail.DetailFragment;

import app.dialog.ItemInfoDialog;

import app.logging.CommonUtils;

import app.epg.timeline.TimelineActionCallback;
import app.epg.timeline.ServiceRequest;

import app.database.IptvDatabase;

import org.apache.commons.lang3.time.FastDateFormat;

import app.epg2.EventListAdapter;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import app.tasks.TaskManager;
import app.tasks.StandbyCheckTask;
import app.tasks.PiconDownloadTask;

import app.autotimer2.TimerItem;

import epg.loader.EpgDataLoader;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import androidx.core.view.ViewCompat;
import androidx.emoji2.text.flatbuffer.GOEP.dvfCBJ;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.videolan.libvlc.media.FiR.OyRyTeZ;

/**
 * A single View with no children that paints everything itself. One shared Paint is reused for
 * every step, and its color, style, stroke width, typeface and text size are changed as it goes,
 * so each drawing step sets the values it needs before drawing.
 */
public class DreamTimelineView extends View {

    /**
     * Static, so it is shared by every instance. The constructor falls back to the first bouquet
     * when none is set, and refreshData3 and onDraw pass this field, not initializeView's
     * parameter, to the loader.
     */
    public static Bouquet selectedBouquet;
    /**
     * Set in handleTap when a tap opens the contextual action bar for an event.
     */
    public static DreamTimelineView activeView;
    /**
     * One ServiceRequest per grid row, in bouquet order, so a row index taken from a y position
     * indexes this list directly. initializeView only fills it while it is empty, so it keeps its
     * rows when a new view is created.
     */
    public static final CopyOnWriteArrayList channels = new CopyOnWriteArrayList();
    /**
     * Holds the four ServiceRequest rows built by updateTimers. onDraw draws each row as a
     * separate bar in the header, but only when showTimers is set.
     */
    public static final CopyOnWriteArrayList timers = new CopyOnWriteArrayList();
    /**
     * Set to true on every touch event passed to onTouchEvent.
     */
    public static boolean touched = false;
    /**
     * Vertical offset of the rows, 0 or below. A row's top is at headerHeight + shiftY + index *
     * rowHeight, and onTouchEvent keeps the value between -getLimitY() and 0.
     */
    public static float shiftY = 0.0F; // float to allow smooth scrolling
    /**
     * Replaced in initializeView by computeRowHeight, so 117 only applies until the first view is
     * initialized.
     */
    public static int rowHeight = 117;

    // Height in pixels of the time (date) row:
    public static int headerHeight = 40;
    /**
     * Baseline of the date and time labels. initializeView recomputes it together with
     * headerHeight.
     */
    public static int dateBaselineY = 40 - 15;

    // Width in pixels of the service name column:
    public static int channelWidth = 145;

    // Width in pixels of the whole view:
    public static int timelineWidth = 0;

    // Y position of the bottom edge of the view:
    public static int viewHeight = 0;

    /**
     * Time shown at the grid's left edge, where x equals channelWidth. onDraw rewrites it on every
     * frame from viewDate and scrollX, and the loader is given this calendar as the start of the
     * data to fetch.
     */
    public static Calendar currentDate = null;

    /**
     * When set, the next onDraw that is not loading skips the range check, starts a load anyway,
     * and clears the flag.
     */
    public boolean skipSync;
    public boolean showDescription;
    public OverScroller scroller;
    /**
     * Added to event start and end milliseconds before they are compared with calendar times, both
     * when a tap picks an event and when blocks are positioned.
     */
    public int timeZoneOffset;
    /**
     * Milliseconds before and after lastSyncTime that the loaded data is treated as covering.
     * updateScreenSize sets both to the same value.
     */
    public long syncAhead;
    public long syncBehind;

    // Handles touch events to allow horizontal and vertical swipe scrolling:
    public GestureDetectorCompat gestureDetector;

    /**
     * The time used for the now line, the pre-now shading and the running-event highlight. It only
     * changes in initializeView, refreshNow and jumpToNow, not on each draw.
     */
    public Calendar nowDate;
    public TextPaint ChannelNamePaint;
    public TextPaint titlePaint;
    public TextPaint selectedTitlePaint;
    public TextPaint descPaint;
    public TextPaint selectedDescPaint;
    public String loadingText;
    public Typeface regularTypeface;
    public Typeface titleTypeface;
    public int eventBorderColor;
    public int conflictColor; // color to highlight events overlapping prime time
    public int descColor;
    public int pageBackgroundColor;
    public int dateBarColor;
    public int nowShadeColor; // color to shade the time before now
    public int gridColor;
    public int textColor;
    public int nowLineColor;
    public int lineColor;
    public int timerColor;
    public int timerColorActive;
    public int selectedEventColor;
    /**
     * The event the user tapped. It is compared with matchesChannel to pick the selected fill, and
     * it is cleared by drags and by clearSelection unless the player is shown.
     */
    public ChannelItem selectedEvent;
    public Bitmap defaultIcon;
    public ActionMode actionMode;
    public Bitmap recordIcon;
    public Bitmap timerRecordIcon;
    public Bitmap timerIcon;
    public Bitmap activeTimerIcon;
    public int pastEventColor;
    /**
     * Number of whole minutes that fit between the service column and the right edge, at 12 pixels
     * per minute.
     */
    public int minutesVisible;
    /**
     * Distance in pixels above the header's bottom edge at which the timer bars start.
     */
    public int headerOffset;
    public Rect channelRect;
    public int iconSize;
    public Rect dateBarRect;
    public boolean showMovies;
    public boolean showTimers;
    public String lastDateText;
    /**
     * Read from the "timeline_font" setting. Values come in pairs, -2/-1, 0/1 and so on up to 8/9,
     * and the two values of a pair share a text size. Odd values and -1 draw titles in
     * titleTypeface.
     */
    public int fontMode;
    public boolean darkTheme;
    /**
     * The load currently in progress. Starting a new load cancels the previous one first, so only
     * the newest loader is kept here.
     */
    public EpgDataLoader dataLoader;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    public final Paint paint = new Paint();
    /**
     * Service titles for which a picon download has been queued. It is checked before queueing, so
     * a missing picon is requested only once even though onDraw runs many times.
     */
    public final HashSet requestedPicons = new HashSet();
    /**
     * Horizontal drag offset in pixels. Positive values show earlier times, because every 12
     * pixels move currentDate one minute back from viewDate. setCurrentDate and the constructor
     * reset it to 0.
     */
    public float scrollX = 0.0F;
    public float density = 1.0F;
    /**
     * Anchor of the current drag. A value of -1 means no anchor, which is set after ACTION_UP.
     */
    public float touchDownX = -1.0F;
    public float touchDownY = -1.0F;
    public float moveY = -1.0F;
    /**
     * scrollX and shiftY at ACTION_DOWN. ACTION_UP compares against them to tell a click from a
     * drag.
     */
    public float touchStartScrollX = -1.0F;
    public float touchStartShiftY = -1.0F;
    /**
     * Set to true whenever a load starts. While it is true, onDraw and refreshData3 start no
     * further load, and rows with no drawn titles show loadingText.
     */
    public boolean dataLoading = false;
    /**
     * Drag axis for the current gesture: -1 not yet decided, 0 horizontal, 1 vertical.
     */
    public int touchDownDirection = -1;
    public int prevTouchDownDirection = -1;
    public boolean usePicons = false;
    public Integer timelineHeightMode = 1; // ensure that default is set
    public boolean useCustomDateFormat = false;
    /**
     * Prime time as minutes after midnight. The default 1215 is 20 * 60 + 15, that is 20:15.
     * initializeView replaces it from the "prime_time" setting when that setting is above 0.
     */
    public int primeTimeMinutes = 1215;

    // Offset of the time labels against their grid lines:
    public int dateLabelOffset = 0;

    /**
     * currentDate in milliseconds at the moment the last load started. The horizontal coverage
     * check in onDraw is centred on it.
     */
    public long lastSyncTime = 0L;

    // Range of rows covered by the last data sync:
    public int minVisibleHours = 1;
    /**
     * onDraw compares both values against row indices, not hours. When the first and last visible
     * row indices both fall inside this range, no vertical reload is needed.
     */
    public int maxVisibleHours = 20;

    public int smallTextSize = 19;
    public int titleTextSize = 23;
    public int descTextSize = 18;
    public final TimelineActionCallback actionModeCallback = new TimelineActionCallback(this);
    public String noEventsText = "";
    /**
     * Posted by fling after the scroller starts, so the fling animation can be driven from the UI
     * thread.
     */
    public final DispatchRunnable flingRunnable = new DispatchRunnable(this, 6);
    public final TouchGestureListener gestureListener = new TouchGestureListener(this, 2);
    public Context context;
    /**
     * Base time that scrollX is measured from. With scrollX 0, the left edge of the grid shows
     * exactly this time.
     */
    public Calendar viewDate;

    public DreamTimelineView(Context context, AttributeSet attrs) {
        super(context);

        if (!this.isInEditMode()) {

            this.context = context;

            // Start the view half a screen before now:
            viewDate = Calendar.getInstance();
            // Moves the start back by half the grid width in minutes, using the channelWidth still
            // set from a previous view. With a screen 1920 wide and channelWidth 145, (1775 / 2) /
            // 12 = 73 minutes earlier.
            viewDate.add(Calendar.MINUTE, -((AppHelper.getInstance(context).getScreenWidth() - channelWidth) / 2) / 12);

            // if we have a selected date take it
            if (currentDate != null)
                viewDate = (Calendar) currentDate.clone();

            // default bouquet if nothing selected
            if (selectedBouquet == null && AppHelper.getInstance(context).getBouquets().size() > 0)
                selectedBouquet = (Bouquet) AppHelper.getInstance(context).getBouquets().get(0);

            // Clears any drag offset, so the left edge shows exactly viewDate.
            scrollX = 0;

            initializeView(viewDate.getTime(), selectedBouquet);
        }
    }

    // Handles a tap on the view, either on the channel column or on an event:
    public static void handleTap(DreamTimelineView view, float x, float y, boolean longClick, boolean fromPlayer) {

        if (y < headerHeight) {
            // A tap on the date header does nothing
        } else {
            Context context = view.context;

            if (x < channelWidth) {
                // User tapped on a channel logo / name area:
                int rowIndex = (int) ((y - headerHeight - shiftY) / rowHeight);

                if (channels.size() > rowIndex && rowIndex >= 0) {
                    ServiceRequest bouquetData = (ServiceRequest) channels.get(rowIndex);

                    String switchAction;

                    // Long and short clicks read different settings, with defaults "2" and "1".
                    // Values "1", "2" and "3" pick an action; any other value does nothing.
                    if (longClick)
                        switchAction = SettingsStore.getInstance(context).getString2("picon_long_click", "2");
                    else
                        switchAction = SettingsStore.getInstance(context).getString2("picon_short_click", "1");

                    if ("1".equals(switchAction)) {
                        // The service is looked up by its title, so a row whose title matches no
                        // service does nothing.
                        ServiceItem service = AppHelper.getInstance(context).findService(null, bouquetData.title);
                        if (service != null) {
                            AppHelper.getInstance(context).runInBackground(service, "SHOW_SINGLE_VIEW_SERVICE");
                        }
                    } else if ("2".equals(switchAction)) {
                        ServiceItem service = AppHelper.getInstance(context).findService(null, bouquetData.title);
                        if (service != null) {
                            TaskManager.getInstance(AppHelper.getInstance(context).getActivity())
                                    .addTask(new StandbyCheckTask(dvfCBJ.gBghtDUr + service.serviceTitle, 2, service));
                        }
                    } else if ("3".equals(switchAction)) {
                        ServiceItem service = AppHelper.getInstance(context).findService(null, bouquetData.title);
                        if (service != null) {
                            AppHelper.getInstance(context).startStreamCheck(service, AppHelper.getInstance(context).getActivity());
                        }
                    }
                }
            } else {
                // User tapped on a cell in the grid:
                ChannelItem currentEventSnapshot = view.selectedEvent;
                int rowIndex = (int) ((y - headerHeight - shiftY) / rowHeight);
                if (channels.size() > rowIndex && rowIndex >= 0) {

                    ServiceRequest serviceRequest = (ServiceRequest) channels.get(rowIndex);

                    // Time that was tapped:
                    Date time = new Date();
                    // Rebuilds the left-edge time with the same integer formula onDraw uses, so
                    // taps and drawing agree. With scrollX -120 the left edge is 120 / 12 = 10
                    // minutes after viewDate. A tap 60 pixels right of the column then adds
                    // round(60 / 12) = 5 minutes, giving viewDate + 15 minutes.
                    time.setTime(view.viewDate.getTimeInMillis() + Math.round(view.scrollX) * -1 / 12 * 60000);
                    time = CommonUtils.addToDate(time, Calendar.MINUTE, Math.round((x - channelWidth) / 12f));

                    // Find the event running at the tapped time:
                    ChannelItem tappedEvent = null;
                    Iterator it4 = serviceRequest.items.iterator();
                    while (it4.hasNext()) {
                        ChannelItem tmp = (ChannelItem) it4.next();

                        // Uses the same timeZoneOffset shift as the drawn blocks. Both comparisons
                        // are strict, so a tapped minute that equals an event's start or end does
                        // not select that event.
                        boolean found = tmp.startTime != null && (tmp.startTime.getTime() + view.timeZoneOffset) < time.getTime()
                                && (tmp.endTime != null && (tmp.endTime.getTime() + view.timeZoneOffset) > time.getTime());

                        if (found) {
                            tappedEvent = tmp;
                            break;
                        }
                    }
                    // Replaced even when no event matches, so a tap on empty grid space clears the
                    // selection.
                    view.selectedEvent = tappedEvent;

                    // Tap behavior setting: 0 opens an info dialog, 1 opens the detail view and 2
                    // uses the contextual action bar. The default is 1.
                    int newBehavior = SettingsStore.requireInstance().getInt2(1, "eventpopup_click");

                    // Pop out details for the event if it's different:
                    if (view.selectedEvent != null && !view.selectedEvent.matchesChannel(currentEventSnapshot)) {

                        // While the player is shown, the detail fragment next to it is updated in
                        // place and no dialog or action bar is opened.
                        if (BaseNavigationActivity.playerShown) {
                            // Update the detail view shown next to the player
                            DreamFragment currentFragment = BaseNavigationActivity.currentFragment;
                            if (currentFragment instanceof DetailFragment) {
                                ((DetailFragment) currentFragment).setEvent(view.selectedEvent);
                                AppHelper.getInstance(context).runInBackground(view.selectedEvent, "SHOW_DETAILVIEW");
                            }
                        } else if (fromPlayer) {
                            AppHelper.getInstance(context).runInBackground(view.selectedEvent, "SHOW_DETAILVIEW");
                        } else {
                            // Without an open action mode, behavior 2 starts the action bar on the
                            // navigation activity and fills its menu for the new event. With an
                            // action mode already open, only the menu is refreshed for the new
                            // event.
                            ActionMode actionMode = view.actionMode;
                            if (actionMode == null) {
                                if (newBehavior == 2) {
                                    ChannelItem selectedEvent2 = view.selectedEvent;

                                    if (actionMode != null)
                                        actionMode.finish();

                                    AppHelper.log("Showing contextual actionbar for event: " + selectedEvent2.getName(), false, false, false);

                                    view.setActivated(true);
                                    activeView = view;

                                    // Launch the contextual action toolbar:
                                    if (view.actionMode == null && AppHelper.getInstance(context).getActivity() instanceof BaseNavigationActivity) {
                                        view.actionMode = ((BaseNavigationActivity) AppHelper.getInstance(context).getActivity())
                                                .startSupportActionMode(view.actionModeCallback);
                                    }

                                    // add items to menu
                                    EventListAdapter.updateMenu(view, selectedEvent2, view.getContextualMenuObject(), view.getContext(), null);
                                }
                            } else if (newBehavior == 2) {
                                EventListAdapter.updateMenu(view, view.selectedEvent, view.getContextualMenuObject(), view.getContext(), null);
                            }
                        }
                    } else {
                        // Tapped the event already selected:
                        ChannelItem selected = view.selectedEvent;
                        // With behavior 2, tapping the selected event again toggles it off.
                        // clearSelection ends the action bar and clears selectedEvent.
                        if (selected != null && selected.matchesChannel(currentEventSnapshot) && newBehavior == 2) {
                            view.clearSelection();
                        }
                    }

                    ChannelItem selected = view.selectedEvent;
                    // Behaviors 0 and 1 act on every tap that leaves an event selected, including
                    // a repeated tap on the same event. This does not happen while the player is
                    // shown or when the tap came from the player.
                    if (selected != null && !BaseNavigationActivity.playerShown && !fromPlayer) {

                        // Show tip on how to change behavior:
                        AppHelper.getInstance(view.getContext()).showHelpOnce(2, AppHelper.getInstance(context).getActivity(), R.string.help_epg_click_behaviour);

                        if (newBehavior == 0) {

                            // open popup fragment
                            ItemInfoDialog dialog = new ItemInfoDialog(0);
                            dialog.item = selected;

                            // Any failure to show the dialog is swallowed, so the tap simply shows
                            // nothing.
                            try {
                                dialog.show(AppHelper.getInstance(context).getActivity().getFragmentManager(), "fragment_event_dialog");
                            } catch (Exception e) {
                                // the dialog can't be shown, ignore
                            }
                        } else if (newBehavior == 1) {

                            // open Detailed View
                            AppHelper.getInstance(context).runInBackground(selected, "SHOW_DETAILVIEW");
                        }
                    }
                }

                // Trigger redraw
                view.invalidate();
            }
        }
    }

    // Starts a fling with the given velocities:
    public static void fling(DreamTimelineView view, int velocityX, int velocityY) {
        // Stops any running animation first, so a new fling starts from the current position and
        // not from where the old one would have stopped.
        view.scroller.forceFinished(true);
        int limitY = view.getLimitY();
        // The scroller works in positive offsets, so scrollX and shiftY are negated. x is
        // unbounded, y runs from 0 to getLimitY(), and y may overshoot by up to 500 pixels.
        view.scroller.fling(Float.valueOf(view.scrollX).intValue() * -1, Float.valueOf(shiftY).intValue() * -1, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, 0, limitY, 0, 500);
        ViewCompat.postInvalidateOnAnimation(view);
        DispatchRunnable runnable = view.flingRunnable;
        // Removes a pending copy before posting, so only one fling runnable is queued at a time.
        view.removeCallbacks(runnable);
        view.post(runnable);
    }

    private float getDescTextSize() {

        // Pixel size of description text for each fontMode pair, scaled by density. With density 2
        // and fontMode 2 the size is 24. Modes outside -2..9 fall back to descTextSize, which
        // initializeView sets to density * 9.
        if (fontMode == -1 || fontMode == -2) return density * 7;
        else if (fontMode == 0 || fontMode == 1) return density * 9;
        else if (fontMode == 2 || fontMode == 3) return density * 12;
        else if (fontMode == 4 || fontMode == 5) return density * 12;
        else if (fontMode == 6 || fontMode == 7) return density * 14;
        else if (fontMode == 8 || fontMode == 9) return density * 16;
        else return this.descTextSize;
    }

    // Helper that limits the touch/motion range in the y dimension
    private int getLimitY() {

        // Maximum upward scroll in pixels: the height of all rows minus the visible grid height,
        // plus three rows of extra room. With 20 rows of 117, viewHeight 1000 and headerHeight 40,
        // this is 2340 - 960 + 351 = 1731. It is negative when few rows exist, and onTouchEvent
        // then pins shiftY to 0.
        int offset = rowHeight * 3;
        int shiftLimit = ((channels.size() * rowHeight) - (viewHeight - headerHeight)) + offset;

        return shiftLimit;
    }

    private float getTitleTextSize() {

        // Title size for each fontMode pair. Each step is larger than the description size of the
        // same mode, so titles stand out from the text below them.
        if (fontMode == -1 || fontMode == -2) return density * 11;
        else if (fontMode == 0 || fontMode == 1) return density * 14;
        else if (fontMode == 2 || fontMode == 3) return density * 16;
        else if (fontMode == 4 || fontMode == 5) return density * 18;
        else if (fontMode == 6 || fontMode == 7) return density * 20;
        else if (fontMode == 8 || fontMode == 9) return density * 22;
        else return this.titleTextSize;
    }

    private Typeface getTitleTypeFace() {
        // Odd fontMode values and -1 use titleTypeface; -2, even values and unknown modes use
        // regularTypeface.
        if (fontMode == 1 || fontMode == 3 || fontMode == 5 || fontMode == 7 || fontMode == 9 || fontMode == -1)
            return titleTypeface;
        else
            return regularTypeface;
    }

    private Typeface getTypeFaceDefault() {
        return regularTypeface;
    }

    /**
     * Ends the contextual action bar if one is open. The selection itself is kept while the player
     * is shown, so the detail view next to the player keeps its event.
     */
    public final void clearSelection() {

        if (actionMode != null)
            actionMode.finish();

        // don't clear the selection while the player is shown
        if (!BaseNavigationActivity.playerShown)
            selectedEvent = null;
    }

    // Gets the height in pixels for each row:
    public final int computeRowHeight(boolean isCursor) {

        // With isCursor the heights are raw pixels; otherwise they are converted from dp. Modes -1
        // to 3 map to fixed heights, and any other mode returns 0. initializeView passes true only
        // when large picons are in use.
        if (isCursor) {
            int height = 0;

            if (timelineHeightMode == 0) height = 145;
            else if (timelineHeightMode == 2) height = 238;
            else if (timelineHeightMode == 1) height = 178;
            else if (timelineHeightMode == 3) height = 288;
            else if (timelineHeightMode == -1) height = 100;

            return height;
        }
        else {
            int height = 0;

            if (timelineHeightMode == 0) height = AppHelper.dpToPx(45);
            else if (timelineHeightMode == 2) height = AppHelper.dpToPx(75);
            else if (timelineHeightMode == 1) height = AppHelper.dpToPx(55);
            else if (timelineHeightMode == 3) height = AppHelper.dpToPx(100);
            else if (timelineHeightMode == -1) height = AppHelper.dpToPx(30);

            return height;
        }
    }

    // handle configuration change
    public final void updateScreenSize() {

        // get screen size
        timelineWidth = AppHelper.getInstance(context).getScreenWidth();
        viewHeight = AppHelper.getInstance(context).getAvailableHeight();

        // time range around the last sync that is still covered by the loaded data
        syncBehind = syncAhead = (18 - ((Float.valueOf((timelineWidth - channelWidth) / 720f)).intValue() + 1)) * 3600 * 1000L;

        dateLabelOffset = AppHelper.dpToPx(10);
    }

    // Sets up the initial configuration of the view:
    public final void initializeView(Date CurrentDate, Bouquet selectedBouquet) {
        AppHelper.log("initializeView", false, false, false);

        // if legacy mode is enabled, set values low
        int timelineDefaultFont = 2;
        int timelineDefaultHeight = 1;

        // Legacy devices default to font mode 8 and height mode 0 instead of 2 and 1.
        if (AppHelper.getInstance(getContext()).isLegacyDevice()) {
            timelineDefaultFont = 8;
            timelineDefaultHeight = 0;
        }

        if (AppHelper.getInstance(context).useHdIcons())
            useCustomDateFormat = true;
        else
            useCustomDateFormat = false;

        // default text size factor
        density = Resources.getSystem().getDisplayMetrics().scaledDensity;

        // A density of exactly 1.0 is raised to 1.2, so all text sizes derived from it below come
        // out somewhat larger on such screens.
        if (density == 1.0)
            density = (float) 1.2;

        smallTextSize = (int) (density * 10);
        titleTextSize = (int) (density * 12);
        descTextSize = (int) (density * 9);

        fontMode = SettingsStore.requireInstance().getInt2(timelineDefaultFont, "timeline_font");
        timelineHeightMode = SettingsStore.requireInstance().getInt2(timelineDefaultHeight, "timeline_height");
        showDescription = SettingsStore.requireInstance().getBoolean2("timeline_desc", AppHelper.getInstance(getContext()).isLegacyDevice());

        showTimers = SettingsStore.requireInstance().getBoolean2("check_show_timerline", false);
        showMovies = SettingsStore.requireInstance().getBoolean2("check_show_movie", true);

        // Determine time zone:
        timeZoneOffset = AppHelper.getTimeOffset();

        // Detect maxPiconWidth setting to adjust column size accordingly
        if (AppHelper.getInstance(context).useLargePicons()) {
            // Large-picon column width. It starts at 275 or at maxPiconWidth + 55, is capped at
            // 455, and is held at 275 until the width setting has been marked as updated. It is
            // then capped at a fifth of the screen and limited by the row height's aspect ratio.
            channelWidth = 275;

            // ensure we take the maxPiconWidth value (offset for left pad)
            long maxPiconWidth = SettingsStore.getInstance(context).getLong2("maxPiconWidth", 0L);
            if (maxPiconWidth > 0) {
                channelWidth = (int) maxPiconWidth + 55;
            }

            // set boundaries
            if (channelWidth > 455)
                channelWidth = 455;
            if (!SettingsStore.getInstance(context).getBoolean2("maxPiconWidthUpdated", false) && channelWidth > 275)
                channelWidth = 275;

            // limit to a fifth of the screen
            int adjust = (AppHelper.getInstance(getContext()).getScreenWidth() / 5);
            if (channelWidth > adjust)
                channelWidth = adjust;
            rowHeight = computeRowHeight(true);

            // check aspect
            if (((channelWidth - 55) / 1.7) > rowHeight)
                channelWidth = (int) (rowHeight * 1.7 + 55.0);

            // Without picons only names are drawn, so the column takes a full fifth of the screen,
            // even if that is wider than the limits above.
            if (!SettingsStore.requireInstance().getBoolean2("check_usepicons", true))
                channelWidth = adjust;
        }
        else {
            // Normal column width: 80 dp, or maxPiconWidth + 55, clamped to 165..275, and held at
            // 165 until the width setting is marked as updated. The fifth-of-screen cap comes
            // after the clamp, so on narrow screens the width can end up below 165.
            channelWidth = AppHelper.dpToPx(80);

            // ensure we take the maxPiconWidth value (offset for left pad)
            long maxPiconWidth = SettingsStore.getInstance(context).getLong2("maxPiconWidth", 0L);
            if (maxPiconWidth > 0) {
                channelWidth = (int) maxPiconWidth + 55;
            }

            // set boundaries
            if (channelWidth > 275)
                channelWidth = 275;
            if (channelWidth < 165)
                channelWidth = 165;

            // if no max value
            if (!SettingsStore.getInstance(context).getBoolean2("maxPiconWidthUpdated", false) && channelWidth > 165)
                channelWidth = 165;

            // limit to a fifth of the screen
            int adjust = (AppHelper.getInstance(getContext()).getScreenWidth() / 5);
            if (channelWidth > adjust)
                channelWidth = adjust;
            rowHeight = computeRowHeight(false);

            if (!SettingsStore.requireInstance().getBoolean2("check_usepicons", true))
                channelWidth = adjust;
        }

        if (showTimers) {
            // larger header for timer list
            headerHeight = AppHelper.dpToPx(40);
            // With timer bars, the header is taller and the date baseline sits 30 dp above its
            // bottom, leaving space for the bars below the text.
            dateBaselineY = headerHeight - AppHelper.dpToPx(30);

            // Keeps at least 50 pixels of header on low-density screens, with a fixed baseline of
            // 15.
            if (headerHeight < 50) {
                headerHeight = 50;
                dateBaselineY = 15;
            }
        }
        else {
            headerHeight = AppHelper.dpToPx(24);
            dateBaselineY = headerHeight - AppHelper.dpToPx(10);
        }

        // init channel list if empty
        if (channels.size() == 0) {

            ArrayList newCannels = new ArrayList();

            if (selectedBouquet != null) {
                // getServices is called before visibleServices is read, and its return value is
                // not used.
                selectedBouquet.getServices();

                // for all services
                Iterator<ServiceItem> it = selectedBouquet.visibleServices.iterator();
                while (it.hasNext()) {
                    ServiceItem service = (ServiceItem) it.next();
                    // Null entries are skipped. Each row keeps the service reference and title,
                    // and the title is later used to find the service and its picon.
                    if (service != null)
                        newCannels.add(new ServiceRequest(context, service.getRef(), service.serviceTitle));
                }

                // add new items
                channels.addAll(newCannels);
            }
        }

        headerOffset = 30;
        iconSize = AppHelper.dpToPx(18);
        noEventsText = context.getResources().getString(R.string.no_event);
        loadingText = context.getResources().getString(R.string.loading);
        // Every theme whose id does not start with "light" is treated as dark. darkTheme picks
        // icon variants, highlight paints and the channel name color.
        darkTheme = AppHelper.getInstance(getContext()).getThemeId(getContext()).startsWith("light") ? false : true;

        // Colors from the theme:
        eventBorderColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgEventBorder);

        // The "picon_background_timeline" setting picks the service column background: 0 uses the
        // page color, 1 the alternative color, and any other value the third color.
        if (SettingsStore.requireInstance().getInt2(0, "picon_background_timeline") == 0)
            pageBackgroundColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgPageBackground);
        else if (SettingsStore.requireInstance().getInt2(0, "picon_background_timeline") == 1)
            pageBackgroundColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgPageBackgroundAlt);
        else
            pageBackgroundColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgPageBackgroundOther);

        dateBarColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgDateBar);
        gridColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorAccentHighlight);
        textColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgText);
        nowLineColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgNowLine);
        lineColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgGridLine);
        timerColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgTimer);
        timerColorActive = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgTimerActive);
        selectedEventColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgSelectedEvent);
        pastEventColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgPastEvent);
        conflictColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgConflict);
        descColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgCurrentHourText);
        nowShadeColor = AppHelper.getInstance(getContext()).getColor2(R.attr.colorEpgNowShade);

        IptvDatabase.cachedList = null;
        usePicons = SettingsStore.requireInstance().getBoolean2("check_usepicons", true);

        // Registers this instance with AppHelper, so the latest initialized view is the one it
        // refers to.
        AppHelper.getInstance(context).timelineView = this;

        // preload icons
        defaultIcon = BitmapFactory.decodeResource(getResources(), AppHelper.getInstance(context).getStyleAttrResource(R.attr.drawableTimelineDefaultIcon));
        recordIcon = BitmapFactory.decodeResource(getResources(), AppHelper.getInstance(context).getStyleAttrResource(R.attr.drawableTimelineRecordIcon));
        timerRecordIcon = BitmapFactory.decodeResource(getResources(), AppHelper.getInstance(context).getStyleAttrResource(R.attr.drawableTimelineTimerRecordIcon));
        timerIcon = BitmapFactory.decodeResource(getResources(), AppHelper.getInstance(context).getStyleAttrResource(R.attr.drawableTimelineTimerIcon));
        activeTimerIcon = BitmapFactory.decodeResource(getResources(), AppHelper.getInstance(context).getStyleAttrResource(R.attr.drawableTimelineTimerActiveIcon));

        // load font
        regularTypeface = ResourcesCompat.getFont(context, R.font.timeline_regular);
        titleTypeface = ResourcesCompat.getFont(context, R.font.timeline_title);

        // Must follow the channelWidth computation, because the sync window depends on it, and
        // must come before the rectangles, which need viewHeight and timelineWidth.
        updateScreenSize();

        // Basic shapes:
        channelRect = new Rect(0, headerHeight, channelWidth, viewHeight);
        dateBarRect = new Rect(0, 0, timelineWidth, headerHeight);
        nowDate = Calendar.getInstance(AppHelper.getAppTimeZone());

        // reset viewdate to currentdate
        viewDate = Calendar.getInstance(AppHelper.getAppTimeZone());
        // viewDate and currentDate get separate calendars in the app time zone that hold the same
        // instant. onDraw can then move currentDate without changing viewDate, and the caller's
        // calendar is never modified.
        viewDate.setTime(CurrentDate);

        currentDate = Calendar.getInstance(AppHelper.getAppTimeZone());
        currentDate.setTime(CurrentDate);

        // Paints:
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(getTitleTextSize());
        paint.setTypeface(getTitleTypeFace());

        //  Title Paint
        titlePaint = new TextPaint(paint);
        titlePaint.setAntiAlias(true);

        paint.setTextSize(smallTextSize);
        paint.setTypeface(titleTypeface);
        new TextPaint(paint).setAntiAlias(true);

        // define channel name paint
        paint.setTextSize(density * 15.0F);
        paint.setTypeface(regularTypeface);
        ChannelNamePaint = new TextPaint(paint);
        ChannelNamePaint.setAntiAlias(true);

        // Description
        paint.setTypeface(regularTypeface);
        paint.setTextSize(getDescTextSize());
        descPaint = new TextPaint(paint);
        descPaint.setAntiAlias(true);
        // From here paint holds descColor. selectedDescPaint and also selectedTitlePaint are
        // created in that color, so highlighted titles and descriptions share it.
        paint.setColor(descColor);
        selectedDescPaint = new TextPaint(paint);
        selectedDescPaint.setAntiAlias(true);

        // Selected Title
        paint.setTextSize(smallTextSize);
        paint.setTypeface(titleTypeface);
        paint.setTextSize(getTitleTextSize());
        paint.setTypeface(getTitleTypeFace());
        selectedTitlePaint = new TextPaint(paint);
        selectedTitlePaint.setAntiAlias(true);

        // reset paint
        paint.setColor(textColor);

        int channelColor = textColor;

        // pick color for text over icon area
        if (SettingsStore.requireInstance().getInt2(0, "picon_background_timeline") == 0)
            channelColor = textColor;
        else if (SettingsStore.requireInstance().getInt2(0, "picon_background_timeline") == 1)
            if (darkTheme)
                channelColor = descColor;
            else
                channelColor = textColor;
        else
            if (darkTheme)
                channelColor = textColor;
            else
                channelColor = descColor;

        ChannelNamePaint.setColor(channelColor);

        // Gesture detection and scroller:
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        scroller = new OverScroller(context);

        // Time of entering prime time - in minutes after midnight:
        long primeTimeMillis = SettingsStore.getInstance(context).getLong2("prime_time", 0L);
        if (primeTimeMillis > 0) {
            Calendar primeTime = new GregorianCalendar(AppHelper.getAppTimeZone());
            primeTime.setTimeInMillis(primeTimeMillis);
            primeTimeMinutes = primeTime.get(Calendar.HOUR_OF_DAY) * 60 + primeTime.get(Calendar.MINUTE);
        }

        // initial visible time scale
        minutesVisible = ((timelineWidth - channelWidth) / 12);

        // Data refresh:
        refreshData3();
    }

    /**
     * Moves the now line to the current time and redraws.
     */
    public final void refreshNow() {
        nowDate = Calendar.getInstance(AppHelper.getAppTimeZone());
        IptvDatabase.cachedList = null;
        invalidate();
    }

    // Accessor methods for use by the Activity:
    public Menu getContextualMenuObject() {

        // Return a handle to the contextual actionbar's menu, so the Activity can amend it as needed:
        if (actionMode != null) {
            // Returns null when no contextual action bar is open, so callers must handle a missing
            // menu.
            return actionMode.getMenu();
        } else {
            return null;
        }
    }

    public Calendar getCurrentDate() {
        return currentDate;
    }

    public Calendar getNowDate() {
        return nowDate;
    }

    public int getScreenHeight() {
        return viewHeight;
    }

    public Bouquet getSelectedBouquet() {
        return selectedBouquet;
    }

    public ChannelItem getSelectedEvent() {
        return selectedEvent;
    }

    public float getShiftY() {
        return shiftY;
    }

    public int getVisibleMinutes() {
        return minutesVisible;
    }

    // Moves the view so that now is half a screen from the left:
    public final void jumpToNow() {
        // Puts now half the grid width from the left edge. With width 1920 and channelWidth 165,
        // 1755 / 2 / 12 = 73 minutes before now. setCurrentDate then runs the full initializeView
        // again.
        nowDate = Calendar.getInstance(AppHelper.getAppTimeZone());
        int halfScreenMinutes = (AppHelper.getInstance(context).getScreenWidth() - channelWidth) / 2 / 12;
        nowDate.add(Calendar.MINUTE, -halfScreenMinutes);
        setCurrentDate(nowDate);
    }

    // Refresh service events data for the view:
    public final void refreshData3() {

        // Only refresh if this is not already running:
        if (!dataLoading) {

            // Set before the loader starts, so onDraw does not begin a second load for the same
            // range.
            dataLoading = true;
            // Centres the horizontal coverage check in onDraw on the time being loaded.
            lastSyncTime = currentDate.getTimeInMillis();
            AppHelper.log("refreshData() " + currentDate.getTime(), false, false, false);

            // Stop any previous async task that may still be in progress:
            if (dataLoader != null) {
                // Cancels the older loader, so only the newest request is kept running.
                dataLoader.cancel(true);
            }

            getShiftY();
            getScreenHeight();
            dataLoader = new EpgDataLoader(this, getContext(), selectedBouquet, currentDate);
            // Runs the loader on the app's thread pool 0 rather than the default serial executor.
            dataLoader.executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new Void[0]);
        }

        // Redraws even when a load was already running, so the rows show loadingText right away.
        invalidate();
    }

    // Spreads the timers over four rows so that overlapping timers don't share a row:
    public final void updateTimers() {
        // Built in a new list and copied into timers at the end, so the draw loop never sees
        // half-filled rows. When showTimers is off, timers keeps its old contents.
        ArrayList tempTimers = new ArrayList();

        if (showTimers) {
            CopyOnWriteArrayList localTimers = AppHelper.getInstance(getContext()).getTimers();

            // create 4 rows
            ServiceRequest timer1 = new ServiceRequest(context, "Timer1", "Timer1");
            ServiceRequest timer2 = new ServiceRequest(context, "Timer2", "Timer2");
            ServiceRequest timer3 = new ServiceRequest(context, "Timer3", "Timer3");
            ServiceRequest timer4 = new ServiceRequest(context, "Timer4", "Timer4");

            tempTimers.add(timer1);
            tempTimers.add(timer2);
            tempTimers.add(timer3);
            tempTimers.add(timer4);

            // now fill
            for (Object timerObj : localTimers) {
                TimerItem timer = (TimerItem) timerObj;

                ServiceRequest channel = timer1;
                int pos = 1;
                boolean switchedRow;

                do {
                    switchedRow = false;
                    for (Object eventObj : channel.items) {
                        ChannelItem event = (ChannelItem) eventObj;
                        if (timer.beginDate != null && timer.endDate != null && event.startTime != null && event.endTime != null
                                && !timer.serviceRef.equals(event.getRef())
                                && ((timer.endDate.after(event.startTime) && timer.endDate.before(event.endTime))
                                        || (timer.beginDate.after(event.startTime) && timer.beginDate.before(event.endTime)))) {
                            // we have a conflict, switch to the next row if there is one
                            if (pos < 4) {
                                channel = (ServiceRequest) tempTimers.get(pos);
                                pos++;
                                switchedRow = true;
                            }
                            break;
                        }
                    }
                } while (switchedRow);

                // Timers whose repeatCount is 1 keep the row chosen above.
                if (timer.repeatCount == 1)
                    continue;

                // For other timers placed on row 1 or 2, a later row holding an overlapping event
                // of the same service is preferred, so timers of one service stack on the same
                // row. Index i2 = pos is the row after the current one, because pos counts from 1.
                if (pos < 3) {
                    search:
                    for (int i2 = pos; i2 < 4; i2++) {
                        for (Object eventObj : ((ServiceRequest) tempTimers.get(i2)).items) {
                            ChannelItem event = (ChannelItem) eventObj;
                            if (timer.beginDate != null && timer.endDate != null && event.startTime != null && event.endTime != null && timer.serviceRef.equals(event.getRef())) {
                                if ((timer.endDate.after(event.startTime) && event.endTime != null && timer.endDate.before(event.endTime)) || (timer.beginDate.after(event.startTime) && timer.beginDate.before(event.endTime))) {
                                    channel = (ServiceRequest) tempTimers.get(i2);
                                    break search;
                                }
                            }
                        }
                    }
                }

                // add timer to the events of the chosen row
                channel.items.add(timer.toEvent());
            }

            // copy temp timers
            timers.clear();
            timers.addAll(tempTimers);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the screen size and the rectangles are recomputed; channelWidth and rowHeight keep
        // their values until the next initializeView.
        updateScreenSize();
        channelRect = new Rect(0, headerHeight, channelWidth, viewHeight);
        dateBarRect = new Rect(0, 0, timelineWidth, headerHeight);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    // Draws the complete view:
    @Override
    public final void onDraw(Canvas canvas) {

        // Do nothing in Android Studio preview:
        if (isInEditMode()) {
            return;
        }

        // update the current date
        currentDate.setTimeInMillis(viewDate.getTimeInMillis() + Math.round(scrollX) * -1 / 12 * 60000);

        // compute time shift to now
        long timeShift = (nowDate.getTimeInMillis() - currentDate.getTimeInMillis());

        // if no data is loading check whether the loaded data still covers the view
        if (!dataLoading) {

            boolean needSync = true;

            if (skipSync) {
                // reset skip status, reload anyway
                skipSync = false;
            }
            else {

                // The view is covered horizontally while the left-edge time stays within
                // syncBehind before and syncAhead after the time of the last load.
                boolean horizontalOnScreen = ((lastSyncTime - syncBehind) <= currentDate.getTimeInMillis() && (lastSyncTime + syncAhead) >= currentDate.getTimeInMillis());

                // First and last visible row indices. With shiftY -585 and rowHeight 117, first =
                // 5. With viewHeight 1000, 1000 / 117 = 8 in integer division, so last = 13. Both
                // are inside the default range 1..20, so no vertical reload happens.
                int firstOnScreen = (Float.valueOf(Math.abs(shiftY / rowHeight))).intValue();

                // ensure we have always a first row
                if (firstOnScreen < 1) firstOnScreen = 1;

                int lastOnScreen = (Float.valueOf(Math.abs(viewHeight / rowHeight))).intValue();
                lastOnScreen = lastOnScreen + firstOnScreen;

                boolean verticalOnScreen = (firstOnScreen >= minVisibleHours && firstOnScreen <= maxVisibleHours &&
                        lastOnScreen <= maxVisibleHours && lastOnScreen >= minVisibleHours) ? true : false;

                if (!horizontalOnScreen)
                    AppHelper.log("Need to sync data (horizontal)", false, false, false);

                if (!verticalOnScreen)
                    AppHelper.log("Need to sync data (vertical) " + firstOnScreen + "/" + lastOnScreen + " Last: " + minVisibleHours + "/" + maxVisibleHours, false, false, false);

                needSync = !horizontalOnScreen || !verticalOnScreen;
            }

            // Repeats the load start of refreshData3 step by step, so a change to one usually
            // needs the same change in the other.
            if (needSync) {

                dataLoading = true;
                lastSyncTime = currentDate.getTimeInMillis();
                AppHelper.log("onDraw() " + currentDate.getTime(), false, false, false);

                // Stop any previous async task that may still be in progress:
                if (dataLoader != null) {
                    dataLoader.cancel(true);
                }

                getShiftY();
                getScreenHeight();
                dataLoader = new EpgDataLoader(this, getContext(), selectedBouquet, currentDate);
                dataLoader.executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new Void[0]);
            }
        }

        // Draw lines and events for each service row:
        paint.setColor(lineColor);
        int counter = 0;
        for (Object serviceObj : channels) {

            // Top of row:
            ServiceRequest service = (ServiceRequest) serviceObj;
            // Rows are drawn before the service column and the header, which are painted over them
            // later. That is why rows scrolled partly under the header or events reaching left of
            // channelWidth are still drawn here.
            float rowTopY = headerHeight + shiftY + counter * rowHeight;
            // Rows come in order, so once a row's top is below the view, every later row is too.
            if (rowTopY > viewHeight) {
                break; // no need to continue
            }
            if (rowTopY > headerHeight && rowTopY < viewHeight) {
                canvas.drawLine(0, rowTopY, timelineWidth, rowTopY, paint);
            }

            // Only go further if the row is actually onscreen:
            if (rowTopY >= -rowHeight && rowTopY < viewHeight) {

                int rowTop = (int) (headerHeight + shiftY + counter * rowHeight);

                int currentEvent = 0;
                boolean foundEvent = false; // whether a title was drawn in this row

                Iterator it = service.items.iterator();
                while (it.hasNext()) {
                    ChannelItem event = (ChannelItem) it.next();

                    // x of the event start: minutes from the left-edge time, rounded, times 12,
                    // plus channelWidth. An event starting 25 minutes after the left edge with
                    // channelWidth 165 is at 465. The break below stops at the first event past
                    // the right edge, which relies on items being sorted by start time.
                    int left = Math.round((event.startTime.getTime() + timeZoneOffset - currentDate.getTimeInMillis()) / 1000F / 60F) * 12 + channelWidth;

                    if (left > timelineWidth) {
                        break;
                    }

                    // Blocks that start left of the grid are moved another 5 pixels left.
                    if (left < channelWidth) left = left - 5;

                    // End of event block is the start of the next event except at last event:
                    int right = left + event.getDurationMinutes() * 12;
                    if (currentEvent < service.items.size() - 1) {
                        ChannelItem upcomingEvent = (ChannelItem) service.items.get(currentEvent + 1);
                        right = Math.round((upcomingEvent.startTime.getTime() + timeZoneOffset - currentDate.getTimeInMillis()) / 1000F / 60F) * 12 + channelWidth;
                    }

                    // Separator lines are drawn only inside the grid. Only the last event gets a
                    // closing line, because the others share a line with the next block.
                    if (left > channelWidth && left < timelineWidth)
                        canvas.drawLine(left, rowTop, left, rowTop + rowHeight, paint);
                    if (currentEvent == service.items.size() - 1 && right > channelWidth && right < timelineWidth)
                        canvas.drawLine(right, rowTop, right, rowTop + rowHeight, paint);

                    // Events with the locked flag are drawn as timer blocks, and with showMovies
                    // the deleted flag adds the decoration icon. Neither flag is read anywhere
                    // else in this view.
                    boolean isCustom = event.locked;

                    // detect movie
                    boolean isMovie = showMovies && event.deleted;

                    // selects the active variant of the movie icon
                    boolean activeStyle = darkTheme;

                    boolean isCurrent;
                    boolean isNoTimer;
                    boolean isTimerActive;

                    // The selected event is filled 2 pixels inside its block. isCurrent marks it
                    // so that the prime-time and running shading below skip it.
                    if (selectedEvent != null && selectedEvent.matchesChannel(event)) {

                        Rect customEventBlock = new Rect(left + 2, rowTop + 2, right - 2, rowTop + rowHeight - 2);
                        paint.setColor(selectedEventColor);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(customEventBlock, paint);

                        paint.setColor(textColor);
                        paint.setStrokeWidth(1);
                        paint.setColor(textColor);

                        isCurrent = true;
                        isNoTimer = false;
                        activeStyle = true;
                        isTimerActive = false;
                    }
                    else if (isCustom) {

                        // The timer block color depends on the matching timer: the active color
                        // when its durationA is 1, otherwise timerColor. Its isNoTimer flag picks
                        // the icon drawn later.
                        TimerItem currentTimer = AppHelper.getInstance(getContext()).findCurrentTimer(event);
                        isNoTimer = currentTimer != null && currentTimer.isNoTimer();

                        paint.setColor(timerColor);

                        // if timer is active then display it in its own color
                        if (currentTimer != null && currentTimer.durationA == 1) {
                            paint.setColor(timerColorActive);
                            isTimerActive = true;
                        }
                        else {
                            isTimerActive = false;
                        }

                        Rect customEventBlock = new Rect(left, rowTop, right, rowHeight + rowTop);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(customEventBlock, paint);

                        // draw border
                        paint.setColor(textColor);
                        paint.setStrokeWidth(1);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(eventBorderColor);
                        canvas.drawRect(customEventBlock, paint);
                        paint.setStyle(Paint.Style.FILL);

                        isCurrent = false;
                        activeStyle = true;
                    }
                    else {
                        isCurrent = false;
                        isNoTimer = false;
                        isTimerActive = false;
                    }

                    // mark events running into prime time, only if not a timer or the selected event
                    boolean isConflict = false;
                    if (!isCurrent && !isCustom) {
                        Date startTime = event.startTime;
                        if (startTime != null && event.endTime != null) {

                            // EpgDataLoader parses the stored app-zone times in the default zone,
                            // so Date.getHours and getMinutes give the app-zone hour and minute,
                            // like primeTimeMinutes. With primeTimeMinutes 1215 (20:15), an
                            // event from 19:45 to 20:45 has 1185 <= 1215 and 1245 > 1215, so it is
                            // marked. An event from 23:30 to 00:30 starts after prime time and is
                            // not marked.
                            int minutesStart = (startTime.getHours() * 60) + startTime.getMinutes();

                            if (minutesStart <= primeTimeMinutes) {

                                Date endTime = event.endTime;
                                int minutesEnd = (endTime.getHours() * 60) + endTime.getMinutes();

                                // if end is later
                                if (minutesEnd > primeTimeMinutes || (event.endTime.getHours() < event.startTime.getHours())) {
                                    paint.setColor(conflictColor);

                                    Rect customEventBlock = new Rect(left, rowTop, right, rowHeight + rowTop);
                                    paint.setStyle(Paint.Style.FILL);
                                    canvas.drawRect(customEventBlock, paint);

                                    paint.setColor(textColor);
                                    isConflict = true;
                                }
                            }
                        }
                    }

                    // mark the event running now
                    boolean isRunning = false;
                    // Shades the event running now, again skipping the selection and timers. It is
                    // drawn after the prime-time fill, so a running prime-time event shows the
                    // running color while isConflict stays set.
                    if (event.startTime != null
                            && event.startTime.getTime() + timeZoneOffset < nowDate.getTimeInMillis()
                            && event.endTime != null
                            && event.endTime.getTime() + timeZoneOffset > nowDate.getTimeInMillis()
                            && !isCurrent && !isCustom) {

                        Rect customEventBlock = new Rect(left, rowTop, right, rowHeight + rowTop);
                        paint.setColor(pastEventColor);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(customEventBlock, paint);

                        // draw border
                        paint.setStrokeWidth(1);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(eventBorderColor);
                        canvas.drawRect(customEventBlock, paint);
                        paint.setColor(textColor);
                        paint.setStyle(Paint.Style.FILL);

                        isRunning = true;
                    }

                    // draw timer icon
                    if (isCustom) {
                        // A timer icon needs a block wider than iconSize. For narrower blocks
                        // isCustom is cleared, so no icon space is reserved in the text layout
                        // below.
                        if (Math.abs(left - right) > iconSize) {
                            if (isTimerActive)
                                canvas.drawBitmap(recordIcon, right - iconSize - 2, rowHeight + rowTop - iconSize - 1, paint);
                            else if (isNoTimer)
                                canvas.drawBitmap(timerRecordIcon, right - iconSize - 2, rowHeight + rowTop - iconSize - 1, paint);
                            else
                                canvas.drawBitmap(defaultIcon, right - iconSize - 2, rowHeight + rowTop - iconSize - 1, paint);
                        }
                        else
                            isCustom = false;
                    }

                    // draw movie decoration, left of the timer icon if there is one
                    int iconSpace = iconSize;
                    // With a timer icon present, the decoration sits one icon further left, so it
                    // needs a block wider than twice iconSize.
                    if (isMovie) {
                        if (isCustom)
                            iconSpace *= 2;
                        if (Math.abs(left - right) > iconSpace) {
                            if (activeStyle)
                                canvas.drawBitmap(activeTimerIcon, right - iconSpace - 2, rowHeight + rowTop - iconSize - 1, paint);
                            else
                                canvas.drawBitmap(timerIcon, right - iconSpace - 2, rowHeight + rowTop - iconSize - 1, paint);
                        }
                        else
                            isMovie = false;
                    }

                    // Handle event title:
                    if (left < timelineWidth && right > channelWidth) {

                        String title = event.getName();

                        // assign text if blank title
                        if (title == null || title.equals("*****"))
                            title = noEventsText;

                        // Usable text width after 20 pixels of padding.
                        int freespace = Math.abs(right - left) - 20;

                        // whether the icons take space from the text height
                        boolean clipAboveIcon = false;

                        // If the text cannot sit beside the icons, it keeps its width and is
                        // instead cut short above them (clipAboveIcon); otherwise each icon takes
                        // iconSize from the width. With freespace 100 and iconSize 36, 100 - 36 -
                        // 20 = 44 ≥ 0, so the width becomes 64.
                        if (isCustom) {
                            if (freespace - iconSpace - 20 < 0)
                                clipAboveIcon = true;
                            else
                                freespace -= iconSize;
                        }

                        if (isMovie) {
                            if (freespace - iconSpace - 20 < 0)
                                clipAboveIcon = true;
                            else
                                freespace -= iconSize;
                        }

                        // modified alignment
                        int alignLeft;

                        // For a block that starts behind the service column, the title is moved so
                        // that it can still be read. The needed width is estimated as 20.4 pixels
                        // per character. With channelWidth 165, left 65 and freespace 400, the
                        // visible space is 300. A 10-character title needs 204, so it starts at
                        // 165 with width 300. A 20-character title needs 408, which is more than
                        // 400, so it falls back to starting at left.
                        if (left < channelWidth) {

                            // free space right of the channel column
                            int visibleSpace = freespace - (channelWidth - left);

                            // width required for the total title text
                            double requiredWidth = title.length() * 1.7 * 12.0;

                            if (!(visibleSpace < requiredWidth)) {
                                freespace = visibleSpace;
                                alignLeft = channelWidth;
                            }
                            else {
                                // move the title left so that it ends in the visible area
                                alignLeft = (int) (channelWidth - (requiredWidth - visibleSpace));
                                int requiredSpace = (int) requiredWidth;
                                if (requiredSpace <= freespace)
                                    freespace = requiredSpace;
                                else
                                    alignLeft = left;
                            }
                        }
                        else {
                            alignLeft = left;
                        }

                        // Conflict and running blocks use the descColor paints, but only in dark
                        // themes.
                        boolean isHighlighted = (darkTheme && (isConflict || isRunning)) ? true : false;

                        // Titles are drawn only with a positive width and for events of at least
                        // 10 minutes. Shorter events leave the row without a title unless another
                        // event has one.
                        if (freespace > 0 && event.getDurationMinutes() >= 10) {

                            TextPaint textpaint = titlePaint;
                            if (isHighlighted)
                                textpaint = selectedTitlePaint;

                            Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
                            StaticLayout text = new StaticLayout(title, textpaint, freespace, alignment, 1F, 1F, false);

                            // use narrower lines if more than two lines fit
                            int lineSpace = text.getHeight() / text.getLineCount();
                            if (rowHeight > lineSpace * 2)
                                text = new StaticLayout(title, textpaint, freespace, alignment, 0.8F, 1F, false);

                            canvas.save();
                            alignLeft += 15;
                            float xPos = alignLeft;
                            canvas.translate(xPos, rowTop + 5);

                            // limit to full lines
                            int height = rowHeight;
                            // Clips to whole lines when the text is taller than the row. With
                            // rowHeight 117 and 30-pixel lines, 117 / 30 * 30 = 90, so no half
                            // line shows.
                            if (text.getHeight() > height) {
                                int lineHeight = text.getHeight() / text.getLineCount();
                                height = height / lineHeight * lineHeight;
                            }

                            if (clipAboveIcon)
                                height -= iconSize;

                            canvas.clipRect(new Rect(0, 0, freespace, height));
                            text.draw(canvas);
                            canvas.restore();

                            // Unless descriptions are on or the event is selected, the start and
                            // end times are shown under the title. Otherwise the description is
                            // shown.
                            if (!showDescription && (selectedEvent == null || !selectedEvent.matchesChannel(event))) {

                                // show start and end time below the title
                                int freeHeight = rowHeight - text.getHeight();
                                // Space left under the title minus 10 pixels. Nothing is drawn
                                // unless more than 10 pixels remain.
                                int descHeight = freeHeight - 10;
                                if (descHeight > 10) {
                                    TextPaint descTextPaint = isHighlighted ? selectedDescPaint : descPaint;
                                    paint.setColor(lineColor);

                                    String timeRange;
                                    if (event.startTime != null && event.endTime != null) {
                                        timeRange = IptvDatabase.getDayLabelFormat1().format(event.startTime) + " - "
                                                + IptvDatabase.getDayLabelFormat1().format(event.endTime);
                                    }
                                    else {
                                        timeRange = "";
                                    }

                                    StaticLayout timeText = new StaticLayout(timeRange, descTextPaint, freespace, alignment, 0.8F, 1F, false);
                                    canvas.save();
                                    canvas.translate(xPos, text.getHeight() + rowTop + 5);
                                    freeHeight -= 22;
                                    if (timeText.getLineCount() > 0) {
                                        int lineHeight = timeText.getHeight() / timeText.getLineCount();
                                        freeHeight = descHeight / lineHeight * lineHeight;
                                    }
                                    canvas.clipRect(new Rect(0, 0, freespace, freeHeight));
                                    timeText.draw(canvas);
                                    canvas.restore();
                                    paint.setColor(textColor);
                                }
                            }
                            else {

                                // show the description below the title
                                int descHeight = rowHeight - text.getHeight() - 10;
                                if (descHeight > 10) {
                                    TextPaint descTextPaint = isHighlighted ? selectedDescPaint : descPaint;
                                    paint.setColor(lineColor);

                                    // At most 500 characters go into the layout, which limits the
                                    // text laid out on each draw.
                                    String desc = event.getDescription().length() > 500 ? event.getDescription().substring(0, 500) : event.getDescription();

                                    StaticLayout descText = new StaticLayout(desc, descTextPaint, freespace, alignment, 1F, 1F, false);
                                    canvas.save();
                                    canvas.translate(xPos, text.getHeight() + rowTop + 5);
                                    if (descText.getLineCount() > 0) {
                                        int lineHeight = descText.getHeight() / descText.getLineCount();
                                        descHeight = descHeight / lineHeight * lineHeight;
                                    }
                                    canvas.clipRect(new Rect(0, 0, freespace, descHeight));
                                    descText.draw(canvas);
                                    canvas.restore();
                                    paint.setColor(textColor);
                                }
                            }

                            // Tells the empty-row check below that this row got at least one
                            // title.
                            foundEvent = true;
                        }

                        paint.setColor(lineColor);
                    }

                    // Advance to the next event:
                    currentEvent++;
                }

                // Shows loadingText while a load runs, otherwise noEventsText, 45 pixels below the
                // row top. This also happens when every event in the row was too short or too
                // narrow for a title. The paint is then set back to the title face and small size.
                if (service.items.size() == 0 || !foundEvent) {

                    // print UI text no data found
                    int yOffset = 45;

                    if (dataLoading) {
                        paint.setColor(lineColor);
                        paint.setTypeface(regularTypeface);
                        paint.setTextSize(titleTextSize);
                        canvas.drawText(loadingText, channelWidth + 10, rowTop + yOffset, paint);

                        paint.setTypeface(titleTypeface);
                        paint.setTextSize(smallTextSize);
                    }
                    else {
                        paint.setColor(lineColor);
                        paint.setTypeface(regularTypeface);
                        paint.setTextSize(titleTextSize);
                        canvas.drawText(noEventsText, channelWidth + 10, rowTop + yOffset, paint);

                        paint.setTypeface(titleTypeface);
                        paint.setTextSize(smallTextSize);
                    }
                }
            }
            // Increment row and continue down Y axis:
            counter++;
        }

        // Draw the channel column:
        paint.setColor(pageBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(channelRect, paint);

        paint.setColor(lineColor);
        float lastRowTop = 0;
        counter = 0;
        for (Object channelObj : channels) {

            ServiceRequest channel = (ServiceRequest) channelObj;
            // Uses the same row geometry as the event loop. lastRowTop ends at the top of the last
            // row handled, which places the bottom line below.
            lastRowTop = headerHeight + shiftY + counter * rowHeight;
            if (lastRowTop > viewHeight) {
                break;
            }
            if (lastRowTop > headerHeight) {
                canvas.drawLine(0, lastRowTop, timelineWidth, lastRowTop, paint);
            }
            // Like the event rows, a row whose top is up to one row height above the view is
            // still drawn here.
            if (lastRowTop >= -rowHeight && lastRowTop < viewHeight) {

                int top = (int) (headerHeight + shiftY + counter * rowHeight);
                float top2 = top + 10;

                // Draw icon for service
                Bitmap logo;
                if (usePicons)
                    logo = AppHelper.getInstance((Context) channel.contextRef.get()).getPiconBitmap(channel.title, false, false);
                else
                    logo = null;

                if (logo != null) {

                    // Scales the logo while keeping its aspect ratio: to rowHeight - 10 if it is
                    // too tall, then to channelWidth - 55 if it is too wide. A 400x240 logo with
                    // rowHeight 178 and channelWidth 275 first becomes 280x168, then 220x132.
                    int logoHeight = logo.getHeight();
                    int maxHeight = rowHeight;
                    if (logoHeight > maxHeight) {
                        maxHeight -= 10;
                        float scaledHeight = maxHeight;
                        logo = Bitmap.createScaledBitmap(logo, (int) (logo.getWidth() / (logo.getHeight() / scaledHeight)), (int) scaledHeight, true);
                        logoHeight = logo.getHeight();
                    }

                    int maxWidth = channelWidth;
                    if (logo.getWidth() > maxWidth) {
                        maxWidth -= 55;
                        float scaledWidth = maxWidth;
                        logoHeight = (int) (logo.getHeight() / (logo.getWidth() / scaledWidth));
                        logo = Bitmap.createScaledBitmap(logo, (int) scaledWidth, logoHeight, true);
                    }

                    // center vertically
                    int freeHeight = rowHeight - logoHeight;
                    // Centres the logo in the row. Logos taller than the row keep the default
                    // 10-pixel top margin.
                    if (freeHeight > 0) {
                        top2 = freeHeight / 2.0F + top;
                    }

                    canvas.drawBitmap(logo, 20.0F, top2, paint);
                }
                else {
                    // request the picon once
                    if (!requestedPicons.contains(channel.title)) {

                        ServiceItem service = AppHelper.getInstance(getContext()).findService(null, channel.title);

                        if (service != null) {
                            requestedPicons.add(channel.title);

                            TaskManager.getInstance(getContext()).addTask(new PiconDownloadTask(OyRyTeZ.lEvSmFwKzB + service.serviceTitle, service));
                        }
                    }

                    // show the service name instead
                    StaticLayout description = new StaticLayout(channel.title, ChannelNamePaint, channelWidth - 20, Layout.Alignment.ALIGN_NORMAL, 0.8F, 1F, false);

                    canvas.save();
                    canvas.translate(15, top2);

                    int height = rowHeight - 5;
                    if (description.getHeight() > height) {
                        // limit to full lines
                        int lineHeight = description.getHeight() / description.getLineCount();
                        height = height / lineHeight * lineHeight;
                    }

                    Rect clip = new Rect(0, 0, channelWidth, height);
                    canvas.clipRect(clip);
                    description.draw(canvas);
                    canvas.clipRect(clip);
                    description.draw(canvas);
                    canvas.restore();
                }
            }
            // Increment row and continue down Y axis:
            counter++;
        }

        // Draw bottom horizontal line:
        float rowTopY = lastRowTop + rowHeight;
        if (rowTopY < viewHeight) {
            canvas.drawLine(0, rowTopY, timelineWidth, rowTopY, paint);
        }

        // Draw left vertical line:
        paint.setColor(lineColor);
        canvas.drawLine(channelWidth, headerHeight, channelWidth, viewHeight, paint);

        // Draw now line:
        if (timeShift > 0) {
            int nowOffset = (Math.round(timeShift / 1000F / 60F)) * 12;
            int nowPos = channelWidth + nowOffset;
            int nowLineLength = 3;
            if (nowPos > channelWidth && nowPos < timelineWidth) {
                paint.setColor(nowLineColor);
                paint.setAlpha(120);
                paint.setStrokeWidth(nowLineLength);
                canvas.drawLine(nowPos, headerHeight, nowPos, viewHeight, paint);
                paint.setColor(textColor);
                paint.setAlpha(200);
                paint.setStrokeWidth(1);
            }

            // shade the time before now
            paint.setColor(nowShadeColor);
            paint.setStyle(Paint.Style.FILL);
            Rect tintBlock = new Rect(channelWidth, 0, nowPos - 1, viewHeight);
            canvas.drawRect(tintBlock, paint);
        }

        int horzLeft = headerHeight;

        Calendar calendar = currentDate;
        Calendar firstTime = Calendar.getInstance(AppHelper.getAppTimeZone());
        firstTime.setTime(calendar.getTime());

        // Forward calendar to boundary of next 30 mins:
        int minute = firstTime.get(Calendar.MINUTE);
        int positionOffset;
        if (minute > 30) {
            // Boundary is 60:
            firstTime.set(Calendar.MINUTE, 0);
            firstTime.add(Calendar.HOUR_OF_DAY, 1);
            positionOffset = 60 - minute;
        }
        else if (minute > 0) {
            // Boundary is 30:
            firstTime.set(Calendar.MINUTE, 30);
            positionOffset = 30 - minute;
        }
        else {
            positionOffset = 0;
        }

        // Draw top date bar:
        paint.setColor(dateBarColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(dateBarRect, paint);

        paint.setColor(gridColor);

        // Timers configured?
        if (showTimers) {
            paint.setColor(lineColor);
            // Timer area line. Bars start 4 pixels below it, one bar per timer row, each row 7
            // pixels lower than the one before.
            float lineY = horzLeft - headerOffset;
            canvas.drawLine(0, lineY, timelineWidth, lineY, paint);

            paint.setTextSize(smallTextSize);
            paint.setTypeface(regularTypeface);
            canvas.drawLine(channelWidth, horzLeft - headerOffset, channelWidth, horzLeft - 1, paint);

            paint.setColor(gridColor);

            // how many minutes we have shown in viewport
            int localMinuteCount = (timelineWidth - channelWidth) / 12;

            Calendar actualTimeline = Calendar.getInstance(AppHelper.getAppTimeZone());
            actualTimeline.setTime(calendar.getTime());
            actualTimeline.add(Calendar.MINUTE, localMinuteCount);

            paint.setColor(timerColor);
            paint.setStrokeWidth(4);
            paint.setAlpha(125);

            // draw one line per timer row
            int timelineOffset = 4;
            for (Object timerObj : timers) {

                ServiceRequest timerRequest = (ServiceRequest) timerObj;

                for (Object itemObj : timerRequest.items) {

                    ChannelItem tempTimer = (ChannelItem) itemObj;
                    if (tempTimer.startTime == null) {
                        continue;
                    }

                    // Bar positions come from startTime directly at 12 pixels per minute. Items
                    // are in insertion order, and the loop leaves a row at the first item past the
                    // right edge.
                    int startPos = Math.round((tempTimer.startTime.getTime() - calendar.getTimeInMillis()) / 1000F / 60F) * 12 + channelWidth;

                    if (startPos > timelineWidth) {
                        break;
                    }

                    int drawStart = startPos < channelWidth ? channelWidth : startPos;
                    int endPos = tempTimer.getDurationMinutes() * 12 + startPos;

                    // skip timers outside of the view
                    if (((startPos <= channelWidth && (endPos <= channelWidth || endPos >= timelineWidth)) || startPos >= timelineWidth)
                            && (startPos >= channelWidth || endPos <= timelineWidth)) {
                        continue;
                    }

                    // The format value "1" selects the active timer color for this bar.
                    if ("1".equals(tempTimer.format)) {
                        paint.setColor(timerColorActive);
                    }
                    else {
                        paint.setColor(timerColor);
                    }

                    float timerY = horzLeft + timelineOffset - headerOffset;
                    canvas.drawLine(drawStart, timerY, endPos, timerY, paint);
                }
                timelineOffset = timelineOffset + 7;
            }

            // revert to full opacity
            paint.setAlpha(255);
            paint.setStrokeWidth(1);
        }

        paint.setTypeface(titleTypeface);
        paint.setColor(lineColor);

        paint.setAlpha(255);
        float dateLineY = horzLeft - 1;
        canvas.drawLine(0, dateLineY, timelineWidth, dateLineY, paint);

        paint.setColor(gridColor);
        paint.setTextSize(density * 13.0F);

        String title;

        // The formatter is created once in the app time zone and locale, kept in a static field of
        // IptvDatabase, and reused on later draws.
        if (useCustomDateFormat) {
            if (IptvDatabase.dateFormat == null) {
                String pattern = IptvDatabase.getDatePattern(2);
                TimeZone zone = AppHelper.getAppTimeZone();
                Locale locale = IptvDatabase.getLocale();
                IptvDatabase.dateFormat = (FastDateFormat) FastDateFormat.getInstance(pattern, zone, locale);
            }
            title = IptvDatabase.dateFormat.format(calendar.getTime());
        }
        else {
            if (IptvDatabase.dayFormat == null) {
                String pattern = IptvDatabase.getDatePattern(11);
                TimeZone zone = AppHelper.getAppTimeZone();
                Locale locale = IptvDatabase.getLocale();
                IptvDatabase.dayFormat = (FastDateFormat) FastDateFormat.getInstance(pattern, zone, locale);
            }
            title = IptvDatabase.dayFormat.format(calendar.getTime());
        }

        canvas.drawText(title, 15, dateBaselineY, paint);

        // The date-change notice is sent only when the displayed text changes, not on every frame.
        if (!title.equals(lastDateText)) {
            AppHelper.getInstance(context).runInBackground(title, "TIMELINE_CURRENTDATE_CHANGED");
            lastDateText = title;
        }

        // Draw time labels every 30 mins:
        int timeBars = ((timelineWidth - channelWidth) / 360) + 1;
        // x offset of the first boundary minus 12 pixels: positionOffset 13 gives 144. The first
        // label and tick are skipped when this is 20 or less, because they would touch the column.
        // firstTime still moves forward, so later labels stay correct.
        float labelOffset = positionOffset * 12 - 12;

        for (int i = 0; i < timeBars; i++) {

            if (i > 0 || labelOffset > 20) {

                if (IptvDatabase.timeFormat == null) {
                    String pattern = IptvDatabase.getDatePattern(1);
                    TimeZone zone = AppHelper.getAppTimeZone();
                    Locale locale = IptvDatabase.getLocale();
                    IptvDatabase.timeFormat = (FastDateFormat) FastDateFormat.getInstance(pattern, zone, locale);
                }

                String timeString = IptvDatabase.timeFormat.format(firstTime.getTime());

                // Each label starts dateLabelOffset to the left of its tick.
                canvas.drawText(timeString, i * 360 + labelOffset + channelWidth - dateLabelOffset, dateBaselineY, paint);
            }

            firstTime.add(Calendar.MINUTE, 30);
        }

        // Draw vertical lines for time:
        paint.setColor(lineColor);
        for (int i = 0; i < timeBars; i++) {
            if (i > 0 || labelOffset > 20) {
                float left = i * 360 + labelOffset + channelWidth;
                // Ticks run from just below the label baseline to the bottom of the header, at the
                // same x as their labels without the label offset.
                canvas.drawLine(left, dateBaselineY + 5, left, horzLeft, paint);
            }
        }
    }

    // Main touch event handler:
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // Only plain move, down and up actions are handled here. Other actions, such as those of a
        // second pointer, only go to the gesture detector.
        int action = event.getAction();

        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_MOVE:

                // detect scroll direction
                if (touchDownDirection == -1) {

                    // The drag axis is fixed once movement exceeds 10 pixels, with the larger axis
                    // winning, and stays fixed until ACTION_UP.
                    if (Math.abs(x - touchDownX) > 10 || Math.abs(y - touchDownY) > 10) {
                        if (Math.abs(x - touchDownX) > Math.abs(y - touchDownY))
                            touchDownDirection = 0; // horizontal scroll
                        else
                            touchDownDirection = 1; // vertical scroll
                    }
                }

                // A move with no anchor, for example after a reset, only sets the anchor and
                // scrolls nothing.
                if (touchDownX == -1) {
                    touchDownX = x;
                    touchDownY = y;
                } else {
                    // Each move beyond 10 pixels shifts along the fixed axis by the distance from
                    // the anchor and then moves the anchor, so smaller moves are ignored.
                    if (Math.abs(x - touchDownX) > 10 || Math.abs(y - touchDownY) > 10) {

                        if (touchDownDirection == 0) {
                            // Shift the scrollX - excess scroll will be constrained on paint:
                            scrollX = scrollX + (x - touchDownX);
                            touchDownX = x;
                        }
                        else {
                            shiftY = shiftY + (y - touchDownY);
                            touchDownY = y;
                        }

                        // Stop from scrolling beyond 0 point:
                        if (shiftY > 0) {
                            shiftY = 0;
                        }
                        float limitY = getLimitY() * -1;
                        if (shiftY < limitY) {
                            shiftY = limitY;

                            // no scrolling if all rows fit on screen
                            if (channels.size() * rowHeight < (viewHeight - headerHeight)) {
                                shiftY = 0;
                            }
                        }

                        // Reset any previously selected event:
                        selectedEvent = null;
                        clearSelection();

                        // Redraw the view:
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:

                // Records the anchor and the starting offsets, so ACTION_UP can measure the whole
                // gesture.
                touchDownX = x;
                touchDownY = y;
                touchStartScrollX = scrollX;
                touchStartShiftY = shiftY;
                break;
            case MotionEvent.ACTION_UP:

                // A gesture that moved less than 10 pixels on both axes counts as a click and
                // keeps the selection for the tap handling.
                float dx = touchStartScrollX - scrollX;
                moveY = touchStartShiftY - shiftY;

                // clear the selection unless it was a click
                if (!(Math.abs(dx) < 10 && Math.abs(moveY) < 10))
                    clearSelection();

                // reset
                touchDownX = -1;
                touchDownY = -1;
                prevTouchDownDirection = touchDownDirection;
                touchDownDirection = -1;
                break;
        }

        // Pass event to the detector to allow for tap and fling detection:
        gestureDetector.onTouchEvent(event);
        touched = true;
        return true;
    }

    public void setCurrentDate(Calendar cal) {

        // cal is stored only briefly: initializeView replaces both fields with new calendars, so
        // later redraws do not change the caller's object. The call also reloads settings, bitmaps
        // and data.
        viewDate = cal;
        currentDate = cal;
        scrollX = 0;
        initializeView(cal.getTime(), selectedBouquet);
        invalidate();
    }

    public void setSelectedEvent(ChannelItem selectedEvent) {
        // Does not redraw; the new selection shows on the next invalidate.
        this.selectedEvent = selectedEvent;
    }
}
