/*
 * Drives the timer screen's tab pager. It has three pages, or four when the check_autotimer
 * setting is on. Each page is a RecyclerView whose adapter is built in bindPage and kept in a
 * static cache keyed by page position. It listens to AppHelper's property events. Count events
 * update and save the tab title counts, change events ask a page's list handler to reload, and
 * cache events drop cached adapters so the next bind builds new ones. The selected tab is static,
 * so it outlives an adapter instance and sets the next one's starting page.
 */
package app.autotimer2;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;
import app.epg.AppHelper;
import app.ui3.DreamFragment;
import app.epg2.BaseListItemHolder;
import app.epg2.ListController;
import app.epg2.PagedEventAdapter;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import tabs.TabType;
import app.tasks.AutotimerUpdateTask;
import app.tasks.MovieLinkTask;
import app.tasks.TaskManager;
import app.tasks.TimerUpdateTask;
import app.cache.StringUtils;

import de.zenrotec.dreamepg.ui.StatefulLayoutManager;
import de.zenrotec.dreamepg.ui.StatefulRecyclerView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

public final class TimerPagerAdapter extends BaseListItemHolder implements PropertyChangeListener {
   /**
    * Maps page position to adapter; bindPage reuses an entry when a page view comes back without
    * an adapter, and refreshPages removes entries so they are built again.
    */
   public static final HashMap adapterCache = new HashMap();
   /**
    * -1 means no tab chosen yet; setPosition stores the tab and initialTab reads it when a new
    * adapter is made.
    */
   public static int selectedTab = -1;
   public int finishedCount;
   public int timerCount;
   public int disabledCount;
   public int autoTimerCount;
   public final TimerTabsFragment host;
   /**
    * Set true as the constructor's last step, so isCurrentActive reports false for any call made
    * before construction finishes.
    */
   public final boolean ready;

   /**
    * Registration as an AppHelper listener comes last, after the page count and every count field
    * are set.
    */
   public TimerPagerAdapter(BaseNavigationActivity activity, TimerTabsFragment host) {
      super(activity, host, initialTab());
      this.host = host;
      this.updateCurrent();
      this.finishedCount = 0;
      this.timerCount = 0;
      this.disabledCount = 0;
      this.autoTimerCount = 0;
      this.ready = true;
      AppHelper.getInstance(activity).addListener(this);
   }

   /**
    * Builds the list adapter for a non-autotimer page with a fresh TimerItemCallback; the
    * parameters are passed in the order TimerListAdapter's constructor takes them, with the
    * activity passed twice.
    */
   public static TimerListAdapter createTimerAdapter(RecyclerView view, int position, int layoutId, boolean refresh, Activity activity, DreamFragment fragment, String filter, int currentTab, String listType, boolean compact, BaseListItemHolder holder, ChannelItem channel, ChannelItem otherChannel) {
      TimerItemCallback callback = new TimerItemCallback();
      return new TimerListAdapter(activity, layoutId, activity, fragment, view, filter, channel, listType, currentTab, callback, refresh, compact, holder, position, otherChannel);
   }

   // The stored tab, or the default tab depending on whether autotimers are enabled
   private static int initialTab() {
      int stored = selectedTab;
      int tab = stored;
      // For example, with no stored tab and check_autotimer on (its default), the pager opens on
      // page 2; with it off, on page 1.
      if (stored < 0) {
         if (SettingsStore.requireInstance().getBoolean2("check_autotimer", true)) {
            tab = 2;
         } else {
            tab = 1;
         }
      }

      return tab;
   }

   /**
    * Maps a tab type through TabType.ordinal to a page position that shifts by one when the
    * autotimer page is present: ordinal 0 gives 3 with autotimers on and 2 with them off, ordinal
    * 1 gives 2 or 1, ordinal 2 gives 1, and every other ordinal gives 0.
    */
   public static int tabIndex(int type) {
      int ordinal = TabType.ordinal(type);
      if (ordinal != 0) {
         if (ordinal != 1) {
            return ordinal != 2 ? 0 : 1;
         } else {
            return SettingsStore.requireInstance().getBoolean2("check_autotimer", true) ? 2 : 1;
         }
      } else {
         return SettingsStore.requireInstance().getBoolean2("check_autotimer", true) ? 3 : 2;
      }
   }

