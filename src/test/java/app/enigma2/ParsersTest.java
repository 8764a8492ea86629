/*
 * Feeds fixed receiver replies, in XML and JSON, through the app's parsers and checks the items
 * they build, field by field. The xml helper runs a BaseXmlHandler under a namespace-aware SAX
 * parser and returns the items it collected. The json helper hands a JsonReader to a
 * JsonFieldReader's readList, and every test calls one of the two helpers. setUp rebuilds the
 * shared SettingsStore and AppHelper singletons first, so each test parses with fresh settings
 * from the Robolectric application. Several tests parse the same record in both formats and assert
 * the same results, which holds the two readers to one mapping.
 */
package app.enigma2;

import android.util.JsonReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import app.autotimer2.TimerItem;
import app.epg.AppHelper;
import app.iptv.model.AutoTimerName;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.DataUpdateTask;
import app.iptv.model.LocationList;
import app.iptv.model.NameHolder;
import app.iptv.model.ServiceItem;
import app.json.JsonFieldReader;
import app.json.MovieParser;
import app.json.TimerParser;
import app.ui5.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The receiver's reply formats as the app's parsers read them. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest
{
	@Before
	public void setUp()
	{
		// Clearing the static instances and the stored prefs keeps state from an earlier test out
		// of this one. The getInstance calls below then rebuild both against the Robolectric
		// application.
		AppHelper.instance = null;
		SettingsStore.instance = null;
		SettingsStore.prefs = null;
		SettingsStore.getInstance(RuntimeEnvironment.getApplication());
		AppHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Parses as DreamEPGConnection does: a namespace-aware SAX parser. */
	static List xml(BaseXmlHandler handler, String body) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		// The handler is cast because setContentHandler takes a ContentHandler. getItems then
		// returns whatever the handler gathered during parse.
		reader.setContentHandler((ContentHandler) handler);
		reader.parse(new InputSource(new StringReader(body)));
		return handler.getItems();
	}

	static List json(JsonFieldReader parser, String body)
	{
		// The whole reply object is read from one JsonReader, so fields after the list (such as
		// "directory" below) are still seen by the parser.
		return parser.readList(new JsonReader(new StringReader(body)));
	}

	/** The app's genre id of "Krimi" (crime). */
	static final Integer KRIMI = 17;

	@Test
	public void bouquetsWithTheirServices() throws Exception
	{
		// The parser is built with a service limit of 1. The &quot; entities in the bouquet
		// reference come back as plain quotes. The second bouquet, named "Radio: B", comes out
		// with radio set even though its service list is empty.
		List list = xml(new BouquetParser(1), "<e2servicelistrecursive>"
				+ "<e2bouquet><e2servicereference>1:7:1:0:0:0:0:0:0:0:FROM BOUQUET &quot;userbouquet.a.tv&quot;</e2servicereference>"
				+ "<e2servicename>A</e2servicename><e2servicelist>"
				+ "<e2service><e2servicereference>1:0:1:1:1:1:0:0:0:0:</e2servicereference><e2servicename>One</e2servicename></e2service>"
				+ "<e2service><e2servicereference>1:0:1:2:1:1:0:0:0:0:</e2servicereference><e2servicename>Two</e2servicename></e2service>"
				+ "</e2servicelist></e2bouquet>"
				+ "<e2bouquet><e2servicereference>1:7:1:0:0:0:0:0:0:0:FROM BOUQUET &quot;userbouquet.b.tv&quot;</e2servicereference>"
				+ "<e2servicename>Radio: B</e2servicename><e2servicelist></e2servicelist></e2bouquet>"
				+ "</e2servicelistrecursive>");
		assertEquals(2, list.size());
		Bouquet a = (Bouquet) list.get(0);
		assertEquals("A", a.bouquetTitle);
		assertEquals("1:7:1:0:0:0:0:0:0:0:FROM BOUQUET \"userbouquet.a.tv\"", a.ref);
		// The service limit (1 here) caps the listed services; all are kept.
		assertEquals(1, a.services.size());
		assertEquals(2, a.allServices.size());
		// allServices keeps reply order: index 1 is the second e2service, "Two", with its own
		// reference.
		assertEquals("Two", ((ServiceItem) a.allServices.get(1)).serviceTitle);
		assertEquals("1:0:1:2:1:1:0:0:0:0:", ((ServiceItem) a.allServices.get(1)).getRef());
		assertEquals(true, ((Bouquet) list.get(1)).radio);
	}

	@Test
	public void commandRepliesAndSmallKinds() throws Exception
	{
		// e2state is read without regard to case: "False" gives success false here, and "true"
		// below gives true. The remote-control reply carries its flag in e2result instead, as
		// "True".
		OperationResult zap = (OperationResult) xml(new Enigma2XmlHandler("e2simplexmlresult", 6),
				"<e2simplexmlresult><e2state>False</e2state><e2statetext>No such service</e2statetext></e2simplexmlresult>").get(0);
		assertFalse(zap.success);
		assertEquals("No such service", zap.resultText);
		assertTrue(((OperationResult) xml(new Enigma2XmlHandler("e2simplexmlresult", 6),
				"<e2simplexmlresult><e2state>true</e2state><e2statetext>ok</e2statetext></e2simplexmlresult>").get(0)).success);
		OperationResult key = (OperationResult) xml(new Enigma2XmlHandler("e2remotecontrol", 2),
				"<e2remotecontrol><e2result>True</e2result><e2resulttext>RC command '352' has been issued</e2resulttext></e2remotecontrol>").get(0);
		assertTrue(key.success);
		assertEquals("RC command '352' has been issued", key.resultText);

		// The power value is compared after trim, so whitespace around the text is not pinned
		// down.
		assertEquals("true", ((NameHolder) xml(new Enigma2XmlHandler("e2powerstate", 1),
				"<e2powerstate><e2instandby>true</e2instandby></e2powerstate>").get(0)).value.trim());
		assertEquals("abc123", ((XmlValueItem) xml(new Enigma2XmlHandler("e2sessionid", 5),
				"<e2sessionid>abc123</e2sessionid>").get(0)).sessionId);
		// Every e2location becomes one entry of a single LocationList's paths, in reply order.
		assertEquals(List.of("/media/hdd/movie/", "/media/usb/"), ((LocationList) xml(new Enigma2XmlHandler("e2locations", 0),
				"<e2locations><e2location>/media/hdd/movie/</e2location><e2location>/media/usb/</e2location></e2locations>").get(0)).paths);
		// Each e2tag becomes its own AutoTimerName, in reply order, so the two names join to
		// "Krimi Sport".
		List tags = xml(new Enigma2XmlHandler("e2tag", 7), "<e2tags><e2tag>Krimi</e2tag><e2tag>Sport</e2tag></e2tags>");
		assertEquals("Krimi Sport", ((AutoTimerName) tags.get(0)).name + " " + ((AutoTimerName) tags.get(1)).name);
		// The &amp; entity in the service name is decoded to a plain ampersand.
		List services = xml(new Enigma2XmlHandler("e2service", 3), "<e2servicelist><e2service><e2servicereference>1:0:1:1:1:1:0:0:0:0:"
				+ "</e2servicereference><e2servicename>One &amp; Two</e2servicename></e2service></e2servicelist>");
		assertEquals("One & Two", ((ServiceItem) services.get(0)).serviceTitle);
		assertEquals("1:0:1:1:1:1:0:0:0:0:", ((ServiceItem) services.get(0)).getRef());
	}

	@Test
	public void timerRecordsXmlAndJson() throws Exception
	{
		// The log text ends with the AutoTimer's name. Both readers take "Krimis" out of it,
		// between "AutoTimer " and the final period.
		String autotimer = "[AutoTimer] Try to add new timer based on AutoTimer Krimis.";
		// The XML and JSON records carry the same values, so the loop below checks both TimerItems
		// against one set of expectations.
		TimerItem xmlTimer = (TimerItem) xml(new Enigma2XmlHandler("e2timer", -1), "<e2timerlist><e2timer>"
				+ "<e2servicereference>1:0:1:1:1:1:0:0:0:0:</e2servicereference><e2servicename>Das Erste</e2servicename>"
				+ "<e2eit>101</e2eit><e2name>Tatort &amp; mehr</e2name><e2description>Krimi</e2description>"
				+ "<e2disabled>1</e2disabled><e2timebegin>1704136500</e2timebegin><e2timeend>1704141900</e2timeend>"
				+ "<e2duration>5400</e2duration><e2justplay>x</e2justplay><e2afterevent>3</e2afterevent><e2location>None</e2location>"
				+ "<e2logentries>" + autotimer + "</e2logentries><e2state>2</e2state><e2repeated>31</e2repeated>"
				+ "<e2vpsplugin_enabled>True</e2vpsplugin_enabled></e2timer></e2timerlist>").get(0);
		TimerParser parser = new TimerParser();
		// In JSON each log entry is an array whose third element is the text, and
		// vpsplugin_enabled is a boolean rather than the XML text "True".
		TimerItem jsonTimer = (TimerItem) json(parser, "{\"result\": true, \"timers\": [{\"serviceref\": \"1:0:1:1:1:1:0:0:0:0:\","
				+ " \"servicename\": \"Das Erste\", \"eit\": 101, \"name\": \"Tatort &amp; mehr\", \"description\": \"Krimi\","
				+ " \"disabled\": 1, \"begin\": 1704136500, \"end\": 1704141900, \"duration\": 5400, \"justplay\": \"x\","
				+ " \"afterevent\": 3, \"dirname\": \"None\", \"logentries\": [[1704136000, 15, \"" + autotimer + "\"]],"
				+ " \"state\": 2, \"repeated\": 31, \"vpsplugin_enabled\": true}]}").get(0);
		// The parser notes that a timer carried the vpsplugin_enabled field.
		assertTrue(parser.vpsPluginFound);
		// The members do not mirror the reply's names. getDescription gives the service reference,
		// location the service name, serviceRef the eit 101 as text, and title the description.
		// The "None" location ends up as an empty channelLabel.
		for (TimerItem timer : List.of(xmlTimer, jsonTimer))
		{
			assertEquals("1:0:1:1:1:1:0:0:0:0:", timer.getDescription());
			assertEquals("Das Erste", timer.location);
			assertEquals("101", timer.serviceRef);
			assertEquals("Tatort & mehr", timer.eventName);
			assertEquals("Krimi", timer.title);
			// disabled 1 becomes repeatCount 1, state 2 becomes statusCode 2, and repeated 31
			// lands in channelType.
			assertEquals(1, timer.repeatCount);
			// Times arrive in seconds and are kept in milliseconds: 1704136500 s times 1000 gives
			// 1704136500000.
			assertEquals(1704136500000L, timer.beginDate.getTime());
			assertEquals(1704141900000L, timer.endDate.getTime());
			// The duration of 5400 seconds divided by 60 gives 90.
			assertEquals(90, timer.offsetBefore);
			assertEquals(0, timer.durationA);
			assertEquals(3, timer.durationB);
			assertEquals("", timer.channelLabel);
			assertEquals("Krimis", timer.autoTimerName);
			assertEquals(2, timer.statusCode);
			assertEquals(31, timer.channelType);
			assertTrue(timer.active);
		}
	}

	@Test
	public void eventTimesGenresAndNowNext() throws Exception
	{
		// Three events go in and two come out. Service A's second event becomes the parent, the
		// next event, of its first, while service B's single event stays its own item.
		List events = xml(new EventParser("e2event", true), "<e2eventlist>"
				+ "<e2event><e2eventstart>1704136500</e2eventstart><e2eventduration>900</e2eventduration><e2eventtitle>Sportschau"
				+ "</e2eventtitle><e2eventdescription>Fussball, Bundesliga</e2eventdescription><e2eventgenre id=\"65\">Sport"
				+ "</e2eventgenre><e2eventservicereference>A</e2eventservicereference></e2event>"
				+ "<e2event><e2eventstart>1704137400</e2eventstart><e2eventduration>5400</e2eventduration><e2eventtitle>Tatort"
				+ "</e2eventtitle><e2eventdescription>Spielfilm, Krimi, Deutschland 2024</e2eventdescription>"
				+ "<e2eventservicereference>A</e2eventservicereference></e2event>"
				+ "<e2event><e2eventstart>1704136500</e2eventstart><e2eventduration>1800</e2eventduration><e2eventtitle>heute"
				+ "</e2eventtitle><e2eventdescription>Krimi, Deutschland</e2eventdescription>"
				+ "<e2eventservicereference>B</e2eventservicereference></e2event></e2eventlist>");
		// Now/next: the second event of service A is the next event of the first.
		assertEquals(2, events.size());
		ChannelItem now = (ChannelItem) events.get(0);
		// The end is start plus duration: 1704136500 + 900 = 1704137400 s, or 1704137400000 ms.
		// For the next event, 1704137400 + 5400 = 1704142800.
		assertEquals(1704137400000L, now.endTime.getTime());
		// The id attribute of e2eventgenre, 65, becomes the rank as it stands.
		assertEquals(Integer.valueOf(65), now.sortRank);
		assertEquals("Tatort", now.parent.getName());
		assertEquals(1704142800000L, now.parent.endTime.getTime());
		// Service B's event has no e2eventgenre element. Its description "Krimi, Deutschland"
		// yields KRIMI.
		assertEquals(KRIMI, ((ChannelItem) events.get(1)).sortRank);

		// The JSON reply mirrors the XML one, with genreid in place of the genre attribute and
		// shortdesc as the description. The event id comes back as the text uid.
		List jsonEvents = json(new app.json.EventParser(1), "{\"events\": ["
				+ "{\"id\": 1, \"begin_timestamp\": 1704136500, \"duration_sec\": 900, \"title\": \"Sportschau\", \"shortdesc\": \"\","
				+ " \"sname\": \"Das Erste\", \"sref\": \"A\", \"genreid\": 65},"
				+ "{\"id\": 2, \"begin_timestamp\": 1704137400, \"duration_sec\": 5400, \"title\": \"Tatort\", \"shortdesc\": \"\","
				+ " \"sname\": \"Das Erste\", \"sref\": \"A\", \"genreid\": 0},"
				+ "{\"id\": 3, \"begin_timestamp\": 1704136500, \"duration_sec\": 1800, \"title\": \"heute\","
				+ " \"shortdesc\": \"Krimi, Deutschland\", \"sname\": \"ZDF\", \"sref\": \"B\"}], \"result\": true}");
		assertEquals(2, jsonEvents.size());
		ChannelItem jsonNow = (ChannelItem) jsonEvents.get(0);
		assertEquals("1", jsonNow.uid);
		assertEquals(1704137400000L, jsonNow.endTime.getTime());
		assertEquals(Integer.valueOf(65), jsonNow.sortRank);
		assertEquals("Tatort", jsonNow.parent.getName());
		assertEquals(KRIMI, ((ChannelItem) jsonEvents.get(1)).sortRank);

		// An event that fails to read (no short description) is left out, and the events after it are kept.
		List afterBadEvent = json(new app.json.EventParser(1), "{\"events\": ["
				+ "{\"id\": 1, \"begin_timestamp\": 1704136500, \"duration_sec\": 900, \"title\": \"Sportschau\", \"sref\": \"A\"},"
				+ "{\"id\": 2, \"begin_timestamp\": 1704136500, \"duration_sec\": 900, \"title\": \"heute\", \"shortdesc\": \"\", \"sref\": \"B\"},"
				+ "{\"id\": 3, \"begin_timestamp\": 1704136500, \"duration_sec\": 900, \"title\": \"Brisant\", \"shortdesc\": \"\", \"sref\": \"C\"}],"
				+ " \"result\": true}");
		assertEquals(Arrays.asList("heute", "Brisant"), Arrays.asList(((ChannelItem) afterBadEvent.get(0)).getName(),
				((ChannelItem) afterBadEvent.get(1)).getName()));
	}

	@Test
	public void moviesJsonTakeTheDirectory()
	{
		// "directory" comes after the "movies" array, yet each movie gets it as location. The
		// location is therefore filled in once the whole object has been read.
		List movies = json(new MovieParser(), "{\"movies\": [{\"eventname\": \"Tatort\", \"filename\": \"/media/hdd/movie/a.ts\","
				+ " \"serviceref\": \"1:0:0:0:0:0:0:0:0:0:/media/hdd/movie/a.ts\", \"length\": \"90:30\", \"recordingtime\": 1704136500,"
				+ " \"filesize\": 1234567, \"tags\": \"Krimi\", \"lastseen\": 50}], \"directory\": \"/media/hdd/movie/\", \"result\": true}");
		DataUpdateTask movie = (DataUpdateTask) movies.get(0);
		assertEquals("Tatort", movie.title);
		assertEquals("/media/hdd/movie/", movie.location);
		assertEquals("/media/hdd/movie/a.ts", movie.file);
		// The length "90:30" is read as minutes and seconds: 90 * 60 + 30 = 5430.
		assertEquals(5430, movie.getLengthMinutes());
		assertEquals(1704136500000L, movie.getRecordTime().getTime());
		// lastseen 50 ends up as seenText "50". The three values are joined so that one assert
		// checks them.
		assertEquals("1234567 Krimi 50", movie.fileSize + " " + movie.tags + " " + movie.seenText);

		// An entry that is not a movie is skipped; the movies after it and the directory are still read.
		List afterBadEntry = json(new MovieParser(), "{\"movies\": [null, {\"eventname\": \"Tatort\", \"filename\": \"/media/hdd/movie/a.ts\"}],"
				+ " \"directory\": \"/media/hdd/movie/\", \"result\": true}");
		assertEquals("Tatort /media/hdd/movie/", ((DataUpdateTask) afterBadEntry.get(0)).title + " " + ((DataUpdateTask) afterBadEntry.get(0)).location);
	}
}
