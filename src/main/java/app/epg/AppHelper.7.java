package app.epg;

import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.DirNode;
import app.iptv.model.LocationList;
import app.iptv.model.ServiceItem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.provider.RKVJ.hmLXiY;
import androidx.core.view.ViewCompat;

import app.database.IptvDatabase;
import security.Clock;
import security.SslHostnameVerifier;
import app.tasks.PlayStreamTask;
import app.tasks.StandbyCheckTask;
import app.tasks.StreamAndroidTvTask;
import app.tasks.TaskManager;
import text.TextUtil;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;
import j$.util.Objects;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import org.apache.log4j.Logger;

public final class AppHelper {
   public static boolean initialized;
   public static boolean alarmsPending;
   public static int retryCount;
   public static boolean isPlayingStream;
   public static boolean isExcludeMode;
   public static boolean ignoreErrors;
   public static boolean isRestrictedMode;
   public static boolean isModelGroupZ;
   public static HashMap contextCache;
   public static Logger logger;
   public static String cachedPath;
   public Bouquet bouquet;
   public LocationList locations;
   public boolean connected;
   public PowerManager.WakeLock wakeLock;
   public WifiManager.WifiLock wifiLock;
   public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
   public final CopyOnWriteArrayList secondaryListeners = new CopyOnWriteArrayList<>();
   public boolean initialized3;
   public Clock clock;
   public IptvDatabase database;
   public WeakReference contextRef;
   public Date lastUpdate;
   public WeakReference activityRef;

   public final void styleItem(int parent, int selectedPosition, View view, String foundationAssetName, boolean isConnected) {
      CheckedTextView textView = (CheckedTextView)view.findViewById(android.R.id.text1);
      if (isConnected && parent == 0 && textView.getText().toString().equals(foundationAssetName)) {
         textView.setTextColor(this.getColor2(2130969016));
         textView.setBackgroundColor(this.getColor2(2130969013));
         textView.setTypeface(Typeface.DEFAULT);
      } else if (selectedPosition == parent) {
         textView.setTextColor(this.getColor2(2130969015));
         textView.setBackgroundColor(this.getColor2(2130969014));
         textView.setTypeface(Typeface.DEFAULT_BOLD);
      } else {
         textView.setTextColor(this.getColor2(2130969015));
         textView.setBackgroundColor(this.getColor2(2130969014));
         textView.setTypeface(Typeface.DEFAULT);
      } 
   }

   public final ProgressDialog createProgressDialog(Activity activity, int resId) {
      ProgressDialog dialog = showProgressDialog(resId, activity, this.getThemeResId());
      return dialog;
   }

   public final void runInBackground(Object data, String name) {
      Objects.toString(data);
      TaskRunnable runnable = new TaskRunnable(this, name, data, 0);
      runnable.run();
   }

   public final void showToast(int duration, String text) {
      try {
         Context context = getContext(false);
         Toast.makeText(context, text, duration).show();
      } catch (Exception e) {
      }
   }

   @Override
   public final void finalize() throws Throwable {
      this.database.close();
      super.finalize();
   }

   public final void initSslContext(Context context) {
      try {
         if (this.clock == null && context != null && !context.getClass().getSimpleName().equals("ReceiverRestrictedContext") && !context.getClass().getSimpleName().equals("ContextImpl")) {
            Clock.keyType = "private";
            Clock.keyFile = "sslkeys.bks";
            SSLContext sslContext = SSLContext.getInstance("TLS");
            this.clock = new Clock(context);
            boolean ignoreCerts = SettingsStore.getInstance(context).getBoolean2("ignore_certs", false);
            this.clock.ignoreCerts = ignoreCerts;
            X509TrustManager[] trustManagers = new X509TrustManager[]{this.clock};
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
            Clock trustManager = this.clock;
            HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            if (defaultVerifier == null) {
               throw new IllegalArgumentException("The default verifier may not be null");
            }
            HttpsURLConnection.setDefaultHostnameVerifier(new SslHostnameVerifier(trustManager, defaultVerifier));
         }
      } catch (Exception e) {
         logException(hmLXiY.nAABQzQy, e);
      }
   }