   @Override
   public final void refreshPages(Integer position) {
      super.refreshPages(position);
      HashMap cache = adapterCache;
      if (position != null) {
         cache.remove(position);
      } else {
         cache.clear();
      }

   }

   @Override
   public final int getCurrentPosition() {
      return selectedTab;
   }

   @Override
   public final CharSequence getPageTitle(int position) {
      String suffix = ")";
      StringBuilder builder;
      if (position == tabIndex(4)) {
         builder = new StringBuilder();
         builder.append(this.activity.getString(R.string.timer_tab_finished));
         builder.append(" (");
         return StringUtils.appendCount(builder, suffix, this.finishedCount);
      } else if (position == tabIndex(2)) {
         builder = new StringBuilder();
         builder.append(this.activity.getString(R.string.timer_tab_scheduled));
         builder.append(" (");
         return StringUtils.appendCount(builder, suffix, this.timerCount);
      } else if (position == tabIndex(3)) {
         builder = new StringBuilder();
         builder.append(this.activity.getString(R.string.timer_tab_autotimers));
         builder.append(" (");
         return StringUtils.appendCount(builder, suffix, this.autoTimerCount);
      } else if (position == tabIndex(1)) {
         builder = new StringBuilder();
         builder.append(this.activity.getString(R.string.timer_tab_disabled));
         builder.append(" (");
         return StringUtils.appendCount(builder, suffix, this.disabledCount);
      } else {
         return "";
      }
   }

   @Override
   public final int getLabelId() {
      return R.id.timer_page_label;
   }

   @Override
   public final int getItemViewId() {
      return R.id.timer_page_list;
   }

   @Override
   public final int getLayoutId() {
      return R.layout.page_timers;
   }

   @Override
   public final void onPageSelected(int position) {
      // Passes the new position to AppHelper under TIMER_TAB_CHANGED, the event name that
      // propertyChange below skips.
      AppHelper.getInstance(this.activity).runInBackground(position, "TIMER_TAB_CHANGED");
   }

