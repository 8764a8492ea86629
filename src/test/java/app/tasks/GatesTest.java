/*
 * Robolectric tests that drive the app's paid and receiver gates through its real activity,
 * fragments and dialog listeners, with a local FakeHost standing in for the receiver. Before each
 * test, setUp clears the app's static singletons and points the receiver host and port at
 * FakeHost. It then builds MainActivityPlayer and records the property name of every app event in
 * events. Each test triggers one action and checks fragments, started activities, stored settings,
 * events or the requests FakeHost logged. Work done on background threads is awaited with waitFor,
 * which keeps draining the main looper while it polls.
 */
package app.tasks;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.autotimer.ChannelList;
import app.autotimer.DialogClickListener;
import app.autotimer2.EditorSaveListener;
import app.backup.BackupImporter;
import app.dialog.ListSelectDialog;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.epg.ui.BouquetFragment;
import app.iptv.model.ChannelItem;
import app.iptv.model.NetworkInfo2;
import app.ui3.DreamFragment;
import app.ui3.MultiChoiceDialogFragment;
import app.ui5.SettingsStore;
import de.zenrotec.dreamepg.FakeHost;
import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gates in front of paid and receiver jobs: the premium check, the licence check, saving an autotimer (premium
 * key of the TV-server build, web-interface version) and the backup restore, which must not bring the paid state.
 */
@RunWith(RobolectricTestRunner.class)
public class GatesTest
{
	/** The purchase state as PurchaseManager stores it. */
	static final String PURCHASE_KEY = androidx.exifinterface.media.a.PURCHASE_KEY;
	/** The key the autotimer save asks for in the TV-server build. */
	static final String AUTOTIMER_KEY = "564E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BB9";
	/**
	 * A simple XML result whose e2state is True, served as the receiver's reply to autotimer
	 * edits.
	 */
	static final String OK = "<?xml version=\"1.0\"?><e2simplexmlresult><e2state>True</e2state>"
			+ "<e2statetext>ok</e2statetext></e2simplexmlresult>";

	FakeHost host;
	MainActivityPlayer main;
	/**
	 * A copy-on-write list, so the test thread can read it while the listener adds to it from
	 * whichever thread fires an event.
	 */
	final List<String> events = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception
	{
		// Singletons of the app outlive one test's application: start each test from none.
		AppHelper.instance = null;
		// The preferences are cleared along with the instance, so the next getInstance builds both
		// from this test's application.
		SettingsStore.instance = null;
		SettingsStore.prefs = null;
		TaskManager.instance = null;
		DreamEPGConnection.instance = null;
		host = new FakeHost();
		Context context = RuntimeEnvironment.getApplication();
		SettingsStore settings = SettingsStore.getInstance(context);
		settings.setBoolean("setup_complete", true);
		// setup_complete is written to both the regular and the no-backup preferences.
		SettingsStore.noBackupPrefs.edit().putBoolean("setup_complete", true).apply();
		settings.setString("language_id", Locale.getDefault().getLanguage());
		// Host and port lead every receiver request to FakeHost, where it shows up in
		// host.requests.
		settings.setString("edittext_host_internal", "127.0.0.1");
		settings.setString("edittext_port_internal", String.valueOf(host.port()));
		// The receiver edition (build_model_type 0) of the same code: its jobs talk to a receiver's web interface.
		AppHelper.getInstance(context);
		// These flags are set only after getInstance has created the helper, so they hold whatever
		// creating it did.
		AppHelper.betaBuild = false;
		AppHelper.isHdModel = false;
		main = Robolectric.buildActivity(MainActivityPlayer.class, new Intent(context, MainActivityPlayer.class)).setup().get();
		// Drains work the activity posted while starting, so it runs before the listener below is
		// added.
		idle();
		// Events fired before this line are not recorded; events therefore holds only what the
		// test's own actions cause.
		AppHelper.getInstance(main).addListener(evt -> events.add(evt.getPropertyName()));
	}