   // Turns black and the receiver's dark background colours into white
   public final Bitmap whitenBackground(Bitmap bitmap) {
      if (!isAnyBuild() && !isTrialOrDemo()) {
         Context context = getContext(false);
         boolean useReceiver = SettingsStore.getInstance(context).getBoolean2("use_receiver", false);
         if (useReceiver) {
            this.hasDarkTheme();
            int height = bitmap.getHeight();
            int pixelCount = bitmap.getWidth() * height;
            int[] pixels = new int[pixelCount];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            for (int index = 0; index < pixelCount; ++index) {
               int red = Color.red(pixels[index]);
               int green = Color.green(pixels[index]);
               int blue = Color.blue(pixels[index]);
               if (pixels[index] == ViewCompat.MEASURED_STATE_MASK) {
                  pixels[index] = -1;
               }

               if (red == 0 && green == 26 && blue == 75) {
                  pixels[index] = -1;
               }

               if (red == 63 && green == 22 && blue == 99) {
                  pixels[index] = -1;
               }
            }

            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            copy.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return copy;
         }
      }

      return bitmap;
   }

   public final void autoUpdate(Context context, boolean wifiRequested) {
      boolean enableWifi = wifiRequested && SettingsStore.getInstance(context).getBoolean2("check_autoupdate_wifi", true);
      boolean useWakeLock = SettingsStore.getInstance(context).getBoolean2("check_autoupdate_wakelock", true);
      this.acquireWakeLocks(context, enableWifi, useWakeLock);
   }

   public final Object[] buildDirectoryTree(boolean isbouquetactivated) {
      ArrayList bouquetPath = new ArrayList();
      if (isbouquetactivated) {
         Context context = this.getContext(false);
         bouquetPath = getInstance(context).database.getLocationTree(SettingsStore.requireInstance().getActiveProfile(), true).paths;
      }

      ArrayList activeDirectories = new ArrayList();
      LocationList allLocations = getLocations((String)null, !isbouquetactivated, false);
      ArrayList sorted = new ArrayList(allLocations.paths);
      Collections.sort(sorted);
      String movieDirPath = this.getMovieDir(true);

      // Put the movie directory first
      for(int Directorycount = sorted.size() - 1; Directorycount >= 0; --Directorycount) {
         if (Directorycount > 0 && LocationList.matchesMovieDir((String)sorted.get(Directorycount), movieDirPath)) {
            sorted.remove(Directorycount);
            sorted.add(0, movieDirPath);
         }
      }

      int pathID = 0;
      for (String path : (ArrayList<String>) sorted) {
         DirNode node = new DirNode(path, pathID, !isbouquetactivated || bouquetPath.contains(path));
         DirNode existingDir = findFolder(activeDirectories, node);

         if (existingDir == null) {
            // Walk up the path, adding synthetic parent folders until a known folder is found
            while (path.endsWith("/") && existingDir == null) {
               path = path.substring(0, path.length() - 1);
               if (path.contains("/")) {
                  path = path.substring(0, path.lastIndexOf("/") + 1);
               }

               if (path.equals("/") || path.length() <= 0) {
                  activeDirectories.add(node);
                  break;
               }

               DirNode parentNode = new DirNode(path, -1, false);
               parentNode.synthetic = true;
               existingDir = findFolder(activeDirectories, parentNode);
               if (existingDir != null) {
                  existingDir.children.add(parentNode);
               }

               parentNode.children.add(node);
               node = parentNode;
            }
         } else {
            existingDir.children.add(node);
         }
         pathID++;
      }

      // Skip synthetic folders that hold a single child
      ArrayList collapsedDirectories = new ArrayList();
      for (DirNode root : (ArrayList<DirNode>) activeDirectories) {
         DirNode current = root;
         boolean collapsed = false;

         while (current.synthetic) {
            ArrayList children = current.children;
            if (children.size() != 1) {
               break;
            }

            current = (DirNode)children.get(0);
            collapsed = true;
         }

         if (collapsed) {
            collapsedDirectories.add(current);
         } else {
            collapsedDirectories.add(root);
         }
      }

      return new Object[]{collapsedDirectories, sorted};
   }

   public final boolean isAmazonDevice() {
      boolean amazon = "Amazon".equals(this.getStringResource(2131951771));
      return amazon;
   }

