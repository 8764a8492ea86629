/*
 * Wizard page that finds devices on the local network and lets the user continue once a usable one
 * is known. Binding the view starts a ScanTask whose background run calls discover. discover seeds
 * placeholder entries from stored settings, sends an SSDP search, queries each responder and hands
 * each accepted device to AppHelper.runInBackground under the DEVICE_DISCOVERED name.
 * propertyChange reacts to that name: it replaces placeholders in the shared foundDevices list and
 * posts adapter updates to the UI thread. The static scanning flag is shared by the page,
 * discover's receive loop and ScanTask, so clearing it ends the loop after the next packet or
 * timeout.
 */
package app.wizard;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cursoradapter.widget.NwPw.UiBOusEyUCVjqF;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adapters.ChecklistAdapter;
import app.base.BaseFragment;
import app.epg.AppHelper;
import app.iptv.model.Credentials;
import app.ui5.SettingsStore;

public class DeviceScanPage extends BaseFragment implements PropertyChangeListener {

    public static View pageView;
    public static AsyncTask scanTask;
    /**
     * Copy-on-write because discovery events arrive off the UI thread; its iterators work on a
     * snapshot, so propertyChange can remove entries inside its loop.
     */
    public static final CopyOnWriteArrayList foundDevices;
    /**
     * True while a scan task is active; discover's receive loop continues only while it is set.
     */
    public static boolean scanning;
    public static ChecklistAdapter deviceAdapter;
    public ListView deviceList;

    static {
        foundDevices = new CopyOnWriteArrayList();
    }


