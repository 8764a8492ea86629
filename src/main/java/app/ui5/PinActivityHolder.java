package app.ui5;

import de.zenrotec.dreamepg.PINActivity;

/**
 * Holds a reference to the {@link PINActivity}.
 */
public final class PinActivityHolder
{
  public final PINActivity activity;

  /**
   * Keeps a strong reference, so the activity stays reachable while this holder is.
   */
  public PinActivityHolder(final PINActivity activity)
  {
    this.activity = activity;
  }
}
