/*
 * Array adapter for the now-playing list that builds each row from a ChannelItem and chooses among
 * locked, placeholder, media, no-EPG and event layouts. The constructor starts a LoadItemsTask on
 * the AppHelper thread pool with this adapter as its target, and NowPlayingFragment cancels that
 * task through loadTask when its view is destroyed. getView stores the entry in currentItem,
 * decides whether it carries a real event, fills header, time, description, progress and icon
 * views, and attaches click handlers that differ for event and non-event rows. bindChannelIcon is
 * shared by two branches to show either a picon bitmap or a text button.
 */
package app.ui2;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ChannelItem;

import adapters.ClickDispatcher;

import app.bouquet.LoadItemsTask;

import app.cache.StringUtils;

import app.database.IptvDatabase;

import app.epg.AppHelper;

import app.epg2.NoOpClickListener;

import org.apache.commons.lang3.time.FastDateFormat;

import app.listeners.LongClickHandler;

import app.ui5.BaseNavigationActivity;
import app.ui5.CommonUtils;
import app.ui5.SettingsStore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

public final class EventListAdapter extends ArrayAdapter {
  public final BaseNavigationActivity activity;
  
  /**
   * Empty-list text view handed in by NowPlayingFragment.setupListView.
   */
  public final TextView statusView;
  
  /**
   * Overwritten on every getView call with the entry at that position, so it only reflects the row
   * built most recently, not a selection.
   */
  public ChannelItem currentItem;
  
  public final NowPlayingFragment fragment;
  
  /**
   * Background loader started in the constructor; NowPlayingFragment.onDestroyView cancels it
   * while it is still running.
   */
  public LoadItemsTask loadTask;
  
  /**
   * When true, non-locked rows without an event show a nothing-playing or no-profile message
   * instead of the channel's reference details.
   */
  public boolean placeholderShown = false;
  
