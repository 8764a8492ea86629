/*
 * Base ViewPager adapter for paged EPG lists. Subclasses supply layout ids, the current position,
 * position changes and page binding. This class inflates each page and gives its list view the
 * page position as view id, so pages can be found again with findViewById(position). Per-page
 * ListController handlers and empty-state labels are kept in maps keyed by position. All
 * current-page queries resolve through getCurrentPosition and these maps, so a handler must be
 * registered with registerHandler before its selection can be read. Refresh methods rebind the
 * current page and optionally its neighbours at position ±1.
 */
package app.epg2;

import de.zenrotec.dreamepg.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.autotimer2.DetailPagerAdapter;
import app.detail.DetailPager;
import app.epg.AppHelper;
import app.epg4.SearchPagerAdapter;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

public abstract class EpgPagerAdapter extends PagerAdapter {
    /**
     * Filled only by registerHandler; no entries are removed in this class.
     */
    public final HashMap<Integer, ListController> handlers = new HashMap<>();
    /**
     * Only pages whose layout contains the label id get an entry.
     */
    public final HashMap<Integer, TextView> labels = new HashMap<>();
    public final String emptyText;
    public final BaseNavigationActivity activity;
    /**
     * getCount returns this value, so the pager shows no pages while it stays 0.
     */
    public int count = 0;
    public ViewPager pager;
    public View currentView;

    public EpgPagerAdapter(BaseNavigationActivity activity, DreamFragment adapter, int position) {
        this.activity = activity;
        // setPosition is abstract and is called from this constructor. A subclass override
        // therefore runs before the subclass's own field initializers.
        setPosition(position);
        if (adapter != null) {
            // The fragment receives a reference to this adapter as its pageHolder.
            adapter.pageHolder = this;
        }
        this.emptyText = activity.getString(R.string.no_data);
    }

    /**
     * Returns null when no handler is registered for the current position.
     */
    public final ChannelItem getCurrentItem() {
        if (getCurrentHandler() != null) {
            return getCurrentHandler().getSelectedItem();
        }
        return null;
    }

    /**
     * Returns an empty list rather than null when there is no current handler.
     */
    public final List getCurrentItems() {
        if (getCurrentHandler() != null) {
            return getCurrentHandler().getSelectedItems();
        }
        return new ArrayList<>();
    }

    public final View getCurrentView() {
        if (pager != null) {
            // This finds the page because instantiateItem sets the item view's id to its page
            // position.
            return pager.findViewById(getCurrentPosition());
        }
        return null;
    }

