package app.settings;

/**
 * Listens to events when a consent form is loaded.
 */
public interface ConsentFormLoadListener {

  /**
   * Called when a consent form failed to load.
   */
  void onConsentFormLoadFailure(ConsentError error);
}
