/*
 * Dispatches a view click by the kind number given at construction: kind 0 dismisses an
 * ItemInfoDialog, kind 1 opens a SearchFragment's search editor for the selected tab, kind 4 posts
 * a bottom-sheet change for a TimerEditFragment, and any other kind clears a chip on a
 * BaseNavigationActivity's current page. The target is stored as a
 * View.OnCreateContextMenuListener and cast to the type its kind expects, so a kind paired with
 * the wrong target throws a ClassCastException.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.LinearLayout;

import vpbs.ViewPagerBottomSheetBehavior;

import app.epg4.SearchFragment;
import app.epg4.SearchPagerAdapter2;
import app.epg4.SearchParams;
import app.movie.MovieAdapter;
import app.autotimer2.TimerEditFragment;
import app.sheet.BehaviorRunnable;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

public final class ActionClickListener implements View.OnClickListener {
	public final int kind;
	public final View.OnCreateContextMenuListener target;

	public ActionClickListener(View.OnCreateContextMenuListener listener, int i) {
		this.kind = i;
		this.target = listener;
	}

	@Override
	public final void onClick(View view) {
		View.OnCreateContextMenuListener target = this.target;
		switch (this.kind) {
			case 0:
				int i = ItemInfoDialog.NO_ACTION;
				((ItemInfoDialog) target).dismiss();
				return;
			case 1:
				SearchFragment searchFragment = (SearchFragment) target;
				searchFragment.pagerAdapter.getClass();
				// Tab 0 starts a fresh search, and tab n edits the stored request at index n - 1.
				// For example, tab 2 with three saved requests edits request 1, while a tab past
				// the end of the list does nothing.
				if (SearchPagerAdapter2.selectedTab == 0) {
					searchFragment.showEditor(new SearchParams(), true);
					return;
				} else if (searchFragment.pagerAdapter.searchRequests.size() >= SearchPagerAdapter2.selectedTab) {
					searchFragment.showEditor((SearchParams) searchFragment.pagerAdapter.searchRequests.get(SearchPagerAdapter2.selectedTab - 1), false);
					return;
				} else {
					return;
				}
			case 4:
				ViewPagerBottomSheetBehavior behavior = ViewPagerBottomSheetBehavior.from((LinearLayout) ((TimerEditFragment) target).rootView.findViewById(R.id.bottom_sheet));
				// The change goes through the shared activity's runOnUiThread, so the behavior is
				// changed on the UI thread.
				DreamFragment.activity.runOnUiThread(new BehaviorRunnable(behavior, 2));
				return;
			default:
				BaseNavigationActivity baseNavigationActivity = (BaseNavigationActivity) target;
				baseNavigationActivity.getClass();
				// Any failure is swallowed and the click has no effect, including a
				// ClassCastException when the current handler is not a MovieAdapter.
				try {
					((MovieAdapter) baseNavigationActivity.getCurrentFragment(false).pageHolder.getCurrentHandler()).clearChip();
					return;
				} catch (Exception unused) {
					return;
				}
		}
	}
}
