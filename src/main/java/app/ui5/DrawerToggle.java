/*
 * Keeps BaseNavigationActivity in step with its drawer. Opening the drawer refreshes the options
 * menu, runs the automatic profile check and refreshes content. Closing it refreshes the menu and
 * returns to the static start tab if another tab is current. Entering the settling state refreshes
 * the power state.
 */
package app.ui5;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import de.zenrotec.dreamepg.R;

/**
 * Drawer toggle that refreshes the activity's menu and state when the drawer
 * opens, closes or settles.
 */
public final class DrawerToggle extends ActionBarDrawerToggle
{
  public final BaseNavigationActivity activity;

  public DrawerToggle(BaseNavigationActivity activity, BaseNavigationActivity act, DrawerLayout layout)
  {
    super(act, layout, R.string.drawer_open, R.string.drawer_close);
    this.activity = activity;
  }

  @Override
  public void onDrawerClosed(View view)
  {
    activity.invalidateOptionsMenu();

    // Both values are static fields shared by all activity instances; navigation happens only when
    // they differ, so closing on the start tab does not switch tabs again.
    if (BaseNavigationActivity.lastMenuIndex != BaseNavigationActivity.startTab)
      activity.navigateToTab(BaseNavigationActivity.startTab, false);
  }

  @Override
  public void onDrawerOpened(View drawerView)
  {
    activity.invalidateOptionsMenu();
    ProfileSwitcher.getInstance(activity).checkAndAutoSwitchProfile();
    activity.refreshContent();
  }

  @Override
  public void onDrawerStateChanged(int newState)
  {
    super.onDrawerStateChanged(newState);

    if (newState == DrawerLayout.STATE_SETTLING)
      activity.refreshPowerState();
  }
}
