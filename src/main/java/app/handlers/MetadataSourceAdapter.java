package app.handlers;

import android.util.Log;

import app.settings.ConsentError;
import app.settings.ConsentFormLoadListener;

/**
 * Failure listener of a consent form load: the error is logged and nothing else happens.
 */
public final class MetadataSourceAdapter implements ConsentFormLoadListener {
    @Override
    public final void onConsentFormLoadFailure(ConsentError error) {
        Log.w("Consent", "Form load failed: " + (error != null ? error.message : ""));
    }
}
