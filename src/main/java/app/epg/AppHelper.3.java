package app.epg;

import app.cache.SsdpPacket;
import app.cache.StringUtils;

import app.iptv.model.ChannelItem;
import app.iptv.model.LocationList;
import app.iptv.model.ServiceItem;

import compat.NotificationChannels;
import app.database.IptvDatabase;
import app.dialog.DataPolicyDialog;
import format.LogDateFormat;
import app.ui3.MultiChoiceDialogFragment;
import ftp.FtpClient;
import eventbus.EventBus;
import logging.LogConfig;
import reply.ReplyCodes;
import time.Clock;
import app.ui5.SettingsStore;
import app.ui5.VideoActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cursoradapter.widget.NwPw.UiBOusEyUCVjqF;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;
import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;

import j$.util.DesugarTimeZone;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class AppHelper {
	// Recent log lines kept in memory
	public static final CopyOnWriteArrayList listeners;
	public static final LogDateFormat dateFormatter;
	public static AppHelper instance;
	public static boolean initialized2;
	public static boolean isDreamPlayer;
	public static boolean isExcludeMode;
	public static boolean isModelGroupV;
	public static boolean isDebug;
	public static boolean ignoreErrors;
	public static boolean alarmsPending;
	public static boolean isModelGroupZ;
	public static boolean betaBuild;
	public static boolean isIptvPlayerAlt;
	public static boolean changed;
	public static boolean isDebugMode;
	public static String currentHost;
	public static HashMap contextCache;
	public static int counter;
	public static LogConfig configHolder;
	public static Logger logger;
	public static String cachedPath;
	public LocationList locations;
	public boolean connected;
	public PowerManager.WakeLock wakeLock;
	public HashMap extras;
	public final HashMap cacheByKey = new HashMap<>();
	public final HashMap byName = new HashMap<>();
	public final CopyOnWriteArrayList listeners2 = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList actionListeners = new CopyOnWriteArrayList<>();
	public boolean initialized3;
	public Clock clock;
	public IptvDatabase database;
	public WeakReference contextRef;
	public WeakReference activityRef;

	static {
		listeners = new CopyOnWriteArrayList();
	}

	public static TimeZone getAppTimeZone() {
		// An empty setting is replaced by the device zone and stored, so later device zone changes
		// do not move the app's zone.
		String timezoneId = SettingsStore.requireInstance().getString2("timezone", "");
		if (timezoneId.length() == 0) {
			timezoneId = TimeZone.getDefault().getID();
			SettingsStore.requireInstance().setString("timezone", timezoneId);
		}
		TimeZone tz = DesugarTimeZone.getTimeZone(timezoneId);
		return tz;
	}

	public static void showMessageDialog(int titleRes,
										 int messageRes, AppCompatActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(titleRes);
		builder.setMessage(messageRes);
		builder.setPositiveButton(2131953540, null);
		Dialog dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
			androidx.exifinterface.media.a.o(e, new StringBuilder("Exception: "), false, false, false);
		}
	}

	// Picks the port for the running app variant
	public static int getStatusCode(Context context) {
		// The flags are tested in a fixed order and the first match decides; with none set the
		// port is 6767. This order differs from log() and getLogFileName(), which test
		// isDebug/ignoreErrors first, so a build with several flags set can pick a port from a
		// different group than its log name.
		getInstance(context);
		if (isModelGroupZ) {
			return 6769;
		}
		getInstance(context);
		if (alarmsPending) {
			return 6769;
		}
		getInstance(context);
		if (ignoreErrors) {
			return 6768;
		}
		getInstance(context);
		if (isDebug) {
			return 6768;
		}
		getInstance(context);
		if (changed || isDebugMode) {
			return 6771;
		}
		getInstance(context);
		if (isDebugMode) {
			return 6771;
		}
		getInstance(context);
		if (isPlayerBuild()) {
			return 6770;
		}
		getInstance(context);
		if (isPlayerBuildAlt()) {
			return 6770;
		}
		return 6767;
	}

	public static void showDataDialog(Activity activity,
									  boolean isRequired) {
		DataPolicyDialog dialog = new DataPolicyDialog();
		dialog.activity = activity;
		dialog.required = isRequired;
		try {
			dialog.show(activity.getFragmentManager(), "fragment_data_dialog");
		} catch (Exception e) {
		}
	}

	public static void showAlertWithArg(Activity activity, String value) {
		if (activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, getInstance(activity).getThemeResource());
			builder.setTitle(2131951739);
			builder.setMessage(MessageFormat.format(activity.getString(2131951738), value));
			builder.setPositiveButton(2131952191, null);
			Dialog dialog = builder.create();
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	public static String getServices() {
		try {
			List interfaceList = new ArrayList();
			for (Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
				 networkInterfaces.hasMoreElements(); ) {
				for (Enumeration inetAddresses = ((NetworkInterface) networkInterfaces.nextElement())
					 .getInetAddresses();
					 inetAddresses.hasMoreElements(); ) {
					InetAddress inetAddress = (InetAddress) inetAddresses.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						interfaceList.add(inetAddress);
					}
				}
			}
			// A single address is returned as is. With several, the first one not among the two
			// listed addresses wins, otherwise the first one is used. Returns null when there is
			// none or on error.
			if (interfaceList.size() == 1) {
				return ((InetAddress) interfaceList.get(0)).getHostAddress();
			}
			if (interfaceList.size() > 0) {
				Iterator iterator = interfaceList.iterator();
				while (iterator.hasNext()) {
					InetAddress address = (InetAddress) iterator.next();
					if (!address.getHostAddress().equals("192.168.1.49")
						&& !address.getHostAddress().equals("192.168.49.1")) {
						return address.getHostAddress();
					}
				}
			}
			if (interfaceList.size() > 0) {
				return ((InetAddress) interfaceList.get(0)).getHostAddress();
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static boolean hasStoragePermission(VideoActivity activity) {
		int i = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		// -1 is PackageManager.PERMISSION_DENIED.
		if (i == -1) {
			return false;
		}
		return true;
	}

	public static ProgressDialog showProgressDialog(int messageRes,
													Activity activity, int themeResource) {
		if (activity != null) {
			ProgressDialog progressDialog = new ProgressDialog(activity, themeResource);
			progressDialog.setTitle(2131953695);
			progressDialog.setMessage(activity.getString(messageRes));
			try {
				progressDialog.show();
				// 17 is Gravity.CENTER. The dialog is returned even when show() failed.
				progressDialog.getWindow().setGravity(17);
			} catch (Exception e) {
				log("Exception showProgressDialog", false, false, false);
			}
			return progressDialog;
		}
		return null;
	}

	public static AppHelper getTypeOrDefault() {
		AppHelper typeOrDefault = getInstance(null);
		if (typeOrDefault.contextRef == null) {
			// Only logs the calling method. The instance is still returned without a context.
			String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
			Log.e("dreamEPG", "!!!! getInstance without context !!!! " + methodName);
		}
		return typeOrDefault;
	}

	public static void logInfo(String message) {
		log(message, false, false, false);
	}

	public static AppHelper getInstanceForActivity(Activity activity) {
		if (instance == null) {
			instance = new AppHelper(activity, true);
		}
		instance.activityRef = new WeakReference<>(activity);
		// contextRef keeps the first context it was given, while activityRef always follows the
		// latest activity. Both are weak so activities can be collected.
		if (instance.contextRef == null) {
			instance.contextRef = new WeakReference(activity);
		}
		return instance;
	}

	public static void logException(String message, Throwable exception) {
		log(exception != null ? message + " - Exception: " + exception + " " + exception.getMessage() : message,
			false, exception != null, false);
	}

	public static AppHelper getInstance(Context context) {
		// The singleton is rebuilt whenever its database is null, so callers must not hold a
		// reference across that point. currentHost is set only once, from the first non-null
		// context.
		if (instance == null || instance.database == null) {
			instance = new AppHelper(context, false);
		}
		if (context instanceof Activity) {
			instance.activityRef = new WeakReference<>((Activity) context);
		}
		if (instance.contextRef == null) {
			instance.contextRef = new WeakReference(context);
		}
		if (context != null && currentHost == null) {
			currentHost = context.getFilesDir().getAbsolutePath() + "/";
		}
		if (instance.clock == null) {
			instance.initSslContext(context);
		}
		return instance;
	}

	public static void createNotificationChannels(ContextWrapper context) {
		try {
			NotificationManager notificationManager =
				(NotificationManager) context.getSystemService("notification");
			if (notificationManager != null) {
				// Model group V gets three channels and every other variant one.
				if (isModelGroupV) {
					androidx.core.view.accessibility.b_2.q();
					NotificationChannel notificationChannel = NotificationChannels.createChannel(context.getString(2131951742));
					notificationChannel.setDescription(context.getString(2131951741));
					NotificationChannels.configureChannel(notificationChannel);
					notificationManager.createNotificationChannel(notificationChannel);
					androidx.core.view.accessibility.b_2.q();
					NotificationChannel secondChannel = NotificationChannels.createSecondaryChannel(context.getString(2131954655));
					secondChannel.setDescription(context.getString(2131954654));
					NotificationChannels.configureChannel(secondChannel);
					notificationManager.createNotificationChannel(secondChannel);
					androidx.core.view.accessibility.b_2.q();
					NotificationChannel thirdChannel = NotificationChannels.createTertiaryChannel(context.getString(2131954412));
					thirdChannel.setDescription(context.getString(2131954411));
					NotificationChannels.configureChannel(thirdChannel);
					notificationManager.createNotificationChannel(thirdChannel);
				} else {
					androidx.core.view.accessibility.b_2.q();
					NotificationChannel channel = NotificationChannels.createChannel(context.getString(2131951735));
					channel.setDescription(context.getString(2131951735));
					NotificationChannels.configureChannel(channel);
					notificationManager.createNotificationChannel(channel);
				}
			}
		} catch (Exception e) {
			logException("Error in initNotificationChannels", e);
		}
	}

	public static void showImportExportDialog(Activity activity,
											  boolean exportOrImport, Uri uri, Class targetActivity) {
		MultiChoiceDialogFragment dialog = new MultiChoiceDialogFragment();
		dialog.useAltTitle = false;
		dialog.multiSelect = exportOrImport;
		dialog.activity = activity == null ? getTypeOrDefault().getType() : activity;
		dialog.uri = uri;
		dialog.targetClass = targetActivity;
		try {
			dialog.show(activity.getFragmentManager(), "fragment_import_export");
		} catch (Exception e) {
		}
	}

	public static void log(String message, boolean checkEnabled, boolean asError, boolean asDebug) {
		// Nothing is logged, not even to the file, unless initialized2, in-memory capture or
		// checkEnabled is true. A null or empty message skips logcat and the buffer but still
		// reaches the file logger when initialized2 is set.
		if (!initialized2 && !isLogCaptureEnabled() && !checkEnabled) {
			return;
		}

		if (message != null && message.length() > 0) {
			String prefix = "dreamEPG";
			if (isDebug || ignoreErrors) {
				prefix = "dreamPlayerDVB";
			} else if (alarmsPending || isModelGroupZ) {
				prefix = "dreamPlayerTVH";
			} else if (betaBuild || isIptvPlayerAlt) {
				prefix = "dreamPlayerIPTV";
			} else if (changed || isDebugMode) {
				prefix = "dreamPlayerSatIp";
			} else if (isDreamPlayer || isExcludeMode) {
				prefix = UiBOusEyUCVjqF.cHIpsUx;
			}

			if (asError) {
				Log.e(prefix, "ERROR: " + message);
			} else if (asDebug) {
				Log.d(prefix, "TRACE: " + message);
			} else {
				Log.i(prefix, message);
			}

			if (isLogCaptureEnabled() && !asDebug) {
				// The buffer is trimmed before the add, so it holds at most 201 lines: at 201 one
				// is removed and one added. Debug messages never enter the buffer or the log file.
				if (listeners.size() > 200) {
					listeners.remove(0);
				}
				Date now = new Date();
				listeners.add(dateFormatter.printer.format(now) + " " + message);
			}
		}

		if (initialized2 && !asDebug) {
			try {
				// The file logger is configured once, on first use, with files capped at 1048576
				// bytes (1 MiB). Later changes to getLogFilePath() have no effect until
				// configHolder is reset.
				if (configHolder == null) {
					configHolder = new LogConfig();
					configHolder.filePath = getLogFilePath();
					configHolder.level = Level.DEBUG;
					configHolder.maxFileSize = 1048576L;
					configHolder.consoleOutput = false;
					configHolder.pattern = "%d [%p] %m%n";
					configHolder.configure();
					logger = Logger.getLogger(AppHelper.class);
				}
				logger.info(message);
			} catch (Exception e) {
			}
		}
	}

	public static ArrayList getLocations() {
		try {
			log("Loading internet file list", false, false, false);
			InputStream is = new URL("https://resources.example/images/picons/2.0/filename.txt").openStream();
			try {
				return readLines(is);
			} finally {
				// The stream is closed even when reading fails. Any failure returns null instead
				// of an empty list.
				is.close();
			}
		} catch (Exception e) {
			logException("Exception loading internet file list", e);
			return null;
		}
	}

	public static void startServiceCompat(Context context, Intent intent) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				intent.toString();
				NotificationChannels.startForegroundService(context, intent);
			} else {
				intent.toString();
				context.startService(intent);
			}
		} catch (Exception e) {
			// If the foreground start throws, a plain start is tried once. A second failure is
			// only logged.
			log("Exception in startService. Fallback.", false, false, false);
			try {
				context.startService(intent);
			} catch (Exception ex) {
				log("Exception in startService 2", false, false, false);
			}
		}
	}

	public static void logError(String message) {
		log(message, false, true, false);
	}

	public static String parseSsdpLocation(DatagramPacket packet) {
		try {
			String packetData = new String(packet.getData(), packet.getOffset(), packet.getLength());
			SsdpPacket ssdpPacket = new SsdpPacket(packetData);
			String line0 = (String) ssdpPacket.statusLine;

			// Only unicast "200 OK" search replies are accepted, and NOTIFY announcements are
			// ignored. A missing location header throws inside the try and yields null. The
			// location is returned untrimmed.
			if (line0 != null && line0.startsWith("HTTP/1.1 200 OK")) {
				ssdpPacket.getHeader("st");
				String location = ssdpPacket.getHeader("location");

				if (location.trim().length() > 0) {

					log("LOCATION: " + location, false, false, false);
					return location;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static void openUrlWithTitle(String urlTemplate, ChannelItem channel,
										Activity activity) {
		if (channel != null) {
			try {
				String name = cleanTitle(channel.getName());
				String title = name == null || name.trim().length() == 0 ? cleanTitle(channel.getTitle()) : name;
				// The title is URL-encoded before it replaces <title>, so the template must
				// already be a valid URL. A blank name falls back to the channel title.
				title = DreamEPGConnection.urlEncode(title);
				String url = urlTemplate.replace("<title>", title);
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	public static boolean openChannelUrl(String url, Activity activity, boolean isDisplayPlayer,
										 String title, ChannelItem channel) {
		return DreamEPGConnection.getInstance().playStream(activity, null, url, isDisplayPlayer, title, channel);
	}

	public static void openAmazonPage(Activity activity) {
		String action = ztvBbuCVEBpZV.YEMKBCW;
		if (activity != null) {
			try {
				String url = activity.getString(2131953853);
				Intent intent = new Intent(action, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception ex) {
				if (getInstance(activity).isAmazonDevice()) {
					Intent intent = new Intent(action, Uri.parse("http://www.amazon.de/dp/B00EQX8LDU"));
					activity.startActivity(intent);
				}
			}
		}
	}

	public static String getLogFileName() {
		String logFileName = isDebug || ignoreErrors ? "dvbPlayer.log" :
			alarmsPending || isModelGroupZ
				? "tvhPlayer.log" : betaBuild || isIptvPlayerAlt ? "iptvPlayer.log" :
				changed || isDebugMode
					? "satIpPlayer.log" :
					isDreamPlayer || isExcludeMode ? "dreamPlayer.log" : "dreamEPG.log";
		return logFileName;
	}

	public static boolean playStream(ServiceItem service, Activity activity, boolean isDisplayPlayer,
									 ChannelItem item) {
		DreamEPGConnection conn = DreamEPGConnection.getInstance();
		String serviceRef = service.getRef();
		boolean retValue = false;
		boolean isStreamUrl = DreamEPGConnection.isStreamUrl(serviceRef);
		if (isStreamUrl) {
			String ref = service.serviceTitle;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String streamUrl = DreamEPGConnection.getIptvUrl(serviceRef, ref);
			String tmp = ":" + ref;
			if (ref != null && streamUrl.endsWith(tmp)) {
				streamUrl = streamUrl.substring(0, streamUrl.lastIndexOf(tmp));
			}
			String msg = StringUtils.concat("Stream URL: ", streamUrl, "'");
			log(msg, false, false, false);
			intent.setDataAndType(Uri.parse(streamUrl), "video/*");
			boolean result = DreamEPGConnection.startPlayer(intent, activity, null, streamUrl, null, null, item,
				isDisplayPlayer, serviceRef, ref, true);
			retValue = result;
		} else {
			boolean retValue2 = conn.playStream(activity, serviceRef, null, isDisplayPlayer, service.serviceTitle, item);
			return retValue2;
		}
		return retValue;
	}

	public static boolean sendRemoteAction(int actionType) {
		List actionList;
		boolean retValue = true;
		DreamEPGConnection connection = DreamEPGConnection.getInstance();
		if (actionType == 0) {
			actionList = connection.setPowerState(5);
		} else if (actionType == 1) {
			actionList = connection.setPowerState(6);
		} else if (actionType == 2) {
			actionList = connection.setPowerState(2);
		} else if (actionType == 3) {
			actionList = connection.setPowerState(4);
		} else if (actionType == 4) {
			actionList = connection.setPowerState(3);
		} else if (actionType == 5) {
			return connection.executeSshCommand("shutdown -r now");
		} else {
			actionList = null;
		}
		// Success means the call returned a non-empty list. Action 5 reboots over SSH instead, and
		// an unknown action gives false.
		boolean success = (actionList != null && actionList.size() > 0) ? retValue : false;
		return success;
	}

	public static String getLogFilePath() {
		// Exclude mode writes to the public Downloads folder only below Android 10. From Android
		// 10 on it uses the app files folder like the others.
		if (isExcludeMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			File publicDownload = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			return publicDownload + File.separator + getLogFileName();
		}

		// Requires getInstance to have run with a non-null context so currentHost, with its
		// trailing '/', is set.
		return currentHost + getLogFileName();
	}

	public static boolean sendPlayerCommand(Activity activity, String host,
											String action, Integer value) {
		try {
			String url = "http://" + host + ":" + getStatusCode(activity);
			EventBus writer = new EventBus(url);
			writer.openConnection();

			// SEEK without a value falls through and is sent as the raw action "SEEK". Only a
			// reply starting with "OK" counts as success.
			if (action.equals("SEEK") && value != null) {
				writer.writeField("action", "PLAY_MOVIE_POSITION");
				writer.writeField("pos", value.toString());
			} else if (action.equals("PAUSE")) {
				writer.writeField("action", "PLAY_MOVIE_PAUSE");
			} else if (action.equals("PLAY")) {
				writer.writeField("action", "PLAY_MOVIE_PLAY");
			} else {
				writer.writeField("action", action);
			}

			writer.finishMultipart();
			String response = writer.readResponse();
			log("Response: " + response, false, false, false);
			return response != null && response.startsWith("OK");
		} catch (Exception e) {
			androidx.exifinterface.media.a.o(e, new StringBuilder(LMefpwucokIi.UWMhxiA), false, false, false);
		}
		return false;
	}

	public static String getLogText() {
		StringBuilder builder = new StringBuilder();
		for (String line : (CopyOnWriteArrayList<String>) listeners) {
			builder.append(line);
			builder.append("\n");
		}
		return builder.toString();
	}

	public static boolean isDataPolicyAccepted(Activity activity) {
		// The consent is stored under a different key for dream player builds, so accepting in one
		// variant does not carry over.
		String key = isDreamPlayer ? "data_policy_consent" : "data_policy_checked";
		SettingsStore s = SettingsStore.getInstance(activity);
		return s.getBoolean2(key, false);
	}

	// Creates the folder over FTP first, then falls back to a shell mkdir
	public static boolean createFolder(String parent, String name) {
		log(StringUtils.concat("Singleton: Start creating folder: ", parent, name), false, false, false);
		FtpClient ftpClient = DreamEPGConnection.getInstance().getFtpClient();
		boolean created;
		if (ftpClient != null) {
			try {
				if (DreamEPGConnection.isReplyOk(ftpClient.sendCommand("CWD", parent))) {
					// MKD runs only after CWD succeeds and uses parent + name unchanged, so parent
					// must already end with '/' for this path to be correct.
					created = ReplyCodes.isPositiveCompletion(ftpClient.sendCommand("MKD", parent + name));
				} else {
					created = false;
				}
			} catch (IOException e) {
				created = false;
			}
		} else {
			created = false;
		}
		log("Singleton: Creation result " + Boolean.valueOf(created).toString(), false, false, false);
		if (!created) {
			DreamEPGConnection connection = DreamEPGConnection.getInstance();
			// The shell path adds a '/' between parent and name when missing, unlike the FTP MKD
			// above. For example, "/media/hdd" and "movies" become mkdir '/media/hdd/movies'.
			created = connection.executeSshCommand("mkdir " + shellQuote((!parent.endsWith("/") ? parent.concat("/") : parent) + name));
		}
		return created;
	}

	private static String shellQuote(String value) {
		// Each single quote ends the quoted run, adds an escaped quote and reopens it. For
		// example, a'b becomes 'a'\''b'.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	public static ArrayList getDeviceIds(Activity activity) {
		// Fallback order: wlan0 MAC, then any interface MAC, then ANDROID_ID in upper case. The
		// list can still be empty.
		ArrayList macAddresses = getMacAddressList(true);
		if (macAddresses.isEmpty()) {
			macAddresses = getMacAddressList(false);
		}
		if (macAddresses.isEmpty() && activity != null) {
			try {
				String android_id = Settings.Secure.getString(
					activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
				macAddresses.add(android_id.toUpperCase());
			} catch (Exception e) {
			}
		}
		return macAddresses;
	}

	public static String readAllLines(BufferedReader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		String separator = System.getProperty(LMefpwucokIi.UIt);
		String line = null;
		do {
			line = reader.readLine();
			if (line == null) {
				break;
			}
			// A separator follows every line, including the last. An empty reader gives "".
			sb.append(line).append(separator);
		} while (true);

		return sb.toString();
	}

	public static ArrayList getMacAddressList(boolean wlanOnly) {
		ArrayList arrayList = new ArrayList();
		try {
			// This relaxes StrictMode for the whole calling thread, not just this call, so later
			// network or disk work on that thread is no longer flagged.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (intf.getName().equalsIgnoreCase("wlan0")
					|| !wlanOnly) {
					byte[] macBytes = intf.getHardwareAddress();
					StringBuilder macSb = new StringBuilder();
					if (macBytes != null) {
						for (byte b : macBytes) {
							// Formatter treats a negative Byte as unsigned, so each byte gives
							// exactly two digits. The trailing colon is removed below, giving
							// "AA:BB:CC:DD:EE:FF".
							macSb.append(String.format("%02X:", b));
						}

						if (macSb.length() > 0) {
							macSb.deleteCharAt(macSb.length() - 1);
						}
					}

					if (macSb.toString().trim().length() > 0) {
						arrayList.add(macSb.toString());
					}
				}
			}
		} catch (Exception e) {
			logException("MAC", e);
		}
		return arrayList;
	}

	// Looks up the MAC address of a reachable host in the kernel ARP table
	public static String getMacAddressFromArp(String ip) throws IOException {
		BufferedReader reader = null;
		if (ip == null) {
			return null;
		}
		InetAddress address = InetAddress.getByName(ip);
		// isReachable waits up to 1000 ms and sends traffic to the host, which fills the ARP entry
		// read below. An unreachable host gives null without reading the table.
		if (address != null && address.isReachable(1000)) {
			try {
				reader = new BufferedReader(new FileReader("/proc/net/arp"));
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split(" +");
					// Only the first line whose IP column equals ip decides. If its
					// hardware-address column is not in six colon-separated pairs, the result is
					// null and no later line is tried.
					if (parts != null && parts.length >= 4 && ip.equals(parts[0])) {
						if (parts[3].matches("..:..:..:..:..:..")) {
							return parts[3];
						}
						return null;
					}
				}
			} catch (Exception e) {
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
}
