package app.epg;

import strings.buttons.ButtonCodes;

import strings.messages.MessageStrings;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.text.messages.IYHQkMiujUIM;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.animated.RaZp.plmmCQFQJD;

import app.autotimer2.TimerItem;
import app.database.IptvDatabase;
import app.tasks.SupportMailTask;
import app.tasks.TaskManager;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;
import com.bumptech.glide.SIXF.CGLGVlCow;
import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;
import com.google.android.gms.tasks.QR.ikCJgc;
import com.google.android.material.drawable.dE.gSZPMU;
import com.google.android.material.progressindicator.strings.WbDQA;

import dialogs.DialogClickListener;
import de.zenrotec.dreamepg.ui.StatefulLayoutManager;

import strings.channels.ChannelStrings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public final class AppHelper{
  public static Logger logger;
  public static final HashMap cache = new HashMap<>();
  public static HashMap contextCache;
  public static boolean extendedLogging;
  public static boolean isOffline;
  public static boolean isExcludeMode;
  public static boolean isModel32;
  public static boolean initialized;
  public static boolean ignoreErrors;
  public static boolean alarmsPending;
  public static AppHelper instance;
  public final HashMap attrCache = new HashMap<>();
  public final HashMap byName = new HashMap<>();
  public boolean initialized3;
  public final CopyOnWriteArrayList listeners2 = new CopyOnWriteArrayList<>();
  public final CopyOnWriteArrayList actionListeners = new CopyOnWriteArrayList<>();

  /**
   * Builds a comparison key for station names: uppercase, regional and quality parts removed, no
   * spaces or punctuation. A null name gives "". Sloppy mode also shortens long names and cuts
   * pipe or colon prefixes. The replacements are applied in order, so moving a line can change the
   * result.
   */
  public static String normalizeStationName(String sref, boolean sloppy) {
    if (sref == null) {
      return "";
    }
    // Uppercasing first lets all the uppercase literals below match names in any case.
    sref = sref.toUpperCase();
    if (sloppy) {
      // Map long station names to their short form
      sref = sref.replace("MTV Germany".toUpperCase(), "MTV");
      sref = sref.replace("ZDFinfokanal".toUpperCase(), "ZDFINFO");
      sref = sref.replace("WDR Duisburg".toUpperCase(), "WDR");
      sref = sref.replace("MDR S-Anhalt".toUpperCase(), "MDR");
      sref = sref.replace("MDR Sachsen-Anhalt".toUpperCase(), "MDR");
      sref = sref.replace("BR Fernsehen S\u00fcd".toUpperCase(), "BR");
      sref = sref.replace("BR Fernsehen Nord".toUpperCase(), "BR");
      sref = sref.replace("SR Fernsehen".toUpperCase(), "SR");
      sref = sref.replace("NDR Niedersachsen".toUpperCase(), "NDR");
      sref = sref.replace("NDR Fernsehen NDS".toUpperCase(), "NDR");
      sref = sref.replace("SWR Baden-W\u00fcrttemberg".toUpperCase(), "SWR");
      sref = sref.replace("rbb berlin".toUpperCase(), "RBB");
      sref = sref.replace(plmmCQFQJD.LjzNVdePxH.toUpperCase(), "");
      // Must run before the "II" replacement, or "III" would become "2I" instead of "3".
      sref = sref.replace("III".toUpperCase(), "3");
      sref = sref.replace("II".toUpperCase(), "2");
      // For formats like "[HD+] | aaaa", or "aaaaa : bbbb", assume that aaaa is longer
      if (sref != null && sref.contains("|")) {
        // A first "|" at index 0 to 5 drops everything up to and including it. For example, "HD+ |
        // ZDF" becomes "ZDF".
        int currentpos = sref.indexOf("|");
        // Just to prevent errors
        if (currentpos <= 5) {
          String temp = sref.substring(currentpos + 1);
          currentpos = temp.indexOf("|");
          // Just to prevent errors
          if (currentpos > 0 && currentpos <= 5) {
            // Skips past the second "|" itself. For example, "X|Y |ZDF" keeps "ZDF".
            currentpos += 1;
            temp = temp.substring(currentpos).trim();
          }
          else {
            temp = temp.trim();
          }
          sref = temp;
        }
      }
      if (sref != null && sref.contains(":")) {
        // A prefix of at most five characters before ":" is dropped. For example, "DE: ZDF"
        // becomes "ZDF".
        int currentpos = sref.indexOf(":");
        // Just to prevent errors
        if (currentpos <= 5) {
          String temp = sref.substring(currentpos + 1).trim();
          sref = temp;
        }
      }
    }
    // Strip a two-letter suffix after a dot
    if (sref != null && sref.contains(".") && sref.lastIndexOf(".") == sref.length() - 3) {
      sref = sref.substring(0, sref.lastIndexOf("."));
    }
    if (sref.endsWith(" DEUTSCHLAND")) {
      sref = sref.substring(0, sref.lastIndexOf(" DEUTSCHLAND"));
    }
    if (sref.endsWith(" HD")) {
      sref = sref.substring(0, sref.lastIndexOf(" HD"));
    }
    if (sref.endsWith(" SD")) {
      sref = sref.substring(0, sref.lastIndexOf(" SD"));
    }
    if (sref.endsWith(" FHD")) {
      sref = sref.substring(0, sref.lastIndexOf(" FHD"));
    }
    // Drops any two-character last word left after the fixed suffixes. For example, "ZDF HD DE"
    // becomes "ZDF HD" here, and the second round of suffix checks below then yields "ZDF".
    if (sref != null && sref.contains(" ") && sref.lastIndexOf(" ") == sref.length() - 3) {
      sref = sref.substring(0, sref.lastIndexOf(" "));
    }
    // Second pass, because the two-character cut above can uncover another quality suffix.
    if (sref.endsWith(" HD")) {
      sref = sref.substring(0, sref.lastIndexOf(" HD"));
    }
    if (sref.endsWith(" FHD")) {
      sref = sref.substring(0, sref.lastIndexOf(" FHD"));
    }
    if (sref.endsWith(" SD")) {
      sref = sref.substring(0, sref.lastIndexOf(" SD"));
    }
    if (sref.endsWith(" 4K")) {
      sref = sref.substring(0, sref.lastIndexOf(" 4K"));
    }
    if (sref.endsWith(MessageStrings.stationSuffix)) {
      sref = sref.substring(0, sref.lastIndexOf(MessageStrings.stationSuffix));
    }
    if (sref.endsWith(" AT")) {
      sref = sref.substring(0, sref.lastIndexOf(" AT"));
    }
    if (sref.endsWith(ChannelStrings.stationSuffix)) {
      sref = sref.substring(0, sref.lastIndexOf(ChannelStrings.stationSuffix));
    }
    sref = sref.replace(" K\u00d6LN", "");
    sref = sref.replace("ORF2ST", "ORF2");
    sref = sref.replace("ORF2S", "ORF2");
    sref = sref.replace("SWR FERNSEHEN", "SWR");
    sref = sref.replace("BR FERNSEHEN", "BR");
    sref = sref.replace("WDR FERNSEHEN", "WDR");
    sref = sref.replace("RTL NITRO", "NITRO");
    sref = sref.replace("RTLNITRO", "NITRO");
    sref = sref.replace(" S\u00dcD", "");
    sref = sref.replace(" NORD", "");
    sref = sref.replace("NDR FS", "NDR");
    sref = sref.replace(" BONN", "");
    sref = sref.replace(" AACHEN", "");
    sref = sref.replace(" BIELEFELD", "");
    sref = sref.replace(CGLGVlCow.INlTocmqhhav, "");
    sref = sref.replace(" DUISBURG", "");
    sref = sref.replace(" D\u00dcSSELDORF", "");
    sref = sref.replace(" ESSEN", "");
    sref = sref.replace(" M\u00dcNSTER", "");
    sref = sref.replace(" SIEGEN", "");
    sref = sref.replace(" WUPPERTAL", "");
    sref = sref.replace(" SACHSEN", "");
    sref = sref.replace(" S-ANHALT", "");
    sref = sref.replace(" TH\u00dcRINGEN", "");
    sref = sref.replace(" WIEN", "");
    sref = sref.replace(" NIEDER\u00d6STERREICH", "");
    sref = sref.replace(" OBER\u00d6STERREICH", "");
    sref = sref.replace(" OESTERREICH", "");
    sref = sref.replace(" \u00d6STERREICH", "");
    sref = sref.replace(" K\u00c4RNTEN", "");
    sref = sref.replace(" SALZBURG", "");
    sref = sref.replace(" STEIERMARK", "");
    sref = sref.replace(" TIROL", "");
    sref = sref.replace(" VORARLBERG", "");
    sref = sref.replace(" BURGENLAND", "");
    sref = sref.replace(" EINS", "1");
    sref = sref.replace(" ZWEI", "2");
    sref = sref.replace("RTLZWEI", "RTL2");
    sref = sref.replace("RTLII", "RTL2");
    sref = sref.replace("RTL II", "RTL2");
    sref = sref.replace(" BRANDENBURG", "");
    sref = sref.replace(" NIEDERSACHSEN", "");
    sref = sref.replace(gSZPMU.HDJakKqeJFBHv, ikCJgc.hmgxRTMgOPwl);
    sref = sref.replace(" BERLIN", "");
    sref = sref.replace(" RP", "");
    sref = sref.replace(" BW", "");
    sref = sref.replace(" MV", "");
    sref = sref.replace(" NDS", "");
    sref = sref.replace("PROSIEBEN", "PRO7");
    sref = sref.replace(" DEUTSCHLAND", "");
    sref = sref.replace("RTL TELEVISION", "RTL");
    sref = sref.replace("WDR HD", "WDR");
    sref = sref.replace(MessageStrings.stationAlias, "SERVUS");
    sref = sref.replace("SERVUSTV", "SERVUS");
    sref = sref.replace(ButtonCodes.stationAlias, "BWFAMILY");
    sref = sref.replace("NHKWORLDJAPAN", "NHKWORLD");
    
    sref = sref.replace("(ENG)", "");
    sref = sref.replace("(FRE)", "");

    // Punctuation and spaces go last, because many replacements above only match with their
    // leading space still present.
    sref = sref.replace("/", "");
    sref = sref.replace("'", "");
    sref = sref.replace(".", "");
    sref = sref.replace("-", "");
    sref = sref.replace("_", "");
    sref = sref.replace(" ", "");
    // These trailing cuts run after spaces are removed, so they act on the joined key. Only one
    // trailing "JR" and then one trailing "EN" are dropped.
    if (sloppy) {
      sref = sref.replace(IYHQkMiujUIM.rGdHty, "");
      if (sref.endsWith("JR")) {
        sref = sref.substring(0, sref.lastIndexOf("JR"));
      }
      if (sref.endsWith("EN")) {
        sref = sref.substring(0, sref.lastIndexOf("EN"));
      }
    }
    sref = sref.toUpperCase().trim();
    return sref;
  }
  /**
   * The argument must not be null, since it is used at once. The result is lowercase with no
   * spaces, so only keys built the same way compare equal.
   */
  public static String toSearchKey(String msearchCriteria) {
    msearchCriteria = msearchCriteria.toUpperCase();
    msearchCriteria = msearchCriteria.replace("[HD+]", "");
    msearchCriteria = msearchCriteria.replace("(06-20)", "");
    msearchCriteria = msearchCriteria.replace("_", "");
    msearchCriteria = msearchCriteria.replace("\u00c4", "AE");
    msearchCriteria = msearchCriteria.replace("\u00d6", "OE");
    msearchCriteria = msearchCriteria.replace("\u00dc", "UE");
    msearchCriteria = msearchCriteria.replace("(S)", "");
    msearchCriteria = msearchCriteria.replace("\u00df", "SS");
    msearchCriteria = msearchCriteria.replace("!", "");
    msearchCriteria = msearchCriteria.replace("/", "");
    msearchCriteria = msearchCriteria.replace("-", "");
    msearchCriteria = msearchCriteria.replace(".", "");
    msearchCriteria = msearchCriteria.replace("\u00c9", "E");
    msearchCriteria = msearchCriteria.replace("\u00e9", "e");
    msearchCriteria = msearchCriteria.replace("\u00e0", "a");
    msearchCriteria = msearchCriteria.replace("\u00c0", "A");
    msearchCriteria = msearchCriteria.replace("\u00c8", "E");
    msearchCriteria = msearchCriteria.replace("\u00e8", "e");
    // The replacement words are inserted into an uppercase string. The final lowercasing makes the
    // whole key consistent, for example "SAT+" gives "satplus".
    msearchCriteria = msearchCriteria.replace("+", "plus");
    msearchCriteria = msearchCriteria.replace("*", "star");
    msearchCriteria = msearchCriteria.replace("&", "and");
    msearchCriteria = msearchCriteria.replace(CGLGVlCow.UiCpTVJjUKCZb, "");
    msearchCriteria = msearchCriteria.replace("]", "");
    msearchCriteria = msearchCriteria.replace("(", "");
    msearchCriteria = msearchCriteria.replace(")", "");
    // "FHD DE" must be handled before "HD DE", and both before " DE". For example, "ZDF FHD DE"
    // becomes "ZDF HD" and ends as "zdfhd".
    msearchCriteria = msearchCriteria.replace("FHD DE", "HD");
    msearchCriteria = msearchCriteria.replace("HD DE", "HD");
    msearchCriteria = msearchCriteria.replace(" DE", "");
    // Search is space invariant
    msearchCriteria = msearchCriteria.replace(" ", "");
    msearchCriteria = msearchCriteria.toLowerCase();
    return msearchCriteria;
  }
  /**
   * The timeout, in milliseconds, applies to both connect and read. Lines are joined without
   * separators and decoded with the platform default charset. A null URL or any failure returns
   * null; failures are logged. The connection is always disconnected.
   */
  public static String fetchUrl(int timeout, String sUrl) {
    if (sUrl == null) {
      return null;
    }
    HttpURLConnection con = null;

    try {
      URL url = new URL(sUrl);
      con = (HttpURLConnection) url.openConnection();
      con.setConnectTimeout(timeout);
      con.setReadTimeout(timeout);
      con.connect();
      BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
      StringBuffer buffer = new StringBuffer();
      String line = "";
      while ( (line = reader.readLine()) != null) {
        buffer.append(line);
      }
      return buffer.toString();
    }
    catch(Exception exe) {
      AppHelper.log(WbDQA.xhFhOFkgfxahy + exe.getMessage(), false, false, false);
    }
    finally {
      if (con != null) {
        con.disconnect();
      }
    }
    return null;
  }
  /**
   * The short text is prepended with a space unless the long text is empty or equal to it. For
   * example, "News" and "Daily" give "News Daily", and with maxLength 6 they give "News D". A
   * maxLength of 0 means no limit. A result of "N/A" in any case, or a null result, becomes "".
   */
  public static String combineText(int maxLength, String shortDescription, String longDescription) {
    String result = longDescription;
    if (shortDescription != null && shortDescription.length() != 0) {
      if (result != null && result.length() != 0 && !result.equals(shortDescription)) {
        result = shortDescription + " " + result;
      }
      else {
        result = shortDescription;
      }
    }
    if (result != null && result.length() > maxLength && maxLength != 0) {
      result = result.substring(0, maxLength);
    }
    if (result == null) {
      return "";
    }
    if (result.equalsIgnoreCase("N/A")) {
      result = "";
    }
    return result;
  }

  /**
   * Only checks anything when isExcludeMode is set, and a null activity also passes. When the
   * permission is denied, the request runs asynchronously, and false tells callers on API 33 and
   * below to stop until it is answered.
   */
  public static boolean ensureStoragePermission(Activity activityContext) {
    if (!isExcludeMode) {
      return true;
    }
    int sdk = Build.VERSION.SDK_INT;
    if (activityContext != null &&
        activityContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
      activityContext.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
      // From Android 14 on, go on without waiting for the permission
      return sdk > 33;
    }
    return true;
  }
  public static void requestExactAlarmPermission(Activity activity) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      // Is permission needed but not yet granted?
      if (!((AlarmManager) activity.getSystemService(
          Context.ALARM_SERVICE)).canScheduleExactAlarms()) {
        // The flag is stored before the dialog shows, so the explanation dialog is offered only
        // once, even if show fails. Every later call goes straight to the system settings screen.
        if (!SettingsStore.getInstance(activity).getBoolean2("use_exact_alarms_asked", false)) {
          SettingsStore.getInstance(activity).setBoolean("use_exact_alarms_asked", true);
          AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
          builder.setTitle(2131953520);
          builder.setMessage(2131953518);
          DialogClickListener dListener = new DialogClickListener(activity, 1);
          builder.setPositiveButton(2131953540, dListener);
          DialogClickListener dListener2 = new DialogClickListener(activity, 2);
          builder.setNegativeButton(2131952814, dListener2);
          Dialog alert = builder.create();
          try {
            alert.show();
          }
          catch (Exception exa) {
          }
        }
        else
          // Ask system settings
        {
          Intent intent = new Intent(
              MLXDUjM.uWdjQQuTTlZmZAB,
              Uri.parse("package:" + activity.getPackageName()));
          activity.startActivityForResult(intent, 12345);
        }
      }
    }
  }

  public static void restartApp(Activity activity) {
    // While restart is blocked, only a non-cancelable notice is shown and the process keeps
    // running.
    if (getInstance(activity).isRestartBlocked()) {
      try {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, getInstance(activity).getThemeResource());
        builder.setTitle(2131952183);
        builder.setMessage(2131952182);
        builder.setPositiveButton(2131953540, null);
        Dialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
      }
      catch (Exception exa) {
      }
    }
    else {
      // The current foreground activity, when known, replaces the activity that was passed in.
      Activity currentActivity = getInstance(null).getCurrentActivity();
      if (currentActivity != null) {
        activity = currentActivity;
      }
      if (activity != null) {
        if (activity instanceof BaseNavigationActivity) {
          // The flag is added before the intent is copied into the PendingIntent, so the relaunch
          // clears the stack above it.
          activity.getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          PendingIntent pi = PendingIntent.getActivity(activity, 0, new Intent(activity.getIntent()),
              Build.VERSION.SDK_INT < 31 ? 0 : PendingIntent.FLAG_IMMUTABLE);
          // Reset before exit so the relaunched process starts initialization again.
          initialized = false;
          // Relaunch shortly after this process has exited
          ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
              .set(AlarmManager.RTC, System.currentTimeMillis() + 200L, pi);
          System.exit(2);
        }
        else {
          // Any activity other than BaseNavigationActivity ends the process without a relaunch.
          AppHelper.log("Restart cancelled, not right activity", false, false, false);
          System.exit(0);
        }
      }
      else {
        AppHelper.log("Restart cancelled, no activity", false, false, false);
        System.exit(0);
      }
    }
  }

  public static void restartWithActivity(Activity activity, Class activityClass) {
    try {
      AppHelper.log("Restarting app and starting class ".concat(activityClass.getSimpleName()), false, false, false);
      Intent intent = new Intent(activity, activityClass);
      // Clearing the task starts the target class as the only activity. Failures are logged and
      // not thrown.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      activity.startActivity(intent);
      activity.finish();
    }
    catch (Exception exc) {
      logException("Exception restarting app", exc);
    }
  }

  /**
   * Status texts are compared uppercase, and the first match wins, so the order of checks matters.
   * 401 and FileNotFoundException share the same messages, chosen by the authentication setting.
   * "UNKNOWN" must match the whole status. Anything else gets a generic prefix with the raw
   * status.
   */
  public static String getErrorMessage(Context context) {
    if (DreamEPGConnection.getInstance().getStatusMessage() != null) {
      if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("403/")) {
        return context.getString(2131954068);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("401/")) {
        if (SettingsStore.getInstance(context).getBoolean2("check_useauthentication_internal", false)) {
          return context.getString(2131952166);
        }
        else {
          return context.getString(2131952167);
        }
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("412/")) {
        return context.getString(2131952168);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("SSLHANDSHAKE")) {
        return context.getString(2131954071);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("UNKNOWNHOSTEXCEPTION")) {
        return context.getString(2131954073);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("EHOSTUNREACH") ||
          DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("NULLPOINTEREXCEPTION")) {
        return context.getString(2131954075);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("EOFEXCEPTION") ||
          DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("ECONNREFUSED")) {
        return context.getString(2131954070);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("FILENOTFOUNDEXCEPTION")) {
        if (SettingsStore.getInstance(context).getBoolean2("check_useauthentication_internal", false)) {
          return context.getString(2131952166);
        }
        else {
          return context.getString(2131952167);
        }
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("SOCKETTIMEOUTEXCEPTION")) {
        return context.getString(2131954076);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().equalsIgnoreCase("UNKNOWN")) {
        return context.getString(2131954075);
      }
    }
    return
        errorText(context, context.getString(2131953694) + " " + DreamEPGConnection.getInstance().getStatusMessage());
  }
  /**
   * Keeps non-repeating timers whose begin is strictly before and end strictly after server time.
   * Timers with a null date are excluded. A null list gives an empty list.
   */
  public static ArrayList<TimerItem> filterCurrent(List<TimerItem> timers) {
    ArrayList<TimerItem> currentTimers = new ArrayList<TimerItem>();
    Date nowDate = getServerDate();

    if (timers != null) {
      for (TimerItem t : timers) {
        if (t.repeated == 1) {
          // We have a repeating timer
          continue;
        }
        if (null != t.beginDate && t.beginDate.before(nowDate) &&
            null != t.endDate && t.endDate.after(nowDate)) {
          currentTimers.add(t);
        }
      }
    }
    return currentTimers;

  }
  public static void contactSupport(Activity activity, String subject, String crashText) {
    TaskManager.getInstance(activity).
        addTask(new SupportMailTask(activity, "Contact support",
                                    subject, crashText));
  }

  /**
   * Offset in milliseconds of the device's default zone minus the app zone. For example, 7200000
   * minus 3600000 gives 3600000. It is computed once at the first call and cached, so later zone
   * or daylight-saving changes are not reflected. A failure caches 0.
   */
  public static int getTimeOffset() {
    if (IptvDatabase.cachedCount == null) {
      try {
        Date now = new Date();
        int dt = getAppTimeZone().getOffset(now.getTime());
        int du = TimeZone.getDefault().getOffset(now.getTime());
        IptvDatabase.cachedCount = du - dt;
      }
      catch (Exception exc) {
        IptvDatabase.cachedCount = 0;
      }
    }
    return IptvDatabase.cachedCount;
  }

  /**
   * On API 34 and above, setExactAlarm checks the exact-alarm permission first. If an exception
   * occurs, the alarm is not set, and it is only logged when a logger exists.
   */
  public static void setAlarm(AlarmManager alarmManager, Date firstTimer, PendingIntent pi) {
    try {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        setExactAlarm(alarmManager, firstTimer, pi);
      }
      else {
        AppHelper.log("Alarm: Set alarm M", false, false, false);
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            firstTimer.getTime(), pi);
      }
    }
    catch (Exception exc) {
      if (logger != null) {
        logger.info("Exception in setAlarm", exc);
      }
    }
  }
  // Strips episode markers, bracketed parts and short prefixes from a title
  public static String cleanTitle(String titleStr) {
    // Marker example: "Show S01E02 Pilot" becomes "Show", because the cut also drops the character
    // before the marker. A "(" cuts the same way, so "Film (2020)" becomes "Film". If any step
    // throws, the title is returned with the steps done so far.
    try {
      if (titleStr == null) {
        return "";
      }
      // Season | episode number interferes
      Pattern pattern = Pattern.compile("S[0-9][0-9]E[0-9][0-9]");
      Matcher matcher = pattern.matcher(titleStr);
      if (matcher.find()) {
        titleStr = matcher.replaceAll("XXXXXX");
        titleStr = titleStr.substring(0, titleStr.indexOf("XXXXXX") - 1);
      }
      if (titleStr.contains("(")) {
        titleStr = titleStr.substring(0, titleStr.indexOf("(") - 1);
      }
      // If we only find a single "|" somewhere in first 5 characters, chop
      if (titleStr.contains("|")) {
        int currentpos = titleStr.indexOf("|");
        // Just to prevent errors
        if (currentpos <= 5) {
          String temp = titleStr.substring(currentpos + 1);
          currentpos = temp.indexOf("|");
          // Just to prevent errors
          if (currentpos > 0 && currentpos <= 5) {
            currentpos += 1;
            temp = temp.substring(currentpos).trim();
          }
          else {
            temp = temp.trim();
          }
          titleStr = temp;
        }
      }
    }
    catch (Exception exp) {
    }
    return titleStr;
  }

  public static void setExactAlarm(AlarmManager alarmManager, Date firstTimer, PendingIntent pi) {
    if (alarmManager.canScheduleExactAlarms()) {
      AppHelper.log("Alarm: Set exact alarm Android 14: " + IptvDatabase.getDayLabelFormat1().formatter.format(firstTimer), false, false, false);
      alarmManager.setExactAndAllowWhileIdle(
          AlarmManager.RTC_WAKEUP,
          firstTimer.getTime(), pi);
    }
    else {
      // Without exact-alarm permission, an alarm clock entry is used, with the same PendingIntent
      // as both show intent and operation.
      AppHelper.log("Alarm: Set fallback alarm Android 14", false, false, false);
      AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(firstTimer.getTime(), pi);
      alarmManager.setAlarmClock(info, pi);
    }
  }

  /**
   * extendedLogging is only reloaded when enabling. Disabling leaves its last value.
   */
  public static void setLoggingEnabled(Context context, boolean active) {
    isOffline = active;
    if (active) {
      extendedLogging = SettingsStore.getInstance(context).getBoolean2("extended_logging", false);
    }
  }

  // return the actual scroll position
  public static int getFirstVisiblePosition2(View v) {
    if (v instanceof ListView) {
      return ((ListView) v).getFirstVisiblePosition();
    }
    if (v instanceof RecyclerView) {
      RecyclerView recyclerView = (RecyclerView) v;
      if (recyclerView.getLayoutManager() != null) {
        // The layout manager must be a StatefulLayoutManager, or the cast throws. This case counts
        // only fully visible items, unlike the ListView case.
        StatefulLayoutManager glv = (StatefulLayoutManager) recyclerView.getLayoutManager();
        return glv.findFirstCompletelyVisibleItemPosition();
      }
    }
    // Other views, or a RecyclerView without a layout manager, report 0.
    return 0;
  }

  /**
   * The stored id wins. Otherwise the first non-empty device id without colons is stored and
   * returned, so the value stays stable across calls.
   */
  public static String getDeviceId(Activity activity) {
    String result = SettingsStore.requireInstance().getString2("USED_MAC_ID", "").trim();
    if (!result.isEmpty()) {
      return result;
    }
    ArrayList<String> ret = AppHelper.getDeviceIds(activity);
    if (!ret.isEmpty()) {
      Iterator<String> iterator = ret.iterator();
      while (iterator.hasNext()) {
        String s = iterator.next();
        result = s.replace(":", "").trim();
        if (!result.isEmpty()) {
          SettingsStore.requireInstance().setString("USED_MAC_ID", result);
          return result;
        }
      }
    }
    // Fallback when MAC id not populated
    result = String.valueOf(new Random().nextInt(99999999) + 10000000);
    SettingsStore.requireInstance().setString("USED_MAC_ID", result);
    return result;
  }
  public static void showMessageDialog(int titleTextId, int textId, Activity activity,
      int themeId) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity, themeId);
    builder.setTitle(titleTextId);
    builder.setMessage(textId);
    builder.setPositiveButton(2131953540, null);
    Dialog alert = builder.create();
    try {
      alert.show();
    }
    catch (Exception exa) {
    }
  }
  /**
   * Returns the trimmed text between the first "<startTag" and the first following "</startTag>",
   * skipping the opening tag's attributes. For example, "<title a=1> Hi </title>" gives "Hi". The
   * start match is a prefix, so "<titles" also counts. Returns null when the tag is not found or
   * not closed.
   */
  public static String extractTag(String htmlContent, String startTag) {
    try {
      if (htmlContent != null && htmlContent.contains("<" + startTag)) {
        int start = htmlContent.indexOf("<" + startTag);
        htmlContent = htmlContent.substring(start);
        start = htmlContent.indexOf(">");
        htmlContent = htmlContent.substring(start + 1);
        String stoptag = "</" + startTag + ">";
        String endTag = stoptag;
        if (htmlContent.contains(endTag)) {
          int end = htmlContent.indexOf(endTag);
          htmlContent = htmlContent.substring(0, end).trim();
          return htmlContent;
        }
      }
    }
    catch (Exception exc) {
      log("Exception in getFromContent " + exc.getMessage(), false, false, false);
    }
    return null;
  }
}
