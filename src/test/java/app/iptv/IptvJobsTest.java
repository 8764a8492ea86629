package app.iptv;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.epg.XtreamClient;
import app.iptv.model.PlaylistSource;
import app.iptv.model.ServiceEntry;
import app.iptv.model.ServiceGroup;
import app.iptv.model.SimpleChannel;
import app.iptv.model.XtreamSource;
import app.playlist.M3uLoader;
import app.tasks.BouquetReloadTask;
import app.tasks.NumericTask;
import app.tasks.TaskManager;
import app.tasks.TaskManager2;
import app.ui3.MultiChoiceDialogFragment;
import app.ui4.IptvListLoader;
import app.ui4.SatIpWizardStep;
import app.ui5.SettingsStore;
import app.xtream.LiveChannel;
import de.zenrotec.dreamepg.BackgroundServicePlayer;
import de.zenrotec.dreamepg.FakeHost;
import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;
import de.zenrotec.dreamepg.WizardActivityPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IPTV jobs: M3U list import, Xtream account import (also as the setup wizard makes it), XMLTV EPG import
 * (also from the main screen, with its end message), the channel list with now/next, the search suggestions and
 * the restore of the bouquets from a backup, each from a provider played by FakeHost (or the backup file) through
 * the app's own tasks into the database.
 */
@RunWith(RobolectricTestRunner.class)
public class IptvJobsTest
{
	private FakeHost host;
	private WizardActivityPlayer wizard;
	private IptvDatabase db;
	private boolean newProfile;

	@Before
	public void setUp() throws Exception
	{
		// Each test has a fresh application, but the app's singletons would still hold the last test's database:
		// they start anew on this one, as ApplicationPlayer starts them.
		AppHelper.instance = null;
		TaskManager.instance = null;
		TaskManager2.instance = null;
		DreamEPGConnection.instance = null;
		SettingsStore.instance = null;
		AppHelper.getInstance(RuntimeEnvironment.getApplication());
		XtreamClient.getInstance(RuntimeEnvironment.getApplication());
		host = new FakeHost();
		// The first run's player wizard, in which the list import runs.
		wizard = Robolectric.buildActivity(WizardActivityPlayer.class).setup().get();
		idle();
		db = AppHelper.getInstance(wizard).database;
		newProfile = WizardActivityMaterial.newProfileFlag;
	}

