/*
 * Treats closing the search view as back navigation on the activity; returning true tells
 * SearchView the close was handled, so its default clearing does not run.
 */
package app.ui5;

import androidx.appcompat.widget.SearchView;

/**
 * Handles the search view close events.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener
{
  public final BaseNavigationActivity activity;

  public SearchCloseListener(BaseNavigationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onClose()
  {
    activity.handleBackNavigation();
    return true;
  }
}
