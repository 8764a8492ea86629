package app.handlers;

import android.app.Activity;

import app.epg.AppHelper;

/**
 * Stands in for the client of the online licence server, which cannot be reached from this
 * build: every check is refused. checkLicense grants nothing, and checkOnlineLicense answers -2
 * (no valid licence), which LicenseTask's caller stores as INVALID_VERSION.
 */
public final class LicenseChecker {
    public static LicenseChecker instance;

    public LicenseChecker() {
    }

    /**
     * Licence check of the installed package: refused, so no LICENSED_VERSION event follows.
     */
    public final void checkLicense(Activity activity, String packageName, boolean checked) {
        AppHelper.log("License: check refused for " + packageName, false, false, false);
    }

    /**
     * Online licence check: -1 revoked, -2 not valid, 1 licensed, null no answer. This stand-in
     * always refuses with -2.
     */
    public final Integer checkOnlineLicense(Activity activity, String packageName, boolean loaded, boolean retry,
            String productName, String user, boolean valid, boolean active, String message, boolean silent) {
        AppHelper.log("License: online check refused for " + productName, false, false, false);
        return Integer.valueOf(-2);
    }
}