	@After
	public void tearDown()
	{
		WizardActivityMaterial.newProfileFlag = newProfile;
		host.close();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds (the app's tasks run on its thread pools). */
	private static void await(String what, BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean())
		{
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	/** The rows of a query, each as its columns joined by '|'. */
	private List<String> rows(String sql, String... args)
	{
		List<String> rows = new ArrayList<>();
		try (Cursor cursor = db.database.rawQuery(sql, args))
		{
			while (cursor.moveToNext())
			{
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < cursor.getColumnCount(); i++)
				{
					row.append(i > 0 ? "|" : "").append(cursor.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/** Starts the app's update service, as Android does, for each intent the app has sent it. */
	private static void runStartedServices()
	{
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
		{
			Robolectric.buildService(BackgroundServicePlayer.class, intent).create().startCommand(0, 1);
		}
	}

	/** Tab 0's rows for a group (EpgListAdapter's query): channel, now, its start and next. */
	private List<String> tab0(String group)
	{
		List<String> list = new ArrayList<>();
		try (Cursor cursor = db.queryEpg(group, true, true, true))
		{
			while (cursor.moveToNext())
			{
				list.add(cursor.getString(cursor.getColumnIndex("servicename")) + "|" + cursor.getString(cursor.getColumnIndex("title"))
						+ "|" + cursor.getString(cursor.getColumnIndex("start")) + "|" + cursor.getString(cursor.getColumnIndex("nextevent_title")));
			}
		}
		return list;
	}

	/** The wizard's next button; the pager's scroll to the new page ends. */
	private void next()
	{
		wizard.nextButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A view of the wizard's current page. */
	private <T> T field(int id)
	{
		return (T) wizard.getSlide(wizard.pager.getCurrentItem()).fragment.getView().findViewById(id);
	}

	/** The wizard's end of the setup, which opens the main screen on tab 0. */
	private MainActivityPlayer finishSetup()
	{
		wizard.runSetup();
		MainActivityPlayer main = Robolectric.buildActivity(MainActivityPlayer.class, shadowOf(wizard).getNextStartedActivity()).setup().get();
		idle();
		return main;
	}

	private static final String M3U = "#EXTM3U url-tvg=\"http://127.0.0.1/unused.xml\"\n"
			+ "#EXTINF:-1 tvg-id=\"ard.de\" tvg-name=\"ARD\" tvg-logo=\"http://127.0.0.1/ard.png\" group-title=\"News\",Das Erste HD\n"
			+ "http://127.0.0.1/live/1.ts\n"
			+ "#EXTINF:-1 tvg-id=\"zdf.de\" tvg-logo=\"http://127.0.0.1/zdf.png\" group-title=\"News\",ZDF HD\n"
			+ "http://127.0.0.1/live/2.ts\n"
			+ "#EXTINF:-1 tvg-id=\"sport.de\" tvg-logo=\"http://127.0.0.1/sport.png\" group-title=\"Sport\",Sport 1\n"
			+ "http://127.0.0.1/live/3.ts\n";

	@Test
	public void m3uListImportStoresChannelsGroupsAndEpgSource() throws Exception
	{
		host.answer("/list.m3u", M3U);
		// A first run: SatIpWizardStep.bindView marks a new profile.
		WizardActivityMaterial.newProfileFlag = true;
		XtreamSource source = new XtreamSource();
		source.label = "Home";
		source.url = host.url("/list.m3u");
		source.host = host.url("/epg.xml");
		SatIpWizardStep step = new SatIpWizardStep();
		IptvListLoader loader = new IptvListLoader(step, step, null, source, null);
		loader.executeOnExecutor(AppHelper.getInstance(wizard).getThreadPool(0));
		await("the list import", () -> wizard.currentSource == source);

		assertTrue(host.requests.toString(), host.requests.contains("GET /list.m3u"));
		assertEquals(Arrays.asList(
						"Das Erste HD|ARD|ard.de|News|http://127.0.0.1/live/1.ts|http://127.0.0.1/ard.png",
						"ZDF HD||zdf.de|News|http://127.0.0.1/live/2.ts|http://127.0.0.1/zdf.png",
						"Sport 1||sport.de|Sport|http://127.0.0.1/live/3.ts|http://127.0.0.1/sport.png"),
				rows("SELECT name, tvg_name, tvg_id, group_name, url, logo FROM iptv_m3u WHERE listid = ? ORDER BY url",
						String.valueOf(source.port)));
		assertEquals(Collections.singletonList("Home|" + source.url + "|M3U"),
				rows("SELECT name, url, list_type FROM iptv_list WHERE listid = ?", String.valueOf(source.port)));
		assertEquals(Collections.singletonList("EPG Home|" + host.url("/epg.xml") + "|1"),
				rows("SELECT name, url, enabled FROM iptv_epg"));
		// The wizard's group page gets the list's groups with their channel counts, all selected.
		List<String> groups = new ArrayList<>();
		for (Object o : wizard.groupList)
		{
			ServiceGroup group = (ServiceGroup) o;
			groups.add(group.name + "=" + group.size + (group.locked ? "" : " (off)"));
		}
		assertEquals(Arrays.asList("News=2", "Sport=1"), groups);
	}

	@Test
	public void listAndGuideAddressesWithAUserAndPasswordAreLoaded() throws Exception
	{
		host.answer("/list.m3u", M3U);
		host.answer("/epg.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n<programme start=\"" + xmltv(new Date())
				+ "\" stop=\"" + xmltv(new Date(System.currentTimeMillis() + 1800000)) + "\" channel=\"ard.de\"><title>A</title></programme>\n</tv>\n");
		XtreamSource source = new XtreamSource();
		source.label = "Home";
		source.url = host.url("/list.m3u").replace("://", "://alice:s3cret@");
		SatIpWizardStep step = new SatIpWizardStep();
		new IptvListLoader(step, step, null, source, null).executeOnExecutor(AppHelper.getInstance(wizard).getThreadPool(0));
		await("the list import", () -> wizard.currentSource == source);
		assertEquals(3, rows("SELECT * FROM iptv_m3u").size());

		importEpg(host.url("/epg.xml").replace("://", "://alice:s3cret@"), null);
		assertEquals(Collections.singletonList("ard.de|A"), rows("SELECT channel, title FROM iptv_epg_values"));
	}

	@Test
	public void m3uListSetUpInTheWizardKeepsTheEpgAddressOfItsDetailsPage() throws Exception
	{
		host.answer("/list.m3u", M3U);
		// The wizard's pages: welcome, the data policy (accepted), the source type (a playlist URL), its address.
		next();
		((CheckBox) field(R.id.checkbox)).setChecked(true);
		next();
		((RadioButton) field(R.id.radioButton)).setChecked(true);
		next();
		((EditText) field(R.id.host_edit)).setText(host.url("/list.m3u"));
		next();
		await("the list import", () -> wizard.pager.getCurrentItem() == 4);
		// The list's details, with the EPG address typed.
		((EditText) field(R.id.source_url)).setText(host.url("/epg.xml"));
		next();

		assertEquals(Collections.singletonList("EPG IPTV|" + host.url("/epg.xml")), rows("SELECT name, url FROM iptv_epg"));
	}

	@Test
	public void m3uParserReadsAttributesGroupsAndSkipsBadEntries() throws Exception
	{
		String m3u = "#EXTM3U\n"
				// Title after the last comma; an unknown attribute with a quoted space is skipped.
				+ "#EXTINF:-1 x-custom=\"a b\" tvg-id=\"one\" tvg-logo=\"http://127.0.0.1/1.png\" group-title=\"Films, Series\",Prefix, One\n"
				+ "http://127.0.0.1/1.ts\n"
				// #EXTGRP overrides group-title; catchup attributes are joined; the program pid goes into the URL.
				+ "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/2.png\" group-title=\"Ignored\" catchup=\"shift\" catchup-days=\"3\" catchup-source=\"?utc={utc}\",Two\n"
				+ "#EXTGRP:Kids\n"
				+ "#EXTVLCOPT:program=17\n"
				+ "http://127.0.0.1/2.ts\n"
				// No group: the list's default group.
				+ "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/3.png\" tvg-url=\"http://127.0.0.1/guide.xml\",Three\n"
				+ "rtsp://127.0.0.1/3\n"
				// A relative path and a non-stream scheme are not playable and are dropped.
				+ "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/4.png\",Four\n"
				+ "streams/4.ts\n"
				+ "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/5.png\",Five\n"
				+ "ftp://127.0.0.1/5.ts\n";
		int count = new M3uLoader().loadM3uList(null, "LOCAL:list.m3u", new ByteArrayInputStream(m3u.getBytes(StandardCharsets.UTF_8)),
				db.database, wizard, 4, null, "IPTV");

		assertEquals(3, count);
		assertEquals(Arrays.asList(
						"One|one|Films, Series|http://127.0.0.1/1.ts|http://127.0.0.1/1.png||null",
						"Two||Kids|http://127.0.0.1/2.ts&pid={17}|http://127.0.0.1/2.png||shift|3|?utc={utc}",
						"Three||IPTV|rtsp://127.0.0.1/3|http://127.0.0.1/3.png|http://127.0.0.1/guide.xml|null"),
				rows("SELECT name, tvg_id, group_name, url, logo, epg, catchup FROM iptv_m3u WHERE listid = 4 ORDER BY url"));
	}

	@Test
	public void m3uDownloadThatIsAZipIsImportedFromItsFirstFile() throws Exception
	{
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip))
		{
			out.putNextEntry(new ZipEntry("folder/"));
			out.closeEntry();
			out.putNextEntry(new ZipEntry("folder/list.m3u"));
			out.write(M3U.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		host.answer("/list.zip", zip.toByteArray());

		int count = new M3uLoader().loadM3uList(null, host.url("/list.zip"), null, db.database, wizard, 2, null, "IPTV");

		assertEquals(3, count);
		assertEquals(Arrays.asList("Das Erste HD", "Sport 1", "ZDF HD"),
				rows("SELECT name FROM iptv_m3u WHERE listid = 2 ORDER BY name"));
	}

	@Test
	public void m3uListUpdateMergesChangedNewAndRemovedChannels() throws Exception
	{
		host.answer("/list.m3u", M3U);
		PlaylistSource list = new PlaylistSource();
		list.label = "Home";
		list.url = host.url("/list.m3u");
		db.saveIptvLists(new ArrayList<>(Collections.singletonList(list)), true);
		// The group as an earlier import left it: one channel has moved, one is gone from the list.
		storeChannels(db, list.port, "News", new String[]{"Das Erste HD", "ard.de", "http://127.0.0.1/live/old.ts"},
				new String[]{"Gone", "gone.de", "http://127.0.0.1/live/9.ts"});
		List<Object> counts = new ArrayList<>();
		AppHelper.getInstance(wizard).addListener(event -> {
			if ("LIST_UPDATE_STOP".equals(event.getPropertyName()))
			{
				counts.add(event.getNewValue());
			}
		});

		TaskManager2.getInstance(wizard).addTask(new BouquetReloadTask("Channel update Home", list.port, list.label));
		await("the channel update", () -> !counts.isEmpty() && !TaskManager2.instance.processing);

		// Changed, new, removed channels and new groups.
		assertEquals(Collections.singletonList(Arrays.asList(1, 1, 1, 0)), counts);
		assertEquals(Arrays.asList("Das Erste HD|ard.de|http://127.0.0.1/live/1.ts|http://127.0.0.1/ard.png",
						"ZDF HD|zdf.de|http://127.0.0.1/live/2.ts|http://127.0.0.1/zdf.png"),
				rows("SELECT name, tvg_id, url, piconurl FROM iptv_channels WHERE group_id = 1 ORDER BY pos"));
		// The list's change log names the new and the removed channel.
		String log = rows("SELECT * FROM protocol WHERE type = ?", "CHANNELS_" + list.port).toString();
		assertTrue(log, log.contains("ZDF HD") && log.contains("Gone"));
	}

	private static final String XTREAM_API = "/player_api.php?username=alice&password=s3cret&action=";

	@Test
	public void xtreamAccountImportStoresCategoriesGroupsAndChannels() throws Exception
	{
		host.answer(XTREAM_API + "get_live_categories", "[{\"category_id\":\"7\",\"category_name\":\"News\",\"parent_id\":0}]");
		host.answer(XTREAM_API + "get_live_streams&category_id=7", "[{\"num\":1,\"name\":\"Das Erste HD\",\"stream_type\":\"live\","
				+ "\"stream_id\":101,\"stream_icon\":\"http://127.0.0.1/ard.png\",\"epg_channel_id\":\"ard.de\",\"added\":\"1700000000\","
				+ "\"category_id\":\"7\",\"custom_sid\":\"\",\"tv_archive\":1,\"direct_source\":\"\",\"tv_archive_duration\":3}]");
		host.answer(XTREAM_API + "get_vod_categories", "[{\"category_id\":\"20\",\"category_name\":\"Movies\",\"parent_id\":0}]");
		host.answer(XTREAM_API + "get_vod_streams&category_id=20", "[{\"num\":1,\"name\":\"A Film\",\"stream_type\":\"movie\","
				+ "\"stream_id\":55,\"stream_icon\":\"\",\"rating\":\"7.5\",\"category_id\":\"20\",\"container_extension\":\"mkv\"}]");
		host.answer(XTREAM_API + "get_series_categories", "[{\"category_id\":\"30\",\"category_name\":\"Shows\",\"parent_id\":0}]");
		host.answer(XTREAM_API + "get_series&category_id=30", "[{\"num\":1,\"name\":\"A Show\",\"series_id\":9,\"cover\":\"\","
				+ "\"genre\":\"Drama\",\"category_id\":\"30\"}]");
		PlaylistSource account = new PlaylistSource();
		account.type = "XTREAM";
		account.label = "Xtream";
		account.url = host.url("/");
		account.setUsername("alice");
		account.setPassword("s3cret");
		account.autoRefresh = false;
		db.saveIptvLists(new ArrayList<>(Collections.singletonList(account)), true);

		// The channel update (MainActivityPlayer, BackgroundServicePlayer): the first finds the new category, makes
		// its group and fills it; the next rewrites the group's channels as the provider lists them by then.
		for (int run = 0; run < 2; run++)
		{
			TaskManager2.getInstance(wizard).addTask(new BouquetReloadTask("Channel update Xtream", account.port, account.label));
			await("the channel update", () -> !TaskManager2.instance.processing);
			// The provider then renames the channel.
			host.answer(XTREAM_API + "get_live_streams&category_id=7", "[{\"num\":1,\"name\":\"Das Erste\",\"stream_type\":\"live\","
					+ "\"stream_id\":101,\"stream_icon\":\"http://127.0.0.1/ard.png\",\"epg_channel_id\":\"ard.de\",\"added\":\"1700000000\","
					+ "\"category_id\":\"7\",\"custom_sid\":\"\",\"tv_archive\":1,\"direct_source\":\"\",\"tv_archive_duration\":3}]");
		}

		assertTrue(host.requests.toString(), host.requests.contains("GET " + XTREAM_API + "get_live_streams&category_id=7"));
		assertEquals(Collections.singletonList("7|News"),
				rows("SELECT category_id, category_name FROM xtream_live_cat WHERE list_id = ?", String.valueOf(account.port)));
		assertEquals(Collections.singletonList("101|Das Erste|ard.de|7"),
				rows("SELECT streamid, name, epg, category_id FROM xtream_live"));
		assertEquals(Arrays.asList("News|7|TV|1", "Movies|20|VOD|1", "Shows|30|SERIES|1"),
				rows("SELECT name, cat_id, group_type, enabled FROM iptv_groups WHERE listid = ? ORDER BY pos", String.valueOf(account.port)));
		assertEquals(Arrays.asList("News|Das Erste|ard.de|" + host.url("/live/alice/s3cret/101.ts") + "|xc|3|",
						"Movies|A Film|20|" + host.url("/movie/alice/s3cret/55.mkv") + "|null",
						"Shows|A Show|30|SERIES_9#" + account.port + "#30|null"),
				rows("SELECT g.name, c.name, c.tvg_id, c.url, c.catchup FROM iptv_channels c JOIN iptv_groups g ON g.groupid = c.group_id"
						+ " ORDER BY g.pos"));
		// The group's channels as tab 0 shows them are rebuilt from the rewritten ones.
		assertEquals(Collections.singletonList("Das Erste"), rows("SELECT servicename FROM services WHERE bouquet = ?", "News"));
	}

	@Test
	public void xtreamAccountSetUpInTheWizardShowsItsChannelsWithTheirGuide() throws Exception
	{
		Date start = new Date(System.currentTimeMillis() / 60000 * 60000 - 600000);
		Date next = new Date(start.getTime() + 1800000);
		host.answer(XTREAM_API + "get_live_categories", "[{\"category_id\":\"7\",\"category_name\":\"News\",\"parent_id\":0}]");
		host.answer(XTREAM_API + "get_live_streams", "[{\"name\":\"Das Erste HD\",\"stream_id\":101,\"epg_channel_id\":\"ard.de\",\"category_id\":\"7\"}]");
		// The guide names the channel otherwise: it is found by its id, among the channels stored by then.
		host.answer("/xmltv.php", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n"
				+ "<channel id=\"ard.de\"><display-name>ARD</display-name></channel>\n"
				+ "<programme start=\"" + xmltv(start) + "\" stop=\"" + xmltv(next) + "\" channel=\"ard.de\"><title>Now on ARD</title></programme>\n"
				+ "<programme start=\"" + xmltv(next) + "\" stop=\"" + xmltv(new Date(next.getTime() + 1800000)) + "\" channel=\"ard.de\"><title>Next on ARD</title></programme>\n"
				+ "</tv>\n");
		// The wizard's pages: welcome, the data policy (accepted), the source type (an Xtream account), the account.
		next();
		((CheckBox) field(R.id.checkbox)).setChecked(true);
		next();
		((RadioButton) field(R.id.radioButton7)).setChecked(true);
		next();
		((EditText) field(R.id.host_edit)).setText(host.url(""));
		((EditText) field(R.id.username_edit)).setText("alice");
		((EditText) field(R.id.password_edit)).setText("s3cret");
		next();
		await("the account's categories", () -> wizard.pager.getCurrentItem() == 4);
		// The list's details: next ends the setup and starts the update service.
		next();
		runStartedServices();
		await("the list and guide updates", () -> TaskManager2.instance != null && !TaskManager2.instance.processing
				&& rows("SELECT * FROM iptv_epg_values").size() == 2 && !TaskManager.getInstance(wizard).queueRunning);

		assertEquals(Collections.singletonList("EPG Xtream|" + host.url("/xmltv.php?username=alice&password=s3cret")),
				rows("SELECT name, url FROM iptv_epg"));
		assertEquals(Collections.singletonList("Das Erste HD|Now on ARD|" + stored(start) + "|Next on ARD"), tab0("News"));
	}

	@Test
	public void xtreamChannelsFallBackToTheFullListFilteredByCategory() throws Exception
	{
		// The provider answers the category query with nothing; the full list holds two categories.
		host.answer(XTREAM_API + "get_live_streams&category_id=7", "[]");
		host.answer(XTREAM_API + "get_live_streams", "[{\"name\":\"In seven\",\"stream_id\":1,\"category_id\":\"7\"},"
				+ "{\"name\":\"In eight\",\"stream_id\":2,\"category_id\":\"8\"}]");

		// A server address without the trailing slash gets one.
		List<?> channels = XtreamClient.getInstance(wizard).getChannels(wizard, host.url(""), "alice", "s3cret", "7", 5, false);

		assertEquals(Arrays.asList("GET " + XTREAM_API + "get_live_streams&category_id=7", "GET " + XTREAM_API + "get_live_streams"),
				host.requests);
		assertEquals(1, channels.size());
		LiveChannel channel = (LiveChannel) channels.get(0);
		assertEquals("In seven", channel.name);
		assertEquals(Integer.valueOf(5), channel.listId);
	}

	/** XMLTV time of an instant, as providers write it (UTC offset form). */
	private static String xmltv(Date time)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(time);
	}

	/** The form the app stores EPG times in: its own time zone, whole minutes. */
	private static String stored(Date time)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
		format.setTimeZone(AppHelper.getAppTimeZone());
		return format.format(time);
	}

	private static byte[] xz(String text) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (XZOutputStream out = new XZOutputStream(bytes, new LZMA2Options()))
		{
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/**
	 * Stores an EPG source for the path on FakeHost and runs its update as the app does (NumericTask on
	 * TaskManager); returns the source's id.
	 */
	private int importEpg(String path, String offsetHours) throws Exception
	{
		SimpleChannel source = new SimpleChannel();
		source.streamRef = "EPG";
		source.altStreamRef = path.startsWith("http") ? path : host.url(path);
		source.isPrimary = true;
		source.note = offsetHours;
		db.replaceEpgSources(new ArrayList<>(Collections.singletonList(source)));
		SimpleChannel stored = (SimpleChannel) db.getEpgSources().get(0);
		boolean[] done = new boolean[1];
		AppHelper.getInstance(wizard).addListener(event -> {
			if ("EPG_SINGLE_DATA_AVAILABLE".equals(event.getPropertyName()))
			{
				done[0] = true;
			}
		});
		TaskManager.getInstance(wizard).addTask(new NumericTask(stored.sortKey, stored.streamRef + stored.altStreamRef,
				stored.altStreamRef, stored.note));
		await("the EPG update", () -> done[0]);
		// The last batch of programmes is stored by a task of its own.
		await("the EPG rows", () -> rows("SELECT * FROM iptv_epg_values").size() > 0);
		return stored.sortKey;
	}

	@Test
	public void guideLoadedWithItsOldProgrammesDeletedKeepsTheNewOnes() throws Exception
	{
		SettingsStore.getInstance(wizard).setBoolean("delete_epg_data", true);
		host.answer("/epg.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n<programme start=\"" + xmltv(new Date())
				+ "\" stop=\"" + xmltv(new Date(System.currentTimeMillis() + 1800000)) + "\" channel=\"ard.de\"><title>A</title></programme>\n</tv>\n");
		int epgId = importEpg("/epg.xml", null);
		assertEquals(Collections.singletonList("A|" + epgId), rows("SELECT title, url_id FROM iptv_epg_values"));
	}

	@Test
	public void xzCompressedXmltvImportStoresProgrammesAndMappings() throws Exception
	{
		Date start = new Date(System.currentTimeMillis() / 60000 * 60000);
		Date stop = new Date(start.getTime() + 45 * 60000);
		host.answer("/epg.xml.xz", xz("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n"
				+ "<channel id=\"ard.de\"><display-name>Das Erste</display-name><display-name>ARD</display-name></channel>\n"
				+ "<programme start=\"" + xmltv(start) + "\" stop=\"" + xmltv(stop) + "\" channel=\"ard.de\">"
				+ "<title>Tagesschau</title><sub-title>Nachrichten</sub-title><desc>Der Tag</desc><category>News</category></programme>\n"
				+ "</tv>\n"));

		int epgId = importEpg("/epg.xml.xz", null);

		assertTrue(host.requests.toString(), host.requests.contains("GET /epg.xml.xz"));
		assertEquals(Collections.singletonList("ard.de|Tagesschau|Nachrichten|Der Tag|" + stored(start) + "|" + stored(stop) + "|" + epgId),
				rows("SELECT channel, title, subtitle, desc, start, stop, url_id FROM iptv_epg_values"));
		// The channel's first display name maps it.
		assertEquals(Collections.singletonList("ard.de|Das Erste|" + epgId),
				rows("SELECT channel, display, url_id FROM iptv_epg_mapping"));
	}

	/**
	 * One locked group of the list with the given channels (name, tvg id[, url]), stored and turned into a
	 * bouquet as the app does after the group page.
	 */
	public static void storeChannels(IptvDatabase db, Integer listId, String group, String[]... channels)
	{
		ServiceGroup serviceGroup = new ServiceGroup();
		serviceGroup.name = group;
		serviceGroup.total = 1;
		serviceGroup.id = 0;
		serviceGroup.listId = listId;
		serviceGroup.locked = true;
		db.replaceGroups(Collections.singletonList(serviceGroup), null, true);
		ArrayList<ServiceEntry> entries = new ArrayList<>();
		for (String[] channel : channels)
		{
			ServiceEntry entry = new ServiceEntry();
			entry.key = channel[0];
			entry.epgId = channel[1];
			entry.logoUrl = channel.length > 2 ? channel[2] : "http://127.0.0.1/" + entries.size() + ".ts";
			entry.enabled = true;
			entry.channelNo = 1;
			entry.sortIndex = entries.size();
			entries.add(entry);
		}
		db.insertChannels(entries, 1, false);
		db.refreshIptvChannels(Collections.singletonList(1));
	}

	@Test
	public void xmltvTimesAndChannelMappingRules() throws Exception
	{
		// Channels named otherwise than the guide: one with the guide's id, one whose name matches loosely.
		storeChannels(db, null, "News", new String[]{"Das Erste HD", "ard.de"}, new String[]{"ZDF HD", null});
		Date start = new Date(System.currentTimeMillis() / 60000 * 60000 + 3600000);
		Date old = new Date(start.getTime() - 10L * 24 * 3600000);
		SimpleDateFormat local = new SimpleDateFormat("yyyyMMddHHmmss");
		host.answer("/epg.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n"
				+ "<channel id=\"ard.de\"><display-name>Das Erste</display-name></channel>\n"
				+ "<channel id=\"zdf.de\"><display-name>ZDF</display-name></channel>\n"
				// Times with a UTC offset, times without a zone (the device's local time), and a programme that ended
				// days ago.
				+ "<programme start=\"" + xmltv(start) + "\" stop=\"" + xmltv(new Date(start.getTime() + 1800000)) + "\" channel=\"ard.de\"><title>A</title></programme>\n"
				+ "<programme start=\"" + local.format(start) + "\" stop=\"" + local.format(new Date(start.getTime() + 1800000)) + "\" channel=\"zdf.de\"><title>B</title></programme>\n"
				+ "<programme start=\"" + xmltv(old) + "\" stop=\"" + xmltv(new Date(old.getTime() + 1800000)) + "\" channel=\"zdf.de\"><title>Old</title></programme>\n"
				+ "</tv>\n");

		// The source's time shift in hours moves every programme.
		importEpg("/epg.xml", "2");

		Date shifted = new Date(start.getTime() + 2 * 3600000);
		assertEquals(Arrays.asList("ard.de|A|" + stored(shifted), "zdf.de|B|" + stored(shifted)),
				rows("SELECT channel, title, start FROM iptv_epg_values ORDER BY channel"));
		// -1: a channel's own guide id; -2: its name matched loosely against the guide's names.
		assertEquals(Arrays.asList("ard.de|Das Erste|0", "ard.de|Das Erste HD|-1", "zdf.de|ZDF|0", "zdf.de|ZDF HD|-2"),
				rows("SELECT channel, display, url_id FROM iptv_epg_mapping ORDER BY channel, display"));
	}

	@Test
	public void channelListShowsNowAndNextFromTheGuide() throws Exception
	{
		storeChannels(db, null, "News", new String[]{"Das Erste HD", "ard.de"}, new String[]{"ZDF HD", "zdf.de"});
		Date now = new Date(System.currentTimeMillis() / 60000 * 60000);
		Date start = new Date(now.getTime() - 600000);
		Date next = new Date(now.getTime() + 1200000);
		host.answer("/epg.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n"
				+ "<channel id=\"ard.de\"><display-name>Das Erste HD</display-name></channel>\n"
				+ "<programme start=\"" + xmltv(start) + "\" stop=\"" + xmltv(next) + "\" channel=\"ard.de\"><title>Now on ARD</title></programme>\n"
				+ "<programme start=\"" + xmltv(next) + "\" stop=\"" + xmltv(new Date(next.getTime() + 1800000)) + "\" channel=\"ard.de\"><title>Next on ARD</title></programme>\n"
				+ "</tv>\n");
		importEpg("/epg.xml", null);

		assertEquals(Arrays.asList("Das Erste HD|Now on ARD|" + stored(start) + "|Next on ARD", "ZDF HD|null|null|null"), tab0("News"));
	}

	@Test
	public void epgSourceAddedInItsTabIsLoadedAndItsEndIsShown() throws Exception
	{
		Date start = new Date(System.currentTimeMillis() / 60000 * 60000);
		host.answer("/epg.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n"
				+ "<programme start=\"" + xmltv(start) + "\" stop=\"" + xmltv(new Date(start.getTime() + 2700000)) + "\" channel=\"ard.de\">"
				+ "<title>Tagesschau</title></programme>\n</tv>\n");
		MainActivityPlayer main = finishSetup();
		// Tab 6, the EPG sources: its button opens the dialog for a new source, whose time zone is left as it opens.
		main.navigationView.getMenu().performIdentifierAction(main.getMenuIdForTab(6), 0);
		idle();
		main.getActiveFragment().getView().findViewById(R.id.epg_sources_fab).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.epg_source_name)).setText("Guide");
		((EditText) dialog.findViewById(R.id.epg_source_url)).setText(host.url("/epg.xml"));
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		runStartedServices();
		String end = main.getString(R.string.epg_import_count_toast) + " 1";
		await("the end of the download", () -> ShadowToast.showedToast(end) && rows("SELECT * FROM iptv_epg_values").size() > 0);

		assertEquals(Collections.singletonList("Guide|0"), rows("SELECT name, timezone FROM iptv_epg"));
		assertEquals(Collections.singletonList("Tagesschau|" + stored(start)), rows("SELECT title, start FROM iptv_epg_values"));
	}

	@Test
	public void epgUpdateFromTheMenuShowsAFailedDownload() throws Exception
	{
		MainActivityPlayer main = finishSetup();
		SimpleChannel source = new SimpleChannel();
		source.streamRef = "Gone";
		source.altStreamRef = host.url("/gone.xml");
		source.isPrimary = true;
		db.replaceEpgSources(new ArrayList<>(Collections.singletonList(source)));

		// Tab 0's menu: the EPG update of every source; this one answers 404.
		shadowOf(main).clickMenuItem(R.id.menu_update_epg);
		runStartedServices();
		String failed = main.getString(R.string.download_failed) + " " + host.url("/gone.xml");
		await("the failed download's message", () -> ShadowToast.showedToast(failed));
	}

	@Test
	public void restoreWithOnlyBouquetsTickedBringsBackTheBouquetsAndKeepsTheSettings() throws Exception
	{
		storeChannels(db, 1, "News", new String[]{"Das Erste HD", "ard.de"});
		SettingsStore.getInstance(wizard).setString("custom_app_title", "Living room");
		Uri file = Uri.fromFile(new File(wizard.getCacheDir(), "backup.bkp"));
		// General > Backup: the file picked, the dialog's boxes as they open (all ticked), OK.
		MultiChoiceDialogFragment backup = new MultiChoiceDialogFragment();
		backup.useAltTitle = true;
		backup.multiSelect = false;
		backup.activity = wizard;
		backup.uri = file;
		backup.show(wizard.getFragmentManager(), "fragment_import_export");
		idle();
		((AlertDialog) backup.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		await("the backup", () -> !backup.progressDialog.isShowing());
		SettingsStore.getInstance(wizard).setString("custom_app_title", "Kitchen");
		db.database.delete("services", null, null);
		db.database.delete("iptv_channels", null, null);

		// The wizard's Restore backup: the file picked, only "Bouquets" ticked, OK.
		wizard.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(file));
		idle();
		MultiChoiceDialogFragment restore = (MultiChoiceDialogFragment) wizard.getFragmentManager().findFragmentByTag("fragment_import_export");
		ListView boxes = ((AlertDialog) restore.getDialog()).getListView();
		for (int i = 0; i < boxes.getCount(); i++)
		{
			if (boxes.isItemChecked(i) != wizard.getString(R.string.backup_item_bouquets).equals(boxes.getAdapter().getItem(i)))
			{
				boxes.performItemClick(null, i, i);
			}
		}
		((AlertDialog) restore.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		await("the restore", () -> !restore.progressDialog.isShowing());

		assertEquals(Collections.singletonList("Das Erste HD|News"), rows("SELECT servicename, bouquet FROM services"));
		assertEquals("Kitchen", SettingsStore.getInstance(wizard).getString2("custom_app_title", ""));
	}

	@Test
	public void searchSuggestionsComeFromEventTitles() throws Exception
	{
		// Events as the receiver's EPG update stores them.
		for (String title : new String[]{"Tatort", "Tatort", "Tagesschau", "Sportschau"})
		{
			ContentValues event = new ContentValues();
			event.put("title", title);
			event.put("serviceref", "1:0:1");
			event.put("bouquet", "News");
			db.database.insert("events", null, event);
		}
		// What the search field asks for as the user types (SearchView's suggestions adapter): the searchable
		// meta-data of the main activity names the provider.
		ActivityInfo main = wizard.getPackageManager().getActivityInfo(new ComponentName(wizard, MainActivityPlayer.class),
				PackageManager.GET_META_DATA);
		SearchableInfo searchable = SearchableInfo.getActivityMetaData(wizard, main, 0);
		List<String> suggestions = new ArrayList<>();
		try (Cursor cursor = ((SearchManager) wizard.getSystemService(Context.SEARCH_SERVICE)).getSuggestions(searchable, "Ta"))
		{
			while (cursor.moveToNext())
			{
				suggestions.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
			}
		}
		Collections.sort(suggestions);
		assertEquals(Arrays.asList("Tagesschau", "Tatort"), suggestions);
	}
}
