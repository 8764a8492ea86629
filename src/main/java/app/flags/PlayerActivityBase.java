/*
 * Runs a full-screen Android video player screen: it wires the control buttons, shows and hides
 * the overlays, and fills the progress bar and time labels from the player's duration in movie
 * mode or from the event's start and end dates in live mode. Vertical swipes change volume or
 * brightness for each half of the screen, taps close overlays in a fixed order or follow teletext
 * page links, and teletext mode takes over key presses. One Handler with one stored task runs the
 * auto-hide. Several methods cast this to VideoActivity, so the runtime activity must be one.
 * Lifecycle callbacks stop the media or finish, unless casting, multi-window or picture-in-picture
 * keeps playback going.
 */
package app.flags;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.DisplayCutout;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.net.constants.wOsZJ;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.hls.playlist.HO.JoWod;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import adapters.ClickDispatcher;
import app.detail.TouchGestureListener;
import app.dialog.MenuClickListener;
import app.epg.AppHelper;
import app.listeners.LongClickHandler;
import app.ui5.CommonUtils;
import app.ui5.ScreenStateReceiver;
import app.ui5.SettingsStore;
import app.ui5.VideoActivity;
import de.zenrotec.dreamepg.R;
import player.vlc.EmptyTimeline;
import player.vlc.VlcPlayer;
import teletext.PageLink;
import teletext.TeletextHelper;
import teletext.TeletextView;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Subclasses supply volume, brightness, casting state, showControls, the player view setup and the
 * track and option hooks declared abstract below. This class keeps the shared overlay and gesture
 * state in public fields that other classes in the app read and write directly.
 */
public abstract class PlayerActivityBase extends BasePlayerActivity {
    public static final int DEFAULT_STATE = 0;
    /**
     * The hide task last posted on hideHandler. cancelHideTimer removes it and sets this to null,
     * and restartAutoHide reschedules only while it is non-null. startAutoHideTimer with a zero
     * delay removes the old task from the handler but leaves this reference set.
     */
    public DelayedAction autoHideTask;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so the
     * posted hide tasks run on that thread.
     */
    public final Handler hideHandler = new Handler();
    public boolean autoHideSuppressed;
    public boolean ready;
    public String streamUrl;
    public int audioTrack;
    public int subtitleTrack;
    /**
     * A duration of zero means unknown. updateTimeLabels then tries the player's duration, and if
     * that is also zero it shows the playback position as a percentage instead of a clock time.
     */
    public int duration;
    /**
     * While true, dispatchKeyEvent consumes every key-down event and never passes it on to the
     * superclass.
     */
    public boolean teletextActive;
    /**
     * The aspect mode chosen in the aspect menu (menu item id).
     */
    public int displayMode;
    /**
     * Seek bar position while the finger is down; applied on release.
     */
    public int pendingCount;
    public boolean isLive;
    public boolean panelVisible;
    public boolean orientationLocked;
    public String sidebarText;
    /**
     * Set before the player is stopped so that the stop event (26) recreates the player and opens
     * the stream again.
     */
    public boolean retryPending;
    public boolean menuOpen;
    public boolean hideLiveBar;
    public boolean controlsLocked;
    public boolean keypadVisible;
    public boolean slidersVisible;
    public View volumeBar;
    public View brightnessBar;
    /**
     * Stays null below API 28 or when the window reports no cutout. updateNavigationMargins
     * subtracts all four safe insets from the usable width.
     */
    public DisplayCutout displayCutout;
    public Date startDate;
    public Date endDate;
    public boolean movieMode;
    public boolean controlsVisible;
    public boolean autoHideCancelled;
    public int stepCount;
    public final Calendar calendar;
    /**
     * Gets the first look at each touch. When it consumes an event, onTouchEvent skips all of its
     * own swipe and tap handling.
     */
    public final GestureDetector gestureDetector;
    /**
     * Set on ACTION_DOWN. touchStartY is moved to the current Y after each vertical step, so every
     * further step needs another 30 pixels of travel.
     */
    public float touchStartX;
    public float touchStartY;
    /**
     * "-1" means no swipe layout has been chosen, and each swipe step then shows the setup hint.
     * "1" to "4" come from setSwipeVolumeMode. "0" skips the slider popup and matches no volume or
     * brightness branch.
     */
    public String gestureMode;
    public int selectedIndex;
    /**
     * When set, move events are ignored, but a tap on release is still handled.
     */
    public boolean gesturesDisabled;
    /**
     * FastDateFormat instances are immutable and thread-safe, so each pattern is built once and
     * reused for every label update.
     */
    public final FastDateFormat timeFormat;
    public final FastDateFormat timeFormatSeconds;
    /**
     * Set by onStop when picture-in-picture is active while the screen is off. onResume consumes
     * it once, then saves and pauses.
     */
    public boolean recoverAfterScreenOff;

    /**
     * Sets starting values only. startTime lives in the superclass. Track indexes start at -1, and
     * the controls count as visible until the first hide.
     */
    public PlayerActivityBase() {
        ready = false;
        startTime = 0L;
        streamUrl = "";
        audioTrack = -1;
        subtitleTrack = -1;
        controlsVisible = true;
        autoHideCancelled = false;
        stepCount = 0;
        calendar = Calendar.getInstance();
        gestureDetector = new GestureDetector(new TouchGestureListener(this, 5));
        touchStartX = 0.0F;
        touchStartY = 0.0F;
        gestureMode = "-1";
        selectedIndex = 0;
        gesturesDisabled = false;
        timeFormat = FastDateFormat.getInstance("HH:mm");
        timeFormatSeconds = FastDateFormat.getInstance("HH:mm:ss");
        recoverAfterScreenOff = false;
    }

    /**
     * Returns twice the share of value in total. For example, total 200 and value 50 gives 0.25
     * and then 0.5. With a zero total, float division gives Infinity, or NaN when value is also 0.
     */
    public static float scaledRatio(int total, int value) {
        float ratio = (float) value / total;
        AppHelper.log("Percentage " + ratio, false, false, false);
        return 0.0F + ratio + ratio;
    }

    // Collects up to three digits of a teletext page number, then opens that page.
    public static void appendTeletextDigit(PlayerActivityBase screen, int digit) {
        // headerParts is the partly typed page number. Null means no entry is in progress. Each
        // filled slot is drawn by the view after invalidate.
        TeletextView teletext = screen.teletext;
        if (teletext != null) {
            Integer[] digits = teletext.headerParts;
            if (digits == null) {
                // A leading 0 starts no entry: headerParts stays null, and the view is still
                // redrawn.
                if (digit != 0) {
                    (teletext.headerParts = new Integer[3])[0] = digit;
                    Integer[] entered = teletext.headerParts;
                    entered[1] = null;
                    entered[2] = null;
                }
                teletext.invalidate();
            } else if (digits[1] == null) {
                digits[1] = digit;
                teletext.invalidate();
            } else {
                digits[2] = digit;
                teletext.invalidate();
                // The leading "" makes this a string join rather than an Integer sum. Digits 1, 2
                // and 3 give "123" and page 123. Without it the three values would be unboxed and
                // added, giving 6.
                Integer page = Integer.valueOf("" + teletext.headerParts[0] + teletext.headerParts[1]
                        + teletext.headerParts[2]);
                // When the page can't be loaded yet, it is kept in pendingPage for the view to
                // open later. In both cases the entry is reset and the keypad closes.
                if (!teletext.loadPage(page, true, false)) {
                    teletext.pendingPage = page;
                }
                teletext.headerParts = null;
                screen.hideKeypad();
            }
        }
    }


