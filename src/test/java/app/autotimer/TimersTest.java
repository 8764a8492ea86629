/*
 * Robolectric tests of the timer and autotimer features of the receiver edition, each starting
 * from freshly cleared app singletons. setUp points the app's web interface settings at the
 * FakeHost port on loopback, builds the main activity and seeds one bouquet. Tests then drive
 * editors, listeners or receivers directly, wait for background work with waitFor, and check both
 * the requests listed in host.requests and rows of the local database. The at and event helpers
 * place times relative to tomorrow in the app's time zone, so timers and alarms lie in the future.
 * The preview and saved-search tests share the seven events of addPreviewEvents.
 */
package app.autotimer;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.autotimer2.EditorSaveListener;
import app.autotimer2.TimerEditFragment;
import app.autotimer2.TimerItem;
import app.database.IptvDatabase;
import app.dialog.VpsDialog;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.epg4.SearchParams;
import app.iptv.model.ChannelItem;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;
import app.ui5.TimerBulkListener;
import de.zenrotec.dreamepg.AlarmManagerReceiver;
import de.zenrotec.dreamepg.AlarmReceiverPlayer;
import de.zenrotec.dreamepg.FakeHost;
import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.NotificationAlarmReceiver;
import de.zenrotec.dreamepg.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Timers and autotimers: the timer editor's save, edit and delete reach the receiver (FakeHost) with the timer's
 * values and update the local timer table; the tuner conflict check; the autotimer preview over the local events;
 * the update and timer alarms; the saved searches' notification.
 */
@RunWith(RobolectricTestRunner.class)
public class TimersTest
{
	/**
	 * Body of a successful simple XML result, handed to host.answer for each timer command path a
	 * test calls.
	 */
	static final String OK = "<?xml version=\"1.0\"?><e2simplexmlresult><e2state>True</e2state>"
			+ "<e2statetext>ok</e2statetext></e2simplexmlresult>";
	/**
	 * Three distinct service references; event() builds the display name from characters 7 to 10,
	 * so SVC_A gives "Service 283D".
	 */
	static final String SVC_A = "1:0:19:283D:3FB:1:C00000:0:0:0:";
	static final String SVC_B = "1:0:19:2B66:3F3:1:C00000:0:0:0:";
	static final String SVC_C = "1:0:19:EF10:421:1:C00000:0:0:0:";

	/**
	 * All three are rebuilt in setUp for each test, and host is closed in tearDown.
	 */
	FakeHost host;
	MainActivityPlayer main;
	IptvDatabase db;

	@Before
	public void setUp() throws Exception
	{
		// Singletons of the app outlive one test's application: start each test from none.
		AppHelper.instance = null;
		SettingsStore.instance = null;
		SettingsStore.prefs = null;
		TaskManager.instance = null;
		DreamEPGConnection.instance = null;
		IptvDatabase.clearCaches();
		host = new FakeHost();
		Context context = RuntimeEnvironment.getApplication();
		SettingsStore settings = SettingsStore.getInstance(context);
		// Set before buildActivity, so the activity sees a completed setup when it starts.
		settings.setBoolean("setup_complete", true);
		SettingsStore.noBackupPrefs.edit().putBoolean("setup_complete", true).apply();
		// As the wizard stores them: the device's language and the receiver's web interface.
		settings.setString("language_id", Locale.getDefault().getLanguage());
		settings.setString("edittext_host_internal", "127.0.0.1");
		// The port is taken from the host, so the app's requests go to it over loopback.
		settings.setString("edittext_port_internal", String.valueOf(host.port()));
		// The receiver edition (build_model_type 0) of the same code: its jobs talk to a receiver's web interface.
		AppHelper.getInstance(context);
		// Set after getInstance, so these are the values in force when the activity is built.
		AppHelper.betaBuild = false;
		AppHelper.isHdModel = false;
		// setup() moves the activity through create, start and resume; idle then runs what that
		// posted to the main looper.
		main = Robolectric.buildActivity(MainActivityPlayer.class, new Intent(context, MainActivityPlayer.class)).setup().get();
		idle();
		db = AppHelper.getInstance(main).database;
		ContentValues bouquet = new ContentValues();
		bouquet.put("bouquetid", "1:7:1:0:0:0:0:0:0:0:FROM BOUQUET \"userbouquet.favourites.tv\" ORDER BY bouquet");
		bouquet.put("pos", 0);
		bouquet.put("title", "Favourites");
		db.database.insert("bouquets", null, bouquet);
		// The receiver app's connection (the player's XtreamClient keeps no timers on a receiver).
		DreamEPGConnection.instance = new DreamEPGConnection();
	}