   @Override
   public final void propertyChange(PropertyChangeEvent event) {
      DreamFragment fragment = this.host;
      // Events are handled only while the host is set and its isSameFragmentClass check passes.
      if (fragment != null && fragment.isSameFragmentClass()) {
         if ("AUTOTIMER_USE_CHANGED".equals(event.getPropertyName())) {
            this.refreshCurrent(true);
         } else if (!"TIMER_TAB_CHANGED".equals(event.getPropertyName())) {
            // Either data-available event posts DeferredAction kind 0 to the UI thread.
            boolean dataAvailable = "TIMER_DATA_AVAILABLE".equals(event.getPropertyName());
            Activity activity = this.activity;
            if (!dataAvailable && !"AUTOTIMER_DATA_AVAILABLE".equals(event.getPropertyName())) {
               if ("CLEAR_LIST_CACHE".equals(event.getPropertyName())) {
                  // The page to drop follows the first underscore, for example "Timer_2" clears
                  // page 2's cached adapter; values not starting with "Timer" are ignored.
                  if (event.getNewValue() != null && ((String)event.getNewValue()).startsWith("Timer")) {
                     this.refreshPages(Integer.valueOf(((String)event.getNewValue()).substring(((String)event.getNewValue()).indexOf("_") + 1)));
                  }
               } else if (!"TIMER_REMOVED".equals(event.getPropertyName()) && !"TIMER_STATE_CHANGED".equals(event.getPropertyName()) && !"TIMER_CONTENT_CHANGED".equals(event.getPropertyName())) {
                  if ("AUTOTIMER_CONTENT_CHANGED".equals(event.getPropertyName())) {
                     // The autotimer page reloads through its list handler only when one is
                     // registered for that position.
                     if (this.getHandler(tabIndex(3)) != null) {
                        this.getHandler(tabIndex(3)).setCurrentPage(tabIndex(3));
                     }
                  } else if ("TIMER_COUNT_DISABLED".equals(event.getPropertyName())) {
                     // Each count event stores its count, saves it under a last_count key so the
                     // next bindPage starts from it, and redraws the host on the UI thread so the
                     // tab titles show it.
                     this.disabledCount = (Integer)event.getNewValue();
                     SettingsStore.getInstance(activity).setInt(this.disabledCount, "last_count_disabled");
                     fragment.refreshOnUiThread();
                  } else if ("TIMER_COUNT_TIMER".equals(event.getPropertyName())) {
                     this.timerCount = (Integer)event.getNewValue();
                     SettingsStore.getInstance(activity).setInt(this.timerCount, "last_count_timer");
                     fragment.refreshOnUiThread();
                  } else if ("TIMER_COUNT_FINISHED".equals(event.getPropertyName())) {
                     this.finishedCount = (Integer)event.getNewValue();
                     SettingsStore.getInstance(activity).setInt(this.finishedCount, "last_count_finished");
                     fragment.refreshOnUiThread();
                  } else if ("TIMER_COUNT_AUTOTIMER".equals(event.getPropertyName())) {
                     this.autoTimerCount = (Integer)event.getNewValue();
                     SettingsStore.getInstance(activity).setInt(this.autoTimerCount, "last_count_autotimer");
                     fragment.refreshOnUiThread();
                  } else if ("TIMER_FINISHED_DELETED".equals(event.getPropertyName())) {
                     // Deleting finished timers reloads the finished page through its handler,
                     // when one is registered.
                     if (this.getHandler(tabIndex(4)) != null) {
                        this.getHandler(tabIndex(4)).setCurrentPage(tabIndex(4));
                     }
                  } else if ("AUTOTIMER_REMOVED".equals(event.getPropertyName())) {
                     // Removing an autotimer clears every cached adapter before posting
                     // DeferredAction kind 1 to the UI thread.
                     this.refreshPages((Integer)null);
                     activity.runOnUiThread(new DeferredAction(this, 1));
                  } else {
                     if ("VIEWSETTINGS_CHANGED".equals(event.getPropertyName())) {
                        this.refreshPages((Integer)null);
                        if (this.pager != null) {
                           // Page views are looked up by their position as id. The pages either
                           // side of the selected one and the current one lose their adapters;
                           // with the cache cleared, the following bind builds new adapters for
                           // them instead of reloading old ones.
                           if (this.pager.findViewById(selectedTab - 1) != null) {
                              ((RecyclerView)this.pager.findViewById(selectedTab - 1)).setAdapter(null);
                           }

                           ((RecyclerView)this.getCurrentView()).setAdapter(null);
                           if (this.pager.findViewById(selectedTab + 1) != null) {
                              ((RecyclerView)this.pager.findViewById(selectedTab + 1)).setAdapter(null);
                           }

                           this.refreshPage(true, true);
                        }
                     } else if ("PROFILE_CHANGED_RECEIVERSWITCH".equals(event.getPropertyName())) {
                        // A receiver switch clears every cached adapter and posts DeferredAction
                        // kind 2.
                        this.refreshPages((Integer)null);
                        activity.runOnUiThread(new DeferredAction(this, 2));
                     }
                  }
               } else {
                  // Removed, state-changed or content-changed timers reload both the scheduled and
                  // the disabled page through their handlers.
                  if (this.getHandler(tabIndex(2)) != null) {
                     this.getHandler(tabIndex(2)).setCurrentPage(tabIndex(2));
                  }

                  if (this.getHandler(tabIndex(1)) != null) {
                     this.getHandler(tabIndex(1)).setCurrentPage(tabIndex(1));
                  }
               }
            } else {
               activity.runOnUiThread(new DeferredAction(this, 0));
            }
         }
      }
   }

   @Override
   public final void refreshCurrent(boolean force) {
      // Queues the refresh for the data in view: the autotimer list when its page is selected and
      // autotimers are on, otherwise a TimerUpdateTask and a MovieLinkTask.
      boolean autoTimerEnabled = SettingsStore.requireInstance().getBoolean2("check_autotimer", true);
      BaseNavigationActivity activity = this.activity;
      TaskManager taskManager;
      if (autoTimerEnabled && selectedTab == tabIndex(3)) {
         taskManager = TaskManager.getInstance(activity);
         taskManager.addTask(new AutotimerUpdateTask(true));
      } else {
         taskManager = TaskManager.getInstance(activity);
         TimerUpdateTask timerTask = new TimerUpdateTask(4);
         taskManager.addTask(timerTask);
         TaskManager movieTaskManager = TaskManager.getInstance(activity);
         MovieLinkTask movieTask = new MovieLinkTask(4, true, false, true);
         movieTaskManager.addTask(movieTask);
      }
   }

