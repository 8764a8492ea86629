/*
 * Fragment for the now-playing screen: a parallax list whose header is a screenshot image and
 * whose rows come from EventListAdapter. It registers as a property listener with AppHelper in
 * onCreateView and removes itself in onDestroyView. Incoming events are mapped to ViewRefreshTask
 * or PreviewUpdateTask and posted to the UI thread. performDelete, called on resume and by those
 * tasks, shows the loading indicator, rebuilds the adapter, queues an active-service-info task and
 * signals REFRESH_FINISHED through AppHelper.
 */
package app.ui2;

import de.zenrotec.dreamepg.R;

import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;

import app.dialog.ListScrollListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.tasks.DefaultTask;
import app.tasks.TaskManager;

import app.epg.AppHelper;

import app.keypad.PreviewFragment;

import app.ui3.DreamFragment;

import com.nirhart.parallaxscroll.views.ParallaxListView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class NowPlayingFragment extends DreamFragment implements PropertyChangeListener {
  /**
   * Read by PreviewUpdateTask when a screenshot is applied.
   */
  public static final int MODE_NONE = 0;
  
  public EventListAdapter adapter;
  
  public TextView emptyView;
  
  public ParallaxListView listView;
  
  public View rootView;
  
  @Override
  public final void performDelete() {
    // The loading indicator stays visible until PreviewUpdateTask kind 0 hides it once new
    // active-event information arrives.
    this.rootView.findViewById(R.id.now_playing_loading).setVisibility(View.VISIBLE);
    setupListView();
    TaskManager.getInstance(DreamFragment.activity).addTask(new DefaultTask("Active service info", 4));
    AppHelper.getInstance(DreamFragment.activity).runInBackground(PreviewFragment.class.toString(), "REFRESH_FINISHED");
  }
  
  /**
   * Replaces the adapter on every call; the empty view shows the loading text until rows arrive.
   */
  public final void setupListView() {
    TextView textView = this.emptyView;
    if (textView != null) {
      textView.setText(getResourcesSafe().getString(R.string.loading));
      this.listView.setEmptyView(textView);
    } 
    this.adapter = new EventListAdapter(activity, activity, this, textView);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnScrollListener(new ListScrollListener(2));
  }
  
  @Override
  public final Bouquet getCurrentBouquet() {
    // Returns the first bouquet from AppHelper, or null when the list is missing or empty.
    List list = AppHelper.getInstance(DreamFragment.activity).getBouquets();
    if (list != null) {
      if (list.size() > 0)
        return (Bouquet)list.get(0); 
      if (list.size() > 0)
        return (Bouquet)list.get(0); 
    } 
    return null;
  }
  
  @Override
  public final ChannelItem getCurrentEvent() {
    // This screen exposes no single current event, and getEvents returns a fresh empty list.
    return null;
  }
  
  @Override
  public final View getContentView() {
    return this.rootView;
  }
  
  @Override
  public final List getEvents() {
    return new ArrayList<>();
  }
  
  @Override
  public final String getTitle() {
    return activity.getString(R.string.now_playing_title);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppHelper.getInstance(DreamFragment.activity).addListener(this);
    this.rootView = inflater.inflate(R.layout.fragment_now_playing, container, false);
    this.listView = (ParallaxListView)this.rootView.findViewById(R.id.now_playing_list);
    // Header image that shows the screenshot preview
    ImageView imageView = new ImageView(activity);
    // -16777216 is opaque black (0xFF000000), and -1 for both sizes is MATCH_PARENT.
    imageView.setBackgroundColor(-16777216);
    imageView.setId(R.id.screenshot_image);
    imageView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
    this.listView.addParallaxedHeaderView(imageView);
    this.emptyView = new TextView(activity);
    setupRefresh(this.rootView, this.listView, null, null);
    return this.rootView;
  }
  
  @Override
  public final void onDestroyView() {
    AppHelper.getInstance(DreamFragment.activity).removeChangeListener(this);
    EventListAdapter eventListAdapter = this.adapter;
    if (eventListAdapter != null) {
      eventListAdapter.getClass();
      // Stop the adapter's background load if it is still running
      try {
        if (eventListAdapter.loadTask != null && !eventListAdapter.loadTask.isCancelled()) {
          EventListAdapter.class.toString();
          eventListAdapter.loadTask.cancel(true);
        } 
      } catch (Exception exception) {}
    } 
    // Listener removal and task cancellation come before super, so this fragment stops receiving
    // AppHelper events before its views go away; exceptions from cancelling are swallowed so
    // teardown always reaches super.
    super.onDestroyView();
  }
  
  @Override
  public final void onResume() {
    super.onResume();
    // Every resume rebuilds the list through performDelete.
    performDelete();
  }
  
  @Override
  public final void propertyChange(PropertyChangeEvent event) {
    // TIMER_DATA_AVAILABLE and the three timer-change names always refresh the list; active-event,
    // screenshot, view-settings and power events act only when isSameFragmentClass holds, and any
    // other name is ignored.
    if ("TIMER_DATA_AVAILABLE".equals(event.getPropertyName())) {
      activity.runOnUiThread(new ViewRefreshTask(this, 0));
    } else if (!"TIMER_REMOVED".equals(event.getPropertyName()) && !"TIMER_STATE_CHANGED".equals(event.getPropertyName()) && !"TIMER_CONTENT_CHANGED".equals(event.getPropertyName())) {
      if ("ACTIVE_EVENT_INFORMATION".equals(event.getPropertyName()) && isSameFragmentClass()) {
        activity.runOnUiThread(new PreviewUpdateTask(this, event, 0));
      } else if ("ACTIVE_SCREENSHOT".equals(event.getPropertyName()) && isSameFragmentClass()) {
        activity.runOnUiThread(new PreviewUpdateTask(this, event, 1));
      } else if ("VIEWSETTINGS_CHANGED".equals(event.getPropertyName()) && isSameFragmentClass()) {
        activity.runOnUiThread(new ViewRefreshTask(this, 2));
      } else if ("POWER_TASK_FINISHED".equals(event.getPropertyName()) && isSameFragmentClass()) {
        activity.runOnUiThread(new ViewRefreshTask(this, 3));
      } 
    } else {
      activity.runOnUiThread(new ViewRefreshTask(this, 1));
    } 
  }
  
  @Override
  public final void resetState() {}
}