    /**
     * The container is cast to ViewPager, so this adapter works only inside a ViewPager.
     */
    @Override
    public final void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) obj);
    }

    public abstract int getCurrentPosition();

    @Override
    public final int getCount() {
        return count;
    }

    public final TextView getLabel(int position) {
        return labels.get(position);
    }

    public abstract int getLabelId();

    @Override
    public final Object instantiateItem(final View view, final int position) {
        // The page is inflated without a parent, and layout params from a root are not applied.
        currentView = ((LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutId(), null);
        pager = (ViewPager) view;
        pager.addView(currentView, 0);

        View viewToBeRefreshed = currentView.findViewById(getItemViewId());
        // The id becomes the page position; for example, page 3's item view gets id 3, and that is
        // how refreshPage and getCurrentView find it.
        viewToBeRefreshed.setId(position);
        viewToBeRefreshed.setTag(getClass().getSimpleName());

        // A label id of 0 or less means the page has no empty-state label.
        if (getLabelId() > 0) {
            TextView label = currentView.findViewById(getLabelId());
            if (label != null) {
                // The label starts out showing the no-data text and stays visible until binding
                // changes it.
                label.setText(activity.getString(R.string.no_data));
                label.setVisibility(View.VISIBLE);
                labels.put(position, label);
            }
        }

        // Every page other than the current one is bound with isNeighbor true.
        bindPage(viewToBeRefreshed, false, position, getCurrentPosition() != position);

        return currentView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public final ListController getCurrentHandler() {
        Integer position = this.getCurrentPosition();
        return handlers.get(position);
    }

    public final ListController getHandler(int position) {
        return handlers.get(position);
    }

    public abstract int getItemViewId();

    public abstract int getLayoutId();

    public abstract void onPageSelected(int position);

    /**
     * Returns true when there is no activity or no current fragment, so callers treat that case as
     * a match.
     */
    public final boolean isShowingClass(String className) {
        if (activity != null && activity.getCurrentFragment(true) != null) {
            return activity.getCurrentFragment(true).getClass().getName().equals(className);
        }
        return true;
    }

    /**
     * Always calls refreshPage with cache true and without siblings, whatever value is passed.
     */
    public void refreshCurrent(final boolean cache) {
        refreshPage(true, false);
    }

    public final void refreshPage(final boolean cache, final boolean withSiblings) {
        // updateCurrent runs before any lookup that uses getCurrentPosition.
        updateCurrent();
        if (pager != null) {
            View viewToBeRefreshed = pager.findViewById(getCurrentPosition());
            if (viewToBeRefreshed != null) {
                // Only search adapters that are not detail pagers reset their empty label to
                // emptyText before rebinding.
                if ((this instanceof SearchPagerAdapter) && !(this instanceof DetailPager) && !(this instanceof DetailPagerAdapter)) {
                    if (getLabel(getCurrentPosition()) != null) {
                        getLabel(getCurrentPosition()).setText(emptyText);
                        getLabel(getCurrentPosition()).setVisibility(View.VISIBLE);
                    }
                }
                bindPage(viewToBeRefreshed, cache, getCurrentPosition(), false);
            }
            // With current position 2, pages 1 and 3 are rebound as neighbours, but only if the
            // pager still holds views with those ids.
            if (withSiblings) {
                viewToBeRefreshed = pager.findViewById(getCurrentPosition() - 1);
                if (viewToBeRefreshed != null) {
                    bindPage(viewToBeRefreshed, cache, getCurrentPosition() - 1, true);
                }
                viewToBeRefreshed = pager.findViewById(getCurrentPosition() + 1);
                if (viewToBeRefreshed != null) {
                    bindPage(viewToBeRefreshed, cache, getCurrentPosition() + 1, true);
                }
            }
        }
    }

    public abstract void updateCurrent();

    /**
     * Each handler gets its own page position passed to removeItemAt. Neighbour handlers are
     * touched only when cacheAll is true.
     */
    public final void refreshWithNeighbors(boolean cacheAll) {
        if (getCurrentHandler() != null) {
            getCurrentHandler().removeItemAt(getCurrentPosition());
            if (cacheAll) {
                ListController handler = getHandler(getCurrentPosition() - 1);
                if (handler != null) {
                    handler.removeItemAt(getCurrentPosition() - 1);
                }
                handler = getHandler(getCurrentPosition() + 1);
                if (handler != null) {
                    handler.removeItemAt(getCurrentPosition() + 1);
                }
            }
        }
    }

    /**
     * The current page counts as active when its handler reports loading; without a handler it is
     * false.
     */
    public boolean isCurrentActive() {
        if (getCurrentHandler() != null) {
            return getCurrentHandler().isLoading();
        }
        return false;
    }

    public abstract void bindPage(View view, boolean cache, int position, boolean isNeighbor);

    public final void releasePages() {
        // Any exception ends the loop, so the handlers after the failing one are not reloaded.
        try {
            for (Integer pageNumber : handlers.keySet()) {
                ListController handler = handlers.get(pageNumber);
                if (handler != null) {
                    handler.reload();
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Clears the cache of the given page only, or of all pages when null
    public void refreshPages(Integer onlyPosition) {
        for (Integer position : handlers.keySet()) {
            // For example, refreshPages(2) clears only the handler registered at position 2.
            if (onlyPosition == null || onlyPosition.intValue() == position.intValue()) {
                ListController handler = handlers.get(position);
                if (handler != null) {
                    handler.clearCache();
                }
            }
        }
    }

    public final void anchorPopup(View button, ViewPager pager) {
        DreamFragment fragment = activity.getCurrentFragment(true);
        if (fragment != null && fragment.getView() != null) {
            // The popup is anchored to anchorPoint, or to spinner_container when the fragment's
            // view has no anchorPoint.
            View position1 = fragment.getView().findViewById(R.id.anchorPoint);
            if (position1 == null) {
                position1 = fragment.getView().findViewById(R.id.spinner_container);
            }
            fragment.setupRefresh(fragment.getView(), button, pager, position1);
        }
    }

    /**
     * Without smooth scrolling, or when the position does not change, only the stored position is
     * updated. No page callbacks or refresh run in that case.
     */
    public void setCurrentItem(int position, boolean smoothScroll) {
        AppHelper.log("BaseEPGPagerAdapter: setCurrentItem " + position, false, false, false);
        if (!smoothScroll || getCurrentPosition() == position) {
            setPosition(position);
            return;
        }
        // The selection is reset before setPosition, so it is the page being left that loses its
        // selection.
        stopCurrent();
        setPosition(position);
        onPageSelected(position);
        if (isCurrentActive()) {
            // The new page is refreshed only when its handler reports loading.
            refreshCurrent(true);
        }
    }

    public abstract void setPosition(int position);

    public final void stopCurrent() {
        if (getCurrentHandler() != null) {
            getCurrentHandler().resetSelection();
        }
    }

    /**
     * Registering again for the same position replaces the earlier handler.
     */
    public final void registerHandler(ListController handler, int position) {
        handlers.put(position, handler);
    }
}