    /**
     * Safe to call repeatedly: with no stored task it does nothing, and after removal the
     * reference is cleared so a later restartAutoHide won't reschedule.
     */
    public final void cancelHideTimer() {
        DelayedAction task = autoHideTask;
        if (task != null) {
            hideHandler.removeCallbacks(task);
            autoHideTask = null;
        }
    }

    // Moves the side buttons away from the navigation bar depending on the screen rotation.
    public final void updateNavigationMargins() {
        // The margin equals the part of the screen width the video doesn't cover. For example, a
        // screen 2340 px wide with a video 2200 px wide gives 140 px, which is placed on the side
        // given by the rotation.
        int width = getVideoWidth();
        View root = findViewById(R.id.player_root);
        AppHelper utils = AppHelper.getInstance(this);
        // Starts as true, so below API 25, or when the rotation lookup throws before it is
        // reassigned, the right-side margin branch is taken.
        boolean rotated90 = true;
        int screenWidth = utils.getDisplayWidth(true, root, this);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 28) {
            DisplayCutout cutout = displayCutout;
            if (cutout != null) {
                screenWidth = screenWidth - cutout.getSafeInsetRight() - displayCutout.getSafeInsetLeft()
                        - displayCutout.getSafeInsetTop() - displayCutout.getSafeInsetBottom();
            }
        }
        // In multi-window the usable width equals the video width, so the margin works out to 0.
        if (sdk >= 24 && isInMultiWindowMode()) {
            screenWidth = width;
        }
        int margin;
        if (width < screenWidth) {
            margin = screenWidth - width;
        } else {
            margin = 0;
        }
        boolean rotated270 = false;
        if (sdk >= 25) {
            try {
                // Display rotation 1 is ROTATION_90 and 3 is ROTATION_270. Only one of the two
                // flags can end up true here.
                int rotation = ((WindowManager) getSystemService("window")).getDefaultDisplay().getRotation();
                rotated270 = rotation == 3;
                rotated90 = rotation == 1;
            } catch (Exception e) {
                rotated270 = false;
            }
        }
        View rightButton = (ImageButton) findViewById(R.id.player_button_channel_next);
        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) rightButton.getLayoutParams();
        View leftButton = (ImageButton) findViewById(R.id.player_button_channel_previous);
        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) leftButton.getLayoutParams();
        // Only one button gets the margin at a time, and the other is reset to 0, so a margin from
        // the opposite rotation doesn't remain after the device turns.
        if (rotated90) {
            rightParams.rightMargin = margin;
            leftParams.leftMargin = 0;
        } else if (rotated270) {
            leftParams.leftMargin = margin;
            rightParams.rightMargin = 0;
        } else {
            leftParams.leftMargin = 0;
            rightParams.rightMargin = 0;
        }
        rightButton.invalidate();
        leftButton.invalidate();
    }

    public abstract void showSetupHint();

    public final void setupControls() {
        // Calls setContentView-dependent lookups, so it must run after the layout is set, as
        // onCreate does. ClickHandler codes select what each button does inside that class.
        PreferenceManager.getDefaultSharedPreferences(this);
        ((ImageButton) findViewById(R.id.player_button_back)).setOnClickListener(new ClickHandler(this, 4));
        ImageButton button = (ImageButton) findViewById(R.id.menu);
        button.setOnClickListener(new SettingsMenuOpener(this, button));
        View view = (ImageButton) findViewById(R.id.player_button_aspect);
        view.setOnClickListener(new ClickDispatcher(18, this, view));
        ((ImageView) findViewById(R.id.player_bouquet_button)).setOnClickListener(new ClickHandler(this, 15));
        View view1 = (ImageButton) findViewById(R.id.player_button_record);
        // The record and sleep-timer buttons are null-checked, since the layout may omit them. The
        // other buttons are assumed present, and a missing one would throw on the cast or listener
        // call.
        if (view1 != null) {
            view1.setOnClickListener(new ClickHandler(this, 16));
        }
        View view2 = (ImageButton) findViewById(R.id.player_button_sleep_timer);
        if (view2 != null) {
            view2.setOnClickListener(new ClickHandler(this, 17));
        }
        setupPlayerView();
        ((ImageView) findViewById(R.id.player_info_button)).setOnClickListener(new ClickHandler(this, 18));
        ((ImageView) findViewById(R.id.player_lock_button)).setOnClickListener(new ClickHandler(this, 19));
        ((ImageButton) findViewById(R.id.player_button_extra)).setOnLongClickListener(new LongClickHandler(2));
        ((ImageButton) findViewById(R.id.player_button_panel)).setOnClickListener(new ClickHandler(this, 0));
        ((ImageButton) findViewById(R.id.player_button_pip)).setOnClickListener(new ClickHandler(this, 1));
        ((ImageButton) findViewById(R.id.player_button_cast)).setOnClickListener(new ClickHandler(this, 2));
        // One-element arrays serve as mutable boolean holders shared with the MenuClickListener,
        // which can change them in place between clicks.
        boolean[] firstState = {false};
        boolean[] secondState = {false};
        View view3;
        (view3 = (ImageButton) findViewById(R.id.player_button_tracks))
                .setOnClickListener(new MenuClickListener(this, view3, firstState, secondState, 2));
        View playButton = findViewById(R.id.playerplay);
        playButton.setOnClickListener(new ClickDispatcher(17, this, playButton));
        ((SeekBar) findViewById(R.id.player_seek_bar)).setOnSeekBarChangeListener(new PlaybackSeekListener(this));
    }

    /**
     * Clamps the new window brightness to the range 0.01 to 1.0. The window value -1.0 means the
     * system default is in use, and stepping then starts from 0.5 rather than from -1.
     */
    public final void changeBrightness(float delta) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        float brightness = Math.min(Math.max(attributes.screenBrightness + delta, 0.01F), 1.0F);
        if (attributes.screenBrightness == -1.0F) {
            brightness = 0.5F;
        }
        setBrightness(brightness);
        // The label shows tenths of full brightness. For example, 0.47 becomes 4.7, which rounds
        // to 5.0, and the text is built from that float with one constant replaced.
        float level = Math.round(brightness * 10.0F);
        TextView view = (TextView) findViewById(R.id.player_osd_text);
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        view.setText("BRT " + Float.valueOf(level).toString().replace(JoWod.fjgoumaBuDlEDr, ""));
    }

    public final void updateTimeLabels() {
        Calendar instance = Calendar.getInstance();
        int position = 0;
        // Calendar fields 11, 12 and 13 are hour of day, minute and second. Zeroing hour and
        // minute, then setting the seconds to the position, relies on the lenient Calendar rolling
        // seconds over. For example, 3725 becomes 01:02:05.
        instance.set(11, 0);
        instance.set(12, 0);
        // Copies the player's duration into both this field and the player's own field, so later
        // calls skip the fallback.
        if (duration == 0) {
            BasePlayer player = this.player;
            if (player != null && player.getDurationMs() != 0L) {
                int fallback = duration = (int) this.player.getDurationMs();
                this.player.duration = fallback;
                AppHelper.log("Fallback duration: " + duration, false, false, false);
            }
        }
        BasePlayer player = this.player;
        instance.set(13, player != null ? player.getPlaybackState2() : position);
        // Still zero after the fallback: the start label shows the position as a percent. For
        // example, position 0.37 gives "37%".
        if (duration == 0) {
            ((TextView) findViewById(R.id.player_time_start)).setText((player != null ? (int) (player.getPlaybackPosition() * 100.0F) : 0) + "%");
        } else {
            TextView view = (TextView) findViewById(R.id.player_time_start);
            Date time = instance.getTime();
            view.setText(timeFormatSeconds.format(time));
        }
    }

    /**
     * A direction of 1 raises the volume by one step and -1 lowers it by one. Any other value
     * re-applies the current volume and only refreshes the on-screen label. Any exception is
     * swallowed, so the label may not appear.
     */
    public final void changeVolume(int direction) {
        try {
            int volume = getVolume();
            if (direction == 1) {
                volume++;
            } else if (direction == -1) {
                volume--;
            }
            setVolume(volume);
            TextView view = (TextView) findViewById(R.id.player_osd_text);
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
            view.setText("VOL " + getVolume());
        } catch (Exception e) {}
    }



    public final void startAutoHideTimer() {
        DelayedAction task = autoHideTask;
        if (task != null) {
            hideHandler.removeCallbacks(task);
        }
        // The setting is in seconds and becomes milliseconds here. For example, 5 becomes 5000. A
        // value of zero or below removes the old task and schedules nothing.
        int delay = SettingsStore.getInstance(((VideoActivity) this).getApplicationContext()).getInt2(10, "autohide_time")
                * 1000;
        if (delay > 0) {
            DelayedAction hideTask = autoHideTask = new DelayedAction(this, 1);
            // Cleared when the new task is posted. restartAutoHide sets it while it swaps tasks.
            autoHideCancelled = false;
            hideHandler.postDelayed(hideTask, delay);
        }
    }

    public final int getToolbarSpace() {
        VideoActivity activity = (VideoActivity) this;
        // The button width is a third of the density in dpi. For example, 480 dpi gives 145 px,
        // and a display 2400 px wide then fits 16 buttons.
        int buttonSize = (int) (activity.getResources().getDisplayMetrics().densityDpi / 3.3F);
        if (buttonSize > 0) {
            return AppHelper.getInstance(activity).getDisplayWidth(true, null, activity) / buttonSize;
        }
        // Only reached when densityDpi is below 4. The width is then divided by a fixed 100.
        error("getAvailableSpaceForToolbarButtons == 0");
        return AppHelper.getInstance(activity).getDisplayWidth(true, null, activity) / 100;
    }

    public abstract int getBrightnessLevel();




    /**
     * Prefers Resources.getDrawable and falls back to the Context lookup only when no Resources
     * object is returned.
     */
    public final Drawable getDrawableCompat(int id) {
        if (getResources() != null) {
            return getResources().getDrawable(id);
        }
        return getDrawable(id);
    }

    public abstract int getVolume();

    public final void hideMediaControls() {
        findViewById(R.id.player_vod_controls).setVisibility(View.GONE);
        findViewById(R.id.player_live_controls).setVisibility(View.GONE);
    }

    public final void hideSidePanel() {
        findViewById(R.id.player_side_panel).setVisibility(View.GONE);
    }

    /**
     * While casting, the controls stay on screen unless force is true, as it is on entering
     * picture-in-picture.
     */
    public final void hideControls(boolean force) {
        if (!isCasting() || force) {
            View view = (RelativeLayout) findViewById(R.id.player_info_bar);
            View view1 = (LinearLayout) findViewById(R.id.player_bottom_bar);
            View view2 = (FrameLayout) findViewById(R.id.player_live_controls);
            // The top bar, bottom bar, info bar, live bar, toolbar, movie controls and both text
            // labels are all hidden, so no overlay covers the video afterwards.
            findViewById(R.id.player_top_bar).setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            hideToolbar();
            hideMediaControls();
            findViewById(R.id.player_toast_text).setVisibility(View.GONE);
            findViewById(R.id.player_osd_text).setVisibility(View.GONE);
        }
    }

    public final void hideMenu() {
        ((VideoActivity) this).findViewById(R.id.player_menu_view).setVisibility(View.GONE);
    }

    public final void hideTeletextFrame() {
        findViewById(R.id.player_teletext_frame).setVisibility(View.GONE);
    }

    public final void hideInfoPanel() {
        findViewById(R.id.player_info_panel).setVisibility(View.GONE);
    }

    public final void hideToolbar() {
        try {
            // controlsVisible is cleared before the system UI call, so onTouchEvent treats the
            // controls as hidden even if that call throws.
            controlsVisible = false;
            getWindow().getDecorView().setSystemUiVisibility(3846);
        } catch (Exception e) {}
        ((ImageButton) findViewById(R.id.player_button_back)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.menu)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.player_button_aspect)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.player_button_panel)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.player_button_pip)).setVisibility(View.GONE);
        // The button views are hidden before their toolbar container. Showing the container again
        // alone leaves them hidden until showControls restores them.
        findViewById(R.id.player_toolbar).setVisibility(View.GONE);
    }

    public final void hideKeypad() {
        // Clears the flag before hiding the view, so toggleKeypad opens it again on the next call.
        keypadVisible = false;
        findViewById(R.id.player_teletext_keypad).setVisibility(View.GONE);
    }

    public final void closeTeletext() {
        // The helper runs first. The view is then detached from its host, and the container and
        // keypad are hidden only when the layout has them. onTeletextClosed then unmutes the
        // player.
        TeletextHelper.close(this);
        if (teletext != null) {
            ((RelativeLayout) findViewById(R.id.player_teletext_host)).removeView(teletext);
        }
        if (findViewById(R.id.player_teletext_container) != null) {
            findViewById(R.id.player_teletext_container).setVisibility(View.GONE);
            findViewById(R.id.player_teletext_keypad).setVisibility(View.GONE);
        }
        teletextActive = false;
        onTeletextClosed();
    }


    public abstract boolean isCasting();



    public final boolean isInfoPanelVisible() {
        // Visibility 0 is View.VISIBLE, so an INVISIBLE or GONE panel both count as not visible.
        return findViewById(R.id.player_info_panel).getVisibility() == 0;
    }

    public final void toggleKeypad() {
        if (keypadVisible) {
            hideKeypad();
        } else {
            // The digit listeners are attached again each time the keypad opens. Codes 5 to 14 map
            // to keys 0 to 9, so each code is the digit plus 5.
            keypadVisible = true;
            findViewById(R.id.player_teletext_keypad).setVisibility(View.VISIBLE);
            findViewById(R.id.player_teletext_keypad).bringToFront();
            findViewById(R.id.teletext_key_0).setOnClickListener(new ClickHandler(this, 5));
            findViewById(R.id.teletext_key_1).setOnClickListener(new ClickHandler(this, 6));
            findViewById(R.id.teletext_key_2).setOnClickListener(new ClickHandler(this, 7));
            findViewById(R.id.teletext_key_3).setOnClickListener(new ClickHandler(this, 8));
            findViewById(R.id.teletext_key_4).setOnClickListener(new ClickHandler(this, 9));
            findViewById(R.id.teletext_key_5).setOnClickListener(new ClickHandler(this, 10));
            findViewById(R.id.teletext_key_6).setOnClickListener(new ClickHandler(this, 11));
            findViewById(R.id.teletext_key_7).setOnClickListener(new ClickHandler(this, 12));
            findViewById(R.id.teletext_key_8).setOnClickListener(new ClickHandler(this, 13));
            findViewById(R.id.teletext_key_9).setOnClickListener(new ClickHandler(this, 14));
        }
    }

    public final void setEventInfo(String title, String info, String subtitle, Date startDate, Date endDate,
            Bitmap logo, boolean movieMode, int duration, boolean largeLogo, String logoText, boolean textLogo) {
        // Null title and info become empty, and a subtitle that is null or the literal text
        // "null", in any case and with spaces around it, is treated as empty.
        if (title == null) {
            title = "";
        }
        if (info == null) {
            info = "";
        }
        if (subtitle == null || subtitle.trim().equalsIgnoreCase("null")) {
            subtitle = "";
        }
        this.startDate = startDate;
        this.endDate = endDate;
        this.movieMode = movieMode;
        this.duration = duration;
        // The player gets the same duration, so its own duration stays in step with the screen's.
        BasePlayer player = this.player;
        if (player != null) {
            player.duration = duration;
        }
        description = info;
        TextView titleView = (TextView) findViewById(R.id.player_title);
        titleView.setText(title);
        TextView subtitleView = (TextView) findViewById(R.id.player_subtitle);
        subtitleView.setText(subtitle);
        ImageView logoView = (ImageView) findViewById(R.id.player_logo_image);
        Button logoButton = (Button) findViewById(R.id.player_logo_button);
        TextView logoTextView = (TextView) findViewById(R.id.player_logo_text);
        logoTextView.setVisibility(View.GONE);
        // Layout sizes are raw pixels, 220 by 180 for the large logo and 100 by 80 otherwise. The
        // text and button widths follow the logo width.
        if (largeLogo) {
            logoView.getLayoutParams().width = 220;
            logoView.getLayoutParams().height = 180;
            logoButton.getLayoutParams().width = 220;
            logoTextView.getLayoutParams().width = 220;
        } else {
            logoView.getLayoutParams().width = 100;
            logoView.getLayoutParams().height = 80;
            logoButton.getLayoutParams().width = 100;
            logoTextView.getLayoutParams().width = 100;
        }
        // Without a bitmap, textLogo shows the cleaned text in a TextView. Otherwise the text goes
        // on a button, and the button hides when there is no text. A non-null bitmap always wins
        // over both.
        if (logo == null && textLogo) {
            logoView.setVisibility(View.GONE);
            logoButton.setVisibility(View.GONE);
            logoTextView.setVisibility(View.VISIBLE);
            logoTextView.setText(AppHelper.stripControlChars(logoText));
        } else if (logo == null) {
            logoView.setVisibility(View.GONE);
            logoButton.setVisibility(View.VISIBLE);
            if (logoText != null && logoText.length() != 0) {
                logoButton.setText(logoText);
            } else {
                logoButton.setVisibility(View.GONE);
            }
        } else {
            logoView.setVisibility(View.VISIBLE);
            logoButton.setVisibility(View.GONE);
            logoView.setImageBitmap(logo);
        }
        // The subtitle shows only in live mode with text. The title then keeps one line, and
        // otherwise gets two.
        if (!movieMode && subtitle.length() != 0) {
            subtitleView.setVisibility(View.VISIBLE);
            titleView.setMaxLines(1);
        } else {
            subtitleView.setVisibility(View.GONE);
            titleView.setMaxLines(2);
        }
        VideoActivity activity;
        // The cast to VideoActivity throws ClassCastException if the concrete activity is any
        // other subclass.
        findViewById(R.id.player_start_hint).setOnClickListener(new ControlClickListener(activity = (VideoActivity) this, 0));
        // In movie mode the controls container shows but its five buttons stay hidden.
        // showPlaybackButtons reveals them later.
        if (movieMode) {
            findViewById(R.id.player_vod_controls).setVisibility(View.VISIBLE);
            findViewById(R.id.player_live_controls).setVisibility(View.GONE);
            View view4 = (ImageButton) findViewById(R.id.player_button_rewind_long);
            view4.setOnClickListener(new ControlClickListener(activity, 1));
            View view5 = (ImageButton) findViewById(R.id.player_button_rewind_short);
            view5.setOnClickListener(new ControlClickListener(activity, 2));
            View view6 = (ImageButton) findViewById(R.id.player_button_forward_long);
            view6.setOnClickListener(new ControlClickListener(activity, 3));
            View view7 = (ImageButton) findViewById(R.id.player_button_forward_short);
            view7.setOnClickListener(new ControlClickListener(activity, 4));
            View view8 = (ImageButton) findViewById(R.id.player_button_play_pause);
            view8.setOnClickListener(new ClickDispatcher(17, activity, view8));
            view8.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            view7.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);
        } else {
            findViewById(R.id.player_vod_controls).setVisibility(View.GONE);
            // The live bar is hidden while the menu, info panel or picture-in-picture is up, or
            // when hideLiveBar is set.
            if (!activity.hideLiveBar && !activity.menuOpen && !isInfoPanelVisible() && !isInPipMode()) {
                findViewById(R.id.player_live_controls).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.player_live_controls).setVisibility(View.GONE);
            }
            ((ImageButton) findViewById(R.id.player_button_channel_previous)).setOnClickListener(new ControlClickListener(activity, 5));
            ((ImageButton) findViewById(R.id.player_button_channel_next)).setOnClickListener(new ControlClickListener(activity, 6));
        }
        // This must stay last: it reads movieMode, startDate, endDate and description set above.
        updateProgressBar();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events (action 0) are intercepted. Key-up events and all keys outside
        // teletext mode go to the superclass.
        if (event.getAction() == 0 && teletextActive) {
            int keyCode = event.getKeyCode();
            AppHelper.log("handleTeletextKeyEvent KeyCode: " + keyCode, false, false, false);
            // Back, Escape and gamepad B (codes 4, 111 and 97) step back through teletext. Every
            // other key-down is swallowed without effect.
            if (keyCode == 4 || keyCode == 111 || keyCode == 97) {
                View view = this.teletext;
                // Visibility 8 is View.GONE. A hidden teletext view is closed at once, together
                // with its frame.
                if (view != null && view.getVisibility() == 8) {
                    hideTeletextFrame();
                    closeTeletext();
                } else {
                    TeletextView teletext = this.teletext;
                    if (teletext != null) {
                        Integer previous = teletext.previousPage;
                        // Back first returns to the remembered previous page, then to page 100,
                        // and only on page 100 with no previous page does it leave teletext.
                        if (previous != null || teletext.currentPage != 100) {
                            if (previous != null) {
                                teletext.loadPage(previous, false, false);
                                teletext.previousPage = null;
                                return true;
                            }
                            teletext.loadPage(100, false, false);
                            return true;
                        }
                    }
                    // Also reached when teletextActive is set but no teletext view exists. The
                    // player is unmuted and the flag cleared, so keys flow normally again.
                    BasePlayer player = this.player;
                    if (player != null) {
                        player.setMuted(false);
                    }
                    if (this.teletext != null) {
                        closeTeletext();
                    }
                    teletextActive = false;
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public final void updateProgressBar() {
        SeekBar seekBar = (SeekBar) findViewById(R.id.player_seek_bar);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.player_progress);
        ImageView infoButton = (ImageView) findViewById(R.id.player_info_button);
        if (infoButton != null) {
            String info = description;
            // The info button shows only when the description has text other than whitespace (0
            // VISIBLE, 8 GONE).
            infoButton.setVisibility(info != null && info.trim().length() > 0 ? 0 : 8);
        }
        findViewById(R.id.player_start_hint).setVisibility(View.GONE);
        int max;
        int progress;
        if (movieMode) {
            BasePlayer player = this.player;
            // Multiplying and then dividing by 1000 leaves the player's duration value, cast to
            // int, as the bar maximum.
            max = (int) ((player != null ? player.getDurationMs() * 1000L : 0L) / 1000L);
            BasePlayer player1 = this.player;
            if (player1 != null) {
                progress = player1.getPlaybackState2();
            } else {
                progress = 0;
            }
            BasePlayer player2 = this.player;
            // With no known duration the bar becomes a percent scale. For example, position 0.42
            // gives progress 42 out of 100.
            if (player2 != null && player2.getDurationMs() <= 0L) {
                progress = (int) (this.player.getPlaybackPosition() * 100.0F);
                max = 100;
            }
            seekBar.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            seekBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Live progress is seconds since the event start. For example, 20:00 to 21:30 with the
            // clock at 20:45 gives max 5400 and progress 2700. It can go past max or below zero
            // outside the event window.
            if (this.startDate != null) {
                Date end = endDate;
                if (end != null) {
                    max = (int) ((end.getTime() - this.startDate.getTime()) / 1000L);
                    progress = (int) ((CommonUtils.currentTimeMillis() - this.startDate.getTime()) / 1000L);
                } else {
                    max = 0;
                    progress = 0;
                }
            } else {
                max = 0;
                progress = 0;
            }
        }
        // The seek bar and the progress bar always get the same max and progress. Only one of them
        // is visible, depending on the mode.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        if (movieMode) {
            // updateTimeLabels fills the start label first. With no duration, the start label is
            // overwritten just below with the percent text.
            updateTimeLabels();
            Calendar instance = Calendar.getInstance();
            instance.set(11, 0);
            instance.set(12, 0);
            instance.set(13, 0);
            instance.set(14, 0);
            BasePlayer player = this.player;
            // The end label is midnight plus the duration value divided by 60, taken as minutes.
            // For example, a value of 5400 adds 90 minutes and shows 01:30:00.
            instance.add(12, (int) ((player != null ? player.getDurationMs() * 1000L : 0L) / 1000L / 60L));
            BasePlayer player1 = this.player;
            if ((player1 != null ? player1.getDurationMs() * 1000L : 0L) == 0L) {
                ((TextView) findViewById(R.id.player_time_start)).setText((player1 != null ? (int) (player1.getPlaybackPosition() * 100.0F) : 0) + "%");
                ((TextView) findViewById(R.id.player_time_end)).setText("100%");
            } else {
                TextView endView = (TextView) findViewById(R.id.player_time_end);
                Date time = instance.getTime();
                endView.setText(timeFormatSeconds.format(time));
            }
        } else {
            Calendar instance = Calendar.getInstance();
            instance.set(11, 0);
            instance.set(12, 0);
            // Fallback start label: midnight plus progress in minutes. When startDate is null, max
            // and progress are both 0, so it reads 00:00.
            instance.add(12, progress / 60);
            TextView startView = (TextView) findViewById(R.id.player_time_start);
            Date start = this.startDate;
            FastDateFormat formatter = timeFormat;
            if (start != null) {
                startView.setText(formatter.format(start));
            } else {
                Date time = instance.getTime();
                startView.setText(formatter.format(time));
            }
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(11, 0);
            endCalendar.set(12, 0);
            // The fallback end label is the remaining time as a clock value, replaced by endDate
            // whenever one is set.
            endCalendar.add(12, (max - progress) / 60);
            Date end = endDate;
            if (end != null) {
                endCalendar.setTime(end);
            }
            TextView endView = (TextView) findViewById(R.id.player_time_end);
            Date time = endCalendar.getTime();
            endView.setText(formatter.format(time));
        }
    }

    public final void updateLayout() {
        View progressBar = (ProgressBar) findViewById(R.id.player_progress);
        View seekBar = (SeekBar) findViewById(R.id.player_seek_bar);
        // Both bars are 350 px narrower than the video. For example, a video 1920 px wide gives
        // bars of 1570 px.
        int width = getVideoWidth();
        int barWidth = seekBar.getLayoutParams().width = width - 350;
        progressBar.getLayoutParams().width = barWidth;
        updateNavigationMargins();
        // The surface matches the window in multi-window and the full display otherwise, only on
        // API 24 and above with a player.
        if (Build.VERSION.SDK_INT >= 24 && player != null) {
            VideoActivity activity = (VideoActivity) this;
            AppHelper.getInstanceForActivity(activity);
            getVideoWidth();
            getVideoHeight();
            if (activity.isInMultiWindowMode()) {
                player.setSurfaceSize(getVideoWidth(), getVideoHeight());
            } else {
                player.setSurfaceSize(AppHelper.getInstance(activity).getDisplayWidth(true, null, activity),
                        AppHelper.getInstance(activity).getDisplayHeight(activity, true));
            }
        }
    }

    public abstract void setupPlayerView();

    public final void restartAutoHide() {
        DelayedAction task = autoHideTask;
        // Does nothing when no hide is pending, so it only extends an auto-hide that is already
        // running. The new delay is a fixed 7000 ms, whatever the autohide setting says.
        if (task != null) {
            autoHideCancelled = true;
            hideHandler.removeCallbacks(task);
            DelayedAction hideTask = autoHideTask = new DelayedAction(this, 1);
            autoHideCancelled = false;
            hideHandler.postDelayed(hideTask, 7000);
        }
    }





    /**
     * After teletext is closed the player leaves teletext mode, and teletext can be opened again.
     */
    public final void onTeletextClosed() {
        // Unmutes only when a player exists. forcedPlay is reset in either case.
        if (player != null) {
            player.setMuted(false);
        }
        forcedPlay = false;
    }

    public final void setOrientation(String mode) {
        // "-1" and "AUTO" both map to full sensor rotation (10). "H" maps to landscape (0), "V" to
        // portrait (1) and "S" to the user setting (2). Any other string leaves the orientation as
        // it is.
        if ("-1".equals(mode)) {
            setRequestedOrientation(10);
        } else if ("H".equals(mode)) {
            setRequestedOrientation(0);
        } else if ("V".equals(mode)) {
            setRequestedOrientation(1);
        } else if ("S".equals(mode)) {
            setRequestedOrientation(2);
        } else if ("AUTO".equals(mode)) {
            setRequestedOrientation(10);
        }
    }

    // Modes "1" to "4" decide which side controls volume and which brightness.
    public final void setSwipeVolumeMode(String mode) {
        gestureMode = mode;
        // The second slider is shown first and hidden again for the single-slider modes 3 and 4.
        // Strings outside "1" to "4" keep the earlier bars but still show the second slider.
        findViewById(R.id.player_slider_second).setVisibility(View.VISIBLE);
        // Mode 1 puts volume on the left half and brightness on the right, and mode 2 swaps them.
        // Mode 3 is volume on both halves and mode 4 is brightness on both, as onTouchEvent
        // dispatches.
        if ("1".equals(gestureMode)) {
            volumeBar = findViewById(R.id.player_slider_bar_first);
            brightnessBar = findViewById(R.id.player_slider_bar_second);
            ((TextView) findViewById(R.id.player_slider_label_first)).setText(getString(R.string.osd_volume));
            ((TextView) findViewById(R.id.player_slider_label_second)).setText(getString(R.string.osd_brightness));
        } else if ("2".equals(gestureMode)) {
            volumeBar = findViewById(R.id.player_slider_bar_second);
            brightnessBar = findViewById(R.id.player_slider_bar_first);
            ((TextView) findViewById(R.id.player_slider_label_second)).setText(getString(R.string.osd_volume));
            ((TextView) findViewById(R.id.player_slider_label_first)).setText(getString(R.string.osd_brightness));
        } else if ("3".equals(gestureMode)) {
            volumeBar = findViewById(R.id.player_slider_bar_first);
            brightnessBar = null;
            findViewById(R.id.player_slider_second).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.player_slider_label_first)).setText(getString(R.string.osd_volume));
        } else if ("4".equals(gestureMode)) {
            volumeBar = null;
            brightnessBar = findViewById(R.id.player_slider_bar_first);
            findViewById(R.id.player_slider_second).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.player_slider_label_first)).setText(getString(R.string.osd_brightness));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Root window insets are only available once the window is attached, so the cutout is read
        // here and again on configuration changes.
        updateDisplayCutout();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateDisplayCutout();
        // The static flag records picture-in-picture for the whole class, so other screens can
        // read it after the configuration change.
        BasePlayerActivity.pipActive = isInPipMode();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BasePlayerActivity.exitRequested = false;
        // The layout must be set before setupControls, which looks up views. The player is created
        // only after all listeners are in place.
        setContentView(R.layout.activity_player);
        setupControls();
        findViewById(R.id.player_osd_text).setVisibility(View.GONE);
        initPlayer(getOptions());
        String brand = EmptyTimeline.getSystemProperty("ro.product.brand");
        String platform = EmptyTimeline.getSystemProperty("ro.board.platform");
        Context context = (VideoActivity) this;
        // Stores a string of the form "SDK_brand_platform", such as "30_x_y", built from the API
        // level and two system properties.
        String device = Build.VERSION.SDK_INT + "_" + brand + "_" + platform;
        SettingsStore.getInstance(context.getApplicationContext()).setString("hardware_device", device);
    }

    @Override
    public void onDestroy() {
        AppHelper.log("Videoplayer onDestroy()", false, false, false);
        cancelHideTimer();
        BasePlayer player = this.player;
        if (player != null) {
            // A VLC player is stopped through DelayedAction on the UI thread. Other players use
            // the async stop with its second flag set to true.
            if (player instanceof VlcPlayer) {
                runOnUiThread(new DelayedAction(this, 0));
            } else {
                player.stopMediaAsync(false, true);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AppHelper.log("Videoplayer onPause()", false, false, false);
        cancelHideTimer();
        // While casting, in multi-window (API 24+) or in picture-in-picture, playback keeps going.
        // This only applies when no exit was requested.
        if (!BasePlayerActivity.exitRequested && isCasting()) {
            super.onPause();
        } else if (!BasePlayerActivity.exitRequested && Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode()) {
            super.onPause();
        } else if (!BasePlayerActivity.exitRequested && isInPipMode()) {
            super.onPause();
        } else {
            // The exit flag is cleared before the stop. finish() below runs only if stopMediaAsync
            // sets the flag again during that call.
            BasePlayerActivity.exitRequested = false;
            BasePlayer player = this.player;
            if (player != null) {
                player.stopMediaAsync(false, false);
            }
            if (BasePlayerActivity.exitRequested) {
                finish();
            }
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once after a screen-off in picture-in-picture. A movie's position is saved before
        // pausing so it can resume there.
        if (recoverAfterScreenOff) {
            recoverAfterScreenOff = false;
            AppHelper.log("Videoplayer PiP active and screen was off, recovering", false, false, false);
            BasePlayer player = this.player;
            if (player != null) {
                if (movieMode) {
                    player.saveMoviePosition();
                }
                this.player.pauseMedia();
            }
        }
    }

    @Override
    public final void onStop() {
        AppHelper.log(wOsZJ.fhOT, false, false, false);
        super.onStop();
        // ScreenStateReceiver.screenOn is read as the current screen state. Staying alive here
        // hands recovery to onResume.
        if (isInPipMode() && !ScreenStateReceiver.screenOn) {
            AppHelper.log("Videoplayer ignoring onStop() because PiP active and screen off", false, false, false);
            recoverAfterScreenOff = true;
        } else if (isCasting()) {
            AppHelper.log("Videoplayer ignoring onStop() because Chromecast connected", false, false, false);
        } else {
            // In every other case the screen closes when it stops, so the player does not run in
            // the background.
            finish();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!gestureDetector.onTouchEvent(event) && !isInfoPanelVisible() && !isInPipMode()) {
            // Actions 0, 2 and 1 are down, move and up. All of them are skipped while the info
            // panel or picture-in-picture is showing.
            if (event.getAction() == 0) {
                touchStartX = event.getX();
                touchStartY = event.getY();
            }
            if (2 == event.getAction() && !gesturesDisabled) {
                // A finger that has moved more than 100 px sideways counts as a horizontal swipe
                // and never changes volume or brightness.
                boolean horizontal = Math.abs(event.getX() - touchStartX) > 100.0F;
                int verticalEdge = AppHelper.dpToPx(150);
                int horizontalEdge = AppHelper.dpToPx(50);
                int volumeSteps;
                // Audio boost doubles the slider scale from 15 to 30 volume steps.
                if (SettingsStore.getInstance((VideoActivity) this).getBoolean2("audio_boost", false)) {
                    volumeSteps = 30;
                } else {
                    volumeSteps = 15;
                }
                // Swipes start only inside the video, with margins of 150 dp at the top and bottom
                // and 50 dp at the sides, so touches near the edges are left alone.
                boolean inside = event.getY() > verticalEdge && event.getX() > horizontalEdge
                        && event.getY() < getVideoHeight() - verticalEdge
                        && event.getX() < getVideoWidth() - horizontalEdge;
                // A step needs 30 px of vertical travel. Casting blocks it, since volume and
                // brightness then stay unchanged.
                if (Math.abs(event.getY() - touchStartY) > 30.0F && !horizontal && !isCasting() && inside) {
                    int sliderHeight = getVideoHeight() - AppHelper.dpToPx(50);
                    // The first qualifying move only opens the sliders at the current levels and
                    // hides the controls. Later moves change the levels.
                    if (!"-1".equals(gestureMode) && !"0".equals(gestureMode) && !slidersVisible) {
                        slidersVisible = true;
                        View view = volumeBar;
                        if (view != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                            int step = sliderHeight / volumeSteps;
                            // The bar top sits lower for quieter volume. For example, a slider
                            // 1000 px high with 15 steps gives 66 px per step, and volume 10 gives
                            // a top margin of 330.
                            layoutParams.topMargin = (volumeSteps - getVolume()) * step;
                            volumeBar.setLayoutParams(layoutParams);
                        }
                        View view1 = brightnessBar;
                        if (view1 != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view1.getLayoutParams();
                            // Brightness uses ten levels. For example, level 7 on a slider 1000 px
                            // high gives (10 - 7) * 100 = 300.
                            layoutParams.topMargin = (10 - getBrightnessLevel()) * (int) (sliderHeight / 10.0F);
                            brightnessBar.setLayoutParams(layoutParams);
                        }
                        findViewById(R.id.player_sliders).setVisibility(View.VISIBLE);
                        hideControls(false);
                    } else {
                        // A finger moving up (smaller Y) raises the value and moving down lowers
                        // it. The left or right half is decided by where the touch started.
                        if (touchStartY > event.getY()) {
                            touchStartY = event.getY();
                            if (touchStartX < getVideoWidth() / 2.0F) {
                                if ("-1".equals(gestureMode)) {
                                    showSetupHint();
                                } else if (!"1".equals(gestureMode) && !"3".equals(gestureMode)) {
                                    if ("2".equals(gestureMode) || "4".equals(gestureMode)) {
                                        changeBrightness(0.05F);
                                    }
                                } else {
                                    changeVolume(1);
                                }
                            } else if ("-1".equals(gestureMode)) {
                                showSetupHint();
                            } else if (!"1".equals(gestureMode) && !"4".equals(gestureMode)) {
                                if ("2".equals(gestureMode) || "3".equals(gestureMode)) {
                                    changeVolume(1);
                                }
                            } else {
                                changeBrightness(0.05F);
                            }
                        } else {
                            touchStartY = event.getY();
                            if (touchStartX < getVideoWidth() / 2.0F) {
                                if ("-1".equals(gestureMode)) {
                                    showSetupHint();
                                } else if (!"1".equals(gestureMode) && !"3".equals(gestureMode)) {
                                    if ("2".equals(gestureMode) || "4".equals(gestureMode)) {
                                        changeBrightness(-0.05F);
                                    }
                                } else {
                                    changeVolume(-1);
                                }
                            } else if ("-1".equals(gestureMode)) {
                                showSetupHint();
                            } else if (!"1".equals(gestureMode) && !"4".equals(gestureMode)) {
                                if ("2".equals(gestureMode) || "3".equals(gestureMode)) {
                                    changeVolume(-1);
                                }
                            } else {
                                changeBrightness(-0.05F);
                            }
                        }
                        View view = volumeBar;
                        if (view != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                            int step = sliderHeight / volumeSteps;
                            layoutParams.topMargin = (volumeSteps - getVolume()) * step;
                            volumeBar.setLayoutParams(layoutParams);
                        }
                        View view1 = brightnessBar;
                        if (view1 != null) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view1.getLayoutParams();
                            layoutParams.topMargin = (10 - getBrightnessLevel()) * (int) (sliderHeight / 10.0F);
                            brightnessBar.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
            // On release, the first visible item in this order is closed: side panel, menu
            // (together with the toolbar), controls, then sliders. Teletext taps come next, and
            // with nothing else open the controls are shown.
            if (1 == event.getAction()) {
                if (findViewById(R.id.player_side_panel).getVisibility() == 0) {
                    hideSidePanel();
                } else if (((VideoActivity) this).findViewById(R.id.player_menu_view).getVisibility() == 0) {
                    hideMenu();
                    hideToolbar();
                } else if (controlsVisible) {
                    hideControls(false);
                } else if (slidersVisible) {
                    slidersVisible = false;
                    findViewById(R.id.player_sliders).setVisibility(View.GONE);
                    findViewById(R.id.player_osd_text).setVisibility(View.GONE);
                } else if (teletextActive) {
                    TeletextView teletext = this.teletext;
                    float x = event.getX();
                    float y = event.getY();
                    VideoActivity owner = teletext.host;
                    // Row and column are 1-based character cells. For example, borderTop 20 and
                    // rowHeight 40 with a tap at y 150 gives 130 / 40 = 3, which is row 4.
                    int row = (int) ((y - teletext.borderTop) / teletext.rowHeight) + 1;
                    int column = (int) ((x - teletext.borderLeft) / teletext.charWidth) + 1;
                    // Row 1 is the header row, and a tap there toggles the page keypad through the
                    // view's host activity.
                    if (row != 1) {
                        // Find a page link in the tapped row within three columns of the tap.
                        Iterator iterator = teletext.pageLinks.entrySet().iterator();
                        Integer page = null;
                        search:
                        while (iterator.hasNext()) {
                            Iterator linkIterator = ((List) ((Map.Entry) iterator.next()).getValue()).iterator();
                            while (linkIterator.hasNext()) {
                                PageLink link = (PageLink) linkIterator.next();
                                if (link.row == row) {
                                    int distance = link.column - column;
                                    // The first link found in the tapped row within three columns
                                    // either way is opened, in the map's iteration order. The tap
                                    // is consumed even when no link matches.
                                    if (distance >= -3 && distance <= 3) {
                                        page = link.page;
                                        break search;
                                    }
                                }
                            }
                        }
                        if (page != null) {
                            teletext.loadPage(page, true, true);
                        }
                        return true;
                    }
                    owner.toggleKeypad();
                } else {
                    updateProgressBar();
                    showControls();
                }
            }
        }
        // Always reports the touch as handled, so the event never reaches the superclass.
        return true;
    }

    public abstract void setVolume(int volume);

    public abstract void setBrightness(float brightness);

    public abstract void showControls();

    public final void showPlaybackButtons() {
        if (!isInPipMode()) {
            Player player = this.player;
            // With no player, playback counts as running, so the pause icon shows. The play icon
            // appears only when paused and not casting.
            boolean playing = player != null ? player.isPlaying() : true;
            boolean casting = isCasting();
            ((ImageButton) findViewById(R.id.player_button_play_pause))
                    .setImageDrawable(getDrawableCompat(!playing && !casting ? R.drawable.ic_player_play : R.drawable.ic_player_pause));
            findViewById(R.id.player_button_play_pause).setVisibility(View.VISIBLE);
            findViewById(R.id.player_button_rewind_long).setVisibility(View.VISIBLE);
            findViewById(R.id.player_button_forward_long).setVisibility(View.VISIBLE);
            findViewById(R.id.player_button_rewind_short).setVisibility(View.VISIBLE);
            findViewById(R.id.player_button_forward_short).setVisibility(View.VISIBLE);
            // Movie mode shows the five seek buttons. In live mode, the live bar hides under the
            // same conditions as in setEventInfo, with the sliders taking the place of
            // picture-in-picture.
            if (this.movieMode) {
                findViewById(R.id.player_vod_controls).setVisibility(View.VISIBLE);
                findViewById(R.id.player_live_controls).setVisibility(View.GONE);
                findViewById(R.id.player_osd_text).bringToFront();
                findViewById(R.id.player_vod_controls).bringToFront();
                if (!isCasting() && !slidersVisible) {
                    findViewById(R.id.player_osd_text).setVisibility(View.GONE);
                    AppHelper.dpToPx(50);
                } else {
                    findViewById(R.id.player_osd_text).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.player_vod_controls).setVisibility(View.GONE);
                VideoActivity activity = (VideoActivity) this;
                if (!activity.hideLiveBar && !activity.menuOpen && !isInfoPanelVisible() && !slidersVisible) {
                    findViewById(R.id.player_live_controls).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.player_live_controls).setVisibility(View.GONE);
                }
            }
        }
    }

    public final void toggleTopBar() {
        // Showing the top bar also starts the auto-hide countdown, and hiding it by hand cancels
        // that countdown.
        if (findViewById(R.id.player_top_bar).getVisibility() == 0) {
            findViewById(R.id.player_top_bar).setVisibility(View.GONE);
            cancelHideTimer();
        } else {
            findViewById(R.id.player_top_bar).setVisibility(View.VISIBLE);
            startAutoHideTimer();
        }
    }

    public abstract void minimizePlayer(boolean background);

    public final void showTeletextFrame() {
        findViewById(R.id.player_teletext_frame).setVisibility(View.VISIBLE);
    }




    public final void updateDisplayCutout() {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                DisplayCutout cutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                displayCutout = cutout;
                // Margins are recomputed only when some inset is non-zero. Exceptions, such as
                // missing insets before attachment, are swallowed.
                if (cutout != null && (cutout.getSafeInsetLeft() != 0 || displayCutout.getSafeInsetRight() != 0
                        || displayCutout.getSafeInsetTop() != 0 || displayCutout.getSafeInsetBottom() != 0)) {
                    updateNavigationMargins();
                }
            } catch (Exception e) {}
        }
    }

    public abstract boolean isStandardMenuVisible();

    public abstract boolean canSeek();

    public abstract void applyTrack(String command, Integer code);

    public abstract int getSecondaryIndex();

    public abstract int getPrimaryIndex();

    public abstract int getOptionValue(int index);

    public abstract boolean isCastAvailable();

    public abstract boolean hasSavedAudioTrack();

    public abstract boolean hasSavedSubtitleTrack();

    public abstract boolean isOptionEnabled();

    public abstract void applyOrientation();

    public abstract void saveAspectRatio(int index);

    public abstract void saveAudioTrack(int index);

    public abstract void saveSubtitleTrack(int index);

    public abstract void saveMovieProgress(float fraction, int seconds);

    public abstract void sendErrorReport(String message);

    public abstract void showCastDialog();

    public abstract void updateBouquetButton();

    public abstract void updateControlButtons();

    public abstract boolean playUrl(String url);

    public final boolean isClosing() {
        // Reads the static exit flag that onCreate clears and onPause consumes.
        return BasePlayerActivity.exitRequested;
    }

    public final void hideInfoBar() {
        findViewById(R.id.player_info_bar).setVisibility(View.GONE);
    }

    public final void showInfoBar() {
        View infoBar = findViewById(R.id.player_info_bar);
        // bringToFront keeps the bar above overlays added later in the same parent.
        infoBar.setVisibility(View.VISIBLE);
        infoBar.bringToFront();
    }

    /**
     * Closes the settings panel (sliders for brightness, volume and audio delay).
     */
    public final void hideSeekPreview() {
        // Clears panelVisible. The overlay and sidebar hide methods below clear the same shared
        // flag.
        findViewById(R.id.outerLayout).setVisibility(View.GONE);
        panelVisible = false;
    }

    /**
     * Closes the channel list overlay.
     */
    public final void hideOverlay() {
        findViewById(R.id.overlayView).setVisibility(View.GONE);
        panelVisible = false;
    }

    public final boolean isOverlayVisible() {
        // Only View.VISIBLE counts. An INVISIBLE overlay reports false.
        return findViewById(R.id.overlayView).getVisibility() == View.VISIBLE;
    }

    public final void hideSidebar() {
        findViewById(R.id.sidebarView).setVisibility(View.GONE);
        panelVisible = false;
    }

    public final void updateSidebar() {
        findViewById(R.id.sidebarView).bringToFront();
    }

    /**
     * Hides the side panel (EPG list), the info panel (event info) and the menu view.
     */
    public final void hideSidePanels() {
        // Each call hides one view. The order doesn't matter, since none of them reads the state
        // of the others.
        hideSidePanel();
        hideInfoPanel();
        hideMenu();
    }

    public final void hideSettings() {
        findViewById(R.id.settingscontainer).setVisibility(View.GONE);
    }

    public final void hideEpgList() {
        findViewById(R.id.epglistcontainer).setVisibility(View.GONE);
    }

    public final void hideEventInfo() {
        findViewById(R.id.eventinfocontainer).setVisibility(View.GONE);
    }

    public final void closeMenu() {
        // Clears the flag that setEventInfo and showPlaybackButtons check before showing the live
        // bar.
        menuOpen = false;
        hideMenu();
    }

    /**
     * Hides the loading indicator over the progress bar.
     */
    public final void hideProgress() {
        findViewById(R.id.embed).setVisibility(View.GONE);
    }

    /**
     * Keeps the settings panel open: no auto-hide while it is shown.
     */
    public final void prepareSettingsPanel() {
        cancelHideTimer();
    }

    public final void setTitleText(String text) {
        ((TextView) findViewById(R.id.player_title)).setText(text);
    }

    /**
     * Locks the screen: the controls stay hidden until unlockControls.
     */
    public final void showLockOverlay() {
        // The lock button is raised above the other views so it stays reachable while the controls
        // are locked.
        controlsLocked = true;
        findViewById(R.id.player_lock_button).setVisibility(View.VISIBLE);
        findViewById(R.id.player_lock_button).bringToFront();
    }

    public final void unlockControls() {
        // Both lock flags are cleared before applyOrientation, so the subclass applies the
        // orientation with no lock in force.
        controlsLocked = false;
        orientationLocked = false;
        applyOrientation();
    }

    /**
     * Picture-in-picture shows the video alone.
     */
    public final void onEnterPip() {
        // Forced, so the controls hide even while casting.
        hideControls(true);
        hideInfoBar();
        hideSidePanels();
    }

    public final void onTvCastDeviceFound() {
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise, so this can be called from any thread.
        runOnUiThread(this::updateControlButtons);
    }

    /**
     * The error text of the last playback error, as the player reported it.
     */
    public final String getErrorDetails() {
        return player != null ? player.pendingTitle : null;
    }

    /**
     * Resets the start time before a new start monitor runs.
     */
    public final void prepareMonitor() {
        // Stores the wall-clock time now as the start time in the inherited field.
        startTime = CommonUtils.currentTimeMillis();
    }

    public final void updatePlayerInfo() {
        updateProgressBar();
    }

    /**
     * Seeking to a saved position shows the progress bar with the new position.
     */
    public final void onSeekStarted() {
        updateProgressBar();
    }

    public final boolean shouldUseVlc() {
        // Always the opposite of shouldUseExoPlayer, so exactly one of the two players is chosen.
        return !shouldUseExoPlayer();
    }

    /**
     * Share of value in total, in percent: 30 of 120 gives 25.
     */
    public static float percentOf(int total, int value) {
        // A zero total returns 0 instead of dividing. Unlike scaledRatio, this gives a percent and
        // not a doubled fraction.
        return total == 0 ? 0.0F : value * 100.0F / total;
    }
}
