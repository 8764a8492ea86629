// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump, not served by any registry): a consent form. The stand-in never loads one; showing it ends as dismissed at once.
package app.settings;

import android.app.Activity;

public final class ConsentForm {
    public void show(Activity activity, ConsentDismissListener onDismissed) {
        activity.runOnUiThread(onDismissed::reloadAfterConsent);
    }
}
