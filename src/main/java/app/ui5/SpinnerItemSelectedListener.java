/*
 * Reacts to spinner selections in one of two modes. Mode 0 treats the callback as
 * MainActivityPlayer and compares the chosen item with the switchprofile string. A match sets
 * profileDirty and broadcasts PROFILE_CHANGED. Any other position that differs from the static
 * selectedProfileIndex broadcasts PROFILE_CHANGE_REQUESTED and then DRAWER_PROFILE_CLICKED. Other
 * modes cast the callback to Spinner and select the same position on it.
 */
package app.ui5;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.R;
import app.epg.AppHelper;

/**
 * Handles Spinner item-selection callbacks.
 *
 * <p>Two modes:
 * <ul>
 *   <li>0 – profile spinner of {@code MainActivityPlayer}; selecting the
 *                "switch profile" entry marks the profile as changed, any
 *                other entry requests a profile change.</li>
 *   <li>any other mode – selects the chosen position on the given
 *                {@link Spinner}.</li>
 * </ul>
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener
{
  public final int mode;
  /**
   * Typed as KeyEvent.Callback, which both Activity and View implement; the mode decides which
   * cast is applied.
   */
  public final KeyEvent.Callback view;

  public SpinnerItemSelectedListener(KeyEvent.Callback callback, int mode)
  {
    this.mode = mode;
    this.view = callback;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
  {
    switch (mode)
    {
      case 0:
      {
        MainActivityPlayer playerActivity = (MainActivityPlayer)view;
        // The item is compared with the localized string, so the match depends on the current
        // language.
        if (playerActivity.profileSpinner.getAdapter().getItem(position).equals(playerActivity.getString(R.string.switchprofile)))
        {
          SettingsStore.requireInstance().profileDirty = true;
          AppHelper.getInstance(playerActivity).runInBackground(playerActivity.profileSpinner.getAdapter().getItem(position), "PROFILE_CHANGED");
        }
        else if (position != BaseNavigationActivity.selectedProfileIndex)
        {
          AppHelper.getInstance(playerActivity).runInBackground(playerActivity.profileSpinner.getAdapter().getItem(position), "PROFILE_CHANGE_REQUESTED");
          AppHelper.getInstance(playerActivity).runInBackground(position, "DRAWER_PROFILE_CLICKED");
        }
        break;
      }
      default:
        ((Spinner)view).setSelection(position, true);
        break;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
    // No mode reacts to an empty selection.
    switch (mode)
    {
      case 0:
        break;
      case 1:
        break;
    }
  }

  /**
   * Every branch is empty, so the call has no effect in any mode.
   */
  private void attachEmptyView(AdapterView spinner)
  {
    switch (mode)
    {
      case 0:
        break;
      case 1:
        break;
    }
  }

  /**
   * Like attachEmptyView, each branch does nothing.
   */
  private void detachEmptyView(AdapterView spinner)
  {
    switch (mode)
    {
      case 0:
        break;
      case 1:
        break;
    }
  }
}