  public EventListAdapter(BaseNavigationActivity context, BaseNavigationActivity activity, NowPlayingFragment fragment, TextView statusView) {
    super(context, 0);
    this.statusView = statusView;
    this.fragment = fragment;
    this.activity = activity;
    // Loading starts as soon as the adapter is built; setupListView makes a new adapter on each
    // refresh, so each refresh launches its own task on pool 0.
    this.loadTask = new LoadItemsTask(this, getContext());
    this.loadTask.executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new Void[0]);
  }
  
  /**
   * The picon is shown only when the check_usepicons setting is on (default true) and AppHelper
   * has a picon for ref; otherwise the name button shows title. The two views are toggled as a
   * pair so exactly one of them is visible.
   */
  public final void bindChannelIcon(String ref, String title, ImageButton piconButton, Button nameButton) {
    if (SettingsStore.requireInstance().getBoolean2("check_usepicons", true) && AppHelper.getInstance(getContext()).hasPicon(ref)) {
      piconButton.setImageBitmap(AppHelper.getInstance(getContext()).getPiconBitmap(ref, false, false));
      nameButton.setVisibility(View.GONE);
      piconButton.setVisibility(View.VISIBLE);
      return;
    } 
    piconButton.setVisibility(View.GONE);
    nameButton.setVisibility(View.VISIBLE);
    nameButton.setText(title);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // Rows are inflated anew on every call and convertView is ignored, so nothing from a recycled
    // row carries over into this one.
    View view = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.item_now_playing, parent, false);
    TextView headerView = (TextView)view.findViewById(R.id.row_header);
    TextView titleView = (TextView)view.findViewById(R.id.row_title);
    TextView timeView = (TextView)view.findViewById(R.id.row_time);
    TextView descriptionView = (TextView)view.findViewById(R.id.row_description);
    ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.row_progress);
    ImageButton piconButton = (ImageButton)view.findViewById(R.id.row_picon_button);
    ImageButton extraButton = (ImageButton)view.findViewById(R.id.row_action_button);
    Button nameButton = (Button)view.findViewById(R.id.row_name_button);
    this.currentItem = (ChannelItem)getItem(position);
    // A non-null catchup marks a recording-style entry, which later selects the media header and
    // the date, duration and size line.
    boolean hasCatchup = false;
    if (this.currentItem.catchup != null)
      hasCatchup = true; 
    boolean locked = this.currentItem.locked;
    // The action button starts hidden; only a locked event that has already started makes it
    // visible.
    extraButton.setVisibility(View.GONE);
    // An entry counts as a real event only with a name (not the "*****" mask) and start and end times
    boolean hasEvent = false;
    if (this.currentItem != null && this.currentItem.getName() != null && this.currentItem.getName().length() > 0
        && !this.currentItem.getName().equals("*****") && this.currentItem.startTime != null && this.currentItem.endTime != null)
      hasEvent = true; 
    // Padding is reset first because the non-event branches indent the title by 10 dp.
    titleView.setPadding(0, 0, 0, 0);
    if (!hasEvent) {
      if (locked) {
        headerView.setText(R.string.now_header_locked);
        titleView.setText(R.string.now_locked);
        titleView.setPadding(AppHelper.dpToPx(10), 0, 0, 0);
        timeView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        piconButton.setVisibility(View.GONE);
        nameButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
      } else {
        headerView.setText(R.string.now_header_current);
        if (this.placeholderShown) {
          titleView.setPadding(AppHelper.dpToPx(10), 0, 0, 0);
          // profileDirty selects the no-profile message over the nothing-playing one.
          if (SettingsStore.requireInstance().profileDirty) {
            titleView.setText(R.string.now_no_profile);
          } else {
            titleView.setText(R.string.now_nothing_playing);
          } 
          timeView.setVisibility(View.GONE);
          descriptionView.setVisibility(View.GONE);
          piconButton.setVisibility(View.GONE);
          nameButton.setVisibility(View.GONE);
          progressBar.setVisibility(View.GONE);
        } else {
          // A null or empty ref marks plain media, shown only by name under the media header.
          boolean noRef;
          if (this.currentItem.getRef() != null && this.currentItem.getRef().length() != 0) {
            noRef = false;
          } else {
            noRef = true;
          } 
          titleView.setPadding(AppHelper.dpToPx(10), 0, 0, 0);
          if (noRef) {
            headerView.setText(R.string.now_header_media);
            titleView.setText(this.currentItem.getName());
            timeView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            piconButton.setVisibility(View.GONE);
            nameButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
          } else if (this.currentItem.getRef() != null && this.currentItem.getRef().length() != 0) {
            titleView.setText(R.string.no_event_information);
            timeView.setText(R.string.text_no_epg_data);
            timeView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            bindChannelIcon(this.currentItem.getRef(), this.currentItem.getTitle(), piconButton, nameButton);
          } else {
            titleView.setText(R.string.now_no_service);
            timeView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            piconButton.setVisibility(View.GONE);
            nameButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
          } 
        } 
      } 
      // Rows without an event get a NoOpClickListener and long-click handler kind 2 instead of the
      // event dispatcher used below.
      view.setOnClickListener(new NoOpClickListener(1));
      view.setOnLongClickListener(new LongClickHandler(2));
    } else {
      timeView.setVisibility(View.VISIBLE);
      descriptionView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.VISIBLE);
      titleView.setText(this.currentItem.getName());
      bindChannelIcon(this.currentItem.getRef(), this.currentItem.getTitle(), piconButton, nameButton);
      // The same suffix constant sits between the time text and the duration in each event branch.
      String suffix = MLXDUjM.ztdTYCi;
      if (hasCatchup) {
        headerView.setText(R.string.now_header_media);
        Date date = this.currentItem.startTime;
        String dateText = AppHelper.getInstance(getContext()).formatDate(date, false);
        dateText = dateText + " " + IptvDatabase.getDayLabelFormat1().format(date);
        progressBar.setVisibility(View.GONE);
        // bytes to GiB
        double size = this.currentItem.timestamp.longValue() / 1.073741824E09;
        // The timestamp field is read as a byte count and printed with one decimal; 2147483648
        // divided by 1073741824 prints as 2.0.
        NumberFormat numberFormat = new DecimalFormat("#0.0");
        // Builds date, suffix, duration with the minutes label, then " / ", the size and " GB)".
        StringBuilder stringBuilder = StringUtils.buildTitleWithSuffix(dateText, suffix);
        stringBuilder.append(this.currentItem.getDurationMinutes());
        stringBuilder.append(" ");
        stringBuilder.append(getContext().getString(R.string.minutes_short));
        stringBuilder.append(" / ");
        stringBuilder.append(numberFormat.format(size));
        stringBuilder.append(" GB)");
        timeView.setText(stringBuilder.toString());
        descriptionView.setText(AppHelper.combineText(200, this.currentItem.shortName, this.currentItem.longName));
      } else if (locked) {
        // A locked event starting after now is shown as the next event, with its header visible
        // only at position 2 and hidden on other rows.
        if (this.currentItem.startTime.getTime() > CommonUtils.currentTimeMillis()) {
          headerView.setText(R.string.now_header_next);
          if (position == 2) {
            headerView.setVisibility(View.VISIBLE);
          } else {
            headerView.setVisibility(View.GONE);
          } 
          String dateText = AppHelper.getInstance(getContext()).formatDate(this.currentItem.startTime, false);
          dateText = dateText + " " + IptvDatabase.getDayLabelFormat1().format(this.currentItem.startTime) + " - " + IptvDatabase.getDayLabelFormat1().format(this.currentItem.endTime) + " " + getContext().getString(R.string.time_suffix);
          timeView.setText(dateText);
          progressBar.setVisibility(View.GONE);
          String description = AppHelper.combineText(200, this.currentItem.shortName, this.currentItem.longName);
          // combineText joins the short and long names with a limit of 200; an empty result falls
          // back to the no-description string.
          if (description.length() == 0 && getContext() != null)
            description = getContext().getResources().getString(R.string.text_no_description); 
          descriptionView.setText(description);
          extraButton.setVisibility(View.GONE);
        } else {
          // A locked event that has already started shows its time range with duration, a progress
          // bar and the action button.
          headerView.setText(R.string.now_header_locked);
          Date date = this.currentItem.startTime;
          String dateText = IptvDatabase.getDayLabelFormat1().format(date);
          dateText = dateText + " - " + IptvDatabase.getDayLabelFormat1().format(this.currentItem.endTime) + " " + getContext().getString(R.string.time_suffix) + suffix + this.currentItem.getDurationMinutes() + " " + getContext().getString(R.string.minutes_short) + ")";
          timeView.setText(dateText);
          progressBar.setMax(this.currentItem.getDurationMinutes());
          // Progress is whole minutes since the start, truncated by integer division; an event
          // started 12.5 minutes ago shows 12 out of a maximum equal to its duration.
          progressBar.setProgress((int)((System.currentTimeMillis() - this.currentItem.startTime.getTime()) / 1000L / 60L));
          String description = AppHelper.combineText(200, this.currentItem.shortName, this.currentItem.longName);
          if (description.length() == 0 && getContext() != null)
            description = getContext().getResources().getString(R.string.text_no_description); 
          descriptionView.setText(description);
          extraButton.setVisibility(View.VISIBLE);
        } 
      } else {
        headerView.setText(R.string.now_header_current);
        FastDateFormat dateFormatter = IptvDatabase.getDayLabelFormat1();
        // The time text is set only when the formatter is available; otherwise timeView keeps its
        // layout text.
        if (dateFormatter != null) {
          FastDateFormat localDateFormatter = dateFormatter;
          String dateText = localDateFormatter.format(this.currentItem.startTime) + " - " + localDateFormatter.format(this.currentItem.endTime) + " " + getContext().getString(R.string.time_suffix) + suffix + this.currentItem.getDurationMinutes() + " " + getContext().getString(R.string.minutes_short) + ")";
          timeView.setText(dateText);
        } 
        String description = AppHelper.combineText(200, this.currentItem.shortName, this.currentItem.longName);
        if (description.length() == 0 && getContext() != null)
          description = getContext().getResources().getString(R.string.text_no_description); 
        descriptionView.setText(description);
        progressBar.setMax(this.currentItem.getDurationMinutes());
        progressBar.setProgress((int)((System.currentTimeMillis() - this.currentItem.startTime.getTime()) / 1000L / 60L));
      } 
      // The dispatcher captures the entry now because currentItem is replaced on the next getView
      // call.
      view.setOnClickListener(new ClickDispatcher(9, this, this.currentItem));
      view.setOnLongClickListener(new LongClickHandler(1));
    } 
    return view;
  }
}
