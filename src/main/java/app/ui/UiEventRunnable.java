/*
 * Dispatches deferred UI updates that are posted once data or a choice is ready. Each case casts
 * target and payload to the types it expects. Most payloads are PropertyChangeEvents whose new
 * value carries a bouquet, an item count, a chosen time or an updated service; case 21 receives a
 * SupportMailTask. Ids other than those listed do nothing.
 */
package app.ui;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.iptv.model.Bouquet;

import app.detail.DetailFragment;

import app.epg.AppHelper;

import app.epg.ui.CancelDismissListener;

import app.autotimer2.TimerEditFragment;

import app.tasks.SupportMailClickListener;
import app.tasks.SupportMailTask;


import app.ui3.DreamFragment;

import app.ui5.CommonUtils;

import epg.loader.EpgMagazineFragment;

import epg.single.EpgSingleAdapter;
import epg.single.EpgSinglePagerAdapter;

import ui.epg.EpgNowAdapter;
import ui.epg.EpgNowPagerAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.beans.PropertyChangeEvent;
import java.util.Calendar;

// Runs one of several deferred callbacks, chosen by the action id
public final class UiEventRunnable implements Runnable {
    public final int action;
    public final Object target;
    /**
     * For ids 0 to 4 and 22, a PropertyChangeEvent. For id 21, the SupportMailTask passed to the
     * submit handler.
     */
    public final Object payload;