   public final void handleStream(Activity activity, int streamMode, ServiceItem service, boolean externalPlayer, boolean zapFirst, boolean fullscreen, String androidTvTarget, ChannelItem channel) {
      BaseNavigationActivity.autostartInProgress = true;
      String title = "Unknown";
      if (service != null) {
         title = service.serviceTitle;
      }

      if (zapFirst) {
         TaskManager zapManager = TaskManager.getInstance(activity);
         StandbyCheckTask zapTask = new StandbyCheckTask(2, service, TextUtil.joinLabel("Zap", title), false, true);
         zapManager.addTask(zapTask);

         try {
            Thread.sleep(1000L);
         } catch (Exception e) {
         }

         TaskManager streamManager = TaskManager.getInstance(activity);
         String streamLabel = TextUtil.joinLabel("Stream ", title);
         PlayStreamTask streamTask = new PlayStreamTask(streamLabel, service, externalPlayer, fullscreen, channel, activity);
         streamManager.addTask(streamTask);
      } else if (streamMode < 1) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity, this.getThemeResource());
         builder.setTitle(2131954987);
         builder.setMessage(2131953544);
         StreamZapClickListener positiveListener = new StreamZapClickListener(this, activity, title, service, externalPlayer, fullscreen, 0);
         builder.setPositiveButton(2131954976, positiveListener);
         StreamZapClickListener negativeListener = new StreamZapClickListener(this, service, activity, title, externalPlayer, fullscreen);
         builder.setNegativeButton(2131953465, negativeListener);
         StreamZapClickListener neutralListener = new StreamZapClickListener(this, activity, title, service, externalPlayer, fullscreen, 2);
         builder.setNeutralButton(2131951711, neutralListener);

