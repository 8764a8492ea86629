package de.zenrotec.dreamepg;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.tasks.TaskManager;
import app.ui5.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data update of the receiver edition: the service started as the data-update dialog starts it queues the
 * chosen receiver updates through TaskManager, which load them from the receiver (FakeHost) into the database.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateServiceTest
{
	static final String REF = "1:0:19:283D:3FB:1:C00000:0:0:0:";
	FakeHost host;

	@After
	public void tearDown()
	{
		host.close();
	}

	List<String> rows(String sql)
	{
		List<String> rows = new ArrayList<>();
		try (Cursor c = AppHelper.getInstance(RuntimeEnvironment.getApplication()).database.database.rawQuery(sql, null))
		{
			while (c.moveToNext())
			{
				rows.add(c.getString(0));
			}
		}
		return rows;
	}

	@Test
	public void dialogUpdateOfBouquetsAndTimers() throws Exception
	{
		AppHelper.instance = null;
		SettingsStore.instance = null;
		SettingsStore.prefs = null;
		TaskManager.instance = null;
		DreamEPGConnection.instance = null;
		host = new FakeHost();
		Context context = RuntimeEnvironment.getApplication();
		SettingsStore settings = SettingsStore.getInstance(context);
		settings.setString("edittext_host_internal", "127.0.0.1");
		settings.setString("edittext_port_internal", String.valueOf(host.port()));
		settings.setString("webif", "OWIF 2.2.0");
		// The receiver edition (build_model_type 0) of the same code: its update talks to a receiver's web interface.
		AppHelper.getInstance(context);
		AppHelper.betaBuild = false;
		AppHelper.isHdModel = false;
		// The device info the wizard keeps, so the service's receiver check does not wait for it.
		settings.setString("MAC", "00:09:34:aa:bb:cc");
		host.answer("/web/getallservices", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e2servicelistrecursive><e2bouquet>"
				+ "<e2servicereference>1:7:1:0:0:0:0:0:0:0:FROM BOUQUET &quot;userbouquet.favourites.tv&quot; ORDER BY bouquet"
				+ "</e2servicereference><e2servicename>Favourites (TV)</e2servicename><e2servicelist><e2service>"
				+ "<e2servicereference>" + REF + "</e2servicereference><e2servicename>Das Erste HD</e2servicename>"
				+ "</e2service></e2servicelist></e2bouquet></e2servicelistrecursive>");
		long begin = System.currentTimeMillis() / 1000 + 3600;
		host.answer("/api/timerlist", "{\"result\": true, \"timers\": [{\"serviceref\": \"" + REF + "\", \"servicename\": "
				+ "\"Das Erste HD\", \"eit\": 101, \"name\": \"Tatort\", \"description\": \"Krimi\", \"descriptionextended\": \"\","
				+ " \"disabled\": 0, \"begin\": " + begin + ", \"end\": " + (begin + 5400) + ", \"duration\": 5400,"
				+ " \"startprepare\": " + (begin - 20) + ", \"justplay\": 0, \"afterevent\": 3, \"dirname\": \"None\","
				+ " \"tags\": \"\", \"logentries\": [], \"filename\": \"\", \"state\": 0, \"repeated\": 0, \"dontsave\": 0,"
				+ " \"cancelled\": false, \"toggledisabled\": 1}]}");

		// As UpdateDialogButtonListener: bouquets and timers checked, the rest not.
		Intent intent = new Intent(context, BackgroundServicePlayer.class);
		for (String part : new String[]{"EPG", "MOVIES", "MOVIELOCATIONS", "TAGS", "PROVIDER", "PICONS", "COVER"})
		{
			intent.putExtra("UPDATE_" + part, false);
		}
		intent.putExtra("UPDATE_BOUQUETS", true);
		intent.putExtra("UPDATE_TIMER", true);
		intent.putExtra("NO_MOVIES_UPDATE", true);
		Robolectric.buildService(BackgroundServicePlayer.class, intent).create().startCommand(0, 1);

		long end = System.currentTimeMillis() + 15000;
		while ((BackgroundService.updateRunning || rows("SELECT title FROM timer").isEmpty()) && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertFalse("update did not finish", BackgroundService.updateRunning);
		assertEquals(List.of("Favourites (TV)"), rows("SELECT title FROM bouquets"));
		assertEquals(List.of("Tatort"), rows("SELECT title FROM timer"));
		// The receiver check, then the bouquets, then the timers; nothing the dialog left unchecked.
		assertEquals(List.of("GET /web/powerstate", "GET /web/getallservices", "GET /api/timerlist"), host.requests);
		assertEquals("OK", settings.getString2("updateStatus", ""));
	}
}
