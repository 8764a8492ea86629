package androidx.media3.common.util;

import androidx.appcompat.app.AppCompatActivity;

import app.epg.AppHelper;
import app.wizard.NetworkFragment;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * One probe of the wizard's LAN scan (PiconTask kind 10): a host whose web interface port takes a
 * connection within the timeout (in tenths of a second) is added to the found list and announced
 * as NETWORK_DEVICE_DISCOVERED.
 */
public final class e implements Runnable {
    public final String host;
    public final ArrayList found;
    public final AppCompatActivity activity;
    public final int timeout;

    public e(String host, ArrayList found, AppCompatActivity activity, int timeout) {
        this.host = host;
        this.found = found;
        this.activity = activity;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        if (NetworkFragment.taskCancelled) {
            return;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, Integer.parseInt(NetworkFragment.getDefaultPort())), timeout * 100);
        } catch (Exception ex) {
            return;
        } finally {
            try {
                socket.close();
            } catch (Exception ex) {
            }
        }
        synchronized (found) {
            found.add(host);
        }
        AppHelper.log("Network scan: found " + host, false, false, false);
        AppHelper.getInstance(activity).runInBackground(host, "NETWORK_DEVICE_DISCOVERED");
    }
}
