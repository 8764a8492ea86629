package app.settings;

/**
 * Listens to a successful update to the consent info.
 */
public interface ConsentUpdateSuccessListener {

  /** Called when the consent info was updated successfully. */
  void onConsentInfoUpdateSuccess();
}