	@After
	public void tearDown()
	{
		host.close();
		// alarmsPending is static, and autotimerSaveGates sets it; resetting it keeps the next
		// test from inheriting it.
		AppHelper.alarmsPending = false;
	}

	static void idle()
	{
		// Runs only the main-thread tasks that are due now; it does not wait for background
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls for up to 10 s, draining the main looper and sleeping 20 ms each round. The last
		// idle and check let a condition that turns true on the final round still pass.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			idle();
			Thread.sleep(20);
		}
		idle();
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** Downloading a recording is premium: unpaid it offers the purchase, paid it asks where to save. */
	@Test
	public void premiumCheckGatesRecordingDownload()
	{
		ChannelItem recording = new ChannelItem();
		recording.streamId = "/media/hdd/movie/show.ts";
		DreamFragment screen = new BouquetFragment()
		{
			@Override
			public ChannelItem getCurrentEvent()
			{
				return recording;
			}
		};

		main.downloadMovie(screen);
		idle();
		// Unpaid: the buy dialog is shown and no activity for a result is started.
		assertNotNull(main.getFragmentManager().findFragmentByTag("fragment_buy_dialog"));
		assertNull(shadowOf(main).getNextStartedActivityForResult());

		SettingsStore.getInstance(main).setBoolean(PURCHASE_KEY, true);
		main.downloadMovie(screen);
		// Once paid, the same call starts an activity for a result. Its title extra is the last
		// path segment of streamId: "/media/hdd/movie/show.ts" gives "show.ts".
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("show.ts", picker.getStringExtra(Intent.EXTRA_TITLE));
	}

	/** "Restore purchase" asks the licence server; its refusal marks the version invalid, which ends premium. */
	@Test
	public void refusedLicenceEndsPremium() throws Exception
	{
		SettingsStore.getInstance(main).setBoolean(PURCHASE_KEY, true);
		assertTrue(androidx.exifinterface.media.a.r());

		shadowOf(main).clickMenuItem(R.id.menu_restore);

		// The reply is handled off the main thread, so the test polls for the INVALID_VERSION
		// event instead of checking at once.
		waitFor(() -> events.contains("INVALID_VERSION"));
		assertTrue(SettingsStore.getInstance(main).getBoolean2("INVALID_VERSION", false));
		assertFalse(androidx.exifinterface.media.a.r());
	}

	ListSelectDialog openAutotimerPreview(String match)
	{
		((DreamFragment) main.getActiveFragment()).showAutoTimerEditor(main, null, true, false);
		idle();
		ChannelList editor = (ChannelList) main.getFragmentManager().findFragmentByTag("FRAGMENT_AUTOTIMER_EDIT");
		((EditText) editor.rootView.findViewById(R.id.title_edit)).setText(match);
		((EditText) editor.rootView.findViewById(R.id.desc_edit)).setText(match);
		// The same text goes into title and description; the request is later expected to carry it
		// as both match and name.
		new EditorSaveListener(editor, 1).onMenuItemClick(null);
		idle();
		Fragment dialog = main.getFragmentManager().findFragmentByTag("fragment_autotimer_preview");
		assertNotNull("autotimer preview", dialog);
		((ListSelectDialog) dialog).activity = main;
		return (ListSelectDialog) dialog;
	}