	@After
	public void tearDown()
	{
		host.close();
	}

	static void idle()
	{
		// Runs every task queued on the paused main looper, so posted UI work finishes before an
		// assertion reads its result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls for up to 10000 ms, idling the main looper between 20 ms sleeps so background jobs
		// can deliver results to the UI thread; the check after the loop fails the test with a
		// message on timeout.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			idle();
			Thread.sleep(20);
		}
		idle();
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** Tomorrow (plus days) at hour:minute, in the app's time zone. */
	static Date at(int days, int hour, int minute)
	{
		// Example: at(0, 20, 0) is tomorrow at 20:00:00.000 and at(-2, 12, 0) is yesterday at
		// 12:00, because one day is added before the fields are set.
		Calendar c = Calendar.getInstance(AppHelper.getAppTimeZone());
		c.add(Calendar.DAY_OF_YEAR, 1 + days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	static ChannelItem event(String ref, String name, Date start, int minutes)
	{
		ChannelItem event = new ChannelItem();
		event.setRef(ref);
		event.setName(name);
		// substring(7, 11) takes the four characters after the third colon; a ref shorter than 11
		// characters would throw.
		event.setTitle("Service " + ref.substring(7, 11));
		event.setStartTime(start);
		// The factor 60000L makes the product a long, so large minute counts do not overflow int.
		event.setEndTime(new Date(start.getTime() + minutes * 60000L));
		return event;
	}

	void addTimer(ChannelItem timer)
	{
		// Writes straight into the local timer table, then refreshes the helper's cached timers so
		// code reading the cache sees the new one.
		db.insertTimers(0, new ArrayList<>(Collections.singletonList(new TimerItem(timer))), true, false);
		AppHelper.getInstance(main).refreshCachedTimers();
	}

	int timerRows(String title)
	{
		// Counts rows by exact title; try-with-resources closes the cursor.
		try (Cursor c = db.database.query("timer", null, "title = ?", new String[]{title}, null, null, null))
		{
			return c.getCount();
		}
	}

	String request(String path)
	{
		// Returns the first recorded request starting with "GET " and the path, or null; callers
		// pass host.requests as the assertion message so a miss shows every request.
		for (String r : host.requests)
		{
			if (r.startsWith("GET " + path))
			{
				return r;
			}
		}
		return null;
	}

	TimerEditFragment openEditor(boolean isNew, ChannelItem timer)
	{
		((DreamFragment) main.getActiveFragment()).showTimerEditor(main, isNew, timer);
		// Idling first lets a posted fragment transaction run before the lookup by tag.
		idle();
		Fragment editor = main.getFragmentManager().findFragmentByTag("FRAGMENT_TIMER_EDIT");
		assertNotNull("timer editor shown", editor);
		return (TimerEditFragment) editor;
	}

	@Test
	public void addTimerFromEditorReachesReceiverAndTimerList() throws Exception
	{
		host.answer("/web/timeradd", OK);
		// Paddings in minutes: the add request must begin 5 minutes before the event and end 10
		// minutes after it.
		SettingsStore.getInstance(main).setInt(5, "timer_before");
		SettingsStore.getInstance(main).setInt(10, "timer_after");
		// The app's language may differ from the device's (the editor shows German day names here).
		SettingsStore.getInstance(main).setString("language_id", Locale.getDefault().getLanguage().equals("de") ? "en" : "de");
		IptvDatabase.clearCaches();
		ChannelItem event = event(SVC_A, "Tagesschau", at(0, 20, 0), 15);
		TimerEditFragment editor = openEditor(true, event);
		((EditText) editor.rootView.findViewById(R.id.editTextTitle)).setText("Tagesschau extra");

		// The second argument is 0 here with the timer editor and 1 below with the autotimer
		// editor.
		new EditorSaveListener(editor, 0).onMenuItemClick(null);

		// Saving completes in the background, so the test waits for the renamed row before reading
		// the requests.
		waitFor(() -> timerRows("Tagesschau extra") == 1);
		String add = request("/web/timeradd");
		assertNotNull(host.requests.toString(), add);
		// Encoded with the app's own urlEncode, so the check does not depend on how the colons are
		// escaped.
		assertTrue(add, add.contains("sRef=" + DreamEPGConnection.urlEncode(SVC_A)));
		// The new timer starts and ends with the paddings set around the event.
		assertTrue(add, add.contains("&begin=" + (event.getStartEpochSeconds() - 5 * 60) + "&end="
				+ (event.getEndEpochSeconds() + 10 * 60)));
		// Spaces must arrive as %20, not as +.
		assertTrue(add, add.contains("&name=Tagesschau%20extra"));
		// A new timer is sent enabled.
		assertTrue(add, add.contains("&disabled=0"));
	}

	@Test
	public void editTimerSendsNewAndOldValues() throws Exception
	{
		host.answer("/web/timerchange", OK);
		ChannelItem timer = event(SVC_A, "Tatort", at(0, 20, 15), 90);
		// The timer is in the local table before the editor opens, so the change must replace that
		// row.
		addTimer(timer);
		TimerEditFragment editor = openEditor(false, timer);
		((EditText) editor.rootView.findViewById(R.id.editTextTitle)).setText("Tatort (Wdh.)");

		new EditorSaveListener(editor, 0).onMenuItemClick(null);

		waitFor(() -> timerRows("Tatort (Wdh.)") == 1);
		// The old title has no row left, so the edit leaves one row, not two.
		assertEquals(0, timerRows("Tatort"));
		String change = request("/web/timerchange");
		assertNotNull(host.requests.toString(), change);
		// Either form of the parentheses is accepted, as encoders differ on escaping them.
		assertTrue(change, change.contains("&name=Tatort%20%28Wdh.%29") || change.contains("&name=Tatort%20(Wdh.)"));
		// The changed timer is identified by its old service, begin and end in epoch seconds.
		assertTrue(change, change.contains("&channelOld=" + DreamEPGConnection.urlEncode(SVC_A)
				+ "&beginOld=" + timer.getStartEpochSeconds() + "&endOld=" + timer.getEndEpochSeconds()));
	}

	@Test
	public void deleteTimerRemovesItOnReceiverAndLocally() throws Exception
	{
		host.answer("/web/timerdelete", OK);
		ChannelItem timer = event(SVC_B, "Sportschau", at(0, 18, 0), 60);
		addTimer(timer);

		// Built with the single timer; the click with index 0 must lead to the delete request
		// checked below.
		new TimerBulkListener(main, new ArrayList<>(Collections.singletonList(timer)),
				(DreamFragment) main.getActiveFragment(), 0).onClick(null, 0);

		waitFor(() -> timerRows("Sportschau") == 0);
		String delete = request("/web/timerdelete");
		assertNotNull(host.requests.toString(), delete);
		// endsWith also fixes the parameter order: sRef, then begin, with end last.
		assertTrue(delete, delete.endsWith("sRef=" + DreamEPGConnection.urlEncode(SVC_B) + "&begin="
				+ timer.getStartEpochSeconds() + "&end=" + timer.getEndEpochSeconds()));
	}

	/** The conflict check counts the distinct services of overlapping enabled timers against the tuners. */
	@Test
	public void conflictCheckCountsDistinctServicesAgainstTuners()
	{
		// With two tuners, three distinct services overlapping the new timer are one too many.
		SettingsStore.getInstance(main).setInt(2, "tuner_count");
		addTimer(event(SVC_A, "Early", at(0, 19, 30), 50));        // 19:30-20:20, overlaps the start
		addTimer(event(SVC_A, "Same service", at(0, 20, 0), 60));  // 20:00-21:00, same service as Early
		// flags "1" marks the timer disabled, so it is left out of the count although it overlaps.
		ChannelItem disabled = event(SVC_B, "Disabled", at(0, 20, 0), 60);
		disabled.flags = "1";
		addTimer(disabled);
		addTimer(event(SVC_B, "Later", at(0, 21, 0), 60));         // 21:00-22:00, after the new one
		// Static editor state read by checkTimerConflict; isNewTimer true is what makes the check
		// run.
		TimerEditFragment.isNewTimer = true;

		// A and the new B: two services for two tuners.
		TimerEditFragment.currentTimer = event(SVC_B, "New", at(0, 20, 15), 30);
		// Against the new 20:15-20:45: Early (A, until 20:20) and Same service (A) count once,
		// Disabled is skipped, Later starts at 21:00 after it, so 2 services on 2 tuners gives
		// true.
		assertTrue(TimerEditFragment.checkTimerConflict());

		// Another service inside the new timer's time makes three.
		addTimer(event(SVC_C, "Inside", at(0, 20, 20), 5));
		// Inside (C, 20:20-20:25) adds a third service, so false is returned and a conflict dialog
		// is shown.
		assertFalse(TimerEditFragment.checkTimerConflict());
		// The dialog arrives through the fragment manager, so the looper is idled before the
		// lookup.
		idle();
		assertNotNull(main.getFragmentManager().findFragmentByTag("fragment_conflict_dialog"));

		// Three tuners are enough; a change of an existing timer is not checked.
		SettingsStore.getInstance(main).setInt(3, "tuner_count");
		// Three services on three tuners pass.
		assertTrue(TimerEditFragment.checkTimerConflict());
		SettingsStore.getInstance(main).setInt(2, "tuner_count");
		TimerEditFragment.isNewTimer = false;
		// With isNewTimer false the same three services pass even on two tuners.
		assertTrue(TimerEditFragment.checkTimerConflict());
	}

	void addEvent(String ref, String title, String description, Date start, int minutes)
	{
		ContentValues row = new ContentValues();
		row.put("serviceref", ref);
		row.put("title", title);
		row.put("description", description);
		// Start and end are stored as text in the database's own zoned format.
		row.put("start", IptvDatabase.getZonedDateTimeFormat().format(start));
		row.put("end", IptvDatabase.getZonedDateTimeFormat().format(new Date(start.getTime() + minutes * 60000L)));
		row.put("duration", minutes);
		// eventid is a string made from the title and start hashes.
		row.put("eventid", String.valueOf(title.hashCode() ^ start.hashCode()));
		row.put("servicename", "Service " + ref.substring(7, 11));
		db.database.insert("events", null, row);
	}

	void addPreviewEvents()
	{
		// Yesterday's "News" and the day-after "Night News" let the tests check past events and
		// date limits; "Sport" carries "News" only in its description.
		addEvent(SVC_A, "News", "Weather", at(0, 12, 0), 30);
		addEvent(SVC_B, "news extra", "", at(0, 21, 0), 45);
		addEvent(SVC_A, "Late News", "", at(0, 23, 30), 30);
		addEvent(SVC_B, "Night News", "", at(1, 1, 0), 120);
		addEvent(SVC_A, "Sport", "News of the day", at(0, 20, 0), 90);
		addEvent(SVC_A, "News", "Yesterday", at(-2, 12, 0), 30);
		addEvent(SVC_C, "Der \"Tatort\"", "", at(0, 22, 0), 90);
	}

	/** Titles of the events the autotimer preview lists for autoTimer. */
	List<String> preview(AutoTimer autoTimer)
	{
		// Empty column mappings and throwaway views are enough because only queryCursor is used.
		PreviewCursorAdapter adapter = new PreviewCursorAdapter(main, new String[0], new int[0], main,
				(DreamFragment) main.getActiveFragment(), new ListView(main), autoTimer, new TextView(main));
		List<String> titles = new ArrayList<>();
		try (Cursor c = adapter.queryCursor())
		{
			while (c.moveToNext())
			{
				titles.add(c.getString(c.getColumnIndexOrThrow("title")));
			}
		}
		// Collections.sort compares by character code, so capitalised titles come before "news
		// extra", the order of every expected list below.
		Collections.sort(titles);
		return titles;
	}

	static AutoTimer autoTimer(String match, String searchType, String searchCase)
	{
		AutoTimer autoTimer = new AutoTimer();
		autoTimer.match = match;
		autoTimer.searchType = searchType;
		autoTimer.searchCase = searchCase;
		return autoTimer;
	}

	/** The timer editor's VPS switch opens the VPS services dialog, which stops listening to the app once closed. */
	@Test
	public void vpsDialogOfTheTimerEditorStopsListeningWhenClosed() throws Exception
	{
		TimerEditFragment editor = openEditor(true, event(SVC_A, "Tagesschau", at(0, 20, 0), 15));
		((Switch) editor.rootView.findViewById(R.id.vpsRecording)).setChecked(true);
		idle();
		VpsDialog dialog = (VpsDialog) main.getFragmentManager().findFragmentByTag("fragment_vps_dialog");
		// While open, the dialog is one of the helper's change listeners; after dismiss it must no
		// longer be.
		assertTrue(AppHelper.getInstance(main).changeListeners.contains(dialog));
		dialog.dismiss();
		idle();
		assertFalse(AppHelper.getInstance(main).changeListeners.contains(dialog));
	}

	/** The autotimer editor's save action opens the preview of the events the autotimer would record. */
	@Test
	public void autotimerEditorPreviewsMatchingEvents() throws Exception
	{
		addPreviewEvents();
		((DreamFragment) main.getActiveFragment()).showAutoTimerEditor(main, null, true, false);
		idle();
		// The autotimer editor fragment is of class ChannelList.
		ChannelList editor = (ChannelList) main.getFragmentManager().findFragmentByTag("FRAGMENT_AUTOTIMER_EDIT");
		((EditText) editor.rootView.findViewById(R.id.title_edit)).setText("News");
		((EditText) editor.rootView.findViewById(R.id.desc_edit)).setText("News");

		new EditorSaveListener(editor, 1).onMenuItemClick(null);
		idle();

		app.dialog.ListSelectDialog dialog = (app.dialog.ListSelectDialog) main.getFragmentManager()
				.findFragmentByTag("fragment_autotimer_preview");
		ListView list = dialog.dialog.findViewById(2131361807);
		// The preview list is filled in the background, so the test polls until its adapter
		// reports four rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
	}

	/** Title match by search type and case. */
	@Test
	public void previewMatchesTitleByTypeAndCase()
	{
		addPreviewEvents();
		// Yesterday's "News" is not listed, so past events are left out and only tomorrow's "News"
		// appears.
		assertEquals(Arrays.asList("Late News", "News", "Night News", "news extra"), preview(autoTimer("news", "partial", "insensitive")));
		// Case-sensitive "news" matches only the lower-case title.
		assertEquals(Arrays.asList("news extra"), preview(autoTimer("news", "partial", "sensitive")));
		assertEquals(Arrays.asList("News"), preview(autoTimer("News", "exact", "sensitive")));
		assertEquals(Arrays.asList("News"), preview(autoTimer("news", "exact", "insensitive")));
		// Description search finds "Sport" through "News of the day"; "News" has the description
		// "Weather".
		assertEquals(Arrays.asList("Sport"), preview(autoTimer("news", "description", "insensitive")));
		// Quotes in the match must survive the query to find Der "Tatort".
		assertEquals(Arrays.asList("Der \"Tatort\""), preview(autoTimer("\"Tatort\"", "partial", "insensitive")));
	}

	/** Time span (also over midnight), date range, maximum duration and services. */
	@Test
	public void previewFiltersByTimespanDatesDurationAndServices()
	{
		addPreviewEvents();
		AutoTimer span = autoTimer("News", "partial", "insensitive");
		span.timerFrom = "20:00";
		span.timerTo = "23:00";
		// Only "news extra" at 21:00 starts inside 20:00-23:00; "Late News" at 23:30 is past the
		// end.
		assertEquals(Arrays.asList("news extra"), preview(span));
		span.timerFrom = "22:00";
		span.timerTo = "02:00";
		// An end before the start wraps midnight: "Late News" at 23:30 and "Night News" at 01:00
		// the next day both match.
		assertEquals(Arrays.asList("Late News", "Night News"), preview(span));

		AutoTimer dates = autoTimer("News", "partial", "insensitive");
		dates.setStartDate(at(0, 0, 0));
		dates.setEndDate(at(0, 0, 0));
		// Start and end date both tomorrow keep tomorrow's events and drop "Night News" on the
		// following day.
		assertEquals(Arrays.asList("Late News", "News", "news extra"), preview(dates));

		AutoTimer duration = autoTimer("News", "partial", "insensitive");
		duration.maxDuration = 60;
		// "Night News" lasts 120 minutes, more than 60, and is dropped.
		assertEquals(Arrays.asList("Late News", "News", "news extra"), preview(duration));

		AutoTimer services = autoTimer("News", "partial", "insensitive");
		services.services.add(SVC_A);
		// Only the SVC_A events from tomorrow on remain.
		assertEquals(Arrays.asList("Late News", "News"), preview(services));
	}

	/** On boot the data update alarm is set for its time of day; a failed last update is retried in a minute. */
	@Test
	public void bootSchedulesUpdateAlarm()
	{
		Context context = RuntimeEnvironment.getApplication();
		SettingsStore settings = SettingsStore.getInstance(context);
		settings.setBoolean("check_dataupdate", true);
		// Update time 04:30 on today's date; the alarm must land on the next 04:30.
		settings.setString("update_interval", "0");
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, 4);
		time.set(Calendar.MINUTE, 30);
		settings.setLong(time.getTimeInMillis(), "update_time");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

		// The receiver is called directly with the boot action, without a broadcast.
		new AlarmManagerReceiver().onReceive(context, new Intent("android.intent.action.BOOT_COMPLETED"));

		ShadowAlarmManager.ScheduledAlarm update = null;
		// If several alarms target AlarmReceiverPlayer, the loop keeps the last.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
		{
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AlarmReceiverPlayer.class.getName()))
			{
				update = alarm;
			}
		}
		assertNotNull("update alarm", update);
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(update.getTriggerAtMs());
		assertEquals(4, when.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, when.get(Calendar.MINUTE));
		// The next 04:30 lies within the coming 86400000 ms, whether today or tomorrow.
		assertTrue(update.getTriggerAtMs() > System.currentTimeMillis());
		assertTrue(update.getTriggerAtMs() <= System.currentTimeMillis() + 86400000L);

