/*
 * Click handler that climbs the location tree from key, starting with that key's parent. It then
 * switches the pager to the ancestor it reaches. If no ancestor is found, it falls back to
 * loadTree.
 */
package app.movie;

import adapters.LocationTree;
import app.iptv.model.DirNode;

import android.view.View;

import java.util.List;

public final class TreeNavigationClickListener implements View.OnClickListener {
    public final MovieLocationsFragment host;
    public final String key;
    public final int position;
    public final int depth;

    public TreeNavigationClickListener(MovieLocationsFragment movieLocationsFragment, String str, int i, int i2) {
        this.host = movieLocationsFragment;
        this.key = str;
        this.position = i;
        this.depth = i2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MovieLocationsFragment movieLocationsFragment = this.host;
        List list = movieLocationsFragment.locationAdapter.locations;
        DirNode findParentByKey = LocationTree.findParentByKey(key, null, list);
        // This is the number of extra levels to climb: position 5 and depth 1 give 2, so there are
        // three lookups in total; zero or a negative value skips the loop.
        int i = (position - depth) - 2;
        while (i > 0) {
            // Once a lookup returns null, the loop only counts down and the result stays null.
            if (findParentByKey != null) {
                List list2 = movieLocationsFragment.locationAdapter.locations;
                findParentByKey = LocationTree.findParentByKey(findParentByKey.path, null, list2);
            }
            i--;
        }
        if (findParentByKey != null) {
            // Location ids map to pages offset by 2, matching StatusUpdater's page - 2 lookups; id
            // 1 opens page 3.
            MovieLocationsFragment.startPage = findParentByKey.id + 2;
            movieLocationsFragment.viewPager.setCurrentItem(MovieLocationsFragment.startPage);
            movieLocationsFragment.pagerAdapter.setCurrentItem(MovieLocationsFragment.startPage, false);
            return;
        }
        MovieLocationsFragment.loadTree(movieLocationsFragment);
    }
}