    /**
     * Two entries count as the same device when both getPassword and host match, or when user
     * alone matches; a null field on the stored entry never matches. Returns on the first hit.
     */
    public static boolean containsDevice(List devices, Credentials credentials) {
        for (Credentials c : (List<Credentials>) devices) {
            if (c.getPassword() != null && c.getPassword().equals(credentials.getPassword()) &&
                    c.host != null && c.host.equals(credentials.host)) {
                return true;
            }
            if (c.user != null && c.user.equals(credentials.user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns only what this call gathered, since the results of retry calls are dropped. Callers
     * therefore rely on the runInBackground hand-offs. With remote set, each pass waits at most 5
     * s per receive and then recurses with retry-1 until retry drops below 0, so retry 10 gives 12
     * passes in total.
     */
    public static ArrayList<Credentials> discover( int retry,  boolean remote) {
        AppHelper.log("Starting device discovery...", false, false, false);
        ArrayList foundHosts = new ArrayList();
        // This local list shadows the static foundDevices; it holds the stored placeholders and
        // the newly accepted devices.
        ArrayList foundDevices = new ArrayList();

        // The stored device and name lists are split on ';' and paired by index. An empty setting
        // splits into one empty string, which the trim check below skips.
        String[] installedDevices = SettingsStore.getInstance(BaseFragment.getHostActivity()).getString2("DEVICES_INSTALLED", "").split(";");
        String[] installedDevicesNames = SettingsStore.getInstance(BaseFragment.getHostActivity()).getString2("DEVICES_INSTALLED_NAMES", "").split(";");


        int x = 0;
        for(String s : installedDevices) {
            if(s.trim().length() > 0) {
                // Default label used when the names list is shorter than the device list.
                String name = "Android/Fire TV";
                if(installedDevicesNames.length > x) {
                    name = installedDevicesNames[x];
                }
                Credentials c = new Credentials("", s, name, true);
                // Marked loading so propertyChange can replace this placeholder when a matching
                // live device is reported.
                c.loading = true;
                foundDevices.add(c);
                AppHelper.getInstance(BaseFragment.getHostActivity()).runInBackground(c, "DEVICE_DISCOVERED");
            }
            x++;
        }


        MulticastSocket socket = null;
        try {
            AppHelper.log("My IP: " + AppHelper.getServices(), false,false,false);
            InetAddress e = InetAddress.getByName("239.255.255.250");
            socket = new MulticastSocket(1900);
            socket.setReuseAddress(true);
            // Remote scans give up after 5 s without a reply, others after 30 s; the timeout ends
            // the receive loop through the exception path.
            if(remote) {
                socket.setSoTimeout(5000);
            } else {
                socket.setSoTimeout(30000);
            }

            socket.joinGroup(e);
            // A standard SSDP M-SEARCH for root devices, sent once per pass to the multicast group
            // on port 1900; replies are read on the same socket.
            byte[] packet = "M-SEARCH * HTTP/1.1\r\nST: upnp:rootdevice\r\nMX: 3\r\nMAN: \"ssdp:discover\"\r\nHOST: 239.255.255.250:1900\r\n\r\n".getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(packet, packet.length, e, 1900));
            do {
                byte[] response = new byte[8192];
                DatagramPacket responseP = new DatagramPacket(response, response.length);
                socket.receive(responseP);
                String hostAddress = responseP.getAddress().getHostAddress();
                // Each responder is handled once per pass; continue in a do-while jumps straight
                // to the scanning check.
                if (foundHosts.contains(hostAddress)) {
                    continue;
                }
                foundHosts.add(hostAddress);

                try {
                    // Fetches the device description from the reply's location with a 5 s limit
                    // and extracts the model and friendly name. Any failure in this block is only
                    // logged, and the loop moves on.
                    String e2 = AppHelper.getInstance(BaseFragment.getHostActivity()).parseSsdpLocation(responseP);
                    String data = AppHelper.getInstance(BaseFragment.getHostActivity()).fetchUrl(5000, e2);
                    String model = AppHelper.getInstance(BaseFragment.getHostActivity()).extractTag(data, "modelName");
                    String name = AppHelper.getInstance(BaseFragment.getHostActivity()).extractTag(data, "friendlyName");
                    Credentials c = new Credentials(AppHelper.getMacAddressFromArp(hostAddress), hostAddress, name, false);
                    AppHelper.log("Device found: " + hostAddress + "/" + c.host, false, false, false);

                    if (!containsDevice(foundDevices, c)) {
                        // Two fixed local addresses are always skipped when they are new.
                        if ( hostAddress.equals("192.168.1.49") ||  hostAddress.equals("192.168.49.1") ) {
                            continue;
                        }

                        // A new device is kept only if its name or model passes isTvDevice or it
                        // answers the availability probe. It is then marked secure and put at the
                        // front; other devices are dropped.
                        if(isTvDevice(name, model) || isRemoteAvailable(hostAddress)) {
                            c.secure = true;
                            foundDevices.add(0, c);
                            AppHelper.getInstance(BaseFragment.getHostActivity()).runInBackground(c, "DEVICE_DISCOVERED");
                        } else {
                            c.secure = false;
                        }
                    } else {
                        // A known device gets secure set only on a positive check and never
                        // cleared, and the matching stored entries are updated from it.
                        if(isTvDevice(name, model) || isRemoteAvailable(hostAddress)) {
                            c.secure = true;
                        }
                        mergeDevice(foundDevices, c);
                        AppHelper.getInstance(BaseFragment.getHostActivity()).runInBackground(c, "DEVICE_DISCOVERED");
                    }
                } catch (Exception e3) {
                    AppHelper.logException("Exception while scanning devices 1 " + hostAddress, e3);
                }
             } while (scanning);
            socket.close();
            // Only remote scans retry, and the result of the recursive call is discarded.
            if( remote && retry >= 0) {
                discover(retry-1, remote);
            }
            return foundDevices;
        } catch (Exception e4) {
            // A receive timeout is the normal end of a pass and is not logged.
            if (!(e4 instanceof SocketTimeoutException)) {
                AppHelper.log("Exception while scanning devices " + e4.toString(), false,false,false);
            }
            if (socket != null) {
                socket.close();
            }
            if( remote && retry >= 0) {
                discover(retry-1, remote);
            }
            return foundDevices;
        } catch (Throwable th) {
            if (socket != null) {
                socket.close();
            }
            throw th;
        }
    }

    /**
     * Accepts ASCII digits only, unlike Character.isDigit.
     */
    public static boolean isDigit(char c)
    {
        return '0' == c || '1' == c || '2' == c || '3' == c ||
                '4' == c || '5' == c || '6' == c || '7' == c ||
                '8' == c || '9' == c;
    }

    /**
     * True when the name or model equals one of a fixed set of names or contains one of a fixed
     * set of substrings, compared case-insensitively. Null arguments are tolerated in every check.
     */
    public static boolean isTvDevice(String name, String model){
        if(
            "Nexus Player".equalsIgnoreCase(name) ||
            "Nexus Player".equalsIgnoreCase(model) ||
            (model != null && model.toLowerCase().contains("androidtv")) ||
            (name != null && name.toLowerCase().contains("androidtv")) ||
            (model != null && model.toLowerCase().contains("android tv")) ||
            (name != null && name.toLowerCase().contains("android tv")) ||
            "FireTV".equalsIgnoreCase(model) ||
            (name != null && name.toLowerCase().contains("amazon")) ||
            (model != null && model.toLowerCase().contains("amazon")) ||
            (model != null && model.toLowerCase().contains("fire")) ||
            (name != null && name.toLowerCase().contains("fire")) ||
            (name != null && name.toLowerCase().contains("55pu")) ||
            (name != null && name.toLowerCase().contains("65pu"))
        ) {
            return true;
        }
        else {
            // Otherwise, a name of two digits followed by 'P' or 'p' qualifies, for example
            // "43Pxyz". Failing that, two digits followed by 'O', or by any third character and a
            // fourth character 'l', or by 'o' then 'L', also qualify. A name that matches but
            // contains the excluded constant is rejected.
            boolean philips = false;
            if( name != null && name.length() >= 3) {
                philips =
                        isDigit(name.charAt(0)) && isDigit(name.charAt(1)) &&
                                ('P' == name.charAt(2) || 'p' == name.charAt(2));
                if (!philips) {
                    philips =
                            isDigit(name.charAt(0)) && isDigit(name.charAt(1)) && ('O' == name.charAt(2) ||
                                    (name.length() > 3 && (('o' == name.charAt(2) && 'L' == name.charAt(3)) ||
                                    ('l' == name.charAt(3)))));
                }
                if (philips && name.toLowerCase().contains(UiBOusEyUCVjqF.NiXdaxIgnEDVL)) {
                    philips = false;
                }
            }
            // Three more lower-cased name substrings qualify on their own.
            if(
                philips ||
                (name != null && name.toLowerCase().contains("mibox")) ||
                (name != null && name.toLowerCase().contains("mitv")) ||
                (name != null && name.toLowerCase().contains("shield"))
            ) {
                return true;
            }
         }
        return false;
    }

    /**
     * True only if the host answers a 50 ms reachability check and a GET on /available, at the
     * port from getStatusCode and with a 5 s limit, returns exactly "OK". Any exception counts as
     * false.
     */
    public static boolean isRemoteAvailable(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            if (address != null && address.isReachable(50)) {
                String response = AppHelper.getInstance(BaseFragment.getHostActivity()).fetchUrl(5000, "http://" + host + ":" + AppHelper.getInstance(BaseFragment.getHostActivity()).getStatusCode(BaseFragment.getHostActivity()) + "/available");
                return "OK".equals(response);
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Uses the same two match rules as containsDevice but updates every matching entry, not just
     * the first, copying host, password and secure from the new one.
     */
    public static void mergeDevice(ArrayList devices, Credentials credentials) {
        for (Credentials c : (ArrayList<Credentials>)devices) {
            if (c.getPassword() != null && c.getPassword().equals(credentials.getPassword()) &&
                    c.host != null && c.host.equals(credentials.host)) {
                c.host  = credentials.host;
                c.password = credentials.getPassword();
                c.secure = credentials.secure;
            }
            if (c.user != null && c.user.equals(credentials.user)) {
                c.host  = credentials.host;
                c.password = credentials.getPassword();
                c.secure = credentials.secure;
            }
        }
    }

    @Override
    public final void onAction() {
        showManualDialog();
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.page_devicescan;
    }

    @Override
    public final boolean onNext() {
        AlertDialog.Builder builder;
        AppCompatActivity activity;
        // Any secure entry is enough to continue. The user fields of the secure entries alone are
        // joined with ';' into DEVICES, the scan is stopped and true is returned.
        boolean secures = false;
        if (deviceAdapter != null && deviceAdapter.getCount() > 0) {
            for (int x = 0; x < deviceAdapter.getCount(); x++) {
                 if(((Credentials) deviceAdapter.getItem(x)).secure) {
                     secures = true;
                 }
            }
            if (secures) {
                StringBuilder devices = new StringBuilder();
                for(int y = 0; y < deviceAdapter.getCount(); y++) {
                    Credentials credentials = (Credentials) deviceAdapter.getItem(y);
                    if(credentials.secure) {
                        // For example, secure entries a and c with a non-secure b give "a;c".
                        if (devices.length() > 0) {
                            devices.append(";");
                            devices.append(credentials.user);
                        } else {
                            devices = new StringBuilder(credentials.user);
                        }
                    }
                }
                SettingsStore.getInstance(BaseFragment.getHostActivity()).setString("DEVICES", devices.toString());
                scanning = false;
                if (scanTask != null) {
                    scanTask.cancel(true);
                }
                return true;
            }
        }
        // A non-empty list reaching this point has no secure entry, so the first dialog is shown.
        // A null or empty adapter falls through to the second dialog. Each dialog's manual-add
        // button passes a different mode to DismissClickListener.
        if (!secures && deviceAdapter != null && deviceAdapter.getCount() > 0) {
            for (int x = 0; x < deviceAdapter.getCount(); x++) {
                if(((Credentials) deviceAdapter.getItem(x)).secure) {
                    secures = true;
                }
            }
            if (!secures) {
                activity = BaseFragment.getHostActivity();
                androidx.exifinterface.media.a.l();
                builder = new AlertDialog.Builder(activity, R.style.WizardDialogTheme);
                builder.setTitle(R.string.notsaved).setMessage(R.string.device_wizard_error_1text1).setNegativeButton(R.string.close, null).setPositiveButton(R.string.manual_add, new DismissClickListener(this, 0));
                Dialog dialog = builder.create();
                try {
                    dialog.show();
                } catch (Exception e) {
                }
                return false;
            }
        }
        activity = BaseFragment.getHostActivity();
        androidx.exifinterface.media.a.l();
        builder = new AlertDialog.Builder(activity, R.style.WizardDialogTheme);
        builder.setTitle(R.string.notsaved2).setMessage(R.string.device_wizard_error_1text2).setNegativeButton(R.string.close, null).setPositiveButton(R.string.manual_add, new DismissClickListener(this, 1));
        Dialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e2) {
        }
        return false;
    }


    @Override
    public final void bindView(View view) {
        int height;
        pageView = view;
        AppHelper.log("DEBUG: onShowPage()", false,false,false);
        ((AppHelper) AppHelper.getInstance(BaseFragment.getHostActivity())).addListener(this);
        this.deviceList = (ListView) pageView.findViewById(R.id.deviceList);
        height = ((AppHelper) AppHelper.getInstance(BaseFragment.getHostActivity())).getScreenHeight();
        ScrollView devicesField = (ScrollView) pageView.findViewById(R.id.deviceScrollView);
        if (this.deviceList != null) {
            ViewGroup.LayoutParams params = this.deviceList.getLayoutParams();
            // The list gets a third of the screen height and the scroll view two thirds; a height
            // of 1920 gives 640 and 1280.
            params.height = (int) ((((double) height) / 3.0d));
        }
        if (devicesField != null) {
            ViewGroup.LayoutParams params2 = devicesField.getLayoutParams();
            params2.height = (int) ((((double) height) / 1.5d));
        }
        // Only a bind with no scan running clears old results and starts a scan; rebinding during
        // a scan keeps the list and the running task.
        if ( !scanning) {
            foundDevices.clear();
            AppHelper.log("DEBUG: startSearch() " + foundDevices.size(), false,false,false);
            if (deviceAdapter != null) {
                deviceAdapter.clear();
            }
            ProgressBar senderProgress = (ProgressBar) pageView.findViewById(R.id.loadProgress);
            if (senderProgress != null) {
                senderProgress.setVisibility(View.VISIBLE);
            }
            if ( !scanning) {
                scanning = true;
                foundDevices.clear();
                BaseFragment.getHostActivity();
                // The handle is kept so onNext and showManualDialog can cancel the scan.
                scanTask = new ScanTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String[]) null);
            }
            return;
        }
    }


    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        if ("DEVICE_DISCOVERED".equals(event.getPropertyName())) {
            Credentials cURL = (Credentials) event.getNewValue();
            // Drops the first loading placeholder that matches the reported device, using the same
            // rules as containsDevice, then stops looking.
            for(Credentials c : (CopyOnWriteArrayList<Credentials>)foundDevices) {
                if (c.loading) {
                    if (c.getPassword() != null && c.getPassword().equals(cURL.getPassword()) &&
                            c.host != null && c.host.equals(cURL.host)) {
                        foundDevices.remove(c);
                        break;
                    }
                    if (c.user != null && c.user.equals(cURL.user)) {
                        foundDevices.remove(c);
                        break;
                    }
                }
            }
            // A new device is appended and the adapter set up with mode 0, while an already known
            // one triggers mode 1; both run on the UI thread.
            if ( !containsDevice(foundDevices, cURL)) {
                foundDevices.add(cURL);
                if (foundDevices.size() > 0) {
                    BaseFragment.getHostActivity().runOnUiThread(new AdapterSetupRunnable(this, 0));
                    return;
                }
                return;
            } else if (foundDevices.size() > 0) {
                BaseFragment.getHostActivity().runOnUiThread(new AdapterSetupRunnable(this, 1));
                return;
            } else {
                return;
            }
        }
        return;
    }


    public final void showManualDialog() {
        // The dialog gets a back reference to this page.
        ManualAddDialog manualDialog = new ManualAddDialog(0);
        try {
            manualDialog.scanPage = this;
            // The scan is stopped before the dialog opens, and any exception while showing it is
            // ignored.
            scanning = false;
            if (scanTask != null) {
                scanTask.cancel(true);
            }
            manualDialog.show(BaseFragment.getHostActivity().getFragmentManager(), "fragment_manual_dialog");
        } catch (Exception ex) {
        }
    }
}
