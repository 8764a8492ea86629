/*
 * Click handler for toolbar views, with action choosing the response. Actions 0 and 1 close the
 * tree and open a LocationTreeDialog. Actions 2 and 3 call loadTree, and action 4 only closes the
 * tree. Actions 5 and 6 jump to page 1; action 7 and any other value jump to page 0.
 */
package app.movie;

import app.dialog.LocationTreeDialog;
import app.ui3.DreamFragment;

import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final MovieLocationsFragment host;

    public ToolbarClickListener(MovieLocationsFragment movieLocationsFragment, int i) {
        this.action = i;
        this.host = movieLocationsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MovieLocationsFragment movieLocationsFragment = this.host;
        switch (this.action) {
            case 0:
                movieLocationsFragment.collapseTree();
                LocationTreeDialog locationTreeDialog = new LocationTreeDialog();
                // The dialog gets the shared activity before show; if show throws, the click does
                // nothing more.
                locationTreeDialog.activity = DreamFragment.activity;
                try {
                    locationTreeDialog.show(movieLocationsFragment.getFragmentManager(), "fragment_recordingpath_dialog");
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                movieLocationsFragment.collapseTree();
                LocationTreeDialog locationTreeDialog2 = new LocationTreeDialog();
                locationTreeDialog2.activity = DreamFragment.activity;
                try {
                    locationTreeDialog2.show(movieLocationsFragment.getFragmentManager(), "fragment_recordingpath_dialog");
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 2:
                // loadTree is static and takes the fragment; actions 2 and 3 behave identically.
                MovieLocationsFragment.loadTree(movieLocationsFragment);
                return;
            case 3:
                MovieLocationsFragment.loadTree(movieLocationsFragment);
                return;
            case 4:
                int order = MovieLocationsFragment.sortOrder;
                movieLocationsFragment.collapseTree();
                return;
            case 5:
                // startPage is set before the pager moves because StatusUpdater reads it, and
                // onPageSelected fires only when the page actually changes.
                MovieLocationsFragment.startPage = 1;
                movieLocationsFragment.viewPager.setCurrentItem(1);
                // The adapter is also told the page, passing false where PageChangeListener passes
                // true.
                movieLocationsFragment.pagerAdapter.setCurrentItem(1, false);
                movieLocationsFragment.collapseTree();
                return;
            case 6:
                MovieLocationsFragment.startPage = 1;
                movieLocationsFragment.viewPager.setCurrentItem(1);
                movieLocationsFragment.pagerAdapter.setCurrentItem(1, false);
                movieLocationsFragment.collapseTree();
                return;
            case 7:
                int order2 = MovieLocationsFragment.sortOrder;
                // These are the same three steps aimed at page 0, which StatusUpdater labels with
                // trashCount.
                MovieLocationsFragment.startPage = 0;
                movieLocationsFragment.viewPager.setCurrentItem(0);
                movieLocationsFragment.pagerAdapter.setCurrentItem(0, false);
                movieLocationsFragment.collapseTree();
                return;
            default:
                int order3 = MovieLocationsFragment.sortOrder;
                MovieLocationsFragment.startPage = 0;
                movieLocationsFragment.viewPager.setCurrentItem(0);
                movieLocationsFragment.pagerAdapter.setCurrentItem(0, false);
                movieLocationsFragment.collapseTree();
                return;
        }
    }
}
