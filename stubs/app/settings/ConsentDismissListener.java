// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump, not served by any registry): told when a consent form was dismissed.
package app.settings;

public interface ConsentDismissListener {
    void reloadAfterConsent();
}
