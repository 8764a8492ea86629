package app.ui5;

import android.app.Activity;

import app.pin.PinFragment;
import de.zenrotec.dreamepg.PINActivity;

/**
 * Holds a reference to the {@link PINActivity} and receives the PIN entries of its fragment: a new
 * PIN is stored, a correct one closes the screen and a wrong one counts as a failed attempt.
 */
public final class PinActivityHolder implements PinFragment.OnCodeCreatedListener, PinFragment.OnLoginListener
{
  public final PINActivity activity;

  /**
   * Keeps a strong reference, so the activity stays reachable while this holder is.
   */
  public PinActivityHolder(final PINActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCodeCreated(final String code)
  {
    SettingsStore.getInstance(activity).setString("pin", code);
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }

  @Override
  public void onCodeInputSuccessful()
  {
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }

  @Override
  public void onPinLoginFailed()
  {
    PINActivity.handleFailedAttempt(activity);
  }
}
