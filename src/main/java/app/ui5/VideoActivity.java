/*
 * Abstract base activity that plays live services, catchup recordings, M3U playlists and local
 * files, and wraps the player with controls, casting, picture-in-picture and a floating window
 * player. Intents enter through handleIntent, which resolves the service, bouquet and current
 * event, opens the media with openStream or playUrl and then calls startPlayback. Player callbacks
 * arrive in onStatus, which retries failures, steps through playlists and calls onPlaybackStarted
 * to apply volume, audio delay, tracks and the resume position. Channel changes go through
 * switchEvent and zapTo. The static currentEvent and bouquetRef are shared by all instances and
 * read throughout.
 */
package app.ui5;

import W2.vvok.oNwbPfmRDMo;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.core.net.constants.wOsZJ;
import androidx.core.view.constants.FlPFDGtVJpscNP;
import androidx.media3.exoplayer.hls.playlist.HO.JoWod;
import androidx.media3.extractor.wav.VTV.aAcQhyh;
import androidx.room.labels.ZzdjCMPBSOEXQ;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;

import com.bumptech.glide.SIXF.CGLGVlCow;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;

import de.zenrotec.dreamepg.PlayerSettingsActivity;
import de.zenrotec.dreamepg.PlayerVideoActivity;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.VideoWindowPlayer;

import java.util.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.nt.vllB.Wdayduv;
import org.videolan.libvlc.util.AndroidUtil;

import app.json.MXOy.aIZyNePGcjtk;

import adapters.LogCollectorTask;
import app.ui5.UiHintRunnable;
import adapters.UpdateAsyncTask;
import app.autotimer2.TimerItem;
import app.cast.dialog.CastChooserDialog;
import app.cast.dialog.CastControllerDialog;
import channelmap.ChannelMap;
import channelmap.ChannelMapHolder;
import app.cache.StringUtils;
import app.database.IptvDatabase;
import org.apache.commons.lang3.time.FastDateFormat;
import app.ui3.DateChoiceListener;
import app.ui3.DatePickedListener;
import app.epg.AppHelper;
import app.epg.TaskRunnable;
import video.EventUpdateCheck;
import app.dialog.ErrorDialogListener;
import app.flags.WindowHelpers;
import app.flags.SettingsMenuOpener;
import app.epg.DreamEPGConnection;
import app.epg.SubtitleRegistry;
import app.epg.SubtitleTask;
import app.iptv.model.Bouquet;
import app.iptv.model.CategoryInfo;
import app.iptv.model.ChannelItem;
import app.iptv.model.ChannelState;
import app.iptv.model.MovieInfo;
import app.iptv.model.NetworkInfo2;
import app.iptv.model.SelectionState;
import app.iptv.model.ServiceItem;
import app.flags.AbstractMediaPlayer;
import app.flags.BasePlayer;
import app.flags.BasePlayerActivity;
import app.flags.CaptionUpdater;
import app.flags.CastListener;
import app.flags.CastManager;
import app.flags.EventTask;
import app.flags.M3uParser;
import app.flags.PlayerActivityBase;

import app.flags.PlaylistEntry;
import app.flags.PlayerState;
import app.flags.ActivityRef;
import app.flags.DeviceItem;
import playback.StreamInfo;
import app.flags.TextLoaderTask;

import app.player.ExoMediaPlayer;
import runnables.PropertyRunnable;
import app.tasks.DataUpdateEvent;
import app.tasks.EpgUpdateTask;
import app.tasks.PiconDownloadTask;
import app.tasks.PlainTask;
import app.tasks.ServiceSourceTask;
import app.tasks.StreamAndroidTvTask;
import app.tasks.TaskManager;
import app.tasks.TimerUpdateTask;
import app.tasks.PlayerCommandTask;
import window.WindowIntents;
import app.ui5.StartupFlags;

/**
 * VideoActivity is the base class for playing videos. It builds the user
 * interface including user navigation.
 */