    public UiEventRunnable(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object payload = this.payload;
        Object target = this.target;
        switch (this.action) {
            // Switches the channel editor to the bouquet carried by the event, reloads the list,
            // then closes the bouquet chooser sheet if one is open.
            case 0:
                int defaultIndex = ChannelEditorFragment.DEFAULT_POSITION;
                ChannelEditorFragment channelEditorFragment = (ChannelEditorFragment) target;
                channelEditorFragment.getClass();
                channelEditorFragment.setBouquet((Bouquet) ((PropertyChangeEvent) payload).getNewValue());
                channelEditorFragment.adapter.setCurrentPage(0);
                BottomSheetDialogFragment bottomSheetDialogFragment = channelEditorFragment.bouquetSheet;
                if (bottomSheetDialogFragment != null) {
                    bottomSheetDialogFragment.dismiss();
                    break;
                }
                break;
            case 1:
                PropertyChangeEvent propertyChangeEvent = (PropertyChangeEvent) payload;
                ChannelItem selectedEvent = DetailFragment.selectedEvent;
                DetailFragment detailFragment = (DetailFragment) target;
                detailFragment.getClass();
                try {
                    LinearLayout linearLayout = (LinearLayout) detailFragment.rootView.findViewById(R.id.epgpager);
                    ScrollView scrollView = (ScrollView) detailFragment.rootView.findViewById(R.id.scrollView);
                    View tableLayout = detailFragment.rootView.findViewById(R.id.detailTableLayout);
                    // While pendingRefresh is set, the event view keeps a bottom margin equal to
                    // the action bar height plus the status bar height, so its lower part stays
                    // clear. Otherwise it gets no margin.
                    if (detailFragment.pendingRefresh) {
                        int bottomMargin = DreamFragment.activity.getSupportActionBar().getHeight() + detailFragment.getStatusBarHeight();
                        ((FrameLayout.LayoutParams) detailFragment.rootView.findViewById(R.id.event_app).getLayoutParams()).setMargins(0, 0, 0, bottomMargin);
                    } else {
                        ((FrameLayout.LayoutParams) detailFragment.rootView.findViewById(R.id.event_app).getLayoutParams()).setMargins(0, 0, 0, 0);
                    }
                    // Sizing happens only once, because resumed is set to true afterwards. Later
                    // events in this case only change the margin.
                    if (!detailFragment.resumed) {
                        Integer num = (Integer) propertyChangeEvent.getNewValue();
                        // The height is 78 dp per item, plus 60 dp, plus 2 dp per item. With
                        // density 1 and dpToPx returning its argument, 3 items give 234 + 60 + 6 =
                        // 300.
                        int itemsHeight = ((int) (detailFragment.getResourcesSafe().getDisplayMetrics().density * 78.0f * num.intValue())) + AppHelper.dpToPx(60);
                        int height = (num.intValue() * AppHelper.dpToPx(2)) + itemsHeight;
                        // The result is capped at the scroll view's current height. An empty list
                        // gets a fixed 50 dp regardless of the cap.
                        if (height > scrollView.getHeight()) {
                            height = scrollView.getHeight();
                        }
                        if (num.intValue() == 0) {
                            height = AppHelper.dpToPx(50);
                        }
                        linearLayout.getLayoutParams().height = height;
                        linearLayout.setMinimumHeight(height);
                        tableLayout.getHeight();
                        detailFragment.resumed = true;
                    }
                } catch (Exception e) {
                    // Failures from missing views, casts or sizing are logged here and do not
                    // reach the caller.
                    AppHelper.logException("Exception in FragmentEventDetail.run", e);
                }
                break;
            // Closes the time picker if it is open, then moves the magazine view to the chosen
            // start time.
            case 2:
                EpgMagazineFragment epgMagazineFragment = (EpgMagazineFragment) target;
                BottomSheetDialogFragment timeDialog = epgMagazineFragment.timeDialog;
                if (timeDialog != null) {
                    timeDialog.dismiss();
                }
                Calendar calendar = Calendar.getInstance();
                PropertyChangeEvent dateEvent = (PropertyChangeEvent) payload;
                calendar.setTime(((ChannelItem) dateEvent.getNewValue()).startTime);
                // Field 12 is Calendar.MINUTE. With 120 visible minutes and 20:00 chosen, the view
                // starts at 19:00. With any other channelNumber, the chosen time becomes the
                // start.
                if (((ChannelItem) dateEvent.getNewValue()).channelNumber.intValue() == 0) {
                    // Put the chosen time in the middle of the visible range
                    calendar.add(12, -(epgMagazineFragment.magazineView.getVisibleMinutes() / 2));
                }
                epgMagazineFragment.magazineView.setCurrentDate(calendar);
                break;
            // Nothing is updated while the pager has no current page handler.
            case 3:
                EpgNowPagerAdapter epgNowPagerAdapter = (EpgNowPagerAdapter) target;
                if (epgNowPagerAdapter.getCurrentHandler() != null) {
                    PropertyChangeEvent propertyChangeEvent2 = (PropertyChangeEvent) payload;
                    // A single-service data event reloads that service on the page. Any other
                    // event re-pages the handler with the static pageCount.
                    if ("EPG_SINGLE_DATA_AVAILABLE".equals(propertyChangeEvent2.getPropertyName())) {
                        ((EpgNowAdapter) epgNowPagerAdapter.getCurrentHandler()).reload(EpgNowPagerAdapter.pageCount, (ServiceItem) propertyChangeEvent2.getNewValue());
                    } else {
                        epgNowPagerAdapter.getCurrentHandler().setCurrentPage(EpgNowPagerAdapter.pageCount);
                    }
                    // Page handler 1 is refreshed in the same way, except when pageCount is 1.
                    if (epgNowPagerAdapter.getHandler(1) != null && EpgNowPagerAdapter.pageCount != 1) {
                        if ("EPG_SINGLE_DATA_AVAILABLE".equals(propertyChangeEvent2.getPropertyName())) {
                            ((EpgNowAdapter) epgNowPagerAdapter.getHandler(1)).reload(1, (ServiceItem) propertyChangeEvent2.getNewValue());
                        } else {
                            epgNowPagerAdapter.getHandler(1).setCurrentPage(1);
                        }
                    }
                }
                break;
            // Refreshes the single-service EPG pager when new data arrives.
            case 4:
                EpgSinglePagerAdapter epgSinglePagerAdapter = (EpgSinglePagerAdapter) target;
                epgSinglePagerAdapter.getClass();
                PropertyChangeEvent propertyChangeEvent4 = (PropertyChangeEvent) payload;
                if ("EPG_SINGLE_DATA_AVAILABLE".equals(propertyChangeEvent4.getPropertyName())) {
                    ServiceItem serviceItem = (ServiceItem) propertyChangeEvent4.getNewValue();
                    if (epgSinglePagerAdapter.getCurrentHandler() != null) {
                        ServiceItem serviceItem2 = ((EpgSingleAdapter) epgSinglePagerAdapter.getCurrentHandler()).service;
                        // Only the current page is refreshed when the update belongs to the
                        // service it shows. Otherwise the pages are rebuilt at the index of the
                        // updated service.
                        if (serviceItem2 != null && serviceItem2.getRef() != null && serviceItem != null && serviceItem2.getRef().equals(serviceItem.getRef())) {
                            CommonUtils.logMessage(new StringBuilder("DEBUG: EPGSinglePager: Update received for service "), serviceItem.serviceTitle, false, false, false);
                            epgSinglePagerAdapter.refreshPage(true, false);
                        } else {
                            epgSinglePagerAdapter.refreshPages(epgSinglePagerAdapter.indexOfService(serviceItem));
                        }
                    } else {
                        epgSinglePagerAdapter.refreshPages(epgSinglePagerAdapter.indexOfService(serviceItem));
                    }
                } else if (epgSinglePagerAdapter.getCurrentHandler() != null) {
                    epgSinglePagerAdapter.getCurrentHandler().setCurrentPage(EpgSinglePagerAdapter.pageCount);
                }
                break;
            // Asks for a name or mail address before debugging data is sent. The submit button
            // passes the entered text, the activity and the task to SupportMailClickListener.
            case 21:
                Activity activity = (Activity) target;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                View inflate = activity.getLayoutInflater().inflate(R.layout.edittext_dialog, null);
                builder.setView(inflate);
                final EditText editText = (EditText) inflate.findViewById(R.id.editText);
                builder.setTitle(R.string.send_debugging_data_dot);
                builder.setMessage(R.string.please_enter_your_name_or_your_mail_address);
                builder.setPositiveButton(R.string.submit, new SupportMailClickListener(editText, activity, (SupportMailTask) payload));
                builder.setNegativeButton(R.string.cancel, new CancelDismissListener(3));
                Dialog create = builder.create();
                // An exception from show is swallowed, so the request is dropped without the
                // dialog.
                try {
                    create.show();
                    break;
                } catch (Exception ignored) {
                    break;
                }
            // Sizes the timer edit bottom sheet with the same formula as case 1, capped at the
            // scroll view's height, but without the margin and the run-once flag.
            case 22:
                TimerEditFragment timerEditFragment = (TimerEditFragment) target;
                LinearLayout linearLayout2 = (LinearLayout) timerEditFragment.rootView.findViewById(R.id.bottom_sheet);
                ScrollView scrollView2 = (ScrollView) timerEditFragment.rootView.findViewById(R.id.timer_edit_scroll);
                Integer num2 = (Integer) ((PropertyChangeEvent) payload).getNewValue();
                int itemsHeight2 = (int) (timerEditFragment.getResourcesSafe().getDisplayMetrics().density * 78.0f * num2.intValue());
                int baseHeight = AppHelper.dpToPx(60) + itemsHeight2;
                int count = num2;
                int height2 = (AppHelper.dpToPx(2) * count) + baseHeight;
                if (height2 > scrollView2.getHeight()) {
                    height2 = scrollView2.getHeight();
                }
                if (num2.intValue() == 0) {
                    height2 = AppHelper.dpToPx(50);
                }
                linearLayout2.getLayoutParams().height = height2;
                linearLayout2.setMinimumHeight(height2);
                // An empty list hides the sheet completely, even though its height was just set to
                // 50 dp.
                linearLayout2.setVisibility(num2.intValue() > 0 ? 0 : 8);
                break;
            default:
                break;
        }
    }
}
