// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump, not served by any registry).
package app.settings;

public interface ConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentForm form);
}