public abstract class VideoActivity extends PlayerActivityBase implements View.OnTouchListener, PropertyChangeListener,
		ViewTreeObserver.OnGlobalLayoutListener, DateChoiceListener, DatePickedListener, CastListener {
	/**
	 * Event shown and played now. It is static, so every instance of this class and its subclasses
	 * shares it, and handleIntent, zapTo and the status handler replace it.
	 */
	public static ChannelItem currentEvent;
	/**
	 * Title of the bouquet of the current service. switchEvent and loadCurrentEvent query the EPG
	 * by it, and onDestroy stores it as last_bq.
	 */
	public static String bouquetRef;
	/**
	 * Static, so a zap started by any instance is cancelled by the next zapWithTask call.
	 */
	public static UpdateAsyncTask pendingZapTask;
	/**
	 * Loaded from hint_pip_shown2 and hint_cast_shown2 in onCreate and written back with those
	 * settings when a hint is shown, so each hint appears once across launches.
	 */
	public static boolean pipHintShown;
	public static boolean castHintShown;
	/**
	 * Request code for the picker started by playLocalFile; onActivityResult ignores results that
	 * carry any other code.
	 */
	public static final int LOCAL_FILE_REQUEST = 4711;
	/**
	 * Set when tracks are saved before a stream restart; prepareNewStream clears it once instead
	 * of resetting the saved tracks.
	 */
	public boolean restoreTracks;
	public String serviceRef;
	public String serviceName;
	public AudioManager audioManager;
	public TextView startTimeView;
	public TextView endTimeView;
	public Date lastUpdateDate;
	public EventTask eventTask;
	/**
	 * Counts onStatus calls with code 12 since the last new stream; more than 10 of them show the
	 * buffer hint.
	 */
	public int bufferingCount;
	public boolean bufferHintShown;
	/**
	 * Only the latest picon download runs: loadPicon cancels the previous one, and onPause and
	 * onDestroy cancel it too.
	 */
	public UpdateAsyncTask piconTask;
	public Class settingsClass;
	public MovieInfo movieInfo;
	/**
	 * Formats start, end and clock times as 24-hour hours and minutes, e.g. 20:15.
	 */
	public final FastDateFormat timeFormat = (FastDateFormat) FastDateFormat.getInstance("HH:mm", null, null);
	public final ArrayList items = new ArrayList<>();
	/**
	 * Last cursor opened by loadCurrentEvent or switchEvent; both close it themselves, and
	 * onDestroy closes it again.
	 */
	public Cursor eventCursor = null;
	/**
	 * Base URL cut from the intent's url extra by setStreamBase; getStreamUrl appends the encoded
	 * service reference to it.
	 */
	public String streamBaseUrl = null;
	public boolean setupDialogShown = false;
	/**
	 * Read from the transcode extra; it selects transcoded URLs in getStreamUrl and the transcode
	 * error texts in onStatus.
	 */
	public boolean transcodeStream = false;
	/**
	 * Default brightness is applied only at the first playback start of this instance.
	 */
	public boolean brightnessApplied = false;
	/**
	 * -1 means not computed yet; getAudioDelay fills it on first use and returns the cached value
	 * afterwards.
	 */
	public long audioDelay = -1L;
	public boolean iptvStream = false;
	public int windowHeight = 0;
	public int windowWidth = 0;
	public Timer sleepTimer = null;
	/**
	 * autoUpdateTimer runs EventUpdateCheck kind 1 when enabled in onCreate; onDestroy cancels all
	 * three timers.
	 */
	public Timer autoUpdateTimer = null;
	public Timer backgroundTimer = null;
	/**
	 * Updated on key release and touch while the sleep timer is active; checkSleepTimer measures
	 * idle minutes from it.
	 */
	public Date lastUserInteraction = new Date();
	public boolean sleepTimerActive = false;
	/**
	 * Part of the requested volume above the device maximum; getVolume adds it back, so the
	 * reported volume can exceed the maximum.
	 */
	public int audioBoostGain = 0;
	public boolean volumeApplied = false;
	/**
	 * Failure count per media URL. onStatus retries a URL until its count passes settings_retry,
	 * and onPlaybackStarted clears all counts.
	 */
	public final HashMap retryCounts = new HashMap<>();
	/**
	 * Track ids kept across a stream restart, -1 for none. savedSubtitleTrack comes from
	 * getVideoTrack and savedAudioTrack from getSubtitleDelay; onPlaybackStarted reselects them.
	 */
	public int savedSubtitleTrack = -1;
	public int savedAudioTrack = -1;
	// The bouquet tabs of the channel list: the labels that a tab click marks (items).
	public final ArrayList<TextView> bouquetTabs = items;
	/**
	 * Time the last caption was shown; a caption stays at least 4 s.
	 */
	public long lastCaptionTime;
	/**
	 * The values openStream was last called with; the stream is reopened from them after a retry.
	 */
	public String streamServiceName;
	public boolean streamIsMovie;
	public int streamProgress;
	/**
	 * Log collection started with the stream error dialog; a new failure cancels the previous
	 * collector and clears reportText.
	 */
	public AsyncTask reportTask;
	public String reportText = "";
	public boolean channelSet;
	public int eventMode;
	private ParcelFileDescriptor contentDescriptor;

	/**
	 * With seconds true this returns minAge, which handleIntent fills from progress_seconds;
	 * otherwise it returns ratingValue. It returns 0 when there is no current event or the
	 * matching flag is unset, which callers treat as no saved position.
	 */
	public static int getEventProgress(boolean seconds) {
		if (seconds) {
			ChannelItem event = currentEvent;
			if (event != null && event.hasMinAge) {
				return event.minAge;
			}
			return 0;
		}
		ChannelItem event = currentEvent;
		if (event != null && event.hasRating) {
			return event.ratingValue;
		}
		return 0;
	}

	/**
	 * D-pad down and left count as channel down, and up and right as channel up, so both axes of a
	 * remote zap or seek.
	 */
	public static boolean isChannelDownKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN;
	}

	public static boolean isChannelUpKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_CHANNEL_UP;
	}

	/**
	 * The menu is visible unless the hidden_menus set contains menu_standard; a missing set
	 * defaults to empty, so the menu shows.
	 */
	@Override
	public final boolean isStandardMenuVisible() {
		return !SettingsStore.getInstance(this).getStringSet2("hidden_menus", new HashSet<>()).contains("menu_standard");
	}

	@Override
	public final void showSetupHint() {
		// The gesture setup question shows at most once per activity instance; the flag is set
		// before show, so a failed show is not retried.
		if (!this.setupDialogShown && !isClosing()) {
			this.setupDialogShown = true;

			AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
			builder.setTitle(R.string.gesture_setup_title);
			builder.setMessage(R.string.gesture_setup_message);
			builder.setPositiveButton(R.string.dialog_yes, new DialogClickListener(this, 3));
			builder.setNegativeButton(R.string.dialog_no, new DialogClickListener(this, 0));

			Dialog dialog = builder.create();

			// show can throw when the window is no longer valid; that failure is swallowed.
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Seeking is allowed for the SOFTWARE player. Otherwise it needs global_player at its default
	 * value, no active cast session and use_exo_software switched on.
	 */
	@Override
	public final boolean canSeek() {
		SettingsStore settings = SettingsStore.getInstance(this);
		String defaultPlayer = FlPFDGtVJpscNP.KFJmILhiityeOj;
		if (!"SOFTWARE".equals(settings.getString2("global_player", defaultPlayer))) {
			boolean equals = defaultPlayer.equals(SettingsStore.getInstance(this).getString2("global_player", defaultPlayer));
			boolean result = false;
			if (!equals || isCasting() || !SettingsStore.getInstance(getApplicationContext()).getBoolean2("use_exo_software", false)) {
				return result;
			}
		}
		return true;
	}

	/*
	 * Helper method for stream to tv
	 */
	@Override
	public final void applyTrack(String command, Integer code) {
		// Queues a PlayerCommandTask carrying the command and code for the device selected in
		// CastManager; with no device selected the host is null.
		DeviceItem device;
		TaskManager.getInstance(this).addTask(new PlayerCommandTask(code, "Action on Android TV " + command + "/" + code, command,
				(device = CastManager.getInstance(this, null).device) != null ? device.host : null));
	}

	public final void streamOnAndroidTv(String url) {
		// Does nothing without a current event. Catchup events are sent by stream id with no
		// service item; live events send their service item and a null stream id.
		if (currentEvent != null) {
			TaskManager taskManager = TaskManager.getInstance(this);
			DeviceItem device;
			StreamAndroidTvTask task = new StreamAndroidTvTask(StringUtils.concat("Stream Android TV ", url),
					currentEvent.hasCatchup() ? null : currentEvent.toServiceItem(), false,
					(device = CastManager.getInstance(this, null).device) != null ? device.host : null,
					currentEvent.hasCatchup() ? currentEvent.streamId : null, currentEvent);
			taskManager.addTask(task);
		}
	}

	/*
	 * Helper method for sleep timer
	 */
	public final void checkSleepTimer() {
		// Runs at start and once a minute from the timer in startSleepTimer. Two independent
		// triggers, a manual end time and an idle period, each post PromptDialogTask on the UI
		// thread.
		if (sleepTimerActive) {
			String minutes = SettingsStore.getInstance(this).getString2("sleeptimer", "0");
			String manualTime = SettingsStore.getInstance(this).getString2("sleeptimer_manual", "");

			// A manual time that fails to parse is ignored. A time in the past prompts on every
			// check until the setting is cleared, which onDestroy does.
			if (manualTime.length() > 0) {
				AppHelper.log("Sleeptimer manual active: ".concat(manualTime), false, false, false);
				try {
					if (IptvDatabase.getZonedDateTimeFormat().parse(manualTime).before(new Date())) {
						runOnUiThread(new PromptDialogTask(this));
					}
				} catch (ParseException e) {
				}
			}

			// Idle minutes use integer division, so 29 min 59 s counts as 29. With sleeptimer 30
			// and the last key or touch 31 minutes ago, 31 >= 30 prompts, and the log shows 30 -
			// 31 = -1 minutes left.
			if (minutes.length() > 0 && lastUserInteraction != null && !minutes.equals("0")) {
				AppHelper.log("Sleeptimer auto active: " + (Integer.parseInt(minutes) - (CommonUtils.currentTimeMillis() - lastUserInteraction.getTime()) / 1000L / 60L) + "/"
						+ minutes, false, false, false);
				if ((new Date().getTime() - lastUserInteraction.getTime()) / 1000L / 60L >= Integer.parseInt(minutes)) {
					runOnUiThread(new PromptDialogTask(this));
				}
			}
		}
	}

	/*
	 * Helper method to load picon
	 */
	public final void loadPicon(ChannelItem event, PlaylistEntry entry) {
		// With picons enabled the placeholder is set first, so the info bar has a logo at once.
		// Only http(s) URLs are fetched, and a new fetch replaces any download still running.
		if (SettingsStore.getInstance(this).getBoolean2("check_usepicons", true)) {
			event.logo = BitmapFactory.decodeResource(getResources(), R.drawable.picon_placeholder);

			if (entry.getUrl() != null && entry.getUrl().startsWith("http")) {
				entry.getUrl();

				AsyncTask task = this.piconTask;
				if (task != null) {
					task.cancel(true);
				}
				(this.piconTask = new UpdateAsyncTask(this, entry.getUrl(), event.getTitle()))
						.executeOnExecutor(AppHelper.newTaskExecutor(2, 2), new Void[0]);
			}
		}
	}

	/**
	 * Accepts null; an IOException on close is ignored.
	 */
	private static void closeDescriptor(ParcelFileDescriptor descriptor) {
		if (descriptor != null) {
			try {
				descriptor.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Scales window brightness from 0..1 to 0..10 by rounding. 0.63 gives 6.3, rounded to 6,
	 * printed as 6.0 and trimmed to 6. A negative brightness such as -1 becomes -10, and the
	 * method returns 5.
	 */
	@Override
	public final int getBrightnessLevel() {
		Integer level = Integer.valueOf(Float.valueOf(Math.round(getWindow().getAttributes().screenBrightness * 10.0F))
				.toString().replace(".0", ""));
		return level == null || level.intValue() < 0 ? 5 : level;
	}

	/*
	 * Helper method for log output
	 */
	public final void logException(Exception e) {
		AppHelper.logException(Wdayduv.FUFkKMkZ, e);
	}

	/**
	 * An aspect index saved for this channel by saveAspectRatio wins; a negative or missing value
	 * falls back to the global setting read with getInt2.
	 */
	@Override
	public final int getSecondaryIndex() {
		if (currentEvent != null) {
			ChannelState state = AppHelper.getInstance(this).setRef(currentEvent.getRef());
			if (state != null) {
				int aspect = state.aspect;
				if (aspect >= 0) {
					return aspect;
				}
			}
		}
		return SettingsStore.getInstance(getApplicationContext()).getInt2(0, ZzdjCMPBSOEXQ.LQOJ);
	}

	/**
	 * Returns the first timer whose description equals the event's service reference. It returns
	 * null for a null event, a null reference or no match; refreshTimerState uses the result for
	 * the record button.
	 */
	public final TimerItem findTimerFor(ChannelItem event) {
		AppHelper helper = AppHelper.getInstance(this);
		CopyOnWriteArrayList timers = AppHelper.getInstance(this).getTimers();
		for (TimerItem timer : (ArrayList<TimerItem>) helper.copyList(timers)) {
			if (event != null && event.getRef() != null && event.getRef().equals(timer.getDescription())) {
				return timer;
			}
		}
		return null;
	}

	/**
	 * Subtitle index saved for this channel by saveSubtitleTrack, or 0 when none is stored or the
	 * stored value is negative.
	 */
	@Override
	public final int getPrimaryIndex() {
		if (currentEvent != null) {
			ChannelState state = AppHelper.getInstance(this).setRef(currentEvent.getRef());
			if (state != null) {
				int subtitle = state.subtitle;
				if (subtitle >= 0) {
					return subtitle;
				}
			}
		}
		return 0;
	}

	/**
	 * Reloads the now-playing event for serviceRef and serviceName from the database. It returns
	 * true when a real event exists, and posts the info refresh (SubtitleTask kind 9) only when
	 * matchesChannel against the previous event is false. On false, currentEvent may now be null
	 * or the no-event placeholder.
	 */
	public final boolean refreshCurrentEvent() {
		ChannelItem previousEvent = currentEvent;
		IptvDatabase database = AppHelper.getInstance(this).database;
		String ref = serviceRef;
		String name = serviceName;
		if ((currentEvent = database.getNowPlayingEvent(ref, name, getString(R.string.no_event))) != null
				&& !getString(R.string.no_event).equals(currentEvent.getName())) {
			if (previousEvent != null && currentEvent.matchesChannel(previousEvent)) {
				return true;
			}
			AppHelper.log("Refreshing event", false, false, false);
			runOnUiThread(new SubtitleTask(this, 9));
			return true;
		}
		AppHelper.log("Did not find a service event for " + serviceRef + "/" + serviceName + " / " + currentEvent, false, false, false);
		return false;
	}

	/**
	 * Index into the list from getLabelWithDate; an index at or past its end gives 0.
	 */
	@Override
	public final int getOptionValue(int index) {
		if (index < AppHelper.getInstance(this).getLabelWithDate().size()) {
			return (Integer) AppHelper.getInstance(this).getLabelWithDate().get(index);
		}
		return 0;
	}

	/**
	 * The global delay times 1000 is the default. When the selected audio track, the one whose
	 * keepAlive equals getSubtitleDelay(), has AC3 in its name, audio_delay_ac3 is used instead.
	 * Any exception is logged and yields 0 for that call.
	 */
	public final long getAudioDelay() {
		try {
			long delay = this.audioDelay;
			if (delay != -1L) {
				return delay;
			}

			this.audioDelay = SettingsStore.getInstance(getApplicationContext()).getInt2(0, "audio_delay_global") * 1000L;

			// Streams with an AC3 track use their own delay
			AbstractMediaPlayer mediaPlayer = this.player;
			for (ActivityRef track : (ArrayList<ActivityRef>) mediaPlayer.getAudioTracks()) {
				if (track.keepAlive != mediaPlayer.getSubtitleDelay()) {
					continue;
				}
				String name = track.activity;
				if (name != null && name.contains("AC3")) {
					this.audioDelay = SettingsStore.getInstance(this).getInt2(0, "audio_delay_ac3") * 1000L;
					break;
				}
			}
			return this.audioDelay;
		} catch (Exception e) {
			AppHelper.logException("Exception in getAudioDelay()", e);
			return 0L;
		}
	}

	public abstract List getBouquets();

	/**
	 * Collects connection and player diagnostics into one StreamInfo. Without receiver device
	 * info, only url, the three passwords, appInfo and host are filled and noConnection is set;
	 * all other fields need a receiver.
	 */
	public final StreamInfo buildStreamInfo() {
		StreamInfo info = new StreamInfo();
		AbstractMediaPlayer mediaPlayer = this.player;

		info.url = mediaPlayer != null ? mediaPlayer.getMediaUrl() : "";

		NetworkInfo2 receiver = DreamEPGConnection.getInstance().getDeviceInfo();
		info.streamPassword = SettingsStore.getInstance(this).getString2("edittext_password_stream", "");
		info.internalPassword = SettingsStore.getInstance(this).getString2("edittext_password_internal", "");
		info.transcodePassword = SettingsStore.getInstance(this).getString2("edittext_password_transcode", "");

		info.appInfo = AppHelper.getServices();
		info.host = SettingsStore.requireInstance().getString2("edittext_host_streaming", "").replace("http://", "").replace("https://", "");

		if (receiver != null) {
			info.noConnection = false;
			info.receiverName = receiver.dnsServer;
			info.receiverInfo = receiver.hostname;
			info.webif = receiver.gateway;

			AppHelper helper = AppHelper.getInstance(getApplicationContext());
			CategoryInfo category = DreamEPGConnection.getInstance().getDeviceAbout();
			SelectionState selection;

			// Without device about data, a SelectionState with no services, zero tuners and the
			// active flag set is used.
			if (category != null) {
				int size = category.entries.size();
				boolean online = DreamEPGConnection.getInstance().isPowerOn();

				if (!online) {
					AppHelper.getInstance(helper.getContext(false)).findService(category.type);
				}

				try {
					if (!AppHelper.iptvOnly && !AppHelper.noWifi) {
						WifiManager.calculateSignalLevel(((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
								.getConnectionInfo().getRssi(), 5);
					}
					((ConnectivityManager) helper.getContext(false).getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()
							.getType();
				} catch (Exception e) {
				}

				// Only receiver builds ask the connection for its timer list; IPTV-only builds
				// pass null services.
				if (!AppHelper.getInstance(this).iptvOnly) {
					AppHelper serviceHelper = AppHelper.getInstance(helper.getContext(false));
					List services = DreamEPGConnection.getInstance().getTimers(false, false);
					ArrayList serviceList = serviceHelper.copyList(services);
					selection = new SelectionState(serviceList, size, online);
				} else {
					selection = new SelectionState(null, size, online);
				}
			} else {
				selection = new SelectionState(null, 0, true);
			}

			info.services = selection.services;
			info.offline = !selection.active;
			info.tunerCount = selection.index;

			AppHelper timerHelper = AppHelper.getInstance(this);
			CopyOnWriteArrayList timers = AppHelper.getInstance(this).getTimers();
			info.timerCount = timerHelper.copyList(timers).size();

			// Host and port start from the streaming settings, port 80 for movies and 8001 for
			// services; a URL with its own host and port replaces them.
			if (this.player != null) {
				String host = info.host;
				String port = movieMode ? SettingsStore.requireInstance().getString2("edittext_port_streaming_movie", "80")
						: SettingsStore.requireInstance().getString2("edittext_port_streaming_service", "8001");

				String url = this.player.getMediaUrl();
				String extraPrefix = wOsZJ.wogulJZNVrxec;

				// Passwords are masked as *** before host and port are cut from the text. For
				// user:secret@box:8001/1:0:1 with stream password secret, the text becomes
				// user***@box:8001/1:0:1, the host user***@box is trimmed after @ to box, and the
				// port 8001/1:0:1 is trimmed to 8001.
				if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith(extraPrefix)) {
					url = url.replace("http://", "").replace("https://", "").replace(extraPrefix, "");
					if (info.streamPassword.length() > 0) {
						url = url.replace(":" + info.streamPassword, "***");
					}
					if (info.internalPassword.length() > 0) {
						url = url.replace(":" + info.internalPassword, "***");
					}
					if (info.transcodePassword.length() > 0) {
						url = url.replace(":" + info.transcodePassword, "***");
					}
					// Only a URL that still holds a colon after masking is probed with
					// isReachableFast; without one the defaults stay and reachable is not
					// assigned.
					if (url.indexOf(":") > 0) {
						host = url.substring(0, url.indexOf(":"));
						if (host.contains("@")) {
							host = host.substring(host.indexOf("@") + 1);
						}
						port = url.substring(url.indexOf(":") + 1);
						if (port.contains("/")) {
							port = port.substring(0, port.indexOf("/"));
						}

						DreamEPGConnection connection = DreamEPGConnection.getInstance();
						boolean https = this.player.getMediaUrl().startsWith("https://");
						info.reachable = connection.isReachableFast(host, port, https);
					}
				}
				info.resolvedHost = host;
				info.port = port;
			}

			info.playerType = SettingsStore.getInstance(this).getString2("global_player", MLXDUjM.UDCzbVbzj);
			ChannelItem event = currentEvent;
			// Movies show the event name, services the channel title.
			info.title = event != null ? (movieMode ? event.getName() : event.getTitle()) : "";
			info.device = Build.DEVICE + " - " + Build.MODEL + " - " + Build.PRODUCT + " - " + Build.MANUFACTURER + " - " + Build.BRAND;
			info.buffer = SettingsStore.getInstance(this).getInt2(1000, "settings_buffer");
			info.openGl = SettingsStore.getInstance(this).getInt2(-1, "opengl_tv");
			info.hardwareDecoding = SettingsStore.getInstance(this).getInt2(0, "settings_hardware");
		} else {
			info.noConnection = true;
		}
		return info;
	}

	/*
	 * Helper method for volume control
	 */
	@Override
	public final int getVolume() {
		// The audio manager is fetched lazily; the boost gain from the last setVolume call is
		// added to the music stream volume.
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + audioBoostGain;
	}

	/**
	 * default_audio is stored as a string; a non-numeric value throws NumberFormatException to the
	 * caller.
	 */
	public final int getDefaultAudioIndex() {
		return Integer.parseInt(SettingsStore.getInstance(this).getString2("default_audio", "0"));
	}

	public final int getDefaultSubtitleIndex() {
		return Integer.valueOf(SettingsStore.getInstance(this).getString2("default_subtitles", "0"));
	}

	public final ChannelItem createEvent(String serviceRef, String serviceName, String title, String duration, String start, String end, String file) {
		ChannelItem e = new ChannelItem();

		if (title == null || title.trim().length() == 0 || title.equals(serviceName)) {
			if (file != null && file.contains("file://")) {
				title = file.substring(file.lastIndexOf("/") + 1);
			} else {
				title = getString(R.string.no_event);
			}
		}

		e.setName(title);
		e.setRef(serviceRef);
		e.setTitle(serviceName);

		// start and end are epoch milliseconds; empty or 0 leaves them unset. An unparseable
		// number throws NumberFormatException to the caller.
		if (start != null && start.length() > 0 && !start.equals("0")) {
			long startMillis = Long.parseLong(start);
			e.startTime = new Date(startMillis);
			e.startEpoch = ChannelItem.toMinuteMillis(e.startTime);
			e.updateEndFromDuration();
		}

		if (end != null && end.length() > 0 && !end.equals("0")) {
			long endMillis = Long.parseLong(end);
			e.setEndTime(new Date(endMillis));
		}

		// duration is in minutes, so 90 becomes 5400 seconds, and updateEndFromDuration runs again
		// once it is set.
		if (duration != null && duration.length() > 0 && !duration.equals("0")) {
			int durationSeconds = Integer.parseInt(duration) * 60;
			try {
				e.durationSeconds = durationSeconds;
			} catch (Exception ex) {
			}
			e.updateEndFromDuration();
		}

		if (file != null) {
			if (file.contains("file=")) {
				// 5 is the length of "file=". From "...?file=/media/a.ts&x=1", "/media/a.ts" is
				// kept. catchup gets the fixed reference prefix, and streamId keeps the bare
				// path. Without "file=", both fields hold the argument unchanged.
				String fileString = file.substring(file.lastIndexOf("file=") + 5);
				if (fileString.contains("&")) {
					fileString = fileString.substring(0, fileString.indexOf("&"));
				}
				e.catchup = StringUtils.concat("1:0:0:0:0:0:0:0:0:0:", fileString);
				e.streamId = fileString;
			} else {
				e.catchup = file;
				e.streamId = file;
			}
		}

		return e;
	}

	/**
	 * Returns the first row of the EPG query for bouquetRef, or null for an empty result; local
	 * mode queries with different flags. The cursor is closed in every case, including when
	 * readEvent throws.
	 */
	public final ChannelItem loadCurrentEvent() {
		if (isLocalMode()) {
			eventCursor = AppHelper.getInstance(this).database.queryEpg(bouquetRef, true, true, false);
		} else {
			eventCursor = AppHelper.getInstance(this).database.queryEpg(bouquetRef, false, false, false);
		}

		try {
			eventCursor.moveToFirst();

			if (eventCursor.isAfterLast()) {
				return null;
			}
			return AppHelper.getInstance(this).database.readEvent(eventCursor);
		} finally {
			eventCursor.close();
		}
	}

	/**
	 * Actions for the picture-in-picture window. Movie mode gets previous, play/pause and forward
	 * (control types 4, 1, 5); other modes get channel previous and next (2, 3).
	 */
	public final ArrayList buildMediaActions() {
		ArrayList actions = new ArrayList<>();

		if (movieMode) {
			WindowHelpers.init();
			actions.add(WindowHelpers.createRemoteAction(Icon.createWithResource(this, R.drawable.ic_pip_previous), getString(R.string.key_previous), getString(R.string.key_previous),
					createControlIntent(4)));
			WindowHelpers.init();
			actions.add(WindowHelpers.createRemoteAction(Icon.createWithResource(this, R.drawable.ic_player_play),
					getString(R.string.key_play) + "/" + getString(R.string.key_pause),
					getString(R.string.key_play) + "/" + getString(R.string.key_pause), createControlIntent(1)));
			WindowHelpers.init();
			actions.add(WindowHelpers.createRemoteAction(Icon.createWithResource(this, R.drawable.ic_pip_next), getString(R.string.key_forward), getString(R.string.key_forward),
					createControlIntent(5)));
		} else {
			WindowHelpers.init();
			actions.add(WindowHelpers.createRemoteAction(Icon.createWithResource(this, R.drawable.ic_pip_channel_previous), getString(R.string.pip_previous_channel), getString(R.string.pip_previous_channel),
					createControlIntent(2)));
			WindowHelpers.init();
			actions.add(WindowHelpers.createRemoteAction(Icon.createWithResource(this, R.drawable.ic_pip_channel_next), getString(R.string.pip_next_channel), getString(R.string.pip_next_channel),
					createControlIntent(3)));
		}

		return actions;
	}

	/**
	 * The control type is also the request code, so each action gets its own PendingIntent. With
	 * one shared code, FLAG_UPDATE_CURRENT would give every action the last extras. FLAG_IMMUTABLE
	 * is added from API 31, where a mutability flag is required.
	 */
	public final PendingIntent createControlIntent(int controlType) {
		return PendingIntent.getBroadcast(
				this,
				controlType,
				new Intent("media_control").putExtra("control_type", controlType),
				(Build.VERSION.SDK_INT >= 31)
						? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
						: PendingIntent.FLAG_UPDATE_CURRENT
		);
	}

	/**
	 * Returns the event after the current one, or the one before it when previous is true, or
	 * null. Sources in order: the neighbouring entry of an active M3U playlist, the neighbouring
	 * row of the bouquet's EPG cursor with wrap-around, then the service after serviceRef in the
	 * bouquet's service list.
	 */
	public final ChannelItem switchEvent(boolean previous) {
		boolean playlistEnded = false;

		// Playlist stepping applies only outside local builds, while the player holds a media
		// playlist.
		if (this.player.trackState.isMediaPlaylist) {
			AppHelper.getTypeOrDefault();
			if (!AppHelper.isAnyBuild()) {
				PlaylistEntry entry;

				// Move within the current playlist
				if (previous) {
					AbstractMediaPlayer mediaPlayer = this.player;
					M3uParser playlist = mediaPlayer.trackState;
					int index = playlist.entryIndex;
					// Steps back and skips null entries, stopping at index 0. With entries A,
					// null, C at index 2, the index goes to 1 (null) and then to 0 (A). At index 0
					// the playlist mode ends.
					if (index > 0) {
						playlist.entryIndex = index - 1;
						for (entry = playlist.getCurrentEntry(); entry == null; entry = playlist.getCurrentEntry()) {
							int currentIndex = playlist.entryIndex;
							if (currentIndex <= 0) {
								break;
							}
							currentIndex--;
							playlist.entryIndex = currentIndex;
						}
					} else {
						playlist.isMediaPlaylist = false;
						entry = null;
					}
					mediaPlayer.options = entry;
				} else {
					AbstractMediaPlayer mediaPlayer = this.player;
					M3uParser playlist = mediaPlayer.trackState;
					int size = playlist.entries.size();
					int nextIndex = playlist.entryIndex + 1;
					// Steps forward and skips null entries up to the last index; past the end the
					// playlist mode ends and entry is null.
					if (size > nextIndex) {
						playlist.entryIndex = nextIndex;
						for (entry = playlist.getCurrentEntry(); entry == null; entry = playlist.getCurrentEntry()) {
							int entryCount = playlist.entries.size();
							int followingIndex = playlist.entryIndex + 1;
							if (entryCount <= followingIndex) {
								break;
							}
							playlist.entryIndex = followingIndex;
						}
					} else {
						playlist.isMediaPlaylist = false;
						entry = null;
					}
					mediaPlayer.options = entry;
				}

				// A found entry becomes an event whose ref is the entry URL and whose title shows
				// its position, e.g. [2/3] for the second of three entries. Group and summary
				// become the parent, the next-line text.
				if (entry != null) {
					AppHelper.log("getServiceEvent M3U: " + entry.getStreamUrl(), false, false, false);

					ChannelItem eventFromPlaylist = createEvent(entry.getStreamUrl(), entry.getDisplayTitle(),
							entry.getDisplayTitle() + " / M3U [" + (this.player.trackState.entryIndex + 1) + "/" + this.player.trackState.entries.size() + "]", "", "",
							"", null);

					eventFromPlaylist.setRef(entry.getStreamUrl());
					ChannelItem next = new ChannelItem();
					StringBuilder builder = new StringBuilder();
					String group = entry.group;
					next.setName(builder.append(group == null ? "" : group).append(" ").append(entry.summary).toString());
					eventFromPlaylist.parent = next;
					eventFromPlaylist.playlistEvent = true;

					loadPicon(eventFromPlaylist, entry);

					return eventFromPlaylist;
				}

				// When the playlist is used up, the current event points back at the playlist URL,
				// so the cursor search below can find the service that opened it, and the stream
				// base URL is dropped.
				String playlistUrl = this.player.currentUrl;
				if (playlistUrl != null) {
					ChannelItem event = currentEvent;
					if (event != null) {
						event.setRef(playlistUrl);
					}
					streamBaseUrl = null;
				}

				// Reset the finished playlist
				M3uParser playlist = this.player.trackState;
				playlist.entries.clear();
				playlist.isMediaPlaylist = false;
				// playlistEnded lets the cursor search match a service whose IPTV URL begins with
				// the playlist URL, instead of requiring an exact reference.
				playlistEnded = true;
			}
		}

		// A placeholder event keeps the reference comparison below from running on null.
		if (currentEvent == null) {
			AppHelper.log("CurrentEvent is null, using fallback", false, false, false);
			currentEvent = createEvent(serviceRef, serviceName, getString(R.string.no_event), "", "", "", null);
		}

		// Zap to next/previous service
		if (isLocalMode()) {
			eventCursor = AppHelper.getInstance(this).database.queryEpg(bouquetRef, true, true, false);
		} else {
			// Receiver builds use the bouquet's EPG overview for now; IPTV-only builds query by
			// bouquet title.
			eventCursor = !AppHelper.getInstance(this).iptvOnly
					? AppHelper.getInstance(this).database.getEpgOverview(new Date(), AppHelper.getInstance(this).findBouquetByRef(bouquetRef), true)
					: AppHelper.getInstance(this).database.queryEpg(bouquetRef, false, false, false);
		}

		Cursor cursor = eventCursor;
		if (cursor != null) {
			try {
				cursor.moveToFirst();

				// Scans for the row of the current service. Previous wraps from the first row to
				// the last, and next wraps from the last row to the first: with rows A, B, C and
				// current C, next returns A.
				while (!eventCursor.isAfterLast()) {
					Cursor current = eventCursor;
					String ref = current.getString(current.getColumnIndexOrThrow("serviceref"));
					boolean matchesPlaylist = playlistEnded && DreamEPGConnection.isStreamUrl(ref) && this.player.currentUrl != null
							&& DreamEPGConnection.getIptvUrl(ref, null).startsWith(this.player.currentUrl);

					ChannelItem event = currentEvent;
					if (event != null && (event.getRef().equals(ref) || matchesPlaylist)) {
						if (previous) {
							if (!eventCursor.isFirst()) {
								eventCursor.moveToPrevious();
							} else {
								eventCursor.moveToLast();
							}
							return AppHelper.getInstance(this).database.readEvent(eventCursor);
						}
						if (!eventCursor.isAfterLast()) {
							eventCursor.moveToNext();
							if (eventCursor.isAfterLast()) {
								eventCursor.moveToFirst();
							}
						} else {
							eventCursor.moveToFirst();
						}
						return AppHelper.getInstance(this).database.readEvent(eventCursor);
					}
					eventCursor.moveToNext();
				}
			} finally {
				// The cursor is closed after readEvent has read the row, also on a return from
				// inside the loop.
				eventCursor.close();
			}
		}

		// Fallback
		Bouquet currentBouquet = AppHelper.getInstance(this).findBouquetByRef(bouquetRef);
		// Fallback when the cursor gave no match: the service listed after serviceRef in the
		// bouquet. It does not wrap and ignores previous, so the last service, or a missing
		// bouquet, returns null.
		AppHelper.log("Need fallback", false, false, false);
		if (currentBouquet != null) {
			boolean useNext = false;
			for (ServiceItem service : (ArrayList<ServiceItem>) currentBouquet.getServices()) {
				if (useNext) {
					AppHelper.log("Found fallback", false, false, false);
					return createEvent(service.getRef(), service.serviceTitle, getString(R.string.no_event), "", "", "", null);
				}
				if (service.getRef().equals(serviceRef)) {
					useNext = true;
				}
			}
		}

		return null;
	}

	/**
	 * Seconds skipped by a seek key on recordings, 30 by default.
	 */
	public final int getRecordJumpSeconds() {
		return SettingsStore.getInstance(this).getInt2(30, "record_jump");
	}

	/*
	 * Helper method for returning formatted stream URLs
	 */
	public final String getStreamUrl() {
		// Picks the URL for currentEvent, or null without one. IPTV references map straight to
		// their URL, catchup events stream by stream id, and a base URL from the intent gets the
		// encoded reference appended unless transcoding; otherwise the connection builds the URL.
		ChannelItem event = currentEvent;
		if (event != null) {
			String ref = event.getRef();
			if (DreamEPGConnection.isStreamUrl(ref)) {
				ref.startsWith("4097");
				return DreamEPGConnection.getIptvUrl(ref, currentEvent.getTitle());
			}

			String auth = DreamEPGConnection.buildAuthPrefix(this, transcodeStream, currentEvent.hasCatchup());

			if (currentEvent.hasCatchup()) {
				return DreamEPGConnection.getInstance().buildStreamUrl(auth, null, currentEvent.streamId, transcodeStream, false);
			}
			if (streamBaseUrl != null) {
				if (transcodeStream) {
					return DreamEPGConnection.getInstance().buildStreamUrl(auth, currentEvent.getRef(), null, transcodeStream, false);
				}
				// E.g. base box:8001 and reference 1:0:1 give box:8001/ followed by the urlEncode
				// result of 1:0:1.
				return streamBaseUrl + "/" + DreamEPGConnection.urlEncode(currentEvent.getRef());
			}
			return DreamEPGConnection.getInstance().buildStreamUrl(auth, currentEvent.getRef(), null, transcodeStream, false);
		}
		return null;
	}

	/**
	 * True when use_chromecast is on and a TV cast device is active or Cast reports devices, or
	 * when a TV cast device is active regardless of the setting. Otherwise, with use_tvcast on and
	 * devices stored, a TVCastCheck task is queued; its result arrives later as
	 * TV_CAST_DEVICE_STATE in propertyChange, and this call returns false.
	 */
	@Override
	public final boolean isCastAvailable() {
		boolean available = false;

		if (SettingsStore.getInstance(this).getBoolean2("use_chromecast", true)) {
			CastManager castManager = CastManager.getInstance(this, this);
			CastContext castContext = castManager.castContext;
			if (castManager.tvCastActive || (castContext != null && castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE)) {
				available = true;
			}
		}

		if (!available && CastManager.getInstance(this, this).tvCastActive) {
			available = true;
		}

		if (!available && SettingsStore.getInstance(this).getBoolean2("use_tvcast", true) && SettingsStore.getInstance(this).getString2("DEVICES", "").length() > 0) {
			TaskManager.getInstance(this).addTask(new PlainTask("TVCastCheck", 3));
		}

		return available;
	}

	/**
	 * Dispatches on the intent action. STREAM plays the first EPG event of the first bouquet, PIP
	 * does the same and then minimizes, WINDOW_CLOSE stops the window player and finishes, and
	 * VIEW with a data string plays that URL. Errors are logged and never thrown to the caller.
	 */
	public final void handleIntent(Intent intent) {
		try {
			if (intent != null && "de.zenrotec.dreamepg.STREAM".equals(intent.getAction())) {
				AppHelper.logInfo("de.zenrotec.dreamepg.STREAM");
				try {
					bouquetRef = ((Bouquet) ((ArrayList) getBouquets()).get(0)).bouquetTitle;

					if ((currentEvent = loadCurrentEvent()) != null) {
						refreshTimerState();
						displayMode = getSecondaryIndex();
						serviceRef = currentEvent.getRef();
						serviceName = currentEvent.getTitle();

						// With check_always_zap the receiver is zapped first through zapWithTask
						// instead of streaming directly; IPTV URLs always stream directly.
						if (SettingsStore.getInstance(this).getBoolean2("check_always_zap", false) && !DreamEPGConnection.isStreamUrl(currentEvent.getRef())) {
							zapWithTask(currentEvent);
						} else {
							showEventInfo(currentEvent);
							String url = getStreamUrl();
							startPlayback(playUrl(url));
						}
					}
				} catch (Exception e) {
					AppHelper.logInfo("Exception handleIntent STREAM");
				}
			} else if (intent != null && "de.zenrotec.dreamepg.PIP".equals(intent.getAction())) {
				AppHelper.logInfo("de.zenrotec.dreamepg.PIP");
				try {
					bouquetRef = ((Bouquet) ((ArrayList) getBouquets()).get(0)).bouquetTitle;

					if ((currentEvent = loadCurrentEvent()) != null) {
						refreshTimerState();
						displayMode = getSecondaryIndex();
						serviceRef = currentEvent.getRef();
						serviceName = currentEvent.getTitle();

						// Unlike STREAM, playback starts here even after zapWithTask, and
						// minimizePlayer(false) then enters picture-in-picture or the window
						// player.
						if (SettingsStore.getInstance(this).getBoolean2("check_always_zap", false) && !DreamEPGConnection.isStreamUrl(currentEvent.getRef())) {
							zapWithTask(currentEvent);
						}
						showEventInfo(currentEvent);
						String url = getStreamUrl();
						startPlayback(playUrl(url));
						minimizePlayer(false);
					}
				} catch (Exception e) {
					AppHelper.logInfo("Exception handleIntent STREAM");
				}
			} else if (intent != null && "WINDOW_CLOSE".equals(intent.getAction())) {
				startService(new Intent(this, VideoWindowPlayer.class).putExtra("id", 0).setAction("CLOSE"));
				AppHelper.getInstance(this).releaseWakeLocks();
				finish();
			} else if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())
					&& intent.getDataString() != null) {
				AppHelper.logInfo("Received intent for url: " + intent.getDataString());

				// The window player is closed and wake locks are released before the activity
				// plays the URL itself; unlike WINDOW_CLOSE, the activity stays open.
				if (intent.getBooleanExtra("WINDOW_CLOSE", false)) {
					startService(new Intent(this, VideoWindowPlayer.class).putExtra("id", 0).setAction("CLOSE"));
					AppHelper.getInstance(this).releaseWakeLocks();
				}

				// A URL counts as a movie when it carries a file= query or has no network scheme.
				// A plain http URL with path 1:0:1 is a service; one ending in ?file=/media/a.ts
				// is a movie, and so is a bare path /storage/a.mp4.
				boolean isMovie = intent.getDataString() != null && (intent.getDataString().contains("?file=")
						|| intent.getDataString().contains("&file=") || !intent.getDataString().contains("http://")
						&& !intent.getDataString().contains("https://") && !intent.getDataString().contains("rtsp://")
						&& !intent.getDataString().contains("rtmp://") && !intent.getDataString().contains("satip://"));

				// Launches from other apps can also mark a movie by a non-empty file extra or by
				// type movie.
				if (AppHelper.getInstance(this).externalLaunch) {
					String file = intent.getStringExtra("file");
					String type = intent.getStringExtra("type");
					isMovie = file != null && file.length() > 0 || "movie".equals(type)
							|| intent.getDataString() != null && (intent.getDataString().contains("&file=")
							|| intent.getDataString().contains("?file=") || !intent.getDataString().contains("http://")
							&& !intent.getDataString().contains("https://")
							&& !intent.getDataString().contains("rtsp://")
							&& !intent.getDataString().contains("rtmp://")
							&& !intent.getDataString().contains("satip://"));
				}

				boolean prepared;
				boolean foundActive;
				if (intent.getData() != null && "content".equals(intent.getData().getScheme())) {
					try {
						ParcelFileDescriptor previousDescriptor = contentDescriptor;
						contentDescriptor = getContentResolver().openFileDescriptor(intent.getData(), "r");
						prepared = playUrl(AndroidUtil.LocationToUri("fd://"
								+ contentDescriptor.getFd()).toString());
						closeDescriptor(previousDescriptor);
					} catch (Exception e) {
						AppHelper.logException("intent", e);
						prepared = false;
					}
					foundActive = false;
				} else {
					// openStream returns whether an active event was found and whether the player
					// is already prepared; prepared is later passed to startPlayback.
					boolean[] result = openStream(intent.getDataString(), intent.getStringExtra("svcName"), 0, isMovie);
					foundActive = result[0];
					prepared = result[1];
				}

				// Handle SD file
				if ("file".equals(intent.getData().getScheme())) {
					// Without storage permission the permission request is started and the intent
					// is abandoned; nothing else is set up for it.
					if (!AppHelper.getInstance(this).hasStoragePermission(this)) {
						AppHelper.getInstance(this).ensureStoragePermission(this);
						return;
					}
				}

				AppHelper.logInfo("Is movie: " + isMovie);
				iptvStream = "1".equals(intent.getStringExtra("iptv"));
				setStreamBase(intent.getStringExtra("url"));
				serviceRef = intent.getStringExtra("svcRef");
				serviceName = intent.getStringExtra("svcName");
				String file = intent.getStringExtra("file");

				// A service without svcRef takes it from initialurl or, failing that, from the
				// URL's last path segment, URL-decoded, so .../1%3A0%3A1 gives 1:0:1. The service
				// title fills a missing svcName.
				if (!isMovie) {
					if (serviceRef == null || serviceRef.length() == 0) {
						// The event of a service played before belongs to that service, not to
						// this URL.
						currentEvent = null;
						String initialUrl = intent.getStringExtra("initialurl");

						if (initialUrl != null && initialUrl.length() > 0) {
							serviceRef = initialUrl;

							if (isLocalMode()) {
								serviceName = intent.getStringExtra("svcName");
							}
							ServiceItem service = AppHelper.getInstance(this).findService(null, serviceRef);
							if (service != null && serviceName == null) {
								serviceName = service.getTitle();
							}

							AppHelper.logInfo("Fallback svcRef2: " + serviceRef);
							AppHelper.logInfo("Fallback svcName2: " + serviceName);
						} else if (intent.getDataString().lastIndexOf("/") > 0) {
							try {
								serviceRef = intent.getDataString().substring(intent.getDataString().lastIndexOf("/") + 1).trim();
								serviceRef = URLDecoder.decode(serviceRef, "UTF-8");
								ServiceItem service = AppHelper.getInstance(this).findService(null, serviceRef);
								if (service != null && serviceName == null) {
									serviceName = service.getTitle();
								}
							} catch (Exception e) {
								// Ignore
							}
							AppHelper.logInfo("Fallback svcRef: " + serviceRef);
							AppHelper.logInfo("Fallback svcName: " + serviceName);
						}
					}
				} else if (file == null || file.length() == 0) {
					// A movie without a file extra uses the whole decoded data string as its file.
					try {
						file = URLDecoder.decode(intent.getDataString(), "UTF-8");
						AppHelper.logInfo("Fallback file: " + file);
					} catch (Exception e) {
						// Ignore
					}
				}

				// duration, start and end end up as strings either way; the catch branches read
				// numeric extras and turn them into text.
				String title = intent.getStringExtra("title");
				String duration;
				try {
					duration = intent.getStringExtra("duration");
				} catch (ClassCastException cce) {
					duration = "" + intent.getIntExtra("duration", 0);
				}
				String start;
				try {
					start = intent.getStringExtra("start");
				} catch (ClassCastException cce) {
					start = "" + intent.getLongExtra("start", 0L);
				}
				String end;
				try {
					end = intent.getStringExtra("end");
				} catch (ClassCastException cce) {
					end = "" + intent.getLongExtra("end", 0L);
				}
				String titleNext = intent.getStringExtra("title_next");

				// Bouquet reference passed by the calling app
				String bq = intent.getStringExtra("bq");

				this.transcodeStream = "true".equalsIgnoreCase(intent.getStringExtra("transcode"));

				// The bouquet comes from the bq extra, else from the bouquet containing
				// serviceRef, else from the first bouquet; on an exception the previous bouquetRef
				// stays.
				if (!isMovie) {
					AppHelper.logInfo("Received bq from app: " + bq);
					try {
						if (bq != null && bq.length() > 0) {
							bouquetRef = bq;
						} else {
							getBouquets();
							if (((ArrayList) getBouquets()).size() > 0) {
								ServiceItem service = new ServiceItem();
								service.setRef(serviceRef);

								Bouquet bouquet = AppHelper.getInstance(this).findBouquetForService(service);
								if (bouquet != null) {
									bouquetRef = bouquet.bouquetTitle;
									AppHelper.logInfo("Using fallback bq1: " + bouquetRef);
								} else {
									bouquetRef = ((Bouquet) ((ArrayList) getBouquets()).get(0)).bouquetTitle;
									AppHelper.logInfo("Using fallback bq2: " + bouquetRef);
								}
							}
						}
					} catch (Exception e) {
						// Ignore
					}

					// The database is asked for the current event only when openStream reported no
					// active event, or in local mode.
					if (serviceRef != null && serviceName != null && (!foundActive || isLocalMode()) && (currentEvent = AppHelper.getInstance(this).getDatabaseHelper()
							.getNowPlayingEvent(serviceRef, serviceName, getString(R.string.no_event))) != null) {
						AppHelper.logInfo("Found current event");
					}

					ChannelItem event = currentEvent;
					// A missing event, or the no-event placeholder, is replaced by one built from
					// the extras, so the titles and times passed by the caller still show.
					if (event == null
							|| event.getName() != null && currentEvent.getName().equals(getString(R.string.no_event))) {
						AppHelper.logInfo("Using fallback event for title: " + title);
						currentEvent = createEvent(serviceRef, serviceName, title, duration, start, end, null);
					}

					// title_next becomes the parent, which showEventInfo shows as the following
					// programme line.
					if (currentEvent.getParent() == null && titleNext != null) {
						ChannelItem nextEvent = new ChannelItem();
						nextEvent.setName(titleNext);
						currentEvent.setParent(nextEvent);
					}

					if (currentEvent != null) {
						AppHelper.logInfo("Currrent event: " + currentEvent.getName());
					}

					ChannelItem shownEvent = currentEvent;
					// A literal name none is shown as the no-event text.
					if (shownEvent != null && "none".equalsIgnoreCase(shownEvent.getName())) {
						currentEvent.setName(getString(R.string.no_event));
					}

					// The favourite buttons follow the channel, known only now.
					setupPlayerView();
					showEventInfo(currentEvent);

					if (currentEvent != null) {
						getString(R.string.no_event).equals(currentEvent.getName());
					}

					startPlayback(prepared);
				} else {
					// Movies are looked up by title and start. A result without catchup is
					// replaced by one built from the extras, with the file as its catchup and
					// stream id.
					if (!(currentEvent = AppHelper.getInstance(this).getDatabaseHelper().findMovie(title, start)).hasCatchup()) {
						currentEvent = createEvent(serviceRef, serviceName, title, duration, start, end, file);
						AppHelper.logInfo("Get fallback movie");
					}

					AbstractMediaPlayer mediaPlayer = this.player;
					if (mediaPlayer != null) {
						mediaPlayer.duration = currentEvent.durationSeconds;
					}

					// A resume position is applied only when the player has none yet: zero,
					// negative or NaN.
					float position = this.player.getPlaybackPosition();
					if (position == 0.0F || position < 0.0F || Float.isNaN(position)) {
						String progressSeconds = intent.getStringExtra("progress_seconds");
						// progress_seconds in the URL wins over the extra; 17 is the length of
						// progress_seconds=. From ...&progress_seconds=120&x=1 the value 120 is
						// kept, stored as minAge and sought to.
						if (intent.getDataString() != null && intent.getDataString().contains("progress_seconds=")) {
							progressSeconds = intent.getDataString()
									.substring(intent.getDataString().indexOf("progress_seconds=") + 17).trim();
							if (progressSeconds.contains("&")) {
								progressSeconds = progressSeconds.substring(0, progressSeconds.indexOf("&"));
							}
						}

						if (progressSeconds != null && progressSeconds.length() > 0) {
							currentEvent.setMinAge(Integer.valueOf(progressSeconds));
							this.player.seekTo2(Integer.valueOf(progressSeconds));
						} else {
							// Otherwise progress, cut the same way (9 is the length of progress=),
							// is turned into a fraction of the duration, stored as a percent and
							// applied to the player; both progress and duration must be present.
							String progress = intent.getStringExtra("progress");
							if (intent.getDataString() != null && intent.getDataString().contains("progress=")) {
								progress = intent.getDataString()
										.substring(intent.getDataString().indexOf("progress=") + 9).trim();
								if (progress.contains("&")) {
									progress = progress.substring(0, progress.indexOf("&"));
								}
							}

							if (progress != null && progress.length() > 0 && duration != null
									&& duration.length() > 0) {
								float fraction = PlayerActivityBase.percentOf(Integer.parseInt(duration), Integer.parseInt(progress) * 60)
										/ 100.0F;
								currentEvent.setProgressPercent(100.0F * fraction);
								this.player.setPlaybackPosition(fraction, currentEvent.durationSeconds);
							}
						}
					}

					showEventInfo(currentEvent);
					startPlayback(prepared);
				}
			}
		} catch (Error e) {
			// Errors are reported through error(), which logs with extra flags; exceptions are
			// only logged.
			error("Error in handleIntent ");
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Casting needs setup_complete and use_chromecast. When the raw preference is false,
	 * autoBackup is off and getBoolean2 reports setup_complete, the flag is written to the
	 * preferences with commit and taken as true.
	 */
	@Override
	public final boolean isCasting() {
		boolean setupComplete;
		if (SettingsStore.getInstance(this).getPreferences() != null) {
			setupComplete = SettingsStore.getInstance(this).getPreferences().getBoolean("setup_complete", false);
		} else {
			setupComplete = false;
		}

		if (!setupComplete && !SettingsStore.getInstance(this).getBoolean2("autoBackup", false)
				&& SettingsStore.getInstance(this).getBoolean2("setup_complete", false)) {
			SharedPreferences.Editor editor = SettingsStore.getInstance(this).getPreferences().edit();
			editor.putBoolean("setup_complete", true);
			editor.commit();
			setupComplete = true;
		}

		if (setupComplete && SettingsStore.getInstance(this).getBoolean2("use_chromecast", true)) {
			return CastManager.getInstance(this, this).isConnected();
		}
		return false;
	}

	/**
	 * True when this channel has a stored audio index of 0 or more; hasSavedSubtitleTrack below
	 * does the same for subtitles.
	 */
	@Override
	public final boolean hasSavedAudioTrack() {
		if (currentEvent != null) {
			ChannelState state = AppHelper.getInstance(this).setRef(currentEvent.getRef());
			if (state != null && state.audio >= 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean isOptionEnabled() {
		return AppHelper.getInstance(this).optionEnabled;
	}

	@Override
	public final boolean hasSavedSubtitleTrack() {
		boolean saved = false;
		if (currentEvent != null) {
			ChannelState state = AppHelper.getInstance(this).setRef(currentEvent.getRef());
			if (state != null && state.subtitle >= 0) {
				saved = true;
			}
		}
		return saved;
	}

	/*
	 * Helper method to determine, if database is being used
	 */
	public final boolean isLocalMode() {
		return AppHelper.getInstance(this).isAnyBuild();
	}

	/**
	 * Wraps the base context with the app language; an exception is only logged.
	 */
	@Override
	public final void attachBaseContext(Context base) {
		try {
			super.attachBaseContext(AppHelper.updateLanguage(base));
		} catch (Exception e) {
			AppHelper.logException("Exception in attachBaseContext", e);
		}
	}

	@Override
	public final void onLog(String text) {
		AppHelper.log(text, false, false, false);
	}

	/**
	 * Verbose player logging follows the debug build, as in the window player.
	 */
	@Override
	public final boolean isVerboseLogging() {
		return AppHelper.getInstance(this).debugBuild;
	}

	@Override
	public final void onProgress(float buffered, int position) {
	}

	/**
	 * Lets the user pick a video file; onActivityResult plays it.
	 */
	public final void playLocalFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Devices without a content picker throw here, and the exception is logged.
		try {
			startActivityForResult(intent, LOCAL_FILE_REQUEST);
		} catch (Exception e) {
			AppHelper.logException("playLocalFile", e);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick for LOCAL_FILE_REQUEST that carries a URI is played; cancels and
		// other requests stop after the superclass call.
		if (requestCode == LOCAL_FILE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
			startPlayback(playUrl(data.getData().toString()));
		}
	}

	/**
	 * SubtitleTask (kind 9) sets it to DEFAULT_STATE when a new current event is shown. Nothing
	 * reads it.
	 */
	public final void setMode(int mode) {
		this.eventMode = mode;
	}

	/**
	 * The record button shows whether a timer exists for the current event.
	 */
	public final void refreshTimerState() {
		// The timer lookup runs on the calling thread and only the view update is posted to the UI
		// thread, so background listeners can call this.
		final boolean hasTimer = findTimerFor(currentEvent) != null;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View recordButton = findViewById(R.id.player_button_record);
				if (recordButton != null) {
					recordButton.setSelected(hasTimer);
				}
			}
		});
	}

	/*
	 * Helper method whether picture in picture is supported
	 */
	public final boolean isPipSupported() {
		// Needs API 24 and the system picture-in-picture feature, and is off when legacy_pip is
		// set; callers then use the window player.
		return (Build.VERSION.SDK_INT >= 24
				? getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) : false)
				&& !SettingsStore.getInstance(this).getBoolean2("legacy_pip", false);
	}

	/*
	 * Event receiver for mediaplayer events
	 */
	@Override
	public final void onStatus(int eventCode) {
		// Handles player status codes. Code 18 is checked first, then one of 30, 17, 26, the error
		// codes 7, 8 and 10, or the remaining codes 28, 29, 2, 1, 19, 16 and 12; codes 14, 6 and 5
		// only get the log line.
		AppHelper.log("--------------------------" + eventCode + "--------------------------", false, false, false);

		// After a video output change of a playing stream, SubtitleTask kind 2 runs one second
		// later through a Handler.
		if (18 == eventCode) {
			try {
				if (this.player != null && this.player.isPlaying()) {
					AppHelper.log("VOUT change received", false, false, false);
					new Handler().postDelayed(new SubtitleTask(this, 2), 1000L);
				}
			} catch (Exception e) {
				AppHelper.logException("Error in onMediaPlayerEvent", e);
			}
		}

		if (30 == eventCode) {
			// Code 30 keeps the current track ids and sets restoreTracks, so prepareNewStream
			// reselects the tracks instead of clearing them.
			savedSubtitleTrack = this.player.getVideoTrack();
			savedAudioTrack = this.player.getSubtitleDelay();
			restoreTracks = true;

			hideOverlay();
			hideProgress();
			if (!isClosing()) {
				updatePlayerInfo();
			} else {
				hideProgress();
			}

			prepareNewStream();
		} else if (17 == eventCode) {
			updateLayout();
		} else if (26 == eventCode) {
			// Code 26 acts only after the error branch requested a retry. It reinitializes the
			// player and reopens the stream with the arguments saved by the last openStream call.
			if (retryPending) {
				runOnUiThread(new SubtitleTask(this, 1));
				retryPending = false;

				// Restart stream
				initPlayer(options);
				String url = streamUrl;
				String name = this.streamServiceName;
				boolean movie = this.streamIsMovie;
				openStream(url, name, this.streamProgress, movie);

				// URLs starting with rt on the Exo player are reopened once more on a freshly
				// initialized player, using the previous player's URL, name, movie flag and
				// progress.
				if (this.player != null && this.player.getMediaUrl() != null && this.player.getMediaUrl().startsWith("rt")) {
					AbstractMediaPlayer current = this.player;
					if (current instanceof ExoMediaPlayer) {
						String currentUrl = current.getMediaUrl();
						AbstractMediaPlayer source = this.player;
						boolean sourceMovie = source.streamFlag;
						String sourceName = source.trackId;
						int sourceProgress = source.selectedIndex;
						PlayerState options = getOptions();
						initPlayer(options);
						AbstractMediaPlayer reopened = this.player;
						boolean force;
						if (!options.fullscreen) {
							ChannelItem event = currentEvent;
							force = event != null && DreamEPGConnection.isStreamUrl(event.getRef());
						} else {
							force = true;
						}
						reopened.setMediaSource(currentUrl, sourceName, sourceMovie, sourceProgress, force);
					}
				}
				if (this.player != null) {
					this.player.createAndStartStream();
				}
			}
		} else if (7 != eventCode && 8 != eventCode && 10 != eventCode) {
			// With teletext2 on, pending subtitles are announced as SUBTITLE_AVAILABLE, and
			// SubtitleTask kind 0 runs on a new thread.
			if (28 == eventCode) {
				if (SettingsStore.getInstance(this).getBoolean2("teletext2", true)) {
					if (SubtitleRegistry.activatePending()) {
						AppHelper.getInstance(this).runInBackground("", "SUBTITLE_AVAILABLE");
					}
					SubtitleTask runnable = new SubtitleTask(this, 0);
					new Thread(runnable).start();
				}
			} else if (29 == eventCode) {
				// Code 29 hides the teletext view and calls activatePending.
				findViewById(R.id.teletextview).setVisibility(View.GONE);
				SubtitleRegistry.activatePending();
			} else if (14 != eventCode && 6 != eventCode && 5 != eventCode) {
				if (2 == eventCode) {
					// In local mode, a ready player outside movie mode is switched to movie mode
					// and made seekable. This is skipped while a zap is pending and for the three
					// listed channel names, which are compared after normalizeStationName. The
					// cast to PlayerVideoActivity requires the concrete activity to be one.
					if (isLocalMode()) {
						boolean useIndicator = AppHelper.normalizeStationName("KIKA", false).equalsIgnoreCase(AppHelper.normalizeStationName(currentEvent.getTitle(), false))
								|| "CBSN".equalsIgnoreCase(currentEvent.getTitle())
								|| AppHelper.normalizeStationName("Das Erste", false).equalsIgnoreCase(AppHelper.normalizeStationName(currentEvent.getTitle(), false));

						if (!this.movieMode && this.player.isPlayerReady() && !((PlayerVideoActivity) this).zapPending && !useIndicator) {
							this.movieMode = true;
							currentEvent.seekable = true;
							if (currentEvent.getName() == null || currentEvent.getName().length() == 0) {
								currentEvent.setName(currentEvent.getTitle());
							}
							showEventInfo(currentEvent);
						}

						if (currentEvent != null && currentEvent.hasCatchup() && this.player != null && this.player.isPlaying()) {
							((ImageButton) findViewById(R.id.playerplay)).setImageDrawable(getDrawableCompat(R.drawable.ic_player_pause));
						}
						onPlaybackStarted(this.player.isPlayerReady());
					} else {
						onPlaybackStarted(this.player.isPlayerReady());

						if (currentEvent != null && currentEvent.hasCatchup() && this.player != null && this.player.isPlaying()) {
							((ImageButton) findViewById(R.id.playerplay)).setImageDrawable(getDrawableCompat(R.drawable.ic_player_pause));
						}
					}
				} else if (1 == eventCode) {
					// Code 1 applies the default volume, once per instance, and replaces any
					// running TextLoaderTask monitor with a new one.
					applyDefaultVolume();
					AsyncTask task = this.monitorTask;
					if (task != null) {
						task.cancel(true);
					}

					BasePlayer mediaPlayer = this.player;
					prepareMonitor();
					TextLoaderTask loader = new TextLoaderTask(this, mediaPlayer);
					this.monitorTask = loader;
					this.monitorCancelled = false;
					loader.executeOnExecutor(AppHelper.newTaskExecutor(5, 3), new Void[0]);
				} else if (19 == eventCode && !isLocalMode()) {
					AbstractMediaPlayer mediaPlayer = this.player;
					if (mediaPlayer != null) {
						PlaylistEntry entry = mediaPlayer.options;
						if (entry != null) {
							String title = mediaPlayer.trackState.entries.size() > 1
									? serviceName + " / M3U [" + (this.player.trackState.entryIndex + 1) + "/" + this.player.trackState.entries.size() + "]"
									: serviceName;

							currentEvent = createEvent(entry.getStreamUrl(), entry.getDisplayTitle(), title, JoWod.AnfUwlmxwarDi, "", "", null);

							ChannelItem next = new ChannelItem();
							StringBuilder builder = new StringBuilder();
							String group = entry.group;
							next.setName(builder.append(group != null ? group : "").append(ztvBbuCVEBpZV.nKvPZHTZdDAlq)
									.append(entry.summary).toString());
							ChannelItem event = currentEvent;
							event.parent = next;
							event.playlistEvent = true;

							loadPicon(event, entry);
							showEventInfo(currentEvent);
							showControls();
						}
					}

					if (CastManager.getInstance(this, null).isConnected()) {
						streamOnAndroidTv(this.player.getMediaUrl());
						onStatus(2);
					} else {
						this.player.createAndStartStream();
					}
				} else if (19 == eventCode && isLocalMode()) {
					if (CastManager.getInstance(this, null).isConnected()) {
						streamOnAndroidTv(this.player.getMediaUrl());
						onStatus(2);
					} else {
						this.player.createAndStartStream();
					}
				} else if (16 == eventCode) {
					if (currentEvent != null && currentEvent.hasCatchup() && this.player != null && this.player.isPlaying()) {
						((ImageButton) findViewById(R.id.playerplay)).setImageDrawable(getDrawableCompat(R.drawable.ic_player_pause));
					}
				} else if (12 == eventCode) {
					// The buffer hint needs more than 10 buffering events and shows at most once
					// per instance (bufferHintShown) and once ever (increase_buffer_shown). Open
					// panels are hidden so the dialog is visible.
					int count = ++bufferingCount;

					if (!bufferHintShown && count > 10 && !isClosing()) {
						bufferHintShown = true;
						if (!SettingsStore.getInstance(getApplicationContext()).getBoolean2("increase_buffer_shown", false)) {
							SettingsStore.getInstance(getApplicationContext()).setBoolean("increase_buffer_shown", true);
							AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
							builder.setTitle(R.string.buffer_hint_title);
							builder.setMessage(R.string.buffer_hint_message);
							builder.setPositiveButton(R.string.dialog_close, null);
							Dialog dialog = builder.create();

							try {
								hideSettings();
								hideEpgList();
								hideOverlay();
								hideMenu();
								dialog.show();
							} catch (Exception e) {
							}
						}
					}
				}
			}
		} else {
			// Error codes 7, 8 and 10.
			AppHelper.logError("Error playing " + this.player.getMediaUrl() + " / Details: " + getErrorDetails());

			// settings_retry is a string. The default 5 allows five retries per URL: counts 1 to 5
			// retry, and the sixth failure shows the error.
			int retries = Integer.valueOf(SettingsStore.getInstance(this).getString2("settings_retry", "5"));
			String details = getErrorDetails();

			runOnUiThread(new SubtitleTask(this, 10));
			this.monitorCancelled = true;

			String url;
			if (this.player != null) {
				url = this.player.getMediaUrl();
			} else {
				url = "";
			}

			HashMap counts = this.retryCounts;
			if (!counts.containsKey(url)) {
				counts.put(url, 0);
			}
			counts.put(url, ((Integer) counts.get(url)).intValue() + 1);

			// Don't retry if the format is not recognized or the host cannot be resolved
			if (url != null && ((Integer) counts.get(url)).intValue() < retries + 1 && (details == null
					|| !details.contains("UnrecognizedInputFormatException") && !details.contains("UnsupportedDrmException")
					&& !details.contains("UnknownHostException") && !details.contains("None of the available extractors"))) {
				// Failures naming an unrecognized format, unsupported DRM, an unknown host or no
				// matching extractor are not retried. From the third failure of a URL, the calling
				// thread sleeps one second before retrying. retryPending is set before the stop
				// and is consumed by the branch for code 26.
				AppHelper.log("Retrying " + this.player.getMediaUrl(), false, false, false);
				if (((Integer) counts.get(url)).intValue() > 2) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
					}
				}
				retryPending = true;
				this.player.stopMediaAsync(false, false);
			} else {
				AbstractMediaPlayer current = this.player;
				// A failing playlist entry shows only a toast, and none for the .m3u playlist URL
				// itself; a single stream opens the error dialog unless the activity is closing.
				if (current.trackState.isMediaPlaylist) {
					if (!current.getMediaUrl().contains(".m3u")) {
						showToast(getString(R.string.stream_error_title) + ": " + this.player.getMediaUrl());
					}
				} else if (!isClosing()) {
					AsyncTask task = reportTask;
					if (task != null) {
						task.cancel(true);
					}
					reportText = "";
					// Logs are collected in the background while the dialog is open, for the
					// report button.
					LogCollectorTask collector = new LogCollectorTask(this);
					reportTask = collector;
					collector.executeOnExecutor(AppHelper.newTaskExecutor(2, 3), new Void[0]);

					AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());

					if (this.transcodeStream) {
						builder.setTitle(R.string.transcode_error_title);
						builder.setMessage(R.string.transcode_error_message);
					} else {
						builder.setTitle(R.string.stream_error_title);
						builder.setMessage(R.string.stream_error_message);
					}

					builder.setPositiveButton(R.string.dialog_confirm, null);
					// The zap-on-receiver choice is offered only outside local builds.
					if (!AppHelper.getInstance(this).isAnyBuild()) {
						builder.setNegativeButton(R.string.button_zap_on_receiver, new DialogClickListener(this, 1));
					}
					builder.setNeutralButton(R.string.button_report_error, new ErrorDialogListener(this));
					Dialog dialog = builder.create();

					try {
						hideSettings();
						hideEpgList();
						hideOverlay();
						hideMenu();
						dialog.show();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Controls are unlocked first. API 26 and later use 16:9 params with the buildMediaActions
	 * buttons, and seamless resize is off from API 31; API 24 and 25 use the plain call. The
	 * method returns false below API 24 or when entering throws, and sets the static pipActive
	 * only on success.
	 */
	public final boolean enterPip() {
		if (controlsLocked) {
			unlockControls();
		}
		boolean entered = false;
		try {
			int sdk = Build.VERSION.SDK_INT;
			if (sdk >= 24) {
				if (sdk >= 26) {
					Rational rational = new Rational(16, 9);
					WindowHelpers.init();
					PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
					builder.setActions(buildMediaActions());
					builder.setAspectRatio(rational);
					if (sdk >= 31) {
						builder.setSeamlessResizeEnabled(false);
					}
					WindowHelpers.enterPipMode(this, builder.build());
				} else {
					enterPictureInPictureMode();
				}
				onEnterPip();
				hideOverlay();
				hideProgress();
				BasePlayerActivity.pipActive = true;
				entered = true;
			}
		} catch (Exception e) {
			AppHelper.logException(CGLGVlCow.XIqZRgztiNLItg, e);
		}
		return entered;
	}

	@Override
	public final void onPositiveChoice(int id) {
	}

	/**
	 * Start playback with chosen or auto selected receiver service
	 */
	public final void startStream() {
		// Same as startPlayback(false) apart from the log line, so the player or the cast device
		// is started.
		AppHelper.log("Start stream: " + this.player.getMediaUrl(), false, false, false);

		displayMode = getSecondaryIndex();
		refreshTimerState();
		startPlayback(false);
	}

	/**
	 * Shows the picked date in the start field and remembers it as lastUpdateDate; onDateSelected
	 * below does the same for the end field.
	 */
	@Override
	public final void onDatePicked(int id, Date date) {
		if (date != null) {
			startTimeView.setText(IptvDatabase.getDayLabelFormat2().format(date));
			this.lastUpdateDate = date;
		}
	}

	/**
	 * Start or stop playback
	 */
	public final void startPlayback(boolean prepared) {
		AppHelper.log("Start stream: " + this.player.getMediaUrl(), false, false, false);

		displayMode = getSecondaryIndex();
		refreshTimerState();

		// Catchup recordings request movie info. It arrives as MOVIE_INFO_AVAILABLE and fills
		// movieInfo, which onPlaybackStarted uses for the resume position. The request is skipped
		// for external launches, read-only and guest mode, or with load_movie_pos off.
		if (currentEvent != null && currentEvent.hasCatchup()) {
			if (!AppHelper.getInstance(this).externalLaunch && !AppHelper.getInstance(this).readOnly && !AppHelper.getInstance(this).guestMode
					&& SettingsStore.getInstance(this).getBoolean2("load_movie_pos", true)) {
				TaskManager.getInstance(this).addTask(new ServiceSourceTask("Movie info task " + currentEvent.catchup, currentEvent.catchup));
			}
		}

		showControls();
		updatePlayerInfo();

		// prepared true leaves the player alone. Otherwise a connected cast device receives the
		// stream and onStatus(2) is called directly, or the local player starts.
		if (!prepared && this.player != null) {
			if (CastManager.getInstance(this, null).isConnected()) {
				streamOnAndroidTv(this.player.getMediaUrl());
				onStatus(2);
			} else {
				this.player.createAndStartStream();
			}
		}
	}

	@Override
	public final void error(String message) {
		AppHelper.log(message, true, true, false);
	}

	/**
	 * Runs once a stream plays. It refreshes stale EPG data, applies aspect, audio delay, audio
	 * and subtitle tracks and the resume position, then brightness, volume and orientation, and
	 * finally clears the retry counts.
	 */
	public final void onPlaybackStarted(boolean seekable) {
		hideProgress();
		findViewById(R.id.player_start_hint).setVisibility(View.GONE);

		AppHelper.log("playBackStarted", false, false, false);

		applyDefaultVolume();

		// Live streams with no event, an ended event or the placeholder queue an EPG refresh:
		// IPTV-only builds refresh the whole bouquet after 2000 ms, receiver builds refresh this
		// service at once.
		if (!seekable) {
			if (currentEvent == null || currentEvent.endTime == null || currentEvent.endTime.before(new Date())
					|| getString(R.string.no_event).equals(currentEvent.getName())) {
				CommonUtils.logMessage(new StringBuilder("Need update for bq: "), bouquetRef, false, false, false);
				Bouquet bouquet = AppHelper.getInstance(this).findBouquetByRef(bouquetRef);
				if (bouquet != null) {
					CommonUtils.logMessage(new StringBuilder("Update for bq: "), bouquetRef, false, false, false);
					if (AppHelper.getInstance(this).iptvOnly) {
						TaskManager.getInstance(this).postTaskDelayed(new EpgUpdateTask(bouquet, "Event update bq " + bouquet.getName()), 2000);
					} else if (currentEvent != null) {
						TaskManager.getInstance(this)
								.addTask(new DataUpdateEvent("EPG Update " + currentEvent.getTitle(), 4, currentEvent.toServiceItem(), false, false, false, true, false));
					}
				}
			}
		}

		AbstractMediaPlayer mediaPlayer = this.player;
		mediaPlayer.aspectMode = displayMode;
		mediaPlayer.applyOptions();

		// Set audio delay
		if (getAudioDelay() != 0L) {
			AppHelper.log("Setting audio delay: " + getAudioDelay(), false, false, false);
			this.player.seekPositionHint(getAudioDelay());
		}

		// Set audio track
		if (savedAudioTrack != -1) {
			// Audio track priority: first the track kept over a restart. Next, with prefer_ac3,
			// rtsp URLs with PMT= and any rtp, rtmp, udp or satip URL take the AC3 track, or else
			// the second track. Last, the channel's saved index or the default index, with the
			// narrated, AC3 and clear-voice preferences.
			this.player.selectAudioTrack(savedAudioTrack);
		} else if (this.player != null && this.player.mediaUrl != null
				&& (this.player.mediaUrl.contains("PMT=") && this.player.mediaUrl.startsWith("rtsp:")
				|| this.player.mediaUrl.startsWith("rtp:")
				|| this.player.mediaUrl.startsWith("rtmp:")
				|| this.player.mediaUrl.startsWith("udp:")
				|| this.player.mediaUrl.startsWith("satip:"))
				&& SettingsStore.getInstance(this).getBoolean2("prefer_ac3", false)) {
			// Find default AC3 track and set it
			int track = this.player.selectTrack(0, false, true, false, false);
			AppHelper.log("Audio track: Found default AC3 " + track, false, false, false);
			// With no AC3 track found, the second listed audio track is used when there are at
			// least two.
			if (track == -1 && this.player.getAudioTracks().size() > 1) {
				track = ((ActivityRef) this.player.getAudioTracks().get(1)).keepAlive;
			}
			if (this.player.getSubtitleDelay() != track) {
				this.player.selectAudioTrack(track);
			}
		} else if (hasSavedAudioTrack() || getDefaultAudioIndex() > 0) {
			int savedTrack = -1;

			if (hasSavedAudioTrack()) {
				AbstractMediaPlayer current = this.player;
				int index = 0;
				if (currentEvent != null) {
					ChannelState state = AppHelper.getInstance(this).setRef(currentEvent.getRef());
					if (state != null && state.audio >= 0) {
						index = state.audio;
					}
				}
				// A saved index past the end of the current track list is ignored, and the default
				// selection runs.
				if (current.getAudioTracks().size() > index) {
					savedTrack = ((ActivityRef) current.getAudioTracks().get(index)).keepAlive;
				}
			}

			if (savedTrack != -1) {
				this.player.selectAudioTrack(savedTrack);
			} else {
				int track = this.player.selectTrack(getDefaultAudioIndex(), SettingsStore.getInstance(this).getBoolean2("avoid_narrated", true),
						SettingsStore.getInstance(this).getBoolean2("prefer_ac3", false), false, SettingsStore.getInstance(this).getBoolean2("prefer_clearvoice", false));
				if (track != -1 && this.player.getSubtitleDelay() != track) {
					this.player.selectAudioTrack(track);
				}
			}
		}

		// Set subtitle track
		if (savedSubtitleTrack != -1) {
			// Subtitle priority: the track kept over a restart. Next, without a saved channel
			// subtitle, the default index if selectTrack finds it, else the first track with an
			// id, limited to DVB tracks when prefer_dvb_subtitles is on. A saved channel index is
			// used when it is in range.
			this.player.hasTrack(savedSubtitleTrack);
		} else if (SettingsStore.getInstance(this).getBoolean2(oNwbPfmRDMo.tRyoYWgn, false) || hasSavedSubtitleTrack() || getDefaultSubtitleIndex() != 0) {
			boolean dvbSubs = SettingsStore.getInstance(this).getBoolean2("prefer_dvb_subtitles", false);
			ArrayList subtitles = this.player.getSubtitleTracks();
			int track = -1;

			if (!hasSavedSubtitleTrack()) {
				if (getDefaultSubtitleIndex() != 0 && this.player.selectTrack(getDefaultSubtitleIndex(), false, dvbSubs, true, true) != -1) {
					track = this.player.selectTrack(getDefaultSubtitleIndex(), false, dvbSubs, true, true);
				} else {
					Iterator iterator = subtitles.iterator();
					while (iterator.hasNext()) {
						ActivityRef subtitle = (ActivityRef) iterator.next();
						AppHelper.log(subtitle.activity, false, false, false);
						if (subtitle.keepAlive != -1 && (!dvbSubs || subtitle.activity.toUpperCase().contains("DVB"))) {
							track = subtitle.keepAlive;
							break;
						}
					}
				}
			} else if (subtitles.size() > getPrimaryIndex()) {
				track = ((ActivityRef) subtitles.get(getPrimaryIndex())).keepAlive;
			}

			if (track != -1 && this.player.getVideoTrack() != track) {
				this.player.hasTrack(track);
			}
		}

		// Set media position
		AbstractMediaPlayer target = this.player;
		// Resume position sources in order: the first cut under key 3 in movieInfo divided by
		// 90000 (27000000 gives 300); the saved percent less 0.001 of the length (50 percent seeks
		// to 0.499); minAge as seconds; then ratingValue as minutes.
		MovieInfo info = this.movieInfo;
		if (info != null) {
			HashMap cuts = info.cuts;
			Integer cutKey = 3;
			Long position = null;
			Long cutPosition;
			if (cuts.containsKey(cutKey)) {
				cutPosition = (Long) ((List) cuts.get(cutKey)).get(0);
			} else {
				cutPosition = null;
			}
			if (cutPosition != null) {
				position = cutPosition / 90000L;
			}
			AppHelper.log("Setting movieposition based on cuts " + position, false, false, false);
			if (position != null) {
				onSeekStarted();
				target.seekTo2(position.intValue());
			}
		} else if (currentEvent != null && currentEvent.progressPercent != null && currentEvent.progressPercent > 0.0F) {
			AppHelper.log(ZzdjCMPBSOEXQ.EJmJcqthSxYKP, false, false, false);
			onSeekStarted();
			target.setPlaybackPosition(currentEvent.progressPercent / 100.0F - 0.001F, currentEvent.durationSeconds);
		} else if (getEventProgress(true) != 0) {
			AppHelper.log("Setting movieposition based on progress from event in seconds " + getEventProgress(true), false, false, false);
			onSeekStarted();
			target.seekTo2(getEventProgress(true));
		} else if (getEventProgress(false) != 0) {
			AppHelper.log("Setting movieposition based on progress from event", false, false, false);
			onSeekStarted();
			target.seekTo2(getEventProgress(false) * 60);
		} else {
			AppHelper.log(aIZyNePGcjtk.iXisRasEJapfN, false, false, false);
		}

		updateProgressBar();

		// Brightness and the default volume are applied once per instance. default_bright 7 sets
		// 0.7; -1 keeps the current level.
		if (!brightnessApplied) {
			brightnessApplied = true;
			String defaultBright = SettingsStore.getInstance(getApplicationContext()).getString2("default_bright", "-1");

			if (!"-1".equals(defaultBright)) {
				setBrightness(Float.parseFloat(defaultBright) / 10.0F);
			}
			applyDefaultVolume();
		}

		applyOrientation();

		// With black_zap, the video surface hidden in prepareNewStream is shown again.
		if (SettingsStore.getInstance(this).getBoolean2("black_zap", false)) {
			this.player.showVideoSurface(true);
		}

		if (seekable) {
			updateProgressBar();
		}

		if (isLocalMode()) {
			refreshTimerState();
		}
		// Clearing the counts means a later failure of the same URL gets its full retries again.
		retryCounts.clear();
	}

	/*
	 * Show channel, event and time information
	 */
	public final void showEventInfo(ChannelItem e) {
		// Null events are ignored. In local mode a missing or placeholder name becomes the channel
		// title.
		if (e != null) {
			if (isLocalMode() && (getString(R.string.no_event).equals(e.getName()) || e.getName() == null
					|| e.getName().trim().length() == 0)) {
				e.setName(e.getTitle());
			}

			String startText = "";
			String nextTitle;
			// The parent holds the next programme. With an end time the line reads like 21:15 -
			// Title; otherwise it is the parent's bare name.
			if (e.parent != null && e.endTime != null && e.parent.getName().length() > 0) {
				nextTitle = timeFormat.format(e.endTime) + " - " + e.parent.getName();
			} else {
				nextTitle = e.parent != null ? e.parent.getName() : "";
			}

			Bitmap picon = e.logo;
			boolean piconDownload = false;
			// The picon comes from the event, else from the cache. With none in local mode a
			// download is queued, and the movie placeholder is held back until the picon arrives.
			if (picon == null) {
				picon = AppHelper.getInstance(this).getPiconBitmap(e.getRef(), true, false);
			}
			Bitmap bitmap = picon != null ? AppHelper.getInstance(this).whitenBackground(picon) : picon;

			if (isLocalMode() && bitmap == null) {
				ServiceItem service = AppHelper.getInstance(this).findService(null, e.getRef());
				if (service != null) {
					TaskManager.getInstance(this).addTask(new PiconDownloadTask("Picon Download service " + service.serviceTitle, service));
					piconDownload = true;
				}
			}

			// Recordings show no start prefix and no next line; live events get the start time as
			// a prefix, e.g. 20:15 - Title.
			if (e.hasCatchup()) {
				Bitmap movieBitmap = bitmap == null && !piconDownload ? BitmapFactory.decodeResource(getResources(), R.drawable.movie_placeholder)
						: bitmap;
				setEventInfo(e.getName(), e.getDescription(), "", e.startTime, e.endTime, movieBitmap, e.hasCatchup(), e.getDurationMinutes() * 60,
						AppHelper.getInstance(this).useLargePicons(), e.getTitle(), isLocalMode());
			} else {
				if (e.startTime != null) {
					startText = timeFormat.format(e.startTime) + " - ";
				}
				setEventInfo(StringUtils.startBuilder(startText).append(e.getName()).toString(), e.getDescription(), nextTitle, e.startTime, e.endTime, bitmap,
						e.hasCatchup(), e.getDurationMinutes() * 60, AppHelper.getInstance(this).useLargePicons(), e.getTitle(), isLocalMode());
			}
		}
	}

	@Override
	public final void onNeutralChoice(int id) {
	}

	/**
	 * Reset tracks and start the event updates for a newly opened stream
	 */
	public final void prepareNewStream() {
		// Runs for every newly opened stream. Saved tracks survive one restart: the flag set by
		// code 30 is consumed here; otherwise the tracks and the player's PIDs are reset.
		if (restoreTracks) {
			restoreTracks = false;
		} else {
			savedAudioTrack = -1;
			savedSubtitleTrack = -1;
			if (this.player != null) {
				this.player.resetPids();
			}
		}

		SubtitleRegistry.activatePending();
		findViewById(R.id.teletextview).setVisibility(View.GONE);

		// With a cast session the stream goes to the device and code 2 is raised directly.
		// Otherwise the buffering count is reset and the EventTask updater is restarted.
		if (CastManager.getInstance(this, null).isConnected()) {
			streamOnAndroidTv(this.player.getMediaUrl());
			onStatus(2);
		} else {
			if (SettingsStore.getInstance(this).getBoolean2("black_zap", false)) {
				this.player.showVideoSurface(false);
			}

			bufferingCount = 0;
			AsyncTask task = this.eventTask;
			if (task != null) {
				task.cancel(true);
			}
			(this.eventTask = new EventTask(this))
					.executeOnExecutor(AppHelper.newTaskExecutor(2, 2), new Void[0]);
		}
	}

	@Override
	public final void onDateSelected(int id, Date date) {
		if (date != null) {
			endTimeView.setText(IptvDatabase.getDayLabelFormat1().format(date));
			this.lastUpdateDate = date;
		}
	}

	/**
	 * Stores the aspect index in this channel's ChannelState, creating a state with -1 for the
	 * other values, then clears AppHelper.contextCache. saveAudioTrack and saveSubtitleTrack
	 * follow the same pattern.
	 */
	@Override
	public final void saveAspectRatio(int index) {
		if (currentEvent != null) {
			ChannelState state = AppHelper.getInstance(this).setRef(currentEvent.getRef());
			if (state == null) {
				state = new ChannelState(currentEvent.getRef(), index, -1, -1, null, -1, -1);
			} else {
				state.aspect = index;
			}

			AppHelper.getInstance(this).database.saveDefaultService(state);

			AppHelper.contextCache = null;
		}
	}

	/**
	 * Keeps everything before the last slash, so box:8001/1:0:1 gives box:8001. Null, or a value
	 * without a slash, is stored unchanged.
	 */
	public final void setStreamBase(String streamSecondary) {
		if (streamSecondary != null && streamSecondary.contains("/")) {
			this.streamBaseUrl = streamSecondary.substring(0, streamSecondary.lastIndexOf("/"));
		} else {
			this.streamBaseUrl = streamSecondary;
		}
	}

	@Override
	public final void saveMovieProgress(float fraction, int seconds) {
		// Acts only in movie mode with an event. The update runs in a transaction, and afterwards
		// listeners get MOVIE_PROGESS_SECONDS_UPDATED and MOVIE_LOCATION_CURSOR_REFRESH.
		if (movieMode) {
			if (currentEvent != null) {
				float percent = fraction * 100.0F;
				currentEvent.setProgressPercent(percent);

				IptvDatabase database = AppHelper.getInstance(this).database;
				String ref = currentEvent.catchup;
				int duration = currentEvent.durationSeconds;

				database.database.beginTransaction();
				ContentValues values = new ContentValues();
				// duration is in seconds, so "seen" holds whole minutes watched. For example, 50
				// percent of 5400 s is 2700 s, stored as 45. Rows match on catchup in
				// servicereffile. When no row matches, an error is logged and the transaction is
				// still marked successful.
				values.put("seen", Integer.valueOf((int) (percent * 0.01 * duration / 60.0)));
				values.put("seenpercent", Float.valueOf(percent));
				values.put("seenseconds", Integer.valueOf(seconds));
				if (database.database.update("movies", values, "servicereffile = ?", new String[]{String.valueOf(ref)}) == 0) {
					AppHelper.logError("saveMovieProgress: No file found: " + ref);
				}
				database.database.setTransactionSuccessful();
				database.database.endTransaction();

				AppHelper.getInstance(this).runInBackground(seconds, "MOVIE_PROGESS_SECONDS_UPDATED");
				AppHelper.getInstance(this).runInBackground(null, "MOVIE_LOCATION_CURSOR_REFRESH");
			}
		}
	}

	@Override
	public final void saveAudioTrack(int index) {
		if (currentEvent != null) {
			ChannelState state = AppHelper.getInstance(this).setRef(currentEvent.getRef());
			if (state == null) {
				state = new ChannelState(currentEvent.getRef(), -1, index, -1, null, -1, -1);
			} else {
				state.audio = index;
			}

			AppHelper.getInstance(this).database.saveDefaultService(state);

			AppHelper.contextCache = null;
		}
	}

	/**
	 * Runs once per instance; onCreate resets volumeApplied. A default above 15 turns on
	 * audio_boost, so setVolume may exceed the device maximum; -1 keeps the current volume.
	 */
	public final void applyDefaultVolume() {
		if (!volumeApplied) {
			volumeApplied = true;
			String defaultVolume = SettingsStore.getInstance(getApplicationContext()).getString2("default_vol", "-1");
			if (!"-1".equals(defaultVolume)) {
				if (Integer.parseInt(defaultVolume) > 15 && !SettingsStore.getInstance(this).getBoolean2("audio_boost", false)) {
					SettingsStore.getInstance(this).setBoolean("audio_boost", true);
				}
				setVolume(Integer.parseInt(defaultVolume));
			}
		}
	}

	@Override
	public final void saveSubtitleTrack(int index) {
		if (currentEvent != null) {
			ChannelState state = AppHelper.getInstance(this).setRef(currentEvent.getRef());
			if (state == null) {
				state = new ChannelState(currentEvent.getRef(), -1, -1, index, null, -1, -1);
			} else {
				state.subtitle = index;
			}

			AppHelper.getInstance(this).database.saveDefaultService(state);

			AppHelper.contextCache = null;
		}
	}

	public abstract boolean playUrl(String url);

	/**
	 * Adds API level, device and the current media URL to the message. It passes the report, with
	 * app name, version and a suffix for pro users, to contactSupport; the version stays null if
	 * the package lookup fails.
	 */
	@Override
	public final void sendErrorReport(String message) {
		String report = message + "\n" + new StringBuilder("Android Version: ").append(Build.VERSION.SDK_INT).append("\nDevice: ")
				.append(Build.DEVICE).append(" ").append(Build.MODEL).append(" ").append(Build.PRODUCT).append(" ")
				.append(Build.MANUFACTURER).append(" ").append(Build.BRAND).append("\nURL: ").append(this.player.getMediaUrl()) + "\n"
				+ getString(R.string.report_footer) + "\n";
		String version = null;
		try {
			version = getString(R.string.app_name) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (AppHelper.isProActive()) {
				version = version + " Premium";
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		AppHelper.getInstance(this).contactSupport(this, version, report);
	}

	/*
	 * Handle file request
	 */
	public final boolean[] openStream(String url, String name, int progress, boolean movie) {
		// In demo mode every URL is replaced by a fixed sample video.
		if (AppHelper.getInstance(this).isDemoMode()) {
			url = "http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4";
		}

		String target = streamUrl = url != null && url.contains("127.0.0.1")
				? url.replace("127.0.0.1", SettingsStore.requireInstance().getString2("edittext_host_internal", "127.0.0.1")) : url;
		this.streamServiceName = name;
		this.streamIsMovie = movie;
		this.streamProgress = progress;

		if (this.player == null) {
			initPlayer(getOptions());
		}

		AbstractMediaPlayer mediaPlayer = this.player;
		getOptions();
		// The source is forced when the options are fullscreen or the current event is an IPTV
		// URL.
		boolean force;
		if (!getOptions().fullscreen) {
			ChannelItem event = currentEvent;
			force = event != null && DreamEPGConnection.isStreamUrl(event.getRef());
		} else {
			force = true;
		}
		// handleIntent reads index 0 as foundActive and index 1 as prepared.
		return mediaPlayer.setMediaSource(target, name, movie, progress, force);
	}

	@Override
	public final void applyOrientation() {
		setOrientation(SettingsStore.getInstance(getApplicationContext()).getString2("orientation", "-1"));
	}

	public final void startWindowPlayer(boolean background) {
		try {
			// Without the overlay permission, the permission settings screen opens with request
			// code 1234 and the method returns without starting a window.
			if (!Settings.canDrawOverlays(this)) {
				startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
						Uri.parse("package:" + getPackageName())), 1234);
				return;
			}
		} catch (Exception e) {
		}

		BasePlayer mediaPlayer = this.player;
		int position = 0;
		// The audio track is chosen before stopMediaAsync; -1 means no track is passed.
		int audioTrack = mediaPlayer != null && (hasSavedAudioTrack() || getDefaultAudioIndex() > 0)
				? this.player.selectTrack(getDefaultAudioIndex(), SettingsStore.getInstance(this).getBoolean2("avoid_narrated", true),
				SettingsStore.getInstance(this).getBoolean2("prefer_ac3", false), false,
				SettingsStore.getInstance(this).getBoolean2("prefer_clearvoice", false)) : -1;
		this.player.stopMediaAsync(false, false);

		if (currentEvent != null) {
			String title = currentEvent.getName();
			String windowTitle = getString(R.string.no_event).equals(title) ? currentEvent.getTitle()
					: StringUtils.joinBuilder(title, " (").append(currentEvent.getTitle()).append(")").toString();

			// A current position above zero is passed as the start position. Otherwise minAge
			// times 60, or ratingValue times 3600, becomes the start offset.
			float startPosition;
			if (this.player != null && this.player.getCurrentPosition() > 0.0F) {
				startPosition = this.player.getCurrentPosition();
				position = 0;
			} else {
				if (this.player != null && getEventProgress(true) != 0) {
					position = getEventProgress(true) * 60;
					updateProgressBar();
				} else if (this.player != null && getEventProgress(false) != 0) {
					position = getEventProgress(false) * 3600;
					updateProgressBar();
				}
				startPosition = 0.0F;
			}

			String eventBouquet = currentEvent.genre;
			// The event's genre is used as the bouquet when set, else bouquetRef.
			String bouquet = eventBouquet != null && eventBouquet.trim().length() > 0 ? currentEvent.genre : bouquetRef;
			startService(WindowIntents.createIntent(this, VideoWindowPlayer.class, 0, getStreamUrl(), windowTitle, background, startPosition, position,
					this.movieMode, String.valueOf(audioTrack), currentEvent.getRef(), bouquet, currentEvent.durationSeconds));
		}
		// The task moves to the back even without a current event, when no window player was
		// started.
		moveTaskToBack(true);
	}

	/**
	 * Display size in pixels, also stored as screen_height; 1080 if reading it fails.
	 * getVideoWidth stores screen_width and falls back to 1920.
	 */
	@Override
	public final int getVideoHeight() {
		WindowManager windowManager = getWindowManager();
		try {
			Point realSize = new Point();
			windowManager.getDefaultDisplay().getSize(realSize);

			SettingsStore.getInstance(this).setInt(realSize.y, "screen_height");
			return realSize.y;
		} catch (Exception e) {
			return 1080;
		}
	}

	public final void showToast(String text) {
		AppHelper.log(text, false, false, false);
		// Local mode uses long toasts, other modes short ones.
		Toast toast = Toast.makeText(this, text, isLocalMode() ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		try {
			toast.show();
		} catch (Exception e) {
		}
	}

	@Override
	public final int getVideoWidth() {
		WindowManager windowManager = getWindowManager();
		try {
			Point realSize = new Point();
			windowManager.getDefaultDisplay().getSize(realSize);

			SettingsStore.getInstance(this).setInt(realSize.x, "screen_width");
			return realSize.x;
		} catch (Exception e) {
			return 1920;
		}
	}

	/**
	 * Register periodic timer for the sleep timer check
	 */
	public final void startSleepTimer() {
		// Replaces any running sleep timer, checks once at once, then runs EventUpdateCheck kind 0
		// every minute. The first run is aligned to one second past the next full minute: at 45
		// seconds past, (61 - 45) * 1000 = 16000 ms.
		try {
			if (this.sleepTimer != null) {
				this.sleepTimer.cancel();
			}
			AppHelper.log("Start timer", false, false, false);
			checkSleepTimer();

			this.sleepTimer = new Timer();
			EventUpdateCheck minuteTask = new EventUpdateCheck(this, 0);

			// First run shortly after the next full minute
			int delay = (61 - new Date().getSeconds()) * 1000;
			// getSeconds can reach 61, which gives a delay of 0; a full minute is used instead.
			int firstDelay = delay <= 0 ? 60000 : delay;

			this.sleepTimer.schedule(minuteTask, firstDelay, 60000L);
		} catch (Exception e) {
		}
	}

	/**
	 * Back closes the topmost panel first, in this order: menu, event info, EPG list, settings.
	 * Only with none open does it set exitRequested and finish.
	 */
	@Override
	public final void onBackPressed() {
		if (menuOpen) {
			closeMenu();
		} else if (findViewById(R.id.eventinfocontainer).getVisibility() == View.VISIBLE) {
			hideEventInfo();
		} else if (findViewById(R.id.epglistcontainer).getVisibility() == View.VISIBLE) {
			hideEpgList();
		} else if (findViewById(R.id.settingscontainer).getVisibility() == View.VISIBLE) {
			hideSettings();
		} else {
			BasePlayerActivity.exitRequested = true;
			finish();
		}
	}

	/**
	 * On connect, the local player is stopped and rebuilt so that startStream sends the stream to
	 * the device. On any other state, a player that was casting is rebuilt, and playback returns
	 * to this device.
	 */
	@Override
	public final void onCastStateChanged(int state) {
		if (state == CastState.CONNECTED) {
			AppHelper.getInstance(this).acquireWakeLocks(this, false, true);
			AppHelper.log("Chromecast: Connected", false, false, false);
			this.player.stopMediaAsync(true, false);
			initPlayer(getOptions());
			String url = getStreamUrl();
			boolean playlistEvent = currentEvent.playlistEvent;
			playUrl(url);
			startStream();

			// The cast hint shows at most once, gated by chromecast_hint_displayed3.
			if (!SettingsStore.getInstance(this).getBoolean2("chromecast_hint_displayed3", false) && !CastManager.getInstance(this, this).isConnected()) {
				SettingsStore.getInstance(this).setBoolean("chromecast_hint_displayed3", true);
				AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
				builder.setTitle(R.string.cast_hint_title);
				builder.setMessage(R.string.cast_hint_message);
				builder.setPositiveButton(R.string.dialog_confirm, null);
				Dialog dialog = builder.create();
				try {
					dialog.show();
				} catch (Exception e) {
				}
			}
			showControls();
		} else {
			if (this.player != null && this.player.isCasting()) {
				AppHelper.log("Chromecast: Stopping active state " + state, false, false, false);
				AppHelper.getInstance(this).releaseWakeLocks();
				this.player.stopMediaAsync(true, false);
				initPlayer(getOptions());
				String url = getStreamUrl();
				boolean playlistEvent = currentEvent.playlistEvent;
				playUrl(url);
				startStream();
			}
			showControls();
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		AppHelper.log("onConfigurationChanged", false, false, false);

		// Options are rebuilt for the new configuration and reapplied to the player.
		if (this.player != null) {
			PlayerState options = getOptions();
			this.player.onLog("------- mediaPlayer update OPTIONS ------------------");
			this.player.playerState = options;
			this.player.applyOptions();
		}

		// Check if epg list is open
		ListView list = findViewById(R.id.epgList);
		// An open EPG list is resized to the screen height less 50 dp.
		if (list != null && list.getVisibility() == View.VISIBLE) {
			list.getLayoutParams().height = getVideoHeight() - AppHelper.dpToPx(50);
		}

		updateLayout();
		updateProgressBar();
		hideOverlay();
		showControls();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		AppHelper.getInstanceForActivity(this);
		AppHelper helper = AppHelper.getInstance(this);
		String themeName = helper.getThemeId(this);
		AppHelper.log("Theme: Setting theme " + themeName, false, false, false);
		helper.clearCaches();

		String currentTheme = helper.getThemeId(this);
		int theme;
		// Theme ids map to player themes; unknown ids use PlayerTheme.
		if ("dark_indigo".equals(currentTheme)) {
			theme = R.style.PlayerTheme_DarkIndigo;
		} else if ("dark_grey".equals(currentTheme)) {
			theme = R.style.PlayerTheme_DarkGrey;
		} else if ("dark_holo".equals(currentTheme)) {
			theme = R.style.PlayerTheme_DarkHolo;
		} else if ("dark_dgrey".equals(currentTheme)) {
			theme = R.style.PlayerTheme_DarkDGrey;
		} else if ("amoled".equals(currentTheme)) {
			theme = R.style.PlayerTheme_Amoled;
		} else if ("light_cyan".equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightCyan;
		} else if ("light_grey".equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightGrey;
		} else if ("light_teal".equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightTeal;
		} else if ("light".equals(currentTheme)) {
			theme = R.style.PlayerTheme_Light;
		} else if ("light_red".equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightRed;
		} else if ("light_indigo".equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightIndigo;
		} else if ("light_orange".equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightOrange;
		} else if ("dark_v9".equals(currentTheme)) {
			theme = R.style.PlayerTheme_DarkV9;
		} else if (aAcQhyh.VWAAZO.equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightYellow;
		} else if ("light_brown".equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightBrown;
		} else if ("light_dgrey".equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightDGrey;
		} else if ("light_gmail".equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightGmail;
		} else if ("light_green".equals(currentTheme)) {
			theme = R.style.PlayerTheme_LightGreen;
		} else {
			theme = R.style.PlayerTheme;
		}
		setTheme(theme);
		helper.applyBarColors(this, helper.getColor2(R.attr.colorStatusBarTheme));

		String previousTheme = helper.themeName;
		// A theme that differs from the one stored in AppHelper broadcasts THEME_CHANGED and sets
		// RESTART_AFTER_THEME_CHANGE.
		if (previousTheme != null && !themeName.equals(previousTheme)) {
			AppHelper.log("Theme changed from " + helper.themeName + " to " + themeName, false, false, false);
			helper.runInBackground(null, "THEME_CHANGED");
			SettingsStore.getInstance(this).setBoolean("RESTART_AFTER_THEME_CHANGE", true);
		}
		helper.themeName = themeName;

		AppHelper.log("onCreate", false, false, false);
		volumeApplied = false;

		// The layout listener is registered only on a fresh start, not after recreation from saved
		// state.
		if (bundle == null) {
			getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
		}

		pipHintShown = SettingsStore.getInstance(this).getBoolean2("hint_pip_shown2", false);
		castHintShown = SettingsStore.getInstance(this).getBoolean2("hint_cast_shown2", false);
		displayMode = SettingsStore.getInstance(getApplicationContext()).getInt2(0, "aspect_ratio");
		AppHelper.getInstance(this).addListener(this);

		// This activity is registered as a listener before handleIntent starts playback, so the
		// events of the tasks it queues reach it.
		handleIntent(getIntent());

		String sleepMinutes = SettingsStore.getInstance(this).getString2("sleeptimer", "0");
		String sleepManual = SettingsStore.getInstance(this).getString2("sleeptimer_manual", tUxbneNUlcsTAn.VWjEzb);
		// The sleep timer counts as active with a nonzero minute value or any manual end time.
		sleepTimerActive = sleepMinutes.length() > 0 && !sleepMinutes.equals("0") || sleepManual.length() > 0;
		startSleepTimer();
		updateLayout();
		setSwipeVolumeMode(SettingsStore.getInstance(this).getString2("swipe_vol", "-1"));
		bufferingCount = 0;

		// The cast requires the concrete activity to be a PlayerVideoActivity; the menu and
		// settings buttons are wired here.
		PlayerVideoActivity activity = (PlayerVideoActivity) this;
		activity.settingsClass = PlayerSettingsActivity.class;
		ImageButton menuButton = activity.findViewById(R.id.player_button_menu);
		ImageButton settingsButton = activity.findViewById(R.id.player_button_settings);
		menuButton.setOnClickListener(new SettingsMenuOpener(activity, menuButton));
		settingsButton.setOnClickListener(new PlayerSettingsClickListener(activity));

		// pipOnStart is consumed once: it is cleared before picture-in-picture is entered.
		if (StartupFlags.pipOnStart) {
			StartupFlags.pipOnStart = false;
			enterPip();
		}

		try {
			// With check_timer_autoupdate_interval on, EventUpdateCheck kind 1 runs after 5 s and
			// then every minute.
			if (SettingsStore.getInstance(this).getBoolean2("check_timer_autoupdate_interval", false)) {
				if (this.autoUpdateTimer != null) {
					this.autoUpdateTimer.cancel();
				}
				AppHelper.log("Start timer", false, false, false);
				checkSleepTimer();
				this.autoUpdateTimer = new Timer();
				EventUpdateCheck updateTask = new EventUpdateCheck(this, 1);
				this.autoUpdateTimer.schedule(updateTask, 5000L, 60000L);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onDestroy() {
		AppHelper.log("Destroying VideoActivity", false, false, false);

		if (eventCursor != null) {
			eventCursor.close();
		}

		AppHelper.getInstance(this).removeChangeListener(this);
		setOrientation("AUTO");

		if (this.eventTask != null) {
			this.eventTask.cancel(true);
			this.eventTask = null;
		}

		if (this.piconTask != null) {
			this.piconTask.cancel(true);
			this.piconTask = null;
		}

		try {
			// The channel and bouquet are saved as last_channel and last_bq, and a manual sleep
			// end time is cleared.
			if (currentEvent != null) {
				SettingsStore.getInstance(this).setString("last_channel", currentEvent.getRef());
				SettingsStore.getInstance(this).setString("last_bq", bouquetRef);
			}
			SettingsStore.getInstance(this).setString("sleeptimer_manual", "");

			if (this.sleepTimer != null) {
				this.sleepTimer.cancel();
			}
			if (this.backgroundTimer != null) {
				this.backgroundTimer.cancel();
			}
			if (this.autoUpdateTimer != null) {
				this.autoUpdateTimer.cancel();
			}
		} catch (Exception e) {
		}

		CopyOnWriteArrayList listeners = CastManager.getInstance(this, this).listeners;
		if (listeners.contains(this)) {
			listeners.remove(this);
		}

		SubtitleRegistry.activatePending();

		// Local builds fill the static channel map when it is missing: every epgchannels row adds
		// serviceid to servicename and the reverse. With duplicate names, the last row wins in
		// nameToId.
		if (AppHelper.getInstance(this).isAnyBuild()) {
			if (ChannelMapHolder.instance == null) {
				ChannelMapHolder holder = new ChannelMapHolder();
				AppHelper.getInstance(this);
				if (ChannelMap.instance == null) {
					ChannelMap channelMap = new ChannelMap();
					IptvDatabase database = AppHelper.getInstance(this).database;
					ArrayList maps = new ArrayList<>();
					HashMap idToName = new HashMap<>();
					HashMap nameToId = new HashMap<>();
					Cursor channels = database.database.query("epgchannels", null, null, null, null, null, null);
					try {
						int idColumn = channels.getColumnIndexOrThrow("serviceid");
						int nameColumn = channels.getColumnIndexOrThrow("servicename");
						channels.moveToFirst();
						while (!channels.isAfterLast()) {
							idToName.put(channels.getString(idColumn), channels.getString(nameColumn));
							nameToId.put(channels.getString(nameColumn), channels.getString(idColumn));
							channels.moveToNext();
						}
					} finally {
						channels.close();
					}
					maps.add(idToName);
					maps.add(nameToId);
					channelMap.idToName = (Map) maps.get(0);
					channelMap.nameToId = (Map) maps.get(1);
					ChannelMap.instance = channelMap;
				}
				ChannelMapHolder.instance = holder;
			}
		}
		super.onDestroy();
		// The content descriptor is closed only after the superclass has been destroyed.
		closeDescriptor(contentDescriptor);
		contentDescriptor = null;
	}

	/**
	 * Handle global layout
	 */
	@Override
	public final void onGlobalLayout() {
		// Called on every layout pass; updateLayout runs only when the decor view's height or
		// width changed since the last call.
		boolean changed = false;

		if (this.windowHeight != getWindow().getDecorView().getHeight()) {
			this.windowHeight = getWindow().getDecorView().getHeight();
			changed = true;
			Log.d("Height changed", "" + getWindow().getDecorView().getHeight());
		}

		if (this.windowWidth != getWindow().getDecorView().getWidth()) {
			this.windowWidth = getWindow().getDecorView().getWidth();
			changed = true;
			Log.d("Width changed", "" + getWindow().getDecorView().getWidth());
		}

		if (changed) {
			this.updateLayout();
		}
	}

	/**
	 * Key pressed from physical keyboard
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Channel keys and key codes 89, 90, 102 and 104 first show the remote hint once. On
			// recordings, the up group (up, right, channel up, 90, 102) skips forward by the
			// record jump and the down group skips back; on live streams the up group pauses and
			// the down group resumes. Other keys go to the superclass.
			if (isChannelUpKey(keyCode)
					|| isChannelDownKey(keyCode)
					|| keyCode == 90 || keyCode == 89 || keyCode == 102 || keyCode == 104) {
				if (!SettingsStore.getInstance(this).getBoolean2("remote_hint_shown", false)) {
					SettingsStore.getInstance(this).setBoolean("remote_hint_shown", true);

					AlertDialog.Builder builder = new AlertDialog.Builder(this, AppHelper.getInstance(this).getThemeResource());
					builder.setTitle(R.string.note_title);
					builder.setMessage(R.string.remote_hint_message);
					builder.setPositiveButton(R.string.dialog_confirm, null);
					Dialog dialog = builder.create();

					try {
						dialog.show();
					} catch (Exception e) {
					}
				}

				if (currentEvent != null && currentEvent.hasCatchup()) {
					if (isChannelUpKey(keyCode) || keyCode == 90 || keyCode == 102) {
						resumeFromPosition(getRecordJumpSeconds());
						showControls();
						return true;
					}
					if (isChannelDownKey(keyCode) || keyCode == 89 || keyCode == 104) {
						resumeFromPosition(getRecordJumpSeconds() * -1);
						showControls();
						return true;
					}
				} else {
					if (isChannelUpKey(keyCode) || keyCode == 90 || keyCode == 102) {
						pausePlayback();
						return true;
					}
					if (isChannelDownKey(keyCode) || keyCode == 89 || keyCode == 104) {
						resumePlayback();
						return true;
					}
				}
			}
		} catch (Exception e) {
			AppHelper.logException("Exception: onKeyDown ", e);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handle key up
	 */
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key release counts as user activity for the idle sleep timer.
		if (sleepTimerActive) {
			lastUserInteraction = new Date();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final void onNewIntent(Intent intent) {
		AppHelper.getInstanceForActivity(this);
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/*
	 *  Stop player tasks
	 */
	@Override
	public final void onPause() {
		// Background tasks stop on pause; the player itself is not stopped here.
		super.onPause();

		if (this.eventTask != null) {
			this.eventTask.cancel(true);
			this.eventTask = null;
		}

		if (this.piconTask != null) {
			this.piconTask.cancel(true);
			this.piconTask = null;
		}

		setOrientation("AUTO");
	}

	@Override
	public final void onResume() {
		try {
			super.onResume();
			AppHelper.log("onResume VideoActivity", false, false, false);
		} catch (Exception e) {
			AppHelper.logException("Exception in onResume", e);
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Touches count as activity too; returning false leaves the touch to other handlers.
		if (sleepTimerActive) {
			lastUserInteraction = new Date();
		}
		return false;
	}

	@Override
	public final void onUserLeaveHint() {
		// Leaving the app while not casting follows close_app_behaviour. 0 enters
		// picture-in-picture when supported, with a one-time toast; 1 starts the window player in
		// front; 2 starts it in background.
		super.onUserLeaveHint();
		if (!isCasting()) {
			int behaviour = SettingsStore.getInstance(this).getInt2(0, "close_app_behaviour");
			if (behaviour == 0 && isPipSupported()) {
				if (enterPip() && !SettingsStore.getInstance(this).getBoolean2("system_pip_hint_shown", false)) {
					SettingsStore.getInstance(this).setBoolean("system_pip_hint_shown", true);
					showToast(getString(R.string.pip_started_hint));
				}
			} else if (behaviour == 1) {
				startWindowPlayer(false);
			} else if (behaviour == 2) {
				startWindowPlayer(true);
			}
		}
	}

	@Override
	public final int getShortSkipSeconds() {
		return SettingsStore.getInstance(this).getInt2(10, "movie_skip_short");
	}

	@Override
	public final void setVolume(int volume) {
		try {
			// Volume above the device maximum is kept as audioBoostGain when audio_boost is on,
			// and is sent to the player as a percent. With a maximum of 15, volume 20 gives gain 5
			// and 5 / 15 * 100 + 100 = 133 percent; without boost, 10 gives 66 percent.
			boolean audioBoost = SettingsStore.getInstance(this).getBoolean2("audio_boost", false);

			if (audioManager == null) {
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			}
			int maxDeviceVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			if (volume > maxDeviceVolume && audioBoost) {
				audioBoostGain = volume - maxDeviceVolume;
			} else {
				audioBoostGain = 0;
			}

			// Negative values become 0 only after the gain has been computed.
			if (volume <= 0) {
				volume = 0;
			}

			// Volume above the device maximum is shown as more than 100 percent
			int displayVolume;
			if (audioBoostGain != 0) {
				displayVolume = (int) ((double) audioBoostGain / maxDeviceVolume * 100.0 + 100.0);
			} else {
				displayVolume = (int) ((double) volume / maxDeviceVolume * 100.0);
			}

			if (this.player != null && audioBoost && displayVolume >= 100) {
				AppHelper.log("Mediaplayer volume: " + this.player.getVideoHeight(), false, false, false);
				float level = displayVolume;
				AppHelper.log("Setting mediaplayer volume to: " + Math.round(level) + "%", false, false, false);
				this.player.setAudioVolume(Math.round(level));
			}

			AppHelper.log("Setting android volume to: " + volume + "/" + maxDeviceVolume, false, false, false);

			if (audioManager == null) {
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			}
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		} catch (Exception e) {
			AppHelper.logException("Error setVolume", e);
		}
	}

	/**
	 * Makes event current and takes its genre as the bouquet and its ref and title as the service.
	 * It then plays the event directly or through zapWithTask, as handleIntent does, and hides the
	 * event info panel afterwards.
	 */
	public final void zapTo(ChannelItem event) {
		currentEvent = event;
		displayMode = getSecondaryIndex();
		bouquetRef = currentEvent.genre;

		// A missing name in local mode, or an empty name in any mode, becomes the no-event text.
		if (isLocalMode() && event.name == null || event.name != null && event.name.length() == 0) {
			event.setName(getString(R.string.no_event));
		}

		updatePlayerInfo();
		serviceRef = currentEvent.getRef();
		serviceName = currentEvent.getTitle();

		if (SettingsStore.getInstance(this).getBoolean2("check_always_zap", false) && !DreamEPGConnection.isStreamUrl(currentEvent.getRef())) {
			zapWithTask(currentEvent);
		} else {
			showEventInfo(currentEvent);
			showControls();
			String url = getStreamUrl();
			boolean playlistEvent = currentEvent.playlistEvent;
			startPlayback(playUrl(url));
			prepareNewStream();
		}
		hideEventInfo();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if ("SUBTITLE_AVAILABLE".equals(event.getPropertyName())) {
			// Subtitle text is drawn with the size (default 16), background, bold and one-line
			// settings, read again for each event.
			String text = (String) event.getNewValue();
			int size = SettingsStore.getInstance(this).getInt2(16, "subtitle_size");
			boolean background = SettingsStore.getInstance(this).getBoolean2("subtitle_background", false);
			boolean bold = SettingsStore.getInstance(this).getBoolean2("subtitle_bold", false);
			boolean oneLine = SettingsStore.getInstance(this).getBoolean2("subtitle_oneline", false);
			runOnUiThread(new CaptionUpdater(this, text, oneLine, size, background, bold));
		} else if ("TV_CAST_DEVICE_STATE".equals(event.getPropertyName())) {
			Objects.toString(event.getNewValue());
			// Answers the TVCastCheck queued by isCastAvailable; a found device calls
			// onTvCastDeviceFound.
			CastManager.getInstance(this, null).tvCastActive = (Boolean) event.getNewValue();
			if ((Boolean) event.getNewValue()) {
				onTvCastDeviceFound();
			}
		} else if ("EVENTLIST_NOW_NEXT".equals(event.getPropertyName())) {
			runOnUiThread(new SubtitleTask(this, 4));
		} else if ("MOVIE_INFO_AVAILABLE".equals(event.getPropertyName())) {
			movieInfo = (MovieInfo) event.getNewValue();
		} else if ("EPG_SINGLE_DATA_AVAILABLE".equals(event.getPropertyName())) {
			// EPG data for the playing service reloads the current event; data for other services
			// is ignored.
			if (event.getNewValue() != null && event.getNewValue() instanceof ServiceItem) {
				ServiceItem service = (ServiceItem) event.getNewValue();
				if (currentEvent != null && currentEvent.getRef() != null && currentEvent.getRef().equals(service.getRef())) {
					refreshCurrentEvent();
				}
			}
		} else if ("BUY_COMPLETE".equals(event.getPropertyName())) {
			runOnUiThread(new SubtitleTask(this, 5));
		} else if ("TIMER_REMOVED".equals(event.getPropertyName())) {
			refreshTimerState();
			runOnUiThread(new SubtitleTask(this, 6));
			TaskManager.getInstance(this).addTask(new TimerUpdateTask(7, true, false));
		} else if (!"RENDERER_DISCOVERED".equals(event.getPropertyName())) {
			if ("TIMER_DATA_AVAILABLE".equals(event.getPropertyName())) {
				refreshTimerState();
				runOnUiThread(new SubtitleTask(this, 7));
			} else if ("TIMER_UPDATED".equals(event.getPropertyName())) {
				refreshTimerState();
			} else if ("TIMER_STATE_CHANGED".equals(event.getPropertyName())) {
				refreshTimerState();
			} else if ("PICON_DOWNLOADED".equals(event.getPropertyName())) {
				runOnUiThread(new PropertyRunnable(this, event, 14, false));
			} else if ("STATS_UPDATE".equals(event.getPropertyName())) {
				if (event.getNewValue() != null) {
					throw new ClassCastException();
				}
				runOnUiThread(new SubtitleTask(this, 8));
			}
		}
	}

	@Override
	public final void setBrightness(float brightness) {
		float level = brightness == 0.0F ? 0.01F : brightness;

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = level;
		getWindow().setAttributes(lp);
	}

	/*
	 * Immediately try to get state for given servicereference
	 */
	public final void zapWithTask(ChannelItem event) {
		// Cancels the zap in flight, then starts an UpdateAsyncTask for the event's service on
		// pool 0. The service is null when findService does not know the reference.
		if (pendingZapTask != null) {
			pendingZapTask.cancel(true);
		}

		ServiceItem service = AppHelper.getInstance(this).findService(null, event.getRef());
		(pendingZapTask = new UpdateAsyncTask(this, this, service, event)).executeOnExecutor(AppHelper.getInstance(this).getThreadPool(0), new Void[0]);
	}

	/**
	 * Show the UI controls
	 */
	@Override
	public final void showControls() {
		// The hide timer is cancelled first, and a name of ***** is shown as the no-event text.
		// With the menu open, only the menu closes; with an overlay visible or the controls
		// locked, nothing is shown.
		cancelHideTimer();

		if (currentEvent != null && "*****".equals(currentEvent.getName())) {
			currentEvent.setName(getString(R.string.no_event));
		}

		if (!isClosing()) {
			if (menuOpen) {
				closeMenu();
			} else if (!isOverlayVisible() && !controlsLocked) {
				LinearLayout controlBox = findViewById(R.id.controlbox);
				FrameLayout controlsLarge = findViewById(R.id.controlscontainer_big);

				controlBox.setVisibility(View.VISIBLE);
				updateBouquetButton();
				controlBox.bringToFront();

				// The large control panel shows only for live receiver services.
				if (!this.movieMode && !this.movieMode && !iptvStream) {
					controlsLarge.setVisibility(View.VISIBLE);
					controlsLarge.bringToFront();
				}

				updateControlButtons();

				// The logo box shows only without pro.
				if (!AppHelper.isProActive()) {
					findViewById(R.id.logobox).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.logobox).setVisibility(View.GONE);
				}

				hideEpgList();
				hideSettings();
				hideEventInfo();
				hideSeekPreview();
				hideSidePanels();

				TextView clock = findViewById(R.id.textClock);
				Date date = new Date();
				clock.setText(timeFormat.format(date));
			}
		}
	}

	@Override
	public final void minimizePlayer(boolean background) {
		if (this.movieMode) {
			if (this.player != null) {
				this.player.saveMoviePosition();
			}
		}
		if (isPipSupported() && !background) {
			enterPip();
		} else {
			startWindowPlayer(background);
		}
	}

	@Override
	public final void updateControlButtons() {
		// Shows the toolbar with transparent system bars. The PiP button needs toolbar space above
		// 6, and a separate cast button needs space above 7.
		try {
			controlsVisible = true;
			getWindow().getDecorView().setSystemUiVisibility(3840);
		} catch (Exception e) {
		}
		getWindow().setStatusBarColor(0);
		getWindow().setNavigationBarColor(0);

		((ImageButton) findViewById(R.id.player_button_back)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.menu)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.player_button_aspect)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.player_button_panel)).setVisibility(View.VISIBLE);

		ImageButton pipButton = findViewById(R.id.player_button_pip);
		ImageButton castButton = findViewById(R.id.player_button_cast);

		boolean showPip = getToolbarSpace() > 6;
		boolean showCast = getToolbarSpace() > 7;
		boolean castAvailable = isCastAvailable();

		// When casting is available but there is no room for the cast button, the PiP button shows
		// a cast icon instead. While casting, the info box names the device: an app device with an
		// App label, or the Cast session's device name.
		if (castAvailable && showPip) {
			if (isCasting()) {
				if (showCast) {
					pipButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_pip));
				} else {
					pipButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_cast_connected));
				}
				findViewById(R.id.player_cast_info_box).setVisibility(View.VISIBLE);

				TextView castInfo = findViewById(R.id.player_cast_info);
				StringBuilder builder = new StringBuilder().append(getString(R.string.cast_info_header)).append("\n");
				CastManager castManager = CastManager.getInstance(this, null);
				String deviceName = "";
				try {
					if (castManager.device != null) {
						deviceName = castManager.device.name + " (App)";
					} else {
						deviceName = castManager.castContext.getSessionManager().getCurrentCastSession().getCastDevice()
								.getFriendlyName() + " (Chromecast)";
					}
				} catch (Exception e) {
				}
				castInfo.setText(builder.append(deviceName).toString());
				findViewById(R.id.player_cast_info).setVisibility(View.VISIBLE);
			} else {
				if (showCast) {
					pipButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_pip));
				} else {
					pipButton.setImageDrawable(isCasting() ? getResources().getDrawable(R.drawable.ic_player_cast_connected)
							: getResources().getDrawable(R.drawable.ic_player_cast));
				}
				findViewById(R.id.player_cast_info_box).setVisibility(View.GONE);
				findViewById(R.id.player_cast_info).setVisibility(View.GONE);
			}
			castButton.setImageDrawable(isCasting() ? getResources().getDrawable(R.drawable.ic_player_cast_connected)
					: getResources().getDrawable(R.drawable.ic_player_cast));
			castButton.setVisibility(showCast ? View.VISIBLE : View.GONE);
		} else {
			pipButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_pip));
			castButton.setVisibility(View.GONE);
			findViewById(R.id.player_cast_info_box).setVisibility(View.GONE);
			findViewById(R.id.player_cast_info).setVisibility(View.GONE);
		}

		pipButton.setVisibility(showPip ? View.VISIBLE : View.GONE);
		findViewById(R.id.player_toolbar).setVisibility(View.VISIBLE);
		findViewById(R.id.player_toolbar_bar).bringToFront();

		// Show the pip and cast hints once
		View pipView = findViewById(R.id.player_button_pip);
		View castView = findViewById(R.id.player_button_cast);
		// When both buttons are visible, the finally block marks both hints as shown, in memory
		// and in settings, whichever branch ran.
		if (pipView != null && pipView.getVisibility() == View.VISIBLE && castView != null && castView.getVisibility() == View.VISIBLE) {
			if (!pipHintShown && !castHintShown) {
				try {
					if (pipView.getVisibility() != View.VISIBLE) {
						if (!pipHintShown) {
							pipHintShown = true;
							SettingsStore.getInstance(this).setBoolean("hint_pip_shown2", true);
							new Handler().postDelayed(new UiHintRunnable(this, pipView, 0), 500L);
						}
					} else if (castView.getVisibility() != View.VISIBLE) {
						if (!castHintShown) {
							castHintShown = true;
							SettingsStore.getInstance(this).setBoolean("hint_cast_shown2", true);
							new Handler().postDelayed(new UiHintRunnable(this, castView, 1), 500L);
						}
					} else {
						new Handler().postDelayed(new TaskRunnable(this, pipView, castView, 3), 500L);
					}
				} finally {
					castHintShown = true;
					SettingsStore.getInstance(this).setBoolean("hint_cast_shown2", true);
					pipHintShown = true;
					SettingsStore.getInstance(this).setBoolean("hint_pip_shown2", true);
				}
			}
		} else if (pipView != null && pipView.getVisibility() == View.VISIBLE) {
			View anchor = findViewById(R.id.player_button_pip);
			if (!pipHintShown) {
				pipHintShown = true;
				SettingsStore.getInstance(this).setBoolean("hint_pip_shown2", true);
				new Handler().postDelayed(new UiHintRunnable(this, anchor, 0), 500L);
			}
		} else if (castView != null && castView.getVisibility() == View.VISIBLE) {
			View anchor = findViewById(R.id.player_button_cast);
			if (!castHintShown) {
				castHintShown = true;
				SettingsStore.getInstance(this).setBoolean("hint_cast_shown2", true);
				new Handler().postDelayed(new UiHintRunnable(this, anchor, 1), 500L);
			}
		}
	}

	@Override
	public final void showCastDialog() {
		// While casting, a connection to an app device is ended by clearing the device, and a Cast
		// session gets the controller dialog without volume control. When not casting, the chooser
		// lists routes from the merged selector.
		if (isCasting()) {
			if (CastManager.getInstance(this, this).isConnected()) {
				CastManager.getInstance(this, this).setDevice(null);
			} else {
				CastControllerDialog dialog = new CastControllerDialog(this, R.style.Theme_DreamEPG_Dialog_Light);
				dialog.setVolumeControlEnabled(false);
				try {
					dialog.show();
				} catch (Exception e) {
				}
			}
		} else {
			CastChooserDialog dialog = new CastChooserDialog(this, R.style.Theme_DreamEPG_Dialog_Light);
			dialog.setRouteSelector(CastManager.getInstance(this, this).castContext.getMergedSelector());
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void updateBouquetButton() {
		// The info bar is always made visible. The bouquet button shows only for live receiver
		// services that have a bouquet and no active M3U playlist.
		findViewById(R.id.player_info_bar).setVisibility(View.VISIBLE);
		View bouquetView = findViewById(R.id.player_bouquet_button);

		if (!iptvStream && !movieMode) {
			String bouquet = bouquetRef;
			if (bouquet != null && bouquet.length() > 0) {
				if (this.player != null && !this.player.trackState.isMediaPlaylist) {
					bouquetView.setVisibility(View.VISIBLE);
					return;
				}
			}
		}
		bouquetView.setVisibility(View.GONE);
	}
}
