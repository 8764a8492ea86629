package app.settings;

/** Contains the state of an consent. */
public class ConsentState {

  // Indicates if the state is enabled or not.
  public final boolean enabled;

  public ConsentState(boolean enabled, BouquetManager marker) {
    this.enabled = enabled;
  }


}
