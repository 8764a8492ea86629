/*
 * Runs each receiver job the way the app starts it, against a FakeHost that answers fixed replies
 * per path and records each request line. setUp clears the shared singletons, points the stored
 * host and port at the FakeHost, builds an Activity, and registers an AppHelper listener that
 * copies every fired event into the events map. run hands a task to TaskManager and waits, through
 * waitFor, for that task's finish event. The tests then check the recorded requests, the task's
 * foreground flag and details, the event values, or database rows read back through rows. The
 * wizard test drives the setup screens page by page over the same host, and the last test points
 * the jobs at a server answering 401 and then at a closed port.
 */
package app.epg;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import adapters.ClickDispatcher;
import app.iptv.model.AddressEntry;
import app.iptv.model.Bouquet;
import app.iptv.model.DiskInfo;
import app.iptv.model.KeyButton;
import app.iptv.model.NetworkInfo2;
import app.iptv.model.ServiceItem;
import app.tasks.BouquetDataChangedTask;
import app.tasks.ChangePowerTask;
import app.tasks.DeviceInfoTask;
import app.tasks.MovieUpdateTask;
import app.tasks.RemoteControlTask;
import app.tasks.StandbyCheckTask;
import app.tasks.TagsUpdateTask;
import app.tasks.Task;
import app.tasks.TaskManager;
import app.tasks.TimerUpdateTask;
import app.ui5.SettingsStore;
import de.zenrotec.dreamepg.FakeHost;
import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The receiver jobs as a screen starts them: a task handed to TaskManager, run through DreamEPGConnection against
 * the receiver's web interface (FakeHost), parsed and stored; then what the task reports or the database holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverJobsTest
{
	/**
	 * The fake receiver web interface, made new for each test and closed in tearDown.
	 */
	FakeHost host;
	Activity activity;
	/** Events AppHelper fired, by name, with their last value. */
	final Map<String, Object> events = new ConcurrentHashMap<>();

	/**
	 * Service references of two channels, used in the fixed replies and in the expected requests
	 * and rows.
	 */
	static final String DAS_ERSTE = "1:0:19:283D:3FB:1:C00000:0:0:0:";
	static final String ZDF = "1:0:19:2B66:3F3:1:C00000:0:0:0:";
	/**
	 * The favourites bouquet reference. Its quotes must be escaped as &quot; inside the XML reply,
	 * and the parser gives them back unescaped.
	 */
	static final String FAV = "1:7:1:0:0:0:0:0:0:0:FROM BOUQUET \"userbouquet.favourites.tv\" ORDER BY bouquet";

	/**
	 * The getallservices reply: one bouquet holding Das Erste HD and then ZDF HD.
	 */
	static final String BOUQUETS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e2servicelistrecursive><e2bouquet>"
			+ "<e2servicereference>" + FAV.replace("\"", "&quot;") + "</e2servicereference><e2servicename>Favourites (TV)</e2servicename>"
			+ "<e2servicelist><e2service><e2servicereference>" + DAS_ERSTE + "</e2servicereference><e2servicename>Das Erste HD"
			+ "</e2servicename></e2service><e2service><e2servicereference>" + ZDF + "</e2servicereference><e2servicename>ZDF HD"
			+ "</e2servicename></e2service></e2servicelist></e2bouquet></e2servicelistrecursive>";

	/**
	 * Builds one e2event of Das Erste HD whose current time equals its start. Start and duration
	 * are in seconds.
	 */
	static String event(int id, long start, int duration, String title, String description)
	{
		return "<e2event><e2eventid>" + id + "</e2eventid><e2eventstart>" + start + "</e2eventstart><e2eventduration>" + duration
				+ "</e2eventduration><e2eventcurrenttime>" + start + "</e2eventcurrenttime><e2eventtitle>" + title
				+ "</e2eventtitle><e2eventdescription>" + description + "</e2eventdescription><e2eventdescriptionextended>"
				+ "</e2eventdescriptionextended><e2eventservicereference>" + DAS_ERSTE + "</e2eventservicereference>"
				+ "<e2eventservicename>Das Erste HD</e2eventservicename></e2event>";
	}

	/**
	 * A ServiceItem with title and reference set, as a screen hands to a task.
	 */
	static ServiceItem service(String title, String ref)
	{
		ServiceItem service = new ServiceItem();
		service.setTitle(title);
		service.setRef(ref);
		return service;
	}

	/** Rows of a query as "col=value" lists. */
	List<String> rows(String sql, String... args)
	{
		List<String> rows = new ArrayList<>();
		// Queries the app's database directly, and try-with-resources closes the cursor.
		try (Cursor c = AppHelper.getInstance(activity).database.database.rawQuery(sql, args))
		{
			while (c.moveToNext())
			{
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++)
				{
					// Columns are joined as "name=value" with single spaces. A NULL column is read
					// as null by getString and appended as the text "null", e.g. "genre=null".
					row.append(i > 0 ? " " : "").append(c.getColumnName(i)).append("=").append(c.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	@Before
	public void setUp() throws Exception
	{
		// Resets every singleton the jobs use, so TaskManager, the connection and the settings
		// from a previous test do not carry into this one.
		AppHelper.instance = null;
		SettingsStore.instance = null;
		SettingsStore.prefs = null;
		TaskManager.instance = null;
		DreamEPGConnection.instance = null;
		host = new FakeHost();
		Context context = RuntimeEnvironment.getApplication();
		// Host and port go into the settings before the activity and AppHelper are built, so every
		// connection goes to the FakeHost's port.
		SettingsStore.getInstance(context).setString("edittext_host_internal", "127.0.0.1");
		SettingsStore.getInstance(context).setString("edittext_port_internal", String.valueOf(host.port()));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The receiver edition (build_model_type 0) of the same code: its jobs talk to a receiver's web interface.
		AppHelper.getInstance(activity);
		AppHelper.betaBuild = false;
		AppHelper.isHdModel = false;
		// ConcurrentHashMap rejects null values, so an event without a new value is stored as an
		// empty string. Only the key matters to run.
		AppHelper.getInstance(activity).addListener(evt -> events.put(evt.getPropertyName(),
				evt.getNewValue() != null ? evt.getNewValue() : ""));
	}

	@After
	public void tearDown()
	{
		host.close();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls for up to 15 seconds, idling the main looper between checks so that work posted to
		// it gets run. A last idle and check follow the loop, so a condition met right at the
		// deadline still passes, and one never met fails with the message.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** Runs the task as the screens do and waits until its finish step has run. */
	void run(Task task, String finishEvent) throws InterruptedException
	{
		// Removing the old entry first matters when one test runs several tasks with the same
		// finish event, as the remote-key test does three times. Without it, the earlier event
		// would end the wait at once.
		events.remove(finishEvent);
		TaskManager.getInstance(activity).addTask(task);
		waitFor(() -> events.containsKey(finishEvent));
	}

	static String e2result(String tag, boolean ok, String text)
	{
		// e2simplexmlresult uses e2state/e2statetext, and the other tags use
		// e2result/e2resulttext. For example, e2result("e2remotecontrol", true, "x") gives
		// <e2remotecontrol><e2result>True</e2result><e2resulttext>x</e2resulttext></e2remotecontrol>.
		String kind = tag.equals("e2simplexmlresult") ? "e2state" : "e2result";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + tag + "><" + kind + ">" + (ok ? "True" : "False") + "</"
				+ kind + "><" + kind + "text>" + text + "</" + kind + "text></" + tag + ">";
	}

	@Test
	public void remoteKeyShortLongAndText() throws Exception
	{
		// host.requests lists each request line in the order it arrived, so the later requests of
		// this test are checked by index.
		host.answer("/web/remotecontrol", e2result("e2remotecontrol", true, "RC command has been issued"));
		RemoteControlTask key = new RemoteControlTask("RC command OK", 2, new KeyButton("OK", "352", 0), null);
		run(key, "CONTROL_REMOTE_FINISHED");
		// isForeground is true after this successful reply and false in the error test below.
		assertTrue(key.isForeground());
		assertEquals("GET /web/remotecontrol?command=352", host.requests.get(0));

		RemoteControlTask longKey = new RemoteControlTask("RC command LONGExit", 2);
		longKey.command = new KeyButton("Exit", "102", 0);
		// With enabled set, the request carries type=long.
		longKey.enabled = true;
		run(longKey, "CONTROL_REMOTE_FINISHED");
		// Exit goes as 174 unless the settings or the model ask for 102.
		assertEquals("GET /web/remotecontrol?command=174&type=long", host.requests.get(1));

		run(new RemoteControlTask("RC text", "b"), "CONTROL_REMOTE_FINISHED");
		// "b" is the second letter of key 3 (multi-tap).
		assertEquals(List.of("GET /web/remotecontrol?command=3", "GET /web/remotecontrol?command=3"),
				host.requests.subList(2, 4));
	}

	@Test
	public void powerStandby() throws Exception
	{
		host.answer("/web/powerstate", "<?xml version=\"1.0\"?><e2powerstate><e2instandby>true</e2instandby></e2powerstate>");
		ChangePowerTask task = new ChangePowerTask(1);
		run(task, "POWER_TASK_FINISHED");
		// The app counts one above the web interface: its standby (6) is newstate 5.
		assertEquals(List.of("GET /web/powerstate?newstate=5"), host.requests);
		assertTrue(task.isForeground());
		// The event's value is the state the task was given, 1.
		assertEquals(1, events.get("POWER_TASK_FINISHED"));
	}

	@Test
	public void zapToService() throws Exception
	{
		host.answer("/web/zap", e2result("e2simplexmlresult", true, "Active service is now '" + DAS_ERSTE + "'"));
		ServiceItem target = service("Das Erste HD", DAS_ERSTE);
		StandbyCheckTask task = new StandbyCheckTask("Zap to Das Erste HD", 2, target);
		run(task, "ACTIVE_SERVICE_INFORMATION");
		// The service reference is URL-encoded in the query, each ':' as %3A.
		assertEquals(List.of("GET /web/zap?sRef=1%3A0%3A19%3A283D%3A3FB%3A1%3AC00000%3A0%3A0%3A0%3A"), host.requests);
		assertTrue(task.isForeground());
		// This is identity, not equality: the event carries the very ServiceItem the task was
		// given.
		assertTrue(events.get("ACTIVE_SERVICE_INFORMATION") == target);
	}

	@Test
	public void dataUpdateOfBouquetsAndEpg() throws Exception
	{
		host.answer("/web/getallservices", BOUQUETS);
		// The current time in seconds is cut to a whole minute and 600 is added, so the events
		// start ten minutes ahead. For example, 1000030 becomes 1000020 and then 1000620.
		long start = System.currentTimeMillis() / 1000 / 60 * 60 + 600;
		host.answer("/web/epgservice", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e2eventlist>"
				+ event(100, start, 900, "Tagesschau", "Nachrichten") + event(101, start + 900, 5400, "Tatort", "Krimi, Deutschland 2024")
				+ "</e2eventlist>");

		// The bouquet update that the main screen and the settings queue, then the EPG update of one service from its
		// refresh button.
		run(new BouquetDataChangedTask("Bouquet update", 3, false), "BOUQUET_DATA_CHANGED");
		List<Bouquet> bouquets = AppHelper.getInstance(activity).getBouquets();
		assertEquals(1, bouquets.size());
		assertEquals("Favourites (TV)", bouquets.get(0).bouquetTitle);
		assertEquals(FAV, bouquets.get(0).ref);
		List<String> services = new ArrayList<>();
		for (Object s : bouquets.get(0).getServices())
		{
			services.add(((ServiceItem) s).serviceTitle + "=" + ((ServiceItem) s).getRef());
		}
		assertEquals(List.of("Das Erste HD=" + DAS_ERSTE, "ZDF HD=" + ZDF), services);

		events.remove("DATA_UPDATE_FINISHED");
		// The click starts the EPG task itself, so run cannot be used. The finish event is cleared
		// and awaited the same way by hand.
		new ClickDispatcher(5, activity, service("Das Erste HD", DAS_ERSTE)).onClick(null);
		waitFor(() -> events.containsKey("DATA_UPDATE_FINISHED"));
		assertTrue(host.requests.contains("GET /web/epgservice?sRef=1%3A0%3A19%3A283D%3A3FB%3A1%3AC00000%3A0%3A0%3A0%3A"));
		// Durations are stored in minutes (900 s is 15, 5400 s is 90), and the first event points
		// to the second through nextevent. The description "Krimi, Deutschland 2024" maps to genre
		// 17, while "Nachrichten" leaves the genre NULL.
		assertEquals(List.of("title=Tagesschau eventid=100 duration=15 nextevent=101 genre=null",
						"title=Tatort eventid=101 duration=90 nextevent=null genre=17"),
				rows("SELECT title, eventid, duration, nextevent, genre FROM events WHERE serviceref = ? ORDER BY start", DAS_ERSTE));
		// The update leaves "OK" as the stored update status.
		assertEquals("OK", SettingsStore.getInstance(activity).getString2("updateStatus", ""));
	}

	@Test
	public void timerListIntoDatabase() throws Exception
	{
		// An OpenWebif receiver answers the timer list in JSON.
		SettingsStore.getInstance(activity).setString("webif", "OWIF 2.2.0");
		// Begin is one hour from now, so the timer lies in the future.
		long begin = System.currentTimeMillis() / 1000 + 3600;
		host.answer("/api/timerlist", "{\"result\": true, \"timers\": [{\"serviceref\": \"" + DAS_ERSTE + "\","
				+ " \"servicename\": \"Das Erste HD\", \"eit\": 101, \"name\": \"Tatort\", \"description\": \"Krimi\","
				+ " \"descriptionextended\": \"Lang\", \"disabled\": 0, \"begin\": " + begin + ", \"end\": " + (begin + 5400)
				+ ", \"duration\": 5400, \"startprepare\": " + (begin - 20) + ", \"justplay\": 0, \"afterevent\": 3,"
				+ " \"dirname\": \"None\", \"tags\": \"Krimi\", \"logentries\": [], \"filename\": \"\", \"state\": 0,"
				+ " \"repeated\": 0, \"dontsave\": 0, \"cancelled\": false, \"toggledisabled\": 1}]}");
		TimerUpdateTask task = new TimerUpdateTask(4);
		run(task, "REFRESH_FINISHED");
		// With the OpenWebif setting, only the JSON path is requested.
		assertEquals(List.of("GET /api/timerlist"), host.requests);
		assertTrue(task.isForeground());
		assertTrue(events.containsKey("TIMER_DATA_AVAILABLE"));
		// The duration of 5400 s is stored as 90, and dirname "None" as an empty location.
		assertEquals(List.of("title=Tatort description=Krimi serviceref=" + DAS_ERSTE + " servicename=Das Erste HD eit=101 "
						+ "duration=90 state=0 disabled=0 location= tags=Krimi"),
				rows("SELECT title, description, serviceref, servicename, eit, duration, state, disabled, location, tags FROM timer"));
	}

	@Test
	public void movieListIntoDatabase() throws Exception
	{
		String file = "/media/hdd/movie/20240101 2015 - Das Erste HD - Tatort.ts";
		host.answer("/web/movielist", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e2movielist><e2movie>"
				+ "<e2servicereference>1:0:0:0:0:0:0:0:0:0:" + file + "</e2servicereference><e2title>Tatort</e2title>"
				+ "<e2description>Krimi</e2description><e2descriptionextended>Lang</e2descriptionextended>"
				+ "<e2servicename>Das Erste HD</e2servicename><e2time>1704136500</e2time><e2length>90:30</e2length>"
				+ "<e2tags>Krimi</e2tags><e2filename>" + file + "</e2filename><e2filesize>1234567</e2filesize></e2movie></e2movielist>");
		// The bouquets are known (as after the setup), so a recording is linked to its service by name.
		host.answer("/web/getallservices", BOUQUETS);
		// Loading the bouquets fetches getallservices. Clearing the requests afterwards leaves
		// only the movie list request to check.
		AppHelper.getInstance(activity).getBouquets();
		host.requests.clear();
		run(new MovieUpdateTask("Movie Update /media/hdd/movie/", "/media/hdd/movie/", 4, false), "DATA_UPDATE_FINISH_OTHER");
		// The directory is URL-encoded in the query, each '/' as %2F.
		assertEquals(List.of("GET /web/movielist?dirname=%2Fmedia%2Fhdd%2Fmovie%2F"), host.requests);
		// The length "90:30" is stored as 90 * 60 + 30 = 5430, and the service name "Das Erste HD"
		// gives the DAS_ERSTE reference from the loaded bouquet.
		assertEquals(List.of("title=Tatort file=" + file + " location=/media/hdd/movie/ length=5430 size=1234567 tags=Krimi "
						+ "serviceref=" + DAS_ERSTE),
				rows("SELECT title, file, location, length, size, tags, serviceref FROM movies"));
	}

	@Test
	public void tagsIntoDatabase() throws Exception
	{
		host.answer("/web/gettags", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e2tags><e2tag>Sport</e2tag><e2tag>Krimi</e2tag></e2tags>");
		run(new TagsUpdateTask("Update tags", 4, 0), "TAGS_UPDATED");
		assertEquals(List.of("GET /web/gettags"), host.requests);
		// The reply lists Sport before Krimi. ORDER BY keeps the check independent of the order of
		// inserts.
		assertEquals(List.of("tagname=Krimi", "tagname=Sport"), rows("SELECT tagname FROM tags ORDER BY tagname"));
	}

	static final String DEVICE_INFO = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e2deviceinfo>"
			+ "<e2enigmaversion>2024-01-01</e2enigmaversion><e2imageversion>7.4</e2imageversion>"
			+ "<e2webifversion>OWIF 2.2.0</e2webifversion><e2fpversion>None</e2fpversion><e2devicename>dm920</e2devicename>"
			+ "<e2frontends><e2frontend><e2name>Tuner A</e2name><e2model>DVB-S2</e2model></e2frontend>"
			+ "<e2frontend><e2name>Tuner B</e2name><e2model>DVB-S2</e2model></e2frontend></e2frontends>"
			+ "<e2network><e2interface><e2name>eth0</e2name><e2mac>00:09:34:aa:bb:cc</e2mac><e2dhcp>True</e2dhcp>"
			+ "<e2ip>127.0.0.1</e2ip><e2gateway>127.0.0.2</e2gateway><e2netmask>255.0.0.0</e2netmask></e2interface></e2network>"
			+ "<e2hdds><e2hdd><e2model>WDC</e2model><e2capacity>1.0 TB</e2capacity><e2free>500 GB</e2free></e2hdd></e2hdds>"
			+ "</e2deviceinfo>";

	@Test
	public void deviceInfo() throws Exception
	{
		host.answer("/web/deviceinfo", DEVICE_INFO);
		run(new DeviceInfoTask("DeviceInfo", 4), "DEVICE_INFO_AVAILABLE");
		// The tuners are kept as the profile's tuner count, which the timer conflict check reads.
		assertEquals(2, SettingsStore.getInstance(activity).getInt2(0, "tuner_count"));
		// The event's value is the parsed NetworkInfo2, whose members are named unlike the reply.
		// dnsServer holds the device name, gateway the web interface version, each address entry
		// the MAC as label with its IP, and routes the disks.
		NetworkInfo2 info = (NetworkInfo2) events.get("DEVICE_INFO_AVAILABLE");
		assertEquals("dm920", info.dnsServer);
		assertEquals("OWIF 2.2.0", info.gateway);
		// The single e2interface gives exactly one valid address.
		assertEquals(1, info.getValidAddresses().size());
		assertEquals("00:09:34:aa:bb:cc", ((AddressEntry) info.addresses.get(0)).label);
		assertEquals("127.0.0.1", ((AddressEntry) info.addresses.get(0)).ip);
		DiskInfo disk = (DiskInfo) info.routes.get(0);
		// These are the model, capacity and free space of the one e2hdd.
		assertEquals("WDC 1.0 TB 500 GB", disk.path + " " + disk.label + " " + disk.sizeText);
	}

	static View page(WizardActivityMaterial wizard)
	{
		// The view of the page the pager currently shows.
		return wizard.getSlide(wizard.pager.getCurrentItem()).fragment.getView();
	}

	/** Next, then lets the pager's scroll to the new page end. */
	static void next(WizardActivityMaterial wizard)
	{
		wizard.nextButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void setupWizardGoesThroughItsPagesToTheEnd() throws Exception
	{
		// The wizard's checks read the device info, the bouquets and the recording locations from
		// the same fake host.
		host.answer("/web/deviceinfo", DEVICE_INFO);
		host.answer("/web/getallservices", BOUQUETS);
		host.answer("/web/getlocations", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e2locations>"
				+ "<e2location>/media/hdd/movie/</e2location><e2location>/media/hdd/movie/Kids/</e2location></e2locations>");
		// A crash in a page's task leaves the page in place and fails the test, where the app's handler would end the run.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
		// setup() takes the activity through its start, so the first page is showing.
		WizardActivityMaterial wizard = Robolectric.buildActivity(WizardActivityMaterial.class).setup().get();
		// Welcome, the data policy (accepted), then the web interface at setUp's host and port: its check connects and
		// loads the bouquets.
		next(wizard);
		((CheckBox) page(wizard).findViewById(R.id.acceptPolicy)).setChecked(true);
		next(wizard);
		next(wizard);
		// Reaching page 3 depends on the connection check, so the test polls for it rather than
		// asserting at once.
		waitFor(() -> wizard.pager.getCurrentItem() == 3);
		// FTP off, then streaming: its check reaches the channel and movie ports.
		next(wizard);
		((EditText) page(wizard).findViewById(R.id.edittext_port_streaming_service)).setText(String.valueOf(host.port()));
		next(wizard);
		waitFor(() -> wizard.pager.getCurrentItem() == 5);
		// Data update off: Next shows a hint, whose Cancel keeps the page, and its time field still opens the picker.
		CheckBox update = page(wizard).findViewById(R.id.checkDataUpdate);
		update.setChecked(false);
		next(wizard);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		page(wizard).findViewById(R.id.editUpdateTime).requestFocus();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, wizard.pager.getCurrentItem());
		// The picker fragment is looked up with the time field's id, as text, for its tag.
		DialogFragment picker = (DialogFragment) wizard.getFragmentManager().findFragmentByTag(String.valueOf(R.id.editUpdateTime));
		assertNotNull("time picker shown", picker);
		picker.dismiss();
		update.setChecked(true);
		// Data update, its contents and the picons: the last next runs the setup, which opens the main screen.
		next(wizard);
		next(wizard);
		next(wizard);
		// The last page starts the main screen and finishes the wizard, so the wait ends when
		// isFinishing turns true.
		waitFor(wizard::isFinishing);
		assertEquals(MainActivityPlayer.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
		assertTrue(SettingsStore.getInstance(activity).getBoolean2("setup_complete", false));
		// The locations the wizard loaded from getlocations are kept in AppHelper, in reply order.
		assertEquals(List.of("/media/hdd/movie/", "/media/hdd/movie/Kids/"),
				AppHelper.getInstance(activity).getLocations(null, true, false).paths);
	}

	@Test
	public void unauthorizedAndUnreachableReportTheError() throws Exception
	{
		// Port 0 lets the system pick a free port. The handler answers every path with 401 and a
		// Basic challenge.
		HttpServer locked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		locked.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"receiver\"");
			// A length of -1 sends the response with no body.
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
		});
		locked.start();
		try
		{
			SettingsStore.getInstance(activity).setString("edittext_port_internal", String.valueOf(locked.getAddress().getPort()));
			StandbyCheckTask zap = new StandbyCheckTask("Zap to Das Erste HD", 2, service("Das Erste HD", DAS_ERSTE));
			run(zap, "ACTIVE_SERVICE_INFORMATION");
			// A failed job is not foreground and keeps the status and reason in details. The toast
			// text ends with the same words.
			assertFalse(zap.isForeground());
			assertEquals("401/Unauthorized", zap.details);
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(": 401/Unauthorized"));
			// The connection check of the setup keeps it in lastError.
			assertNull(DreamEPGConnection.getInstance().connect());
			assertEquals("401/Unauthorized", DreamEPGConnection.getInstance().lastError);
		}
		finally
		{
			// stop(0) shuts the server down at once, whether or not the asserts above passed.
			locked.stop(0);
		}

		// With the fake host closed, nothing listens on its port. The key request therefore fails
		// to connect, and its details name the ConnectException.
		host.close();
		SettingsStore.getInstance(activity).setString("edittext_port_internal", String.valueOf(host.port()));
		RemoteControlTask key = new RemoteControlTask("RC command OK", 2, new KeyButton("OK", "352", 0), null);
		run(key, "CONTROL_REMOTE_FINISHED");
		assertFalse(key.isForeground());
		assertTrue(key.details, key.details.contains("ConnectException"));
	}
}
