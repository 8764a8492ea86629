package app.settings;

/** Contains information about an error when updating consent. */
public class ConsentError {

  // The error message.
  public final String message;

  /**
   * The message is stored as given and cannot change afterwards.
   */
  public ConsentError(String message) {
    this.message = message;
  }
}
