/*
 * Pager adapter whose pages come from a list of PageItem entries, each holding a fragment.
 * instantiateItem reuses a fragment that is already added. Otherwise it lets FragmentPagerAdapter
 * create or restore one, stores it back into the PageItem and tells IntroActivity when a
 * SlideFragment is attached.
 */
package intro;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.common.PageItem;

import intro.app.IntroActivity;
import intro.app.SlideFragment;

public final class IntroPagerAdapter extends FragmentPagerAdapter {
    /**
     * Each entry must be a PageItem with a non-null fragment, because getItem reads it and
     * getCount returns the list's size.
     */
    public ArrayList items;

    public final FragmentManager fragmentManager;

    public IntroPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.items = new ArrayList<>();
        this.fragmentManager = fragmentManager;
        this.items = new ArrayList<>();
    }

    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        Fragment fragment = (Fragment) obj;
        // A null object is ignored instead of being passed to the superclass.
        if (fragment == null) {
            return;
        }
        super.destroyItem(viewGroup, i, fragment);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Fragment getItem(int i) {
        return ((PageItem) this.items.get(i)).fragment;
    }

    public final int getItemPosition(Object obj) {
        if (obj instanceof Fragment) {
            // Detaching and then re-attaching rebuilds the fragment's view, so its content
            // refreshes. The superclass result keeps the page at its current position.
            FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
            Fragment fragment = (Fragment) obj;
            beginTransaction.detach(fragment).attach(fragment).commit();
        }
        return super.getItemPosition(obj);
    }

    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        Fragment item = getItem(i);
        // An already-added fragment is returned as is, without going through FragmentPagerAdapter.
        if (item.isAdded()) {
            return item;
        }
        // The superclass may return a fragment that FragmentManager restored by tag. Storing it in
        // the PageItem makes getItem return that live instance afterwards.
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
        ArrayList arrayList = this.items;
        PageItem pageItem = (PageItem) arrayList.get(i);
        if (pageItem instanceof PageItem) {
            pageItem.fragment = fragment;
            arrayList.set(i, pageItem);
            // An added SlideFragment whose activity is not an IntroActivity causes an
            // IllegalStateException.
            if ((fragment instanceof SlideFragment) && fragment.isAdded()) {
                Fragment fragment2 = (SlideFragment) fragment;
                if (!(fragment2.getActivity() instanceof IntroActivity)) {
                    throw new IllegalStateException("SlideFragment's must be attached to an IntroActivity.");
                } else {
                    ((IntroActivity) fragment2.getActivity()).onSlideAttached();
                    return fragment;
                }
            }
        }
        return fragment;
    }
}