   @Override
   public final void updateCurrent() {
      int pageCount;
      // The autotimer page adds one page, for 4 or 3 in total; the pager is notified only when the
      // count changes.
      if (SettingsStore.requireInstance().getBoolean2("check_autotimer", true)) {
         pageCount = 4;
      } else {
         pageCount = 3;
      }

      if (pageCount != super.count) {
         super.count = pageCount;
         this.notifyDataSetChanged();
      }

   }

   @Override
   public final boolean isCurrentActive() {
      return this.ready;
   }

   @Override
   public final void bindPage(View view, boolean reload, int position, boolean forceRefresh) {
      BaseNavigationActivity activity = this.activity;
      SettingsStore settings = SettingsStore.getInstance(activity);
      boolean autoTimerPage = false;
      // The tab counts come back from the values propertyChange saved, 0 when none is saved yet.
      this.disabledCount = settings.getInt2(0, "last_count_disabled");
      this.timerCount = SettingsStore.getInstance(activity).getInt2(0, "last_count_timer");
      this.autoTimerCount = SettingsStore.getInstance(activity).getInt2(0, "last_count_autotimer");
      this.finishedCount = SettingsStore.getInstance(activity).getInt2(0, "last_count_finished");
      int layoutId = R.layout.item_timer_row;
      // Only the autotimer page with autotimers on uses the autotimer row layout; every other page
      // uses the timer row.
      if (position == tabIndex(3) && SettingsStore.requireInstance().getBoolean2("check_autotimer", true)) {
         autoTimerPage = true;
      }

      if (autoTimerPage) {
         layoutId = R.layout.item_autotimer;
      }

      RecyclerView recyclerView = (RecyclerView)view;
      RecyclerView.Adapter adapter = recyclerView.getAdapter();
      HashMap cache = adapterCache;
      // A view without an adapter takes the cached one for its position unless a reload is asked
      // for, and its label is then hidden.
      if (adapter == null && cache.containsKey(position) && !reload) {
         adapter = (RecyclerView.Adapter)cache.get(position);
         if (this.getLabel(position) != null) {
            this.getLabel(position).setVisibility(View.GONE);
         }
      }

      // A kept adapter first saves the list's instance state, then drops its item cache and
      // reloads its data, passing forceRefresh on.
      if (adapter != null && !reload) {
         ((StatefulRecyclerView)recyclerView).onSaveInstanceState();
         if (adapter instanceof AutoTimerList) {
            PagedEventAdapter autoTimerAdapter = (AutoTimerList)adapter;
            autoTimerAdapter.clearCache();
            autoTimerAdapter.reloadPage((Bouquet)null, (ServiceItem)null, forceRefresh);
         } else if (adapter instanceof TimerListAdapter) {
            PagedEventAdapter timerAdapter = (TimerListAdapter)adapter;
            timerAdapter.clearCache();
            timerAdapter.reloadPage((Bouquet)null, (ServiceItem)null, forceRefresh);
         }
      } else {
         // On a reload, or with no adapter to reuse, a new adapter is built for the page type and
         // replaces any cached one.
         if (autoTimerPage) {
            AutoTimerItemCallback callback = new AutoTimerItemCallback();
            boolean pendingEdit = TimerTabsFragment.pendingEdit;
            BaseNavigationActivity pageActivity = this.activity;
            TimerTabsFragment host = this.host;
            adapter = new AutoTimerList(pageActivity, layoutId, pageActivity, host, recyclerView, callback, this, position);
         } else {
            int currentTab = TimerTabsFragment.currentTab;
            adapter = createTimerAdapter(recyclerView, position, layoutId, forceRefresh, this.activity, this.host, (String)null, currentTab, "Timer", false, this, (ChannelItem)null, (ChannelItem)null);
         }

         cache.put(position, adapter);
      }

      // The adapter becomes this page's handler, which the event branches above reach through
      // getHandler.
      this.registerHandler((ListController)adapter, position);
      recyclerView.setLayoutManager(new StatefulLayoutManager(activity));
      recyclerView.setAdapter(adapter);
      recyclerView.setHasFixedSize(false);
      recyclerView.setItemAnimator(null);
      this.anchorPopup(view, this.pager);
      // The divider is added only on the first bind, so rebinding a reused view does not stack
      // dividers; 1 is the vertical orientation.
      if (recyclerView.getItemDecorationCount() == 0) {
         Context context = recyclerView.getContext();
         recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
      }

   }

   @Override
   public final void setPosition(int position) {
      selectedTab = position;
   }
}