		// With lastUpdateFailed set, the same boot intent must add an alarm with request code 124
		// due within 120000 ms.
		settings.setBoolean("lastUpdateFailed", true);
		new AlarmManagerReceiver().onReceive(context, new Intent("android.intent.action.BOOT_COMPLETED"));
		long retry = -1;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
		{
			if (shadowOf(alarm.operation).getRequestCode() == 124)
			{
				retry = alarm.getTriggerAtMs();
			}
		}
		assertTrue("retry alarm in about a minute: " + retry, retry > System.currentTimeMillis()
				&& retry <= System.currentTimeMillis() + 120000L);
	}

	/** A coming timer gets a notification alarm for NotificationAlarmReceiver with its title. */
	@Test
	public void comingTimerGetsNotificationAlarm()
	{
		ChannelItem timer = event(SVC_A, "Tagesschau", at(0, 20, 0), 15);
		addTimer(timer);

		// Called directly with null instead of waiting for its usual trigger.
		AppHelper.getInstance(main).scheduleNextAlarms(null);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getApplicationContext().getSystemService(Context.ALARM_SERVICE));
		Intent notify = null;
		long when = 0;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
		{
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(NotificationAlarmReceiver.class.getName()))
			{
				notify = intent;
				when = alarm.getTriggerAtMs();
			}
		}
		assertNotNull("notification alarm", notify);
		assertEquals("NOTIFY", notify.getStringExtra("action"));
		assertEquals("Tagesschau", notify.getStringExtra("title"));
		// The alarm must fire after now and no later than the timer's start.
		assertTrue(when > System.currentTimeMillis() && when <= timer.getStartMillis());
	}

	/** A saved search with new matches posts one notification; matches already notified are not notified again. */
	@Test
	public void savedSearchNotifiesNewEvents()
	{
		addPreviewEvents();
		SearchParams search = new SearchParams();
		search.query = "News";
		search.enabled = true;
		// One enabled saved search for "News".
		db.saveSearchRequests(0, Collections.singletonList(search), true);
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

		AppHelper.getInstance(main).executeSearchRequests(main);

		// The several matches post one notification together, whose title ends in " News".
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		android.app.Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertTrue(String.valueOf(n.extras.getCharSequence("android.title")), String.valueOf(n.extras.getCharSequence("android.title")).endsWith(" News"));

		// After clearing, a second run over the same events must post nothing, as all were
		// notified already.
		notifications.cancelAll();
		AppHelper.getInstance(main).executeSearchRequests(main);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