         try {
            builder.create().show();
         } catch (Exception e) {
         }
      } else if (service != null) {
         if (androidTvTarget != null) {
            TaskManager tvManager = TaskManager.getInstance(activity);
            String tvLabel = TextUtil.joinLabel("Stream Android TV ", title);
            StreamAndroidTvTask tvTask = new StreamAndroidTvTask(tvLabel, service, true, androidTvTarget, (ChannelItem)null, (Activity)null);
            tvManager.addTask(tvTask);
         } else {
            TaskManager streamManager = TaskManager.getInstance(activity);
            String streamLabel = TextUtil.joinLabel("Stream ", title);
            PlayStreamTask streamTask = new PlayStreamTask(streamLabel, service, externalPlayer, fullscreen, channel, (Activity)null);
            streamManager.addTask(streamTask);
         }
      }

   }

   public final void acquireWakeLocks(Context context, boolean enableWifi, boolean useWakeLock) {
      try {
         if (useWakeLock) {
            this.releaseWakeLocks();
            PowerManager.WakeLock lock = ((PowerManager)context.getSystemService("power")).newWakeLock(1, "dreamEPG:SyncWakeLock");
            this.wakeLock = lock;
            if (lock != null && !lock.isHeld()) {
               this.wakeLock.acquire();
               this.log("Aquiring wake lock done", false, false, false);
            } else {
               this.logWarning("Aquiring wake lock: skipped");
            }
         }

         if (enableWifi && !isPlayingStream && !isExcludeMode) {
            try {
               if (Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0) {
                  return;
               }
            } catch (Exception e) {
               this.logException("Exception inisAirplaneModeOn", e);
            }

            WifiManager wifiManager;
            if (this.activityRef != null && this.activityRef.get() != null) {
               wifiManager = (WifiManager)((Activity)this.activityRef.get()).getApplicationContext().getSystemService("wifi");
            } else {
               wifiManager = (WifiManager)context.getSystemService("wifi");
            }

            this.wifiLock = wifiManager.createWifiLock(1, "dreamEPG:SyncWifiLock");
            this.wifiLock.acquire();
            wifiManager.setWifiEnabled(true);
            WifiManager.WifiLock currentWifiLock = this.wifiLock;
            this.log("WIFILock held: " + (currentWifiLock != null ? (Object)Boolean.valueOf(currentWifiLock.isHeld()) : ""), false, false, false);
            this.log("WIFI enabled: " + wifiManager.isWifiEnabled(), false, false, false);
            if (wifiManager.getConnectionInfo() != null) {
               this.log("WIFI connection: " + wifiManager.getConnectionInfo().getSSID(), false, false, false);
            }

            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if (connectivityManager.getActiveNetworkInfo() != null) {
               this.log("Connected: " + connectivityManager.getActiveNetworkInfo().isConnected(), false, false, false);
               this.log("ConnectedOrConnecting: " + connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting(), false, false, false);
            }

            this.wakeUpWifi(context);
         }
      } catch (Exception e) {
         this.logException("Exception in aquireWakeLock", e);
      }
   }

   public final LocationList getLocations(String directory, boolean activeOnly, boolean fromReceiver) {
      String dirWithSlash = directory;
      getInstance(this.getContext(false));
      boolean modelGroupZ = isModelGroupZ;
      getInstance(this.getContext(false));
      if (!isTrialOrDemo()) {
         getInstance(this.getContext(false));
         if (!ignoreErrors) {
            String trashDir = "/hdd/movie/.Trash";
            if (directory != null && directory.length() > 0) {
               boolean ajax = SettingsStore.getInstance(this.getContext(false)).getBoolean2("movie_dirs_ajax", true);
               Object empty = "empty";
               LocationList received;
               if (ajax) {
                  if (DreamEPGConnection.getInstance().isOpenWebif() && directory.length() != 0) {
                     received = new LocationList();
                     received.paths.addAll(DreamEPGConnection.requestLocations(directory, SettingsStore.requireInstance().getBoolean2("include_subdirs", true)));
                  } else {
                     received = null;
                  }

                  this.log("Singleton: Received locations from AJAX #: " + (received != null ? (Object)Integer.valueOf(received.paths.size()) : "empty"), false, false, false);
               } else {
                  received = null;
               }

               if (received == null || received.paths.size() == 0) {
                  if (SettingsStore.getInstance(this.getContext(false)).getBoolean2("follow_symlinks", false)) {
                     DreamEPGConnection ftpConnection = DreamEPGConnection.getInstance();
                     SettingsStore.getInstance(this.getContext(false)).getBoolean2("follow_symlinks", false);
                     SettingsStore.getInstance(this.getContext(false)).getBoolean2("include_subdirs", true);
                     received = ftpConnection.getFtpLocations(directory);
                     this.log("Singleton: Received locations from FTP #: " + (received != null ? (Object)Integer.valueOf(received.paths.size()) : "empty"), false, false, false);

                     // List the directories on the receiver over SSH
                     DreamEPGConnection sshConnection = DreamEPGConnection.getInstance();
                     boolean followSymlinks = SettingsStore.getInstance(this.getContext(false)).getBoolean2("follow_symlinks", false);
                     ArrayList sshLocations = new ArrayList();
                     try {
                        String sshTrashDir = SettingsStore.requireInstance().getString2("edittext_trash_dir", "/hdd/movie/.Trash");
                        if (!directory.endsWith("/")) {
                           dirWithSlash = directory.concat("/");
                        }

                        if (!sshTrashDir.endsWith("/")) {
                           sshTrashDir = sshTrashDir.concat("/");
                        }

                        String command = "find '" + dirWithSlash.replace("'", "'\\''") + "' -type d";
                        sshConnection.runSshCommand(followSymlinks ? command + " -follow" : command);
                        for (String line : sshConnection.sshOutput.toString().split("\n")) {
                           if (line.startsWith(dirWithSlash)) {
                              String foundDir = line.trim();
                              if (!foundDir.endsWith("/")) {
                                 foundDir = foundDir + "/";
                              }

                              if (foundDir != null && foundDir.length() > 0 && !sshTrashDir.equals(foundDir)) {
                                 sshLocations.add(foundDir);
                              }
                           }
                        }
                     } catch (Exception e) {
                     }

                     if (sshLocations.size() == 0) {
                        sshLocations.add(directory);
                     }

                     this.log("Singleton: Received locations from SSH #: " + (received != null ? Integer.valueOf(received.paths.size()) : empty), false, false, false);
                     for (String location : (ArrayList<String>) sshLocations) {
                        if (received != null) {
                           ArrayList paths = received.paths;
                           if (!paths.contains(location) && Pattern.compile("^[-a-zA-Z0-9._ \\\\\\/]+").matcher(location).matches()) {
                              this.log("SSH only location: " + location, false, false, false);
                              paths.add(location);
                           }
                        }
                     }
                  } else {
                     DreamEPGConnection ftpConnection = DreamEPGConnection.getInstance();
                     SettingsStore.getInstance(this.getContext(false)).getBoolean2("follow_symlinks", false);
                     SettingsStore.getInstance(this.getContext(false)).getBoolean2("include_subdirs", true);
                     received = ftpConnection.getFtpLocations(directory);
                     this.log("Singleton: Received locations from FTP #: " + (received != null ? Integer.valueOf(received.paths.size()) : empty), false, false, false);
                  }
               }

               LocationList knownLocations = this.getLocations((String)null, false, false);
               LocationList activeLocations = this.getLocations((String)null, true, false);
               int newCount;
               if (received != null) {
                  newCount = 0;
                  for (String location : (ArrayList<String>) received.paths) {
                     if (!knownLocations.paths.contains(location)) {
                        ++newCount;
                     }
                  }
               } else {
                  newCount = 0;
               }

               retryCount = newCount;
               this.log("Singleton: New locations: " + newCount, false, false, false);
               retryCount = newCount;
               if (newCount > 0) {
                  this.database.updateLocations(received, SettingsStore.getInstance(this.getContext(false)).getActiveProfile());
                  this.locations = this.database.getLocationTree(SettingsStore.getInstance(this.getContext(false)).getActiveProfile(), activeOnly);
                  this.connected = activeOnly;
                  // New locations that are not direct subfolders of a known one get disabled
                  ArrayList disabledLocations = new ArrayList();
                  for (String location : (ArrayList<String>) received.paths) {
                     boolean isSubfolder = false;
                     for (String parentPath : (ArrayList<String>) activeLocations.paths) {
                        if (location.startsWith(parentPath) && location.replace(parentPath, "").split("/").length <= 1) {
                           isSubfolder = true;
                        }
                     }

                     if (!isSubfolder) {
                        for (String parentPath : (ArrayList<String>) received.paths) {
                           if (!location.equals(parentPath) && location.startsWith(parentPath)) {
                              String rest = location.replace(parentPath, "");
                              if (rest.startsWith("/")) {
                                 rest = rest.substring(1);
                              }

                              if (rest.split("/").length <= 1) {
                                 isSubfolder = true;
                              }
                           }
                        }
                     }

                     if (!isSubfolder && !isModelGroupZ && !isRestrictedMode) {
                        disabledLocations.add(location);
                     }
                  }

                  getInstance(this.getContext(false)).database.setLocationsEnabled(disabledLocations, false);
               }
            } else if (fromReceiver) {
               if (Looper.myLooper() == Looper.getMainLooper()) {
                  this.log("You are on the main thread. Avoid network connection here", false, false, false);
                  StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).permitAll().build());
               }

               LocationList receiverLocations = DreamEPGConnection.getInstance().getLocation();
               if (receiverLocations != null) {
                  ArrayList paths = receiverLocations.paths;
                  if (paths.size() > 0) {
                     this.locations = receiverLocations;
                     this.log("Singleton: Received locations #: " + this.locations.paths.size(), false, false, false);
                     boolean hddMovieExists = SettingsStore.requireInstance().getBoolean2("hddMovieExists", false);
                     boolean mediaHddMovieExists = SettingsStore.requireInstance().getBoolean2("mediaHddMovieExists", false);
                     boolean hddTrashDirExists = SettingsStore.requireInstance().getBoolean2("hddTrashDirExists", false);
                     boolean mediaHddTrashDirExists = SettingsStore.requireInstance().getBoolean2("mediaHddTrashDirExists", false);
                     boolean hddTrashcanDirExists = SettingsStore.requireInstance().getBoolean2("hddTrashcanDirExists", false);
                     boolean mediaHddTrashcanDirExists = SettingsStore.requireInstance().getBoolean2("mediaHddTrashcanDirExists", false);
                     for (String location : (ArrayList<String>) paths) {
                        if (!location.endsWith("/")) {
                           location = location.concat("/");
                        }

                        if (location.equals("/hdd/movie/")) {
                           hddMovieExists = true;
                        }

                        if (location.equals("/media/hdd/movie/")) {
                           mediaHddMovieExists = true;
                        }

                        if (location.equals("/hdd/movie/.Trash/")) {
                           hddTrashDirExists = true;
                        }

                        if (location.equals("/media/hdd/movie/.Trash/")) {
                           mediaHddTrashDirExists = true;
                        }

                        if (location.equals("/hdd/movie/trashcan/")) {
                           hddTrashcanDirExists = true;
                        }

                        if (location.equals("/media/hdd/movie/trashcan/")) {
                           mediaHddTrashcanDirExists = true;
                        }
                     }

                     String movieDir = SettingsStore.getInstance(this.getContext(false)).getString2("edittext_movie_dir", "");
                     if (movieDir == null || movieDir.length() == 0) {
                        String defaultMovieDir = "/hdd/movie";
                        if (!hddMovieExists && mediaHddMovieExists) {
                           defaultMovieDir = "/media/hdd/movie";
                        }

                        this.log("Setting default movie dir to: ".concat(defaultMovieDir), false, false, false);
                        SettingsStore.getInstance(this.getContext(false)).setString("edittext_movie_dir", defaultMovieDir);
                     }

                     String currentTrashDir = SettingsStore.getInstance(this.getContext(false)).getString2("edittext_trash_dir", "");
                     if (currentTrashDir == null || currentTrashDir.length() == 0) {
                        if (!hddTrashDirExists) {
                           if (mediaHddTrashDirExists) {
                              trashDir = "/media/hdd/movie/.Trash";
                           } else if (hddTrashcanDirExists) {
                              trashDir = "/hdd/movie/trashcan";
                           } else if (mediaHddTrashcanDirExists) {
                              trashDir = "/media/hdd/movie/trashcan";
                           }
                        }

                        this.log("Setting default trash dir to: ".concat(trashDir), false, false, false);
                        SettingsStore.getInstance(this.getContext(false)).setString("edittext_trash_dir", trashDir);
                     }

                     this.database.updateLocations(this.locations, SettingsStore.getInstance(this.getContext(false)).getActiveProfile());
                     this.locations = this.database.getLocationTree(SettingsStore.getInstance(this.getContext(false)).getActiveProfile(), activeOnly);
                     this.connected = activeOnly;
                  } else {
                     this.locations = this.database.getLocationTree(SettingsStore.getInstance(this.getContext(false)).getActiveProfile(), activeOnly);
                     this.connected = activeOnly;
                  }
               } else {
                  this.locations = this.database.getLocationTree(SettingsStore.getInstance(this.getContext(false)).getActiveProfile(), activeOnly);
                  this.connected = activeOnly;
               }
            } else if (this.locations == null || activeOnly != this.connected) {
               LocationList storedLocations = this.locations = this.database.getLocationTree(SettingsStore.getInstance(this.getContext(false)).getActiveProfile(), activeOnly);
               if (!modelGroupZ && storedLocations.paths.size() == 0) {
                  this.locations = this.getLocations(directory, activeOnly, true);
               }

               this.connected = activeOnly;
            }

            return this.locations;
         }
      }

      LocationList fallback = new LocationList();
      fallback.paths.add("/hdd/movies");
      return fallback;
   }

   public final boolean isPackageInstalled(String packagename) {
      boolean installed = false;

      try {
         PackageManager packageManager = null;
         if (this.contextRef != null && this.contextRef.get() != null && packagename != null) {
            packageManager = ((Context)this.contextRef.get()).getPackageManager();
            packageManager.getPackageInfo(packagename, 1);
            installed = true;
            return installed;
         }
      } catch (PackageManager.NameNotFoundException e) {
      } catch (Exception e) {
         installed = true;
      }

      return installed;
   }

   public final boolean isLegacyDevice() {
      boolean version4 = "4".equals(this.getStringResource(2131951772));
      if (!version4) {
         boolean version3 = "3".equals(this.getStringResource(2131951772));
         if (!version3) {
            return false;
         }
      }

      return true;
   }

   public final boolean hasDarkTheme() {
      String themeId = this.getThemeId(this.getContext(true));
      return themeId != null && !themeId.startsWith("light");
   }
}
