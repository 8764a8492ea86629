/*
 * Handles a navigation drawer selection. It checks the item, maps its menu id to an index through
 * MainActivityPlayer, hands that index to AppHelper's background dispatcher under
 * DRAWER_ITEM_CLICKED, and then closes the drawers.
 */
package app.ui5;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import de.zenrotec.dreamepg.MainActivityPlayer;
import app.epg.AppHelper;

/**
 * Handles selection of a drawer menu item.
 */
public final class DrawerItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener
{
  public final BaseNavigationActivity activity;

  public DrawerItemSelectedListener(BaseNavigationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem menuItem)
  {
    menuItem.setChecked(true);
    // The cast requires the hosting activity to be a MainActivityPlayer.
    final int indexMenu = ((MainActivityPlayer)activity).getMenuIndexFromResource(menuItem.getItemId());
    AppHelper.getInstance(activity).runInBackground(indexMenu, "DRAWER_ITEM_CLICKED");
    activity.drawerLayout.closeDrawers();
    return true;
  }
}
