package app.handlers;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

import app.epg.AppHelper;

/**
 * Probes the playlist addresses of a SAT>IP device.
 */
public final class UrlReachability {
    /**
     * True when the address answers with a 2xx status within 5 seconds. Any failure counts as not
     * reachable.
     */
    public static boolean isUrlReachable(Context context, String host, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            AppHelper.log("SAT>IP " + host + ": " + url + " answers " + code, false, false, false);
            return code >= 200 && code < 300;
        } catch (Exception e) {
            AppHelper.log("SAT>IP " + host + ": " + url + " not reachable - " + e.getMessage(), false, false, false);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