	static void save(ListSelectDialog dialog)
	{
		// Acts as the preview's save button: listener code 5 with the positive button.
		new DialogClickListener(dialog, 5).onClick(dialog.dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/** The preview's save button adds the autotimer on the receiver with the editor's values. */
	@Test
	public void savingAutotimerSendsItToReceiver() throws Exception
	{
		host.answer("/autotimer/edit", OK);
		ListSelectDialog dialog = openAutotimerPreview("Tatort");

		save(dialog);

		// The request is sent from a background thread, hence the wait.
		waitFor(() -> host.requests.stream().anyMatch(r -> r.startsWith("GET /autotimer/edit?")));
		String edit = host.requests.stream().filter(r -> r.startsWith("GET /autotimer/edit?")).findFirst().get();
		assertTrue(edit, edit.startsWith("GET /autotimer/edit?match=Tatort&name=Tatort&enabled="));
		// No id parameter is sent, since the editor was opened with null.
		assertFalse(edit, edit.contains("&id="));
	}

	/** Web interfaces before OpenWebif 0.2.9 and, in the TV-server build, an unpaid app do not save autotimers. */
	@Test
	public void autotimerSaveGates() throws Exception
	{
		host.answer("/autotimer/edit", OK);
		ListSelectDialog dialog = openAutotimerPreview("Tatort");
		// A fresh NetworkInfo2, whose gateway carries the web-interface version string checked
		// below.
		DreamEPGConnection.getInstance().deviceInfo = new NetworkInfo2();

		// "OWIF 0.2.7" is older than 0.2.9, so the save is expected to raise the OpenWebif nag.
		DreamEPGConnection.getInstance().deviceInfo.gateway = "OWIF 0.2.7";
		save(dialog);
		assertTrue(events.contains("SHOW_NAG_SCREEN_AUTOTIMER_OPENWEBIF"));

		DreamEPGConnection.getInstance().deviceInfo.gateway = "OWIF 1.4.2";
		// With a version that passes and alarmsPending set, the save is expected to nag and send
		// nothing.
		AppHelper.alarmsPending = true;
		save(dialog);
		assertTrue(events.contains("SHOW_NAG_SCREEN_AUTOTIMER"));
		// A check that nothing was sent cannot wait for a condition. Sleeping 200 ms and then
		// idling gives a stray request time to reach the host first.
		Thread.sleep(200);
		idle();
		assertTrue(host.requests.toString(), host.requests.isEmpty());

		SettingsStore.getInstance(main).setBoolean(AUTOTIMER_KEY, true);
		save(dialog);
		waitFor(() -> !host.requests.isEmpty());
		// The host's list was empty until now, so its first entry comes from this save.
		assertTrue(host.requests.get(0), host.requests.get(0).startsWith("GET /autotimer/edit?match=Tatort"));
	}

	/** A restore writes the backup's settings but never the purchase state it may carry. */
	@Test
	public void restoreDoesNotWritePurchaseKey() throws Exception
	{
		File file = new File(main.getCacheDir(), "backup.dat");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// A header record comes first, then one setting per line as "TYPE#key=value". Each
			// line is encrypted and written on its own.
			out.write(BackupImporter.encrypt("app#app;test").getBytes(StandardCharsets.UTF_8));
			for (String line : new String[]{"STRING#custom_app_title=Living room", "BOOL#" + PURCHASE_KEY + "=true",
					"BOOL#" + AUTOTIMER_KEY + "=true", "STRING#PURCHASE_TOKEN=abc", "BOOL#check_timer_vps=true"})
			{
				out.write(BackupImporter.encrypt(line).getBytes(StandardCharsets.UTF_8));
			}
		}
		MultiChoiceDialogFragment restore = new MultiChoiceDialogFragment();
		restore.activity = main;
		restore.uri = Uri.fromFile(file);
		// Only the first of the three choices is checked.
		restore.checked = new boolean[]{true, false, false};

		// Listener code 15 with the positive button starts the restore. The restore finishes off
		// the main thread, so the test waits for custom_app_title to be written.
		new DialogClickListener(restore, 15).onClick(null, DialogInterface.BUTTON_POSITIVE);

		waitFor(() -> "Living room".equals(SettingsStore.getInstance(main).getString2("custom_app_title", "")));
		// check_timer_vps is restored, while both purchase keys and PURCHASE_TOKEN keep their
		// defaults.
		assertTrue(SettingsStore.getInstance(main).getBoolean2("check_timer_vps", false));
		assertFalse(SettingsStore.getInstance(main).getBoolean2(PURCHASE_KEY, false));
		assertFalse(SettingsStore.getInstance(main).getBoolean2(AUTOTIMER_KEY, false));
		assertEquals("", SettingsStore.getInstance(main).getString2("PURCHASE_TOKEN", ""));
		assertFalse(androidx.exifinterface.media.a.r());
	}
}
