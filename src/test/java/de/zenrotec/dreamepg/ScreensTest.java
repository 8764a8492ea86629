package de.zenrotec.dreamepg;

import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.database.IptvDatabase;
import app.detail.DetailFragment;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.epg.XtreamClient;
import app.epg.ui.BouquetFragment;
import app.epg.ui.BouquetsPagerAdapter;
import app.epg.ui.EpgListAdapter;
import app.iptv.IptvJobsTest;
import app.iptv.model.ChannelItem;
import app.iptv.model.Credentials;
import app.iptv.model.PlaylistSource;
import app.epg2.PagedEventAdapter;
import app.epg4.SettingsTabFragment;
import app.iptv.model.SimpleChannel;
import app.iptv.model.XtreamSource;
import app.pin.PinFragment;
import app.player.ExoMediaPlayer;
import app.tasks.NumericTask;
import app.tasks.TaskManager;
import app.tasks.TaskManager2;
import app.ui.ChannelEditorFragment;
import app.ui3.DreamFragment;
import app.ui4.IptvListLoader;
import app.ui4.SatIpWizardStep;
import app.ui5.ActivityHost;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;
import app.ui5.VideoActivity;

import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;
import de.zenrotec.dreamepg.ui.CustomTitlePageIndicator;
import epg.single.EpgSingleFragment;
import epg.single.EpgSinglePagerAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens as the app opens them, with the setup complete: the drawer's tabs, the event detail screen and back,
 * the guide's views on a loaded list and guide (single channel, timeline, channel editor, detail toolbar, search),
 * the settings pages, the player on an http stream, the PIN lock and the two setup wizards. Each screen is drawn
 * (Robolectric's native graphics) and every text it shows must stand out from what is drawn behind it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ScreensTest
{
	private final List<Throwable> crashes = new ArrayList<>();
	private final List<ActivityController<?>> controllers = new ArrayList<>();
	private Context context;

	@Before
	public void setUp()
	{
		// A crash on any thread ends the app (CrashReporter); here it fails the test instead.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
		// Each test has a fresh application, but the app's singletons would still hold the last test's database:
		// they start anew on this one, as ApplicationPlayer starts them, and so do the cached pages of tabs 0 and 1,
		// tab 0's page and the settings' title.
		AppHelper.instance = null;
		SettingsStore.instance = null;
		TaskManager.instance = null;
		TaskManager2.instance = null;
		DreamEPGConnection.instance = null;
		EpgSinglePagerAdapter.adapterCache.clear();
		BouquetsPagerAdapter.adapterCache.clear();
		BouquetsPagerAdapter.currentPosition = 0;
		ActivityHost.title = null;
		context = RuntimeEnvironment.getApplication();
		AppHelper.getInstance(context);
		XtreamClient.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown()
	{
		// Activities end as Android ends them, so that none keeps listening to the app's events.
		for (ActivityController<?> controller : controllers)
		{
			try
			{
				controller.pause().stop().destroy();
			} catch (RuntimeException ignored)
			{
			}
		}
		assertTrue("crashed: " + crashes, crashes.isEmpty());
	}

	/** The settings a device keeps after the player wizard's runSetup. */
	private void setupComplete()
	{
		SettingsStore.getInstance(context).setBoolean("setup_complete", true);
		if (SettingsStore.getInstance(context).noBackupPrefs != null)
			SettingsStore.getInstance(context).noBackupPrefs.edit().putBoolean("setup_complete", true).apply();
	}

	private <T extends Activity> T start(Class<T> type, Intent intent)
	{
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		controllers.add(controller);
		controller.setup();
		idle();
		return controller.get();
	}

	private MainActivityPlayer startMain()
	{
		setupComplete();
		return start(MainActivityPlayer.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds (the app's tasks run on its thread pools). */
	private static void await(String what, BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			idle();
		}
		assertTrue(what, done.getAsBoolean());
	}

	/**
	 * Draws the window and checks that each text shown stands out from the colour drawn behind it (the colour most of
	 * its view shows): a contrast ratio of at least 2.5, so that dark on dark or light on light fails. Disabled views
	 * are meant to look faint and are left out.
	 */
	private static void assertReadable(Activity activity)
	{
		assertReadable(activity, activity.getWindow().getDecorView());
	}

	/** As assertReadable, for the texts of one part of the window. */
	private static void assertReadable(Activity activity, View part)
	{
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		List<String> unreadable = new ArrayList<>();
		collectUnreadable(part, bitmap, unreadable);
		assertTrue(activity.getClass().getSimpleName() + ": unreadable " + unreadable, unreadable.isEmpty());
	}

	/** The contrast ratio of a text colour (its alpha laid over the background) to an opaque background. */
	private static double contrast(int text, int background)
	{
		float alpha = Color.alpha(text) / 255f;
		int drawn = Color.rgb(Math.round(Color.red(text) * alpha + Color.red(background) * (1 - alpha)),
				Math.round(Color.green(text) * alpha + Color.green(background) * (1 - alpha)),
				Math.round(Color.blue(text) * alpha + Color.blue(background) * (1 - alpha)));
		double lighter = Math.max(Color.luminance(drawn), Color.luminance(background));
		double darker = Math.min(Color.luminance(drawn), Color.luminance(background));
		return (lighter + 0.05) / (darker + 0.05);
	}

	private static void collectUnreadable(View view, Bitmap bitmap, List<String> unreadable)
	{
		if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0 || !view.isEnabled())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getWidth() > 2 && view.getHeight() > 2)
		{
			int[] at = new int[2];
			view.getLocationInWindow(at);
			Rect shown = new Rect(at[0] + 1, at[1] + 1, at[0] + view.getWidth() - 2, at[1] + view.getHeight() - 2);
			if (shown.intersect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1) && shown.width() > 0 && shown.height() > 0)
			{
				// The colour behind the text is the one most of its view shows.
				HashMap<Integer, Integer> counts = new HashMap<>();
				int step = Math.max(1, Math.max(shown.width(), shown.height()) / 60);
				for (int x = shown.left; x <= shown.right; x += step)
					for (int y = shown.top; y <= shown.bottom; y += step)
						counts.merge(bitmap.getPixel(x, y) | 0xFF000000, 1, Integer::sum);
				int background = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
				int text = ((TextView) view).getCurrentTextColor();
				double contrast = contrast(text, background);
				if (contrast < 2.5)
					unreadable.add(String.format("'%s' #%08X on #%06X (%.1f)", ((TextView) view).getText(), text,
							background & 0xFFFFFF, contrast));
			}
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectUnreadable(((ViewGroup) view).getChildAt(i), bitmap, unreadable);
	}

	@Test
	public void drawerOpensEachTabWithItsTitle()
	{
		MainActivityPlayer main = startMain();
		for (int tab = 0; tab <= 9; tab++)
		{
			main.navigationView.getMenu().performIdentifierAction(main.getMenuIdForTab(tab), 0);
			idle();
			if (tab <= 6)
			{
				DreamFragment shown = main.getActiveFragment();
				assertEquals("tab " + tab, tab, main.getTabIndexForFragment(shown.getClass().getName()));
				assertTrue("tab " + tab, shown.getView() != null && shown.getView().isShown());
				assertFalse("tab " + tab, shown.getTitle().isEmpty());
				assertEquals("tab " + tab, shown.getTitle(), String.valueOf(main.getSupportActionBar().getTitle()));
				assertReadable(main);
			} else
			{
				// Settings open the settings activity; feedback and forum open their web pages.
				Intent next = shadowOf(main).getNextStartedActivity();
				assertNotNull("tab " + tab, next);
				if (tab == 7)
					assertEquals(PlayerSettingsActivity.class.getName(), next.getComponent().getClassName());
				else
					assertTrue("tab " + tab + ": " + next, Intent.ACTION_VIEW.equals(next.getAction()) && next.getDataString().startsWith("http"));
			}
		}
	}

	@Test
	public void eventDetailShowsTheEventAndBackReturnsToTheTab()
	{
		MainActivityPlayer main = startMain();
		ContentValues row = new ContentValues();
		String ref = "1:0:19:283D:3FB:1:C00000:0:0:0:";
		row.put("start", IptvDatabase.getZonedDateTimeFormat().format(new Date(System.currentTimeMillis() - 600_000)));
		row.put("end", IptvDatabase.getZonedDateTimeFormat().format(new Date(System.currentTimeMillis() + 3_000_000)));
		row.put("title", "Evening News");
		row.put("description", "Headlines");
		row.put("description_extended", "The news of the day, with the weather.");
		row.put("serviceref", ref);
		row.put("servicename", "Channel One");
		row.put("eventid", "42");
		AppHelper.getInstance(main).database.database.insert("events", null, row);
		ChannelItem event = AppHelper.getInstance(main).database.getNowPlayingEvent(ref, "Channel One", null);
		assertEquals("Evening News", event.getName());

		DreamFragment tab = main.getActiveFragment();
		assertTrue(String.valueOf(tab), tab instanceof BouquetFragment);
		tab.showDetailEpgView(main, event, null, "", false);
		idle();
		assertTrue(String.valueOf(BaseNavigationActivity.currentFragment), BaseNavigationActivity.currentFragment instanceof DetailFragment);
		DetailFragment detail = (DetailFragment) BaseNavigationActivity.currentFragment;
		assertTrue(detail.getView().isShown());
		assertEquals("Evening News", ((TextView) detail.getView().findViewById(R.id.text_title)).getText().toString());
		assertEquals(detail.getTitle(), String.valueOf(main.getSupportActionBar().getTitle()));
		assertEquals(1, BaseNavigationActivity.fragmentStack.size());
		assertReadable(main);
		// The "More" handle toggles the bottom sheet between expanded (3) and collapsed (4).
		vpbs.ViewPagerBottomSheetBehavior<View> sheet = vpbs.ViewPagerBottomSheetBehavior.from(detail.getView().findViewById(R.id.detail_bottom_sheet_layout));
		int state = sheet.getState();
		detail.getView().findViewById(R.id.event_button_handle).performClick();
		idle();
		assertEquals(state == 3 ? 4 : 3, sheet.getState());

		main.onBackPressed();
		idle();
		assertEquals(null, BaseNavigationActivity.currentFragment);
		assertTrue(BaseNavigationActivity.fragmentStack.isEmpty());
		assertTrue(main.getActiveFragment() == tab && tab.getView().isShown());
		assertEquals(tab.getTitle(), String.valueOf(main.getSupportActionBar().getTitle()));
		assertTrue(main.drawerToggle.isDrawerIndicatorEnabled());
	}

	private static void openTab(MainActivityPlayer main, int tab)
	{
		main.navigationView.getMenu().performIdentifierAction(main.getMenuIdForTab(tab), 0);
		idle();
	}

	/** XMLTV time of an instant, as providers write it. */
	private static String xmltv(long time)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	/**
	 * Opens the main screen on an M3U list of three channels in one group and an XMLTV guide of hourly events from
	 * 6 hours ago to 12 hours ahead for two of them ("First show 0" to "17" on Das Erste HD, "Second show ..." on
	 * ZDF HD; show 6 runs now); the host plays their streams. The list is loaded as the player wizard loads it
	 * (IptvListLoader, then the channels of its group page), the guide as the EPG update loads it (NumericTask).
	 */
	private MainActivityPlayer startMainWithGuide(FakeHost host) throws InterruptedException
	{
		String[][] channels = {{"Das Erste HD", "ard.de", "First show"}, {"ZDF HD", "zdf.de", "Second show"}, {"Drei HD", "drei.de", null}};
		StringBuilder m3u = new StringBuilder("#EXTM3U\n");
		StringBuilder guide = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n");
		long hour = System.currentTimeMillis() / 3600000 * 3600000;
		for (String[] channel : channels)
		{
			m3u.append("#EXTINF:-1 tvg-id=\"").append(channel[1]).append("\" group-title=\"News\",").append(channel[0]).append("\n")
					.append(host.url("/live/" + channel[1] + ".ts")).append("\n");
			if (channel[2] == null)
				continue;
			guide.append("<channel id=\"").append(channel[1]).append("\"><display-name>").append(channel[0]).append("</display-name></channel>\n");
			for (int i = 0; i < 18; i++)
				guide.append("<programme start=\"").append(xmltv(hour + (i - 6) * 3600000L)).append("\" stop=\"")
						.append(xmltv(hour + (i - 5) * 3600000L)).append("\" channel=\"").append(channel[1]).append("\"><title>")
						.append(channel[2]).append(' ').append(i).append("</title></programme>\n");
		}
		host.answer("/list.m3u", m3u.toString());
		host.answer("/guide.xml", guide.append("</tv>\n").toString());
		host.answer("/live/", wav(60));
		WizardActivityPlayer wizard = start(WizardActivityPlayer.class, new Intent(context, WizardActivityPlayer.class));
		XtreamSource list = new XtreamSource();
		list.label = "Home";
		list.url = host.url("/list.m3u");
		list.host = host.url("/guide.xml");
		SatIpWizardStep step = new SatIpWizardStep();
		new IptvListLoader(step, step, null, list, null).executeOnExecutor(AppHelper.getInstance(wizard).getThreadPool(0));
		await("list loaded", () -> wizard.currentSource == list);
		// What the group page stores: its group, turned into a bouquet of the list's channels.
		IptvDatabase db = AppHelper.getInstance(context).database;
		IptvJobsTest.storeChannels(db, list.port, "News", Arrays.stream(channels)
				.map(channel -> new String[]{channel[0], channel[1], host.url("/live/" + channel[1] + ".ts")}).toArray(String[][]::new));
		SettingsStore.getInstance(context).setInt(-1, "IPTV_LIST_STARTED");
		SimpleChannel source = (SimpleChannel) db.getEpgSources().get(0);
		TaskManager.getInstance(wizard).addTask(new NumericTask(source.sortKey, source.streamRef + source.altStreamRef, source.altStreamRef, source.note));
		await("guide loaded", () -> DatabaseUtils.queryNumEntries(db.database, "iptv_epg_values") == 36 && !TaskManager.getInstance(wizard).queueRunning);
		// The guide is loaded: the main screen's update of every list and guide at its first start has run.
		SettingsStore.getInstance(context).setBoolean("tvgNamesUpdated6", true);
		return startMain();
	}

	/** The texts a view draws on its canvas. */
	private static List<String> drawnTexts(View view)
	{
		List<String> texts = new ArrayList<>();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888))
		{
			@Override
			public void drawText(String text, float x, float y, Paint paint)
			{
				texts.add(text);
			}

			@Override
			public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint)
			{
				texts.add(text.subSequence(start, end).toString());
			}

			@Override
			public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y,
					boolean isRtl, Paint paint)
			{
				texts.add(text.subSequence(start, end).toString());
			}

			@Override
			public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y,
					boolean isRtl, Paint paint)
			{
				texts.add(new String(text, index, count));
			}
		});
		return texts;
	}

	/** The titles the rows of a list show, in their order. */
	private static List<String> shownTitles(ViewGroup list, int titleId)
	{
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView title = list.getChildAt(i).findViewById(titleId);
			if (title != null && title.isShown())
				titles.add(title.getText().toString());
		}
		return titles;
	}

	/** Opens tab 1 and returns its current page's rows once they list more than six events. */
	private RecyclerView singleChannelRows(MainActivityPlayer main) throws InterruptedException
	{
		openTab(main, 1);
		DreamFragment tab = main.getActiveFragment();
		await("events listed", () -> tab.getPageHolder().getCurrentView() != null
				&& ((RecyclerView) tab.getPageHolder().getCurrentView()).getChildCount() > 6);
		return (RecyclerView) tab.getPageHolder().getCurrentView();
	}

	@Test
	public void singleChannelTabListsTheChannelsDay() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			MainActivityPlayer main = startMainWithGuide(host);
			// The first channel's page: each row shows its event, from 6 hours ago on.
			List<String> shown = shownTitles(singleChannelRows(main), R.id.row_title);
			List<String> day = new ArrayList<>();
			for (int i = 0; i < shown.size(); i++)
				day.add("First show " + i);
			assertTrue(shown.toString(), shown.size() > 6);
			assertEquals(day, shown);
			assertReadable(main);
		}
	}

	@Test
	public void timelineNamesItsChannelsAndKeepsPrimeTimeReadable() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			MainActivityPlayer main = startMainWithGuide(host);
			openTab(main, 2);
			// Tab 0's pager, whose view is gone, no longer listens to the app's events.
			assertTrue(AppHelper.getInstance(main).changeListeners.stream().noneMatch(l -> l instanceof BouquetsPagerAdapter));
			DreamTimelineView timeline = AppHelper.getInstance(main).timelineView;
			await("events laid out", () -> drawnTexts(timeline).contains("Second show 6"));
			List<String> drawn = drawnTexts(timeline);
			assertTrue(drawn.toString(), drawn.contains("ZDF HD") && drawn.contains("Drei HD") && drawn.stream().noneMatch(t -> t.contains("http")));
			// Prime-time cells are filled in the conflict colour under their titles (on dark themes in the highlight
			// paint).
			int title = (timeline.darkTheme ? timeline.selectedTitlePaint : timeline.titlePaint).getColor();
			assertTrue(String.format("#%08X on #%08X", title, timeline.conflictColor), contrast(title, timeline.conflictColor) >= 2.5);
		}
	}

	@Test
	public void channelEditorChangesShowInTheChannelList() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			MainActivityPlayer main = startMainWithGuide(host);
			openTab(main, 5);
			ListView rows = ((ChannelEditorFragment) main.getActiveFragment()).listView;
			await("channels listed", () -> rows.getChildCount() == 3);
			// ZDF HD moves up, Drei HD is switched off.
			rows.getChildAt(1).findViewById(R.id.imageButton3).performClick();
			await("moved", () -> shownTitles(rows, R.id.bouquetItemTitle).equals(Arrays.asList("ZDF HD", "Das Erste HD", "Drei HD")));
			rows.getChildAt(2).findViewById(R.id.imageButtonDisable).performClick();
			idle();

			// Leaving the editor rebuilds the channel list and restarts the main screen on it.
			openTab(main, 0);
			Intent restart = shadowOf(main).getNextStartedActivity();
			assertNotNull("no restart on the rebuilt list", restart);
			MainActivityPlayer again = start(MainActivityPlayer.class, restart);
			DreamFragment tab = again.getActiveFragment();
			List<String> channels = new ArrayList<>();
			await("channels listed: " + channels, () -> {
				channels.clear();
				PagedEventAdapter page = (PagedEventAdapter) tab.getPageHolder().getCurrentHandler();
				for (int i = 0; page != null && i < page.getItemCount(); i++)
					channels.add(page.getEventAt(i, true).getTitle());
				return channels.equals(Arrays.asList("ZDF HD", "Das Erste HD"));
			});
		}
	}

	@Test
	public void eventDetailToolbarAddsTheChannelToFavouritesAndOpensItsChannel() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			MainActivityPlayer main = startMainWithGuide(host);
			RecyclerView rows = singleChannelRows(main);
			String tabTitle = main.getActiveFragment().getTitle();
			rows.getChildAt(6).performClick();
			idle();
			assertTrue(String.valueOf(BaseNavigationActivity.currentFragment), BaseNavigationActivity.currentFragment instanceof DetailFragment);
			assertEquals("First show 6", BaseNavigationActivity.currentFragment.getCurrentEvent().getName());

			// Add to favourites, then Channels: it shows the event's channel; back returns to the tab under its own title
			// and menu.
			Toolbar toolbar = main.findViewById(R.id.toolbar);
			assertTrue(toolbar.getMenu().performIdentifierAction(R.id.item_favorite, 0));
			assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menuServices, 0));
			idle();
			assertTrue(String.valueOf(main.getActiveFragment()), main.getActiveFragment() instanceof EpgSingleFragment);
			assertEquals("Das Erste HD", main.getActiveFragment().getCurrentService().serviceTitle);
			main.onBackPressed();
			idle();
			assertEquals(tabTitle, String.valueOf(main.getSupportActionBar().getTitle()));
			assertEquals(null, toolbar.getMenu().findItem(R.id.menuServices));

			// Tab 4 lists the channel among the favourites.
			openTab(main, 4);
			await("favourite listed", () -> findText(main.getWindow().getDecorView(), "Das Erste HD") != null);
		}
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp-night-xhdpi")
	public void secondSearchShowsItsOwnResults() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			MainActivityPlayer main = startMainWithGuide(host);
			DreamFragment tab = main.getActiveFragment();
			for (String query : new String[]{"First show", "Second show"})
			{
				// What the search field sends.
				main.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
				idle();
				SettingsTabFragment search = (SettingsTabFragment) BaseNavigationActivity.currentFragment;
				await(query, () -> search.pagerAdapter.getCurrentView() != null
						&& ((RecyclerView) search.pagerAdapter.getCurrentView()).getChildCount() > 0);
				List<String> results = shownTitles((RecyclerView) search.pagerAdapter.getCurrentView(), R.id.text1);
				assertTrue(query + ": " + results, !results.isEmpty() && results.stream().allMatch(t -> t.startsWith(query)));
				assertReadable(main, search.tabLayout);
			}
			// Back returns to the screen the first search covered.
			main.onBackPressed();
			idle();
			assertTrue(!main.isFinishing() && main.getActiveFragment() == tab && tab.getView().isShown());
		}
	}

	@Test
	public void settingsListOpensEachPage()
	{
		setupComplete();
		PlayerSettingsActivity settings = start(PlayerSettingsActivity.class, new Intent(context, PlayerSettingsActivity.class));
		ListAdapter headers = settings.getListView().getAdapter();
		assertEquals(8, headers.getCount());
		Toolbar bar = settings.findViewById(R.id.toolbar);
		assertEquals(settings.getString(R.string.menu_settings), String.valueOf(bar.getTitle()));
		assertReadable(settings);
		for (int i = 0; i < headers.getCount(); i++)
		{
			PreferenceActivity.Header header = (PreferenceActivity.Header) headers.getItem(i);
			// On a phone a header shows its page in place of the list; back returns to the list.
			settings.onHeaderClick(header, i);
			idle();
			List<Fragment> pages = settings.getFragmentManager().getFragments();
			Fragment page = pages.get(pages.size() - 1);
			assertEquals(header.fragment, page.getClass().getName());
			assertTrue(header.fragment, ((PreferenceFragment) page).getPreferenceScreen().getPreferenceCount() > 0);
			assertTrue(header.fragment, page.getView().isShown());
			// The title bar names the page as the list does; back names the settings again.
			assertEquals(String.valueOf(header.getTitle(settings.getResources())), String.valueOf(bar.getTitle()));
			assertReadable(settings);
			settings.onBackPressed();
			idle();
			assertTrue(settings.getListView().isShown());
			assertEquals(settings.getString(R.string.menu_settings), String.valueOf(bar.getTitle()));
		}
	}

	@Test
	public void themeTypeChangedInTheSettingsRecoloursTab0sRows() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			// A user who chose the dark theme turns it light on the settings page of the theme type.
			SettingsStore.getInstance(context).setString("theme_id_type", "dark");
			SettingsStore.getInstance(context).setString("theme_id", "dark");
			MainActivityPlayer main = startMainWithGuide(host);
			ActivityController<?> mainScreen = controllers.get(controllers.size() - 1);
			await("tab 0 lists the channels", () -> listIn(main.getWindow().getDecorView()) != null);
			PlayerSettingsActivity settings = start(PlayerSettingsActivity.class, new Intent(context, PlayerSettingsActivity.class));
			ListAdapter headers = settings.getListView().getAdapter();
			for (int i = 0; i < headers.getCount(); i++)
				if (PlayerSettingsActivity.PlayerMiscPreferenceFragment.class.getName().equals(((PreferenceActivity.Header) headers.getItem(i)).fragment))
					settings.onHeaderClick((PreferenceActivity.Header) headers.getItem(i), i);
			idle();
			List<Fragment> pages = settings.getFragmentManager().getFragments();
			Preference type = ((PreferenceFragment) pages.get(pages.size() - 1)).findPreference("theme_id_type");
			type.getOnPreferenceChangeListener().onPreferenceChange(type, "light");
			idle();
			MainActivityPlayer recreated = (MainActivityPlayer) mainScreen.get();
			assertNotSame(main, recreated);
			RecyclerView[] rows = {null};
			await("tab 0 lists the channels again", () -> recreated.getActiveFragment() != null && recreated.getActiveFragment().getPageHolder() != null
					&& (rows[0] = (RecyclerView) recreated.getActiveFragment().getPageHolder().getCurrentView()) != null && rows[0].getChildCount() == 3);
			TypedArray theme = recreated.getTheme().obtainStyledAttributes(new int[]{R.attr.textColor});
			assertEquals(Integer.toHexString(theme.getColor(0, 0)),
					Integer.toHexString(((TextView) rows[0].getChildAt(0).findViewById(R.id.txt_title)).getCurrentTextColor()));
		}
	}

	@Test
	public void playerPlaysAnHttpStreamWithExoPlayer() throws Exception
	{
		setupComplete();
		try (FakeHost host = new FakeHost())
		{
			host.answer("/live/stream.ts", new byte[188 * 64]);
			// The player also asks the profile's receiver for its bouquets: that is this machine too.
			SettingsStore.getInstance(context).setString("edittext_host_internal", "127.0.0.1");
			SettingsStore.getInstance(context).setString("edittext_port_internal", String.valueOf(host.port()));
			String url = host.url("/live/stream.ts");
			PlayerVideoActivity player = start(PlayerVideoActivity.class,
					new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(context, PlayerVideoActivity.class));
			assertTrue(String.valueOf(player.player), player.player instanceof ExoMediaPlayer);
			ExoPlayer exo = ((ExoMediaPlayer) player.player).player;
			assertEquals(url, String.valueOf(exo.getCurrentMediaItem().localConfiguration.uri));
			// ExoPlayer's loader fetches the stream from the host.
			await("stream requested: " + host.requests, () -> host.requests.contains("GET /live/stream.ts"));
			assertReadable(player);
		}
	}

	/**
	 * A WAV stream of A-law sound: no decoder here takes it, so the player runs it on its own clock and it plays for
	 * the given seconds.
	 */
	private static byte[] wav(int seconds)
	{
		ByteBuffer wav = ByteBuffer.allocate(44 + 8000 * seconds).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + 8000 * seconds).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 6)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes())
				.putInt(8000 * seconds);
		return wav.array();
	}

	/** Three channels in the bouquet News, streams of the host; tab 0 plays the first as its play button does. */
	private PlayerVideoActivity playFirstChannel(FakeHost host) throws Exception
	{
		IptvDatabase db = AppHelper.getInstance(context).database;
		String[] names = {"One", "Two", "Three"};
		String[][] channels = new String[names.length][];
		for (int i = 0; i < names.length; i++)
		{
			host.answer("/live/" + i + ".wav", wav(60));
			channels[i] = new String[]{names[i], null, host.url("/live/" + i + ".wav")};
		}
		IptvJobsTest.storeChannels(db, null, "News", channels);
		return start(PlayerVideoActivity.class, playFirstRow(startMain()));
	}

	/** Tab 0 plays its first row as its play button does: the intent that starts the player. */
	private static Intent playFirstRow(MainActivityPlayer main) throws InterruptedException
	{
		EpgListAdapter[] tab = {null};
		await("tab 0 lists the channels", () -> (tab[0] = listIn(main.getWindow().getDecorView())) != null && tab[0].getItemCount() == 3
				&& tab[0].getEventAt(0, true) != null);
		ChannelItem first = tab[0].getEventAt(0, true);
		tab[0].playStream(first.getRef(), first.getTitle(), first);
		await("player started", () -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void channelFromTab0ShowsItsNowEvent() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			PlayerVideoActivity player = start(PlayerVideoActivity.class, playFirstRow(startMainWithGuide(host)));
			// The guide's event is not one of the receiver's events: the player takes it from the intent.
			assertEquals("First show 6", VideoActivity.currentEvent.getName());
			String shown = ((TextView) player.findViewById(R.id.player_title)).getText().toString();
			assertTrue(shown, shown.endsWith(" - First show 6"));
		}
	}

	@Test
	public void zapFromTheChannelListRequestsTheNewStream() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			PlayerVideoActivity player = start(PlayerVideoActivity.class, playFirstRow(startMainWithGuide(host)));
			player.findViewById(R.id.player_bouquet_button).performClick();
			ListView list = player.findViewById(R.id.player_channel_list);
			await("channels listed", () -> list.getChildCount() == 3);
			list.getChildAt(1).performClick();
			await("stream requested: " + host.requests, () -> host.requests.contains("GET /live/zdf.de.ts"));
		}
	}

	private static EpgListAdapter listIn(View view)
	{
		if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof EpgListAdapter)
			return (EpgListAdapter) ((RecyclerView) view).getAdapter();
		EpgListAdapter found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = listIn(((ViewGroup) view).getChildAt(i));
		return found;
	}

	/** Where each button shown in the view lies in the window. */
	private static void buttonsIn(View view, List<Rect> buttons)
	{
		if (view instanceof ImageButton && view.isShown())
		{
			int[] at = new int[2];
			view.getLocationInWindow(at);
			buttons.add(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			buttonsIn(((ViewGroup) view).getChildAt(i), buttons);
	}

	private static void assertChannel(PlayerVideoActivity player, FakeHost host, String name, String path) throws InterruptedException
	{
		assertEquals(name, VideoActivity.currentEvent.getTitle());
		await("plays " + path, () -> player.player instanceof ExoMediaPlayer && ((ExoMediaPlayer) player.player).player.getCurrentMediaItem() != null
				&& host.url(path).equals(String.valueOf(((ExoMediaPlayer) player.player).player.getCurrentMediaItem().localConfiguration.uri)));
	}

	@Test
	public void playerControlsShowOnAPhoneAndPauseAndChangeChannelBothWays() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			PlayerVideoActivity player = playFirstChannel(host);
			// Every button of the toolbar lies on the screen, none over another.
			List<Rect> buttons = new ArrayList<>();
			buttonsIn(player.findViewById(R.id.player_toolbar), buttons);
			View screen = player.getWindow().getDecorView();
			for (int i = 0; i < buttons.size(); i++)
			{
				assertTrue(buttons.get(i).toShortString(), new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(buttons.get(i)));
				for (int j = 0; j < i; j++)
					assertFalse(buttons.get(i).toShortString(), Rect.intersects(buttons.get(i), buttons.get(j)));
			}

			await("playing", () -> player.player.isPlaying());
			View pause = player.findViewById(R.id.playerplay);
			pause.performClick();
			assertFalse(((ExoMediaPlayer) player.player).player.getPlayWhenReady());
			pause.performClick();
			assertTrue(((ExoMediaPlayer) player.player).player.getPlayWhenReady());

			// Channel down from the first channel goes round to the last, channel up back round and on.
			player.findViewById(R.id.player_button_channel_previous).performClick();
			assertChannel(player, host, "Three", "/live/2.wav");
			player.findViewById(R.id.player_button_channel_next).performClick();
			assertChannel(player, host, "One", "/live/0.wav");
			player.findViewById(R.id.player_button_channel_next).performClick();
			assertChannel(player, host, "Two", "/live/1.wav");
		}
	}

	@Test
	public void urlFromAnotherAppAfterAChannelShowsNoneOfTheChannel() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			PlayerVideoActivity channel = playFirstChannel(host);
			assertEquals("One", ((TextView) channel.findViewById(R.id.player_logo_text)).getText().toString());
			channel.findViewById(R.id.player_button_back).performClick();
			idle();
			host.answer("/clip.wav", wav(60));
			PlayerVideoActivity player = start(PlayerVideoActivity.class,
					new Intent(Intent.ACTION_VIEW, Uri.parse(host.url("/clip.wav"))).setClass(context, PlayerVideoActivity.class));
			assertEquals("", ((TextView) player.findViewById(R.id.player_logo_text)).getText().toString());
			assertEquals("", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
		}
	}

	private static void pick(PopupMenu menu, String title)
	{
		for (int i = 0; i < menu.getMenu().size(); i++)
			if (title.contentEquals(menu.getMenu().getItem(i).getTitle()))
				shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
		idle();
	}

	@Test
	public void sleepTimerTurnsOnFromTheMenuAndOffFromItsButton() throws Exception
	{
		setupComplete();
		try (FakeHost host = new FakeHost())
		{
			host.answer("/clip.wav", wav(60));
			PlayerVideoActivity player = start(PlayerVideoActivity.class,
					new Intent(Intent.ACTION_VIEW, Uri.parse(host.url("/clip.wav"))).setClass(context, PlayerVideoActivity.class));
			// More, Sleep timer, 30 minutes.
			player.findViewById(R.id.menu).performClick();
			pick(ShadowPopupMenu.getLatestPopupMenu(), player.getResources().getStringArray(R.array.player_options)[1]);
			pick(ShadowPopupMenu.getLatestPopupMenu(), player.getResources().getStringArray(R.array.settings_about_analytics)[1]);
			assertNotEquals("", SettingsStore.getInstance(player).getString2("sleeptimer_manual", ""));

			// The sleep timer's button asks whether to turn it off: Yes does.
			player.findViewById(R.id.player_button_sleep_timer).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals("", SettingsStore.getInstance(player).getString2("sleeptimer_manual", ""));
		}
	}

	@Test
	public void sourceListOpensEachListAlsoOneWithoutAName() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			MainActivityPlayer main = startMainWithGuide(host);
			IptvDatabase db = AppHelper.getInstance(context).database;
			ArrayList<PlaylistSource> lists = db.loadLists(null);
			lists.get(0).label = "";
			XtreamSource second = new XtreamSource();
			second.label = "Second";
			second.url = host.url("/second.m3u");
			lists.add(second);
			db.saveIptvLists(lists, false);
			for (int i = 0; i < lists.size(); i++)
			{
				main.findViewById(R.id.fabadd).performClick();
				((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
				Intent edit = shadowOf(main).getNextStartedActivity();
				assertEquals(lists.get(i).port.intValue(), edit.getIntExtra("ProfileID", -1));
			}
		}
	}

	@Test
	public void singleChannelTabWithoutAListTakesAThemeChange()
	{
		MainActivityPlayer main = startMain();
		openTab(main, 1);
		AppHelper.getInstance(main).runInBackground(null, "THEME_CHANGED");
		idle();
		assertTrue(main.getActiveFragment() instanceof EpgSingleFragment);
	}

	@Test
	public void pinLockAsksForThePinAndLocksAfterThreeWrongOnes()
	{
		SettingsStore.getInstance(context).setBoolean("check_password_protection", true);
		SettingsStore.getInstance(context).setBoolean("check_password_protect_app", true);
		SettingsStore.getInstance(context).setString("pin", "4711");
		MainActivityPlayer main = startMain();
		Intent lock = shadowOf(main).getNextStartedActivity();
		assertEquals(PINActivity.class.getName(), lock.getComponent().getClassName());

		PINActivity pin = start(PINActivity.class, lock);
		assertReadable(pin);
		enterPin(pin, "1234");
		assertFalse(pin.isFinishing());
		enterPin(pin, "4711");
		assertTrue(pin.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

		// The third wrong PIN locks the app for a minute.
		PINActivity again = start(PINActivity.class, lock);
		for (int i = 0; i < 3; i++)
			enterPin(again, "0000");
		String lockedUntil = SettingsStore.getInstance(context).getString2("locked_until", null);
		assertNotNull(lockedUntil);
		assertTrue(lockedUntil, lockedUntil.compareTo(IptvDatabase.getZonedDateTimeFormat().format(new Date())) > 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(again.isFinishing());
	}

	private static void enterPin(PINActivity activity, String code)
	{
		PinFragment page = (PinFragment) activity.getSupportFragmentManager().findFragmentByTag("PIN");
		page.codeField.setText(code);
		ViewGroup layout = (ViewGroup) page.getView();
		Button ok = (Button) layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(ok.isShown());
		ok.performClick();
		idle();
	}

	@Test
	public void playerWizardGoesThroughItsPagesToTheChannelList() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			host.answer("/list.m3u", "#EXTM3U\n#EXTINF:-1 tvg-id=\"one\" tvg-logo=\"" + host.url("/one.png") + "\" group-title=\"News\",Channel One\n"
					+ host.url("/one.ts") + "\n#EXTINF:-1 tvg-id=\"two\" group-title=\"Sport\",Channel Two\n" + host.url("/two.ts") + "\n");
			// The logo: 3 by 2.
			Bitmap logo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
			logo.eraseColor(Color.RED);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			logo.compress(Bitmap.CompressFormat.PNG, 100, png);
			host.answer("/one.png", png.toByteArray());
			WizardActivityPlayer wizard = start(WizardActivityPlayer.class, new Intent(context, WizardActivityPlayer.class));

			// Welcome, then the data policy: it holds until it is accepted; back returns to the welcome page.
			assertPage(wizard, 0);
			next(wizard);
			assertPage(wizard, 1);
			next(wizard);
			assertPage(wizard, 1);
			wizard.backButton.performClick();
			settle();
			assertPage(wizard, 0);
			next(wizard);
			((CheckBox) page(wizard).findViewById(R.id.checkbox)).setChecked(true);
			next(wizard);

			// The source type (a playlist URL), then its address: an empty one holds the page.
			assertPage(wizard, 2);
			((RadioButton) page(wizard).findViewById(R.id.radioButton)).setChecked(true);
			next(wizard);
			assertPage(wizard, 3);
			next(wizard);
			assertPage(wizard, 3);
			((EditText) page(wizard).findViewById(R.id.host_edit)).setText(host.url("/list.m3u"));
			next(wizard);
			await("list loaded", () -> wizard.pager.getCurrentItem() == 4);
			assertTrue(host.requests.contains("GET /list.m3u"));

			// The list's details, then its groups: next runs the setup, which opens the main screen.
			assertPage(wizard, 4);
			next(wizard);
			assertPage(wizard, 5);
			next(wizard);
			await("setup complete", () -> SettingsStore.getInstance(context).getBoolean2("setup_complete", false));
			Intent next = shadowOf(wizard).getNextStartedActivity();
			assertEquals(MainActivityPlayer.class.getName(), next.getComponent().getClassName());
			assertTrue(wizard.isFinishing());

			// The guide has an event on now for the first channel.
			ContentValues event = new ContentValues();
			event.put("channel", "one");
			event.put("title", "Evening News");
			event.put("start", IptvDatabase.getZonedDateTimeFormat().format(new Date(System.currentTimeMillis() - 600_000)));
			event.put("stop", IptvDatabase.getZonedDateTimeFormat().format(new Date(System.currentTimeMillis() + 1_200_000)));
			event.put("url_id", 0);
			AppHelper.getInstance(context).database.database.insert("iptv_epg_values", null, event);
			ContentValues mapping = new ContentValues();
			mapping.put("channel", "one");
			mapping.put("display", "Channel One");
			mapping.put("url_id", 0);
			AppHelper.getInstance(context).database.database.insert("iptv_epg_mapping", null, mapping);

			// Tab 0 shows the first group's row: the event, the channel's name and times, and its logo at the logo's
			// proportions.
			MainActivityPlayer main = start(MainActivityPlayer.class, next);
			View decor = main.getWindow().getDecorView();
			await("row shown", () -> findText(decor, "Evening News") != null);
			View row = (View) findText(decor, "Evening News").getParent().getParent();
			TextView channel = row.findViewById(R.id.txt_subtitle);
			assertTrue(channel.getText().toString(), channel.isShown() && channel.getText().toString().startsWith("Channel One\n"));
			ImageView icon = row.findViewById(R.id.image_rec);
			await("logo shown", () -> icon.isShown() && icon.getDrawable() != null);
			int width = icon.getDrawable().getIntrinsicWidth(), height = icon.getDrawable().getIntrinsicHeight();
			assertTrue(width + "x" + height, height > 1 && width * 2 == height * 3);
			assertReadable(main);

			// The group picked in the bouquet sheet becomes the page, and the indicator shows it.
			decor.findViewById(R.id.title).performClick();
			idle();
			RecyclerView groups = ((BouquetFragment) main.getActiveFragment()).bottomSheet.getView().findViewById(R.id.list);
			await("groups listed", () -> groups.getChildCount() == 2);
			groups.getChildAt(1).performClick();
			idle();
			assertEquals(1, ((ViewPager) decor.findViewById(R.id.page)).getCurrentItem());
			assertEquals(1, ((CustomTitlePageIndicator) decor.findViewById(R.id.titles)).currentPage);
			// Another tab shows that group too.
			openTab(main, 1);
			assertEquals("Sport", main.getActiveFragment().getCurrentBouquet().getName());
		}
	}

	/** From the welcome page, with the data policy accepted, to the page of the source type chosen: its title names it. */
	private WizardActivityPlayer sourcePage(int type)
	{
		WizardActivityPlayer wizard = start(WizardActivityPlayer.class, new Intent(context, WizardActivityPlayer.class));
		next(wizard);
		((CheckBox) page(wizard).findViewById(R.id.checkbox)).setChecked(true);
		next(wizard);
		RadioButton choice = page(wizard).findViewById(type);
		choice.setChecked(true);
		next(wizard);
		assertPage(wizard, 3);
		assertEquals(choice.getText().toString(), ((TextView) page(wizard).findViewById(R.id.title)).getText().toString());
		return wizard;
	}

	@Test
	public void playerWizardKeepsAGroupNamedByABracketedTag() throws Exception
	{
		try (FakeHost host = new FakeHost())
		{
			host.answer("/list.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"[VIP]\",Channel One\n" + host.url("/one.ts") + "\n");
			WizardActivityPlayer wizard = sourcePage(R.id.radioButton);
			((EditText) page(wizard).findViewById(R.id.host_edit)).setText(host.url("/list.m3u"));
			next(wizard);
			await("list loaded", () -> wizard.pager.getCurrentItem() == 4);
			next(wizard);
			next(wizard);
			await("setup complete", () -> SettingsStore.getInstance(context).getBoolean2("setup_complete", false));
			assertEquals(1, DatabaseUtils.queryNumEntries(AppHelper.getInstance(context).database.database, "iptv_groups", "name = ?", new String[]{"[VIP]"}));
			// The list loaded again for its profile: its address page, its details, its groups.
			PlaylistSource list = (PlaylistSource) AppHelper.getInstance(context).database.loadLists(null).get(0);
			WizardActivityPlayer edit = start(WizardActivityPlayer.class, new Intent(context, WizardActivityPlayer.class)
					.putExtra("ProfileMode", true).putExtra("ProfileID", list.port));
			next(edit);
			await("list loaded again", () -> edit.pager.getCurrentItem() == 1);
			next(edit);
			next(edit);
			await("groups stored", edit::isFinishing);
		}
	}

	@Test
	public void playerWizardImportsTheChosenFileUnderItsName() throws Exception
	{
		WizardActivityPlayer wizard = sourcePage(R.id.radioButton2);
		// The page opens the file chooser; the chosen file is read and its list stored under the file's name.
		Intent chooser = shadowOf(wizard).getNextStartedActivityForResult().intent;
		Uri file = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Achannels.m3u");
		shadowOf(wizard.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(
				"#EXTM3U\n#EXTINF:-1 group-title=\"News\",Channel One\nhttp://127.0.0.1/one.ts\n".getBytes(StandardCharsets.UTF_8)));
		shadowOf(wizard).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		await("list loaded", () -> wizard.pager.getCurrentItem() == 4);
		assertEquals("LOCAL:" + wizard.getFileName(file), ((PlaylistSource) AppHelper.getInstance(context).database.loadLists(null).get(0)).url);
	}

	@Test
	public void playerWizardLoadsTheListOfAFoundSatIpServerWithItsAddress() throws Exception
	{
		try (FakeHost server = new FakeHost())
		{
			server.answer("/satip.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"News\",Channel One\nsatip://sat.ip:554/?src=1&freq=11494\n");
			WizardActivityPlayer wizard = sourcePage(R.id.radioButton3);
			// A server as the discovery reports it (address, name, playlist): next loads its playlist, in which the
			// server's address takes the place of sat.ip.
			Credentials found = new Credentials("", "127.0.0.1", "Server", true);
			found.sessionId = server.url("/satip.m3u");
			AppHelper.getInstance(context).runInBackground(found, "DEVICE_DISCOVERED");
			next(wizard);
			await("list loaded", () -> wizard.pager.getCurrentItem() == 4);
			try (Cursor cursor = AppHelper.getInstance(context).database.database.rawQuery("SELECT url FROM iptv_m3u", null))
			{
				assertTrue(cursor.moveToFirst());
				assertEquals("rtsp://127.0.0.1:554/?src=1&freq=11494", cursor.getString(0));
			}
		}
	}

	private static TextView findText(View view, String text)
	{
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void receiverWizardStartsOnItsWelcomePage()
	{
		WizardActivityMaterial wizard = start(WizardActivityMaterial.class, new Intent(context, WizardActivityMaterial.class));
		assertPage(wizard, 0);
		assertTrue(wizard.nextButton.isShown());
		next(wizard);
		assertPage(wizard, 1);
	}

	private static View page(WizardActivityMaterial wizard)
	{
		return wizard.getSlide(wizard.pager.getCurrentItem()).fragment.getView();
	}

	/** The wizard shows the page, readable, with its next button. */
	private static void assertPage(WizardActivityMaterial wizard, int position)
	{
		assertEquals(position, wizard.pager.getCurrentItem());
		assertTrue(page(wizard).isShown());
		assertTrue(wizard.nextButton.isShown());
		assertReadable(wizard);
	}

	private static void next(WizardActivityMaterial wizard)
	{
		wizard.nextButton.performClick();
		settle();
	}

	/** Lets the pager's scroll to the new page end. */
	private static void settle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
