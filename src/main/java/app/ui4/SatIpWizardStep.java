/*
 * Runs one wizard step that sets up a channel list source in one of four modes picked by
 * WizardActivityPlayer.counter: playlist URL (0), local file (1), SAT>IP device (2) or Xtream
 * login (3). bindView lays out the view for the mode and, when editing a profile, loads its single
 * saved list. In SAT>IP mode it starts a background scan: discoverDevices sends SSDP searches, and
 * registerDiscoveredDevice keeps only SAT>IP servers and finds each one's M3U address through
 * resolveM3uUrl. Found devices come back to the UI through propertyChange. onNext checks the
 * input, stops the scan, fills the static settings and hands them to IptvListLoader behind a
 * progress dialog.
 */
package app.ui4;

import app.epg.AppHelper;

import app.iptv.model.Credentials;
import app.iptv.model.PlaylistSource;
import app.iptv.model.XtreamSource;

import app.database.IptvDatabase;

import app.handlers.UrlReachability;

import app.constants.StringConstants;

import app.dialog.ProgressUpdateDialog;

import adapters.ClickHandler;
import adapters.PiconTask;

import app.ui5.SettingsStore;

import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;
import de.zenrotec.dreamepg.WizardActivityPlayer;

import app.base.BaseFragment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class SatIpWizardStep extends BaseFragment implements PropertyChangeListener {
   /**
    * Static, so one source object is shared by every instance of this step and outlives view
    * rebuilds; bindView replaces it only while settingsLoaded is false, and onNext fills it before
    * passing it to the loader.
    */
   public static XtreamSource settings = new XtreamSource();
   public View rootView;
   public Uri localFileUri;
   public boolean settingsLoaded = false;
   public Credentials selectedDevice;
   /**
    * Maps spinner labels to playlist URLs in insertion order; onNext looks up the selected label
    * here to get the SAT>IP list URL.
    */
   public Map<String, String> m3uSources = null;
   public AsyncTask scanTask;
   /**
    * Volatile because onNext closes this socket on the UI thread while discoverDevices may be
    * blocked in receive on a background thread.
    */
   public volatile java.net.DatagramSocket discoverySocket;
   /**
    * Read by the discovery loop and its recursion on the background thread, and set by onNext on
    * the UI thread.
    */
   public volatile boolean scanCancelled = false;
   public boolean scanStarted = false;
   /**
    * A copy-on-write list, so the UI can iterate it while the discovery thread adds devices.
    * Entries are matched to replies by their user field, which holds the device address.
    */
   public final CopyOnWriteArrayList<Credentials> devices = new CopyOnWriteArrayList<>();


   /**
    * Probes candidate addresses with UrlReachability and returns the first that answers. A link
    * that already starts with "http" (which also covers https) is returned as given, with no
    * probe.
    */
   public static String resolveM3uUrl(FragmentActivity context, String host_number, String possible_m3u_link, String device, String url_base) {
      // No URL given by device
      if (null == possible_m3u_link) {
         // With no link from the device, three fixed paths are tried in order: port 55000, the
         // default port, then port 8080. If none answers, the result is null and the device keeps
         // no M3U address.
         StringBuilder builder = new StringBuilder();
         builder.append("http://");
         builder.append(host_number);
         builder.append(":55000/satipsrv/satip.m3u");
         String url = builder.toString();
         if (UrlReachability.isUrlReachable(context, host_number, url)) {
            return url;
         }
         builder = new StringBuilder();
         builder.append("http://");
         builder.append(host_number);
         builder.append("/satipsrv/satip.m3u");
         url = builder.toString();
         if (UrlReachability.isUrlReachable(context, host_number, url)) {
            return url;
         }
         builder = new StringBuilder();
         builder.append("http://");
         builder.append(host_number);
         builder.append(":8080/m3u");
         url = builder.toString();
         if (UrlReachability.isUrlReachable(context, host_number, url)) {
            return url;
         }
         return null;
      }
      // URL given by device
      if (!possible_m3u_link.startsWith("http")) {

         // Some devices offer a URLBase with the SAT>IP devices to store the http path
         if (null != url_base && !url_base.trim().isEmpty()) {
            // Joins base and path with exactly one slash when only one side has it. For example,
            // link "list.m3u" with base "B" gives "B/list.m3u", and link "/list.m3u" gives the
            // same.
            String url = possible_m3u_link.startsWith("/") || url_base.endsWith("/") ? possible_m3u_link : "/" + possible_m3u_link;
            url = url_base + url;
            if (UrlReachability.isUrlReachable(context, host_number, url)) {
               return url;
            }
         }

         // Assume only the path without the hostname was given, so add the hostname.
         String url = "http://" + host_number + possible_m3u_link;
         if (UrlReachability.isUrlReachable(context, host_number, url)) {
            return url;
         }

         // Same, with the host suffix between hostname and path.
         url = "http://" + host_number + StringConstants.HOST_SUFFIX + possible_m3u_link;
         if (UrlReachability.isUrlReachable(context, host_number, url)) {
            return url;
         }

         // After the device's own path has failed, the two standard server paths are probed as in
         // the null-link branch.
         StringBuilder builder = new StringBuilder();
         builder.append("http://");
         builder.append(host_number);
         builder.append(":55000/satipsrv/satip.m3u");
         url = builder.toString();
         if (UrlReachability.isUrlReachable(context, host_number, url)) {
            return url;
         }
         builder = new StringBuilder();
         builder.append("http://");
         builder.append(host_number);
         builder.append("/satipsrv/satip.m3u");
         url = builder.toString();
         if (UrlReachability.isUrlReachable(context, host_number, url)) {
            return url;
         }

         // Fallback for Panasonic devices.
         if (null != device && device.toLowerCase().contains("panasonic")) {
            // This is returned without a reachability probe, so a matching device always gets this
            // address even when every probe above has failed.
            builder = new StringBuilder();
            builder.append("http://");
            builder.append(host_number);
            builder.append(":55000/satipsrv/satip.m3u");
            return builder.toString();
         }

         // Last resort: the host plus the device's path is returned unprobed, so this branch never
         // returns null.
         builder = new StringBuilder();
         builder.append("http://");
         builder.append(host_number);
         builder.append(possible_m3u_link);
         return builder.toString();
      }
      // Already an absolute URL
      return possible_m3u_link;
   }

   @Override
   public final int getLayoutRes() {
      return R.layout.wizard_satip;
   }

   @Override
   public final boolean onNext() {
      // Each mode checks only its own inputs. Any empty required field shows an error dialog and
      // returns false before the scan is stopped or settings change.
      EditText new_host = this.rootView.findViewById(R.id.host_edit);
      EditText new_user = this.rootView.findViewById(R.id.username_edit);
      EditText new_password = this.rootView.findViewById(R.id.password_edit);
      if (WizardActivityPlayer.counter == 0) {
         if (new_host.getText().toString().replace("http://", "").replace("https://", "").replace(" ", "").trim().isEmpty()) {
            AppHelper.getInstance(getHostActivity());
            AppHelper.getInstance(getActivity());
            AppHelper.showMessageDialog(R.string.error, R.string.wizard_url_empty, getHostActivity(), R.style.MyDialogTheme);
            return false;
         }
      } else if (WizardActivityPlayer.counter == 1) {
         if (null == this.localFileUri) {
            AppHelper.getInstance(getHostActivity());
            AppHelper.getInstance(getActivity());
            AppHelper.showMessageDialog(R.string.error, R.string.wizard_url_empty, getHostActivity(), R.style.MyDialogTheme);
            return false;
         }
      } else if (WizardActivityPlayer.counter == 2) {
         String new_host_text = new_host.getText().toString().replace("http://", "").replace("https://", "").replace(" ", "").trim();
         // A two-press flow in SAT>IP mode. When a host was typed but no device is picked or no
         // sources are built yet, a manual device is created and the spinner filled, and the
         // method stops. A second press with sources present goes on to load.
         if (!new_host_text.isEmpty() && (null == this.selectedDevice || null == this.m3uSources)) {
            this.selectedDevice = new Credentials((String)null, "", "SATIP", true);
            populateSourceSpinner();
            return false;
         }

         // Show error message and cancel if no input is given
         if(new_host_text.isEmpty()) {
            AppHelper.getInstance(getHostActivity());
            AppHelper.getInstance(getActivity());
            AppHelper.showMessageDialog(R.string.error, R.string.wizard_scanning_info, getHostActivity(), R.style.MyDialogTheme);
            return false;
         }

      } else if (WizardActivityPlayer.counter == 3) {
         // Xtream mode needs user name, password and host all non-empty. The user name and
         // password are not trimmed here, so a value of only spaces passes.
         if (new_user.getText().toString().isEmpty() || new_password.getText().toString().isEmpty() || new_host.getText().toString().replace("http://", "").replace("https://", "").replace(" ", "").trim().isEmpty()) {
            AppHelper.getInstance(getHostActivity());
            AppHelper.getInstance(getActivity());
            AppHelper.showMessageDialog(R.string.error, R.string.enter_required_information, getHostActivity(), R.style.MyDialogTheme);
            return false;
         }
      }

      // Setting scanCancelled ends the receive loop and stops further passes in discoverDevices.
      // Clearing scanStarted lets bindView start a new scan.
      if (this.scanTask != null) {
         // cancel(true) may interrupt the task's thread. The flags below cover the part of the
         // loop that an interrupt does not stop.
         this.scanTask.cancel(true);
         this.scanCancelled = true;
         this.scanStarted = false;
      }
      if (this.discoverySocket != null) {
         try {
            // Closing the socket makes a blocked receive in discoverDevices throw. Its outer catch
            // logs this and ends the pass, and scanCancelled then blocks the next recursive pass.
            this.discoverySocket.close();
         } catch (Exception e) {
            // ignore
         }
         this.discoverySocket = null;
      }

      // The raw field text is used below, unlike the stripped copies used in the checks, so any
      // scheme prefix the user typed is kept.
      String new_host_text2 = new_host.getText().toString();
      if (WizardActivityPlayer.counter == 3) {
         settings.autoRefresh = false;
         settings.label = "Xtream";
         settings.type = "XTREAM";
         // One trailing backslash is swapped for a slash. For example, "host:8080\" becomes
         // "host:8080/", and "host:8080" becomes "host:8080/".
         if (new_host_text2.endsWith("\\")) {
            new_host_text2 = new_host_text2.substring(0, new_host_text2.length() - 1);
         }
         if (!new_host_text2.endsWith("/")) {
            new_host_text2 = new_host_text2 + "/";
         }
         settings.url = new_host_text2;
         settings.setUsername(new_user.getText().toString().trim());
         settings.setPassword(new_password.getText().toString().trim());
         getWizardActivity();
         // The xmltv.php guide address is built from the URL and credentials only for a new
         // profile. When editing, host keeps what bindView set, which is null after a single-list
         // load.
         if (WizardActivityMaterial.newProfileFlag) {
            settings.host = settings.url + "xmltv.php?username=" + settings.username + "&password=" + settings.password;
         }
      } else if (WizardActivityPlayer.counter == 2) {
         settings.autoRefresh = false;
         settings.label = "SAT>IP";
         settings.type = "SATIP";
         Spinner selectedSpinner = this.rootView.findViewById(R.id.source);
         // The URL is the map value for the label shown in the spinner. The host field text is
         // kept as the guide address.
         settings.url = this.m3uSources.get((String) ((Spinner) selectedSpinner).getSelectedItem());
         settings.epgUrl = new_host_text2;

      } else {
         settings.type = null;
         // The "LOCAL:" prefix is added only once. bindView relies on it to reopen a saved list
         // in local-file mode.
         if (null != this.localFileUri && WizardActivityPlayer.counter == 1) {
            if (!new_host_text2.startsWith("LOCAL:")) {
               settings.url = "LOCAL:" + new_host_text2;
            }
         }
         else {
            settings.url = new_host_text2;
         }
      }

      // The dialog cannot be dismissed by the user. It is passed to IptvListLoader along with the
      // settings.
      ProgressUpdateDialog pd = new ProgressUpdateDialog(getHostActivity(), R.style.MyDialogTheme);
      pd.setTitle(getWizardActivity().getString(R.string.wizard_load_channel_list));
      pd.setMessage(getWizardActivity().getString(R.string.loading_data));
      pd.setIndeterminate(false);
      pd.setProgressStyle(1);
      pd.setCanceledOnTouchOutside(false);
      pd.setCancelable(false);
      pd.show();

      // Loading runs on the AppHelper thread pool with this step as both fragment and callback
      // argument; the empty String array is the task's parameter list.
      new IptvListLoader(this, this, this.localFileUri, settings, pd).executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new String[0]);
      // Keeps bindView from replacing the static settings when the view is rebuilt.
      this.settingsLoaded = true;
      // Returns false on every path, including after starting the load.
      return false;
   }

   @Override
   public final void bindView(View view) {
      // The view is kept for later lookups in onNext and populateSourceSpinner.
      this.rootView = view;
      getWizardActivity();
      getWizardActivity();
      // Once true, this static flag stays true for later calls; it turns true whenever the wizard
      // is not in profile mode.
      WizardActivityMaterial.newProfileFlag = WizardActivityMaterial.newProfileFlag || !getWizardActivity().isProfileMode();
      getWizardActivity();
      boolean isnewProfileFlag = WizardActivityMaterial.newProfileFlag;
      // Runs until onNext has loaded once: it resets the shared settings and registers this
      // fragment for AppHelper events, which onDestroyView removes.
      if (!this.settingsLoaded) {
         settings = new XtreamSource();
         AppHelper.getInstance(getHostActivity()).addListener(this);
         IptvDatabase database;
         if (!isnewProfileFlag) {
            database = AppHelper.getInstance(getHostActivity()).database;
            getWizardActivity();
            ArrayList list = database.loadLists(WizardActivityMaterial.profileId);
            // Values are copied only when the profile has exactly one list. With zero or several
            // lists the fresh, empty settings stay in place.
            if (list.size() == 1) {
               PlaylistSource source = (PlaylistSource) list.get(0);
               settings.port = source.port;
               settings.autoRefresh = source.autoRefresh;
               settings.host = null;
               settings.label = source.label;
               settings.useHttps = source.useHttps;
               settings.refreshMinutes = source.getRefreshMinutes();
               settings.url = source.url;
               // A saved "LOCAL:" URL switches to file mode and moves the wizard on one slide. Any
               // other URL selects playlist-URL mode.
               if (null != source.url && source.url.startsWith("LOCAL:")) {
                  WizardActivityPlayer.counter = 1;
                  getWizardActivity().nextSlide();
               } else {
                  WizardActivityPlayer.counter = 0;
               }
            }
         }
      }
      if (view.findViewById(R.id.host_edit) != null) {
         EditText host_address = view.findViewById(R.id.host_edit);
         // The field is filled from the saved URL only when it is empty and an existing profile is
         // being edited, so text the user typed survives a rebuild.
         if (host_address.getText().toString().isEmpty() && !isnewProfileFlag) {
            host_address.setText(settings.url);
         } else {
            int i = WizardActivityPlayer.counter;
         }
         host_address.requestFocus();
      }
      if (WizardActivityPlayer.counter == 1) {
         if (null == this.localFileUri) {
            // With no file chosen yet, the import request is sent. propertyChange handles the
            // IMPORT_LOCAL_FILE_SELECTED event by storing the URI and calling onNext.
            AppHelper.getInstance(getHostActivity()).runInBackground((Credentials)null, "IMPORT_LOCAL_FILE");
         }
      }
      // Each mode shows its own title, info text, hint and layouts. Mode 2 changes only the Xtream
      // layouts, and the rest stay as they were left.
      if (WizardActivityPlayer.counter == 0) {
         ((TextView) view.findViewById(R.id.title)).setText(R.string.wizard_playlist_url_title);
         ((TextView) view.findViewById(R.id.info)).setText(R.string.wizard_playlist_url_info);
         ((EditText) view.findViewById(R.id.host_edit)).setHint(R.string.wizard_hint_playlist_url);
         view.findViewById(R.id.hostLayout).setVisibility(View.VISIBLE);
         view.findViewById(R.id.importLayout).setVisibility(View.GONE);
         view.findViewById(R.id.satiplayout).setVisibility(View.GONE);
         view.findViewById(R.id.xtreamLayout).setVisibility(View.GONE);
         view.findViewById(R.id.xtreamLayoutBottom).setVisibility(View.GONE);
      } else if (WizardActivityPlayer.counter == 1) {
         ((TextView) view.findViewById(R.id.title)).setText(R.string.wizard_playlist_title2);
         ((TextView) view.findViewById(R.id.info)).setText(R.string.wizard_playlist_info2);
         view.findViewById(R.id.hostLayout).setVisibility(View.GONE);
         view.findViewById(R.id.importLayout).setVisibility(View.VISIBLE);
         view.findViewById(R.id.satiplayout).setVisibility(View.GONE);
         view.findViewById(R.id.xtreamLayout).setVisibility(View.GONE);
         view.findViewById(R.id.xtreamLayoutBottom).setVisibility(View.GONE);
         view.findViewById(R.id.importLayout).setOnClickListener(new ClickHandler(this, 17));
      } else if (WizardActivityPlayer.counter == 2) {
         ((TextView) view.findViewById(R.id.title)).setText(R.string.wizard_satip_title);
         ((TextView) view.findViewById(R.id.info)).setText(R.string.wizard_satip_xml);
         ((EditText) view.findViewById(R.id.host_edit)).setHint(R.string.wizard_satip_xml_hint);
         view.findViewById(R.id.xtreamLayout).setVisibility(View.GONE);
         view.findViewById(R.id.xtreamLayoutBottom).setVisibility(View.GONE);
         // Prevents a new scan on every view setup. Only onNext clears the flag. The
         // device list is emptied before each scan.
         if (!this.scanStarted) {
            this.scanStarted = true;
            this.scanCancelled = false;
            this.devices.clear();
            getActivity();
            // The task is kept so onNext can cancel it. Each scan starts with cancellation cleared
            // and an empty device list, so results from an earlier scan are not merged.
            this.scanTask = new PiconTask(9, this, this).executeOnExecutor(AppHelper.getInstance(getActivity()).getThreadPool(0), new String[0]);
         }
      } else if (WizardActivityPlayer.counter == 3) {
         ((TextView) view.findViewById(R.id.title)).setText(R.string.wizard_xtream_info);
         ((TextView) view.findViewById(R.id.info)).setText(R.string.enter_required_information);
         ((EditText) view.findViewById(R.id.host_edit)).setHint(R.string.wizard_xtream_url_hint);
         view.findViewById(R.id.xtreamLayout).setVisibility(View.VISIBLE);
         view.findViewById(R.id.xtreamLayoutBottom).setVisibility(View.VISIBLE);
      }
   }

   public final void registerDiscoveredDevice(CopyOnWriteArrayList<Credentials> devices, String friendlyNameElement, String deviceType, String ip, String possible_m3u_link, String caps, String url_base) {
      // Replies of any other device type, or with no type, are ignored. This filter is what limits
      // the generic ssdp:all search to SAT>IP servers.
      if (deviceType != null && deviceType.equals("urn:ses-com:device:SatIPServer:1")) {

         // Check both manual and discovered devices.
         Credentials foundDevice = null;
         // Duplicates are found by address in this fragment's devices list, which also holds the
         // installed entries added by discoverDevices.
         for (Credentials d : SatIpWizardStep.this.devices) {
            if (ip.equals(d.user)) {
               foundDevice = d;
               break;
            }
         }
         if(null == foundDevice) {
            // Log the new device
            StringBuilder builder = new StringBuilder("New SAT>IP Device found: ");
            builder.append(ip).append("//").append(friendlyNameElement).append("/");
            builder.append(deviceType).append(" / M3U: ").append(possible_m3u_link).append(" / ");
            builder.append(caps).append(" / ").append(url_base);
            AppHelper.log(builder.toString(), false, false, false);
            // Initiate a new credentials object and add new device to foundDevice var for further processing
            foundDevice = new Credentials("", ip, friendlyNameElement, true);
            // sessionId holds the resolved M3U address, which may be null, and token holds the
            // capability string. New devices go to the front of the given list.
            foundDevice.sessionId = resolveM3uUrl(SatIpWizardStep.this.getActivity(), ip, possible_m3u_link, friendlyNameElement, url_base);
            foundDevice.token = caps;
            // Add found device to the given devices collection
            devices.add(0, foundDevice);
            // Notify listeners about the found device
            AppHelper.getInstance(SatIpWizardStep.this.getActivity()).runInBackground(foundDevice, "DEVICE_DISCOVERED");

         // If foundDevice already exists
         } else {
            // A known device is updated only once, when it has no M3U address yet and this reply
            // has one. For example, an installed entry added with no address gets its URL from the
            // first reply sent from the same IP.
            if (foundDevice.sessionId == null && possible_m3u_link != null) {
               AppHelper.log("Found M3U: " + possible_m3u_link, false, false, false);
               foundDevice.sessionId = resolveM3uUrl(SatIpWizardStep.this.getActivity(), ip, possible_m3u_link, friendlyNameElement, url_base);
               AppHelper.getInstance(SatIpWizardStep.this.getActivity()).runInBackground(foundDevice, "DEVICE_DISCOVERED");
            }
         }
      }
   }

   public final Map<String, String> buildSourceMap() {
      // Builds a new map only when a device is selected. Otherwise the current field is returned
      // unchanged, which may be null. A later put under an existing label overwrites it.
      if(null != this.selectedDevice) {
         String scanning = getHostActivity().getString(R.string.scanning);
         scanning = " (" + getHostActivity().getString(R.string.satip_scanning) + ")";
         m3uSources = new LinkedHashMap<>();

          // For FRITZ!Box SAT>IP
          String token = this.selectedDevice.getPassword();
          // Three fixed lists on the device's address are added first when its getPassword() value
          // contains this marker in any case. This call needs a non-null value.
          if (token.toUpperCase().contains("FRITZ")) {
            String url = "http://" + this.selectedDevice.user + "/dvb/m3u/tvhd.m3u";
            m3uSources.put("HD", url);
            url = "http://" + this.selectedDevice.user + MLXDUjM.FjAegHgZrP;
            m3uSources.put("SD", url);
            url = "http://" + this.selectedDevice.user + "/dvb/m3u/radio.m3u";
            m3uSources.put("Radio", url);
          }

         if (null != this.selectedDevice.sessionId) {
            // The device's own list is labelled with its getPassword() value plus the bracketed
            // scanning text.
            m3uSources.put(this.selectedDevice.getPassword() + scanning, this.selectedDevice.sessionId);
         }

         // Only add the satellite lists if the device capabilities do not start with DVBC (cable).
         token = this.selectedDevice.token;
         // A null capability string is treated as empty, so devices that report no capabilities
         // also get the satellite lists. Only a value starting with "DVBC" leaves them out.
         if(!(null == token ? "" : token).startsWith("DVBC")) {
            m3uSources.put("ASTRA 19.2", "https://satip-lists.example/iptv/satip/satip_19_free.m3u");
            m3uSources.put("ASTRA 23.5", "https://satip-lists.example/iptv/satip/satip_23_free.m3u");
            m3uSources.put("ASTRA 28.2", "https://satip-lists.example/iptv/satip/satip_28_free.m3u");
            m3uSources.put("HOTBIRD 13", "https://satip-lists.example/iptv/satip/satip_13_free.m3u");
            m3uSources.put("EUTELSAT 9", "https://satip-lists.example/iptv/satip/satip_9_free.m3u");
            m3uSources.put("EUTELSAT 16", "https://satip-lists.example/iptv/satip/satip_16_free.m3u");
            m3uSources.put("BADR 26", "https://satip-lists.example/iptv/satip/satip_26_free.m3u");
            m3uSources.put("TUERKSAT 42", "https://satip-lists.example/iptv/satip/satip_42_free.m3u");
            m3uSources.put("MONACOSAT 52", "https://satip-lists.example/iptv/satip/satip_52_free.m3u");
         }
      }
      return m3uSources;
   }

   private boolean isKnownDevice(String ip) {
      // Matches by exact string on the user field, so an entry with extra spaces is not matched
      // against the same address without them.
      for (Credentials d : this.devices) {
         if (ip.equals(d.user)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final void onDestroyView() {
      // Removes the listener that bindView registered, so events stop reaching a fragment whose
      // view is gone.
      AppHelper.getInstance(getHostActivity()).removeChangeListener(this);
      super.onDestroyView();
   }

   /**
    * Adds the devices saved under "DEVICES_INSTALLED" first (semicolon-separated addresses, blank
    * entries skipped, named "SAT>IP 1", "SAT>IP 2" by position), then sends one SSDP M-SEARCH and
    * reads replies. It recurses while count >= 0, so count n gives n + 2 passes; count 0 gives two
    * passes. Installed entries already in the list are not added again on later passes.
    */
   public final CopyOnWriteArrayList<Credentials> discoverDevices(Activity context, int count) {
      AppHelper.log("Starting device discovery...", false, false, false);

      // An empty setting splits to one blank entry, which is skipped. Names use the raw position,
      // so "a;;b" yields "SAT>IP 1" and "SAT>IP 3".
      String[] installed_devices = SettingsStore.requireInstance().getString2("DEVICES_INSTALLED", "").split(";");
      for(int i = 0; i < installed_devices.length; ++i) {
         if (installed_devices[i].trim().length() > 0 && !isKnownDevice(installed_devices[i])) {
            Credentials foundDevice = new Credentials("", installed_devices[i], "SAT>IP " + (i + 1), true);
            foundDevice.loading = true;
            this.devices.add(foundDevice);
            AppHelper.getInstance(context).runInBackground(foundDevice, "DEVICE_DISCOVERED");
         }
      }

      AppHelper.log("Sending discover packet", false, false, false);
      String SSDP_ADDRESS = "239.255.255.250";
      int SSDP_PORT = 1900;
      // Standard SSDP search sent to the multicast group; MX 3 lets devices delay replies by up to
      // three seconds, and ST ssdp:all asks every device type to reply.
      String M_SEARCH ="M-SEARCH * HTTP/1.1\r\n"
             +         "HOST: " + SSDP_ADDRESS + ":" + SSDP_PORT + "\r\n"
             +         "MAN: \"ssdp:discover\"\r\n"
             +         "MX: 3\r\n"
             +         "ST: ssdp:all\r\n"
             +         "\r\n";

      try {
         byte[] sendData = M_SEARCH.getBytes();
         java.net.InetAddress addr = java.net.InetAddress.getByName(SSDP_ADDRESS);
         
         // Close previous if any
         if (this.discoverySocket != null) {
             // A socket left over from an earlier pass or scan is closed before a new one is
             // opened, so only one is held in the field.
             try { this.discoverySocket.close(); } catch (Exception e) {}
         }
         
         java.net.DatagramSocket socket = new java.net.DatagramSocket();
         this.discoverySocket = socket;
         try {
             // The timeout applies to each receive, so a pass lasts until eight seconds go by with
             // no reply. Each reply restarts that wait.
             socket.setSoTimeout(8000); // 8 seconds receive timeout
             java.net.DatagramPacket sendPack = new java.net.DatagramPacket(sendData, sendData.length, addr, SSDP_PORT);
             socket.send(sendPack);
             
             // Listen for responses
             while (!socket.isClosed() && !this.scanCancelled) {
                 try {
                     // Datagrams longer than 1024 bytes are cut to the buffer size, so only the
                     // headers in that part are seen.
                     byte[] recvData = new byte[1024];
                     java.net.DatagramPacket recvPack = new java.net.DatagramPacket(recvData, recvData.length);
                     socket.receive(recvPack);
                     
                     String s = new String(recvPack.getData(), 0, recvPack.getLength());
                     String ip = recvPack.getAddress().getHostAddress();
                     
                     // Every reply, not only SAT>IP ones, leads to a fetch of its description
                     // document with a 5000 timeout before the type is checked.
                     String location = AppHelper.getInstance(getActivity()).parseSsdpLocation(recvPack);
                     String deviceData = AppHelper.getInstance(getActivity()).fetchUrl(5000, location);
                     
                     String model = AppHelper.getInstance(getActivity()).extractTag(deviceData, "modelName");
                     String name = AppHelper.getInstance(getActivity()).extractTag(deviceData, "friendlyName");
                     String type = AppHelper.getInstance(getActivity()).extractTag(deviceData, "deviceType");
                     
                     // Try to find M3U
                     String m3uUrl = AppHelper.getInstance(getActivity()).extractTag(deviceData, "satip:X_SATIPM3U");
                     
                     // Also Caps
                     String caps = AppHelper.getInstance(getActivity()).extractTag(deviceData, "satip:X_SATIPCAP");
                     
                     String urlBase = AppHelper.getInstance(getActivity()).extractTag(deviceData, "URLBase");

                     // The fields taken from the description are handed on; a tag missing from the
                     // document is passed through as whatever extractTag returns.
                     registerDiscoveredDevice(devices, name, type, ip, m3uUrl, caps, urlBase);
                     
                 } catch (java.net.SocketTimeoutException e) {
                     // Timeout reached, stop scanning gracefully
                     break;
                 }
             }
         } finally {
             // The socket is closed on every exit from the pass, including exceptions, before the
             // outer catch logs them.
             socket.close();
         }
         
      } catch(Exception e) {
          // Failures are logged and do not stop the recursion below, so a failed pass is followed
          // by the next one unless scanning was cancelled.
          AppHelper.logException("Error while scanning devices", e);
      }

      // --- Repeat if needed ---
      if (count >= 0 && !this.scanCancelled) {
          // Each pass adds installed entries again only if they are not already known, and the
          // shared list is returned when the last pass ends.
          discoverDevices(context, count - 1);
      }

      return this.devices;
   }




   @Override
   public final void propertyChange(PropertyChangeEvent event) {
      // Handles three event names. A selected file URI is stored and onNext is called at once,
      // which starts the load in local-file mode.
      if ("IMPORT_LOCAL_FILE_SELECTED".equals(event.getPropertyName())) {
         this.localFileUri = (Uri)((Uri)event.getNewValue());
         this.onNext();
      }
      else if ("IMPORT_LOCAL_FILE_SELECTED_NAME".equals(event.getPropertyName())) {
         // The event is handed to FieldUpdateTask in mode 0 on the UI thread, since view changes
         // must happen there.
         getHostActivity().runOnUiThread(new FieldUpdateTask(this, event, 0));
      }
      else if ("DEVICE_DISCOVERED".equals(event.getPropertyName()) && WizardActivityPlayer.counter == 2) {
         try {
            // Discovery events are used only while in SAT>IP mode and are passed to
            // FieldUpdateTask in mode 1. Exceptions, such as from a missing activity, are dropped.
            getWizardActivity().runOnUiThread(new FieldUpdateTask(this, event, 1));
         } catch (Exception e) {}
      }
   }

   public final void populateSourceSpinner() {
      // buildSourceMap runs in the check and again to fill the field. The spinner shows the map
      // keys in insertion order, which onNext later uses to look up the URL.
      if(null != this.selectedDevice && !this.buildSourceMap().isEmpty()) {
         this.m3uSources = this.buildSourceMap();
         View satipView = this.rootView.findViewById(R.id.satiplayout);
         satipView.setVisibility(View.VISIBLE);
         ArrayList<String> data = new ArrayList<>();
         for (Map.Entry<String, String> entry : this.m3uSources.entrySet()) {
            data.add(entry.getKey());
         }
         ((Spinner)this.rootView.findViewById(R.id.source)).setAdapter(new ArrayAdapter(getHostActivity(), android.R.layout.simple_spinner_dropdown_item, data));
      }
   }
}
