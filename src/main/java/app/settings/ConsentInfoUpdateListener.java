package app.settings;

/**
 * Consent info update listener.
 */
public interface ConsentInfoUpdateListener {

  /**
   * Called when an error occurs updating ConsentInfo.
   *
   * @param error information about the error
   */
  void onConsentInfoUpdateFailure(ConsentError error);
}
