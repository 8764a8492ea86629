/*
 * Shows the picon grid for the current bouquet, with an optional screenshot preview above it, and
 * reacts to application events. onCreateView registers with AppHelper as a property listener, and
 * onDestroyView removes it. Each matched event is wrapped in a ZapperEventTask or ZapperActionTask
 * and run on the UI thread; the task calls back into updateGrid, updatePreviewLayout,
 * performDelete or hideProgress. The static zap-all flags, shared with ZapperFragment, make
 * updateGrid replace the container with a new ZapperFragment. The static previewHeight carries the
 * screenshot height into the layout.
 */
package zapper;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.ui3.BaseNavFragment;
import app.tasks.DefaultTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import adapters.PiconAdapter;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PreviewFragment extends DreamFragment implements PropertyChangeListener {
    /**
     * Static, so every instance and ZapperFragment.popToRoot share it. It is set to the negation
     * of the radio flag when a zap-all fragment is shown, and cleared when a bouquet is passed to
     * showZapFragment.
     */
    public static boolean zapAllEnabled;
    public static boolean zapAllRequested;
    public PiconAdapter adapter;
    public View rootView;
    /**
     * Pixel height of the last screenshot. ZapperEventTask writes it and resets it to 0 when no
     * service is selected; zero or less hides the preview.
     */
    public static int previewHeight = 0;

    @Override
    public final void performDelete() {
        if (SettingsStore.getInstance(activity).getBoolean2("check_showpreview_zap", true)) {
            TaskManager.getInstance(activity).addTask(new DefaultTask("Active service info", 4));
        }
        AppHelper.getInstance(activity).runInBackground(PreviewFragment.class.toString(), "REFRESH_FINISHED");
    }

    /**
     * With a bouquet, both flags are cleared, and the grid is rebuilt without a selection only if
     * AppHelper's list holds an equal bouquet. With null, a new ZapperFragment whose isRadio is z
     * replaces the frame container under the tag ZAP_ALL.
     */
    public final void showZapFragment(Bouquet bouquet, boolean z) {
        if (bouquet != null) {
            zapAllEnabled = false;
            zapAllRequested = false;
            Iterator it = AppHelper.getInstance(activity).getBouquets().iterator();
            while (it.hasNext()) {
                if (((Bouquet) it.next()).equals(bouquet)) {
                    PiconAdapter.selectedId = null;
                    updateGrid();
                    return;
                }
            }
            return;
        }
        zapAllEnabled = !z;
        zapAllRequested = z;
        FragmentTransaction beginTransaction = activity.getFragmentManager().beginTransaction();
        ZapperFragment zapperFragment = (ZapperFragment) activity.getFragmentManager().findFragmentByTag("ZAP_ALL");
        BaseNavFragment zapperFragment2 = new ZapperFragment();
        zapperFragment2.isRadio = z;
        // pushBackStack receives the old currentFragment, so it must run before the assignment
        // below.
        DreamFragment.pushBackStack(BaseNavigationActivity.currentFragment, this);
        BaseNavigationActivity.currentFragment = zapperFragment2;
        AppHelper.log("Fragment replace with: " + zapperFragment2.toString(), false, false, false);
        beginTransaction.replace(R.id.frame_container, zapperFragment2, "ZAP_ALL");
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
        activity.invalidateOptionsMenu();
    }

    /**
     * If either flag is set, this hands off to showZapFragment, passing true only for
     * zapAllRequested. Otherwise it builds a fresh PiconAdapter for getCurrentBouquet with
     * gridView1, replacing the previous adapter.
     */
    public final void updateGrid() {
        GridView gridView = (GridView) this.rootView.findViewById(R.id.gridView1);
        if (zapAllEnabled) {
            showZapFragment(null, false);
        } else if (zapAllRequested) {
            showZapFragment(null, true);
        } else {
            Bouquet currentBouquet = getCurrentBouquet();
            this.adapter = new PiconAdapter(activity, currentBouquet, false, gridView);
        }
    }

    public final void hideProgress() {
        TableRow previewRow = (TableRow) this.rootView.findViewById(R.id.previewLayout);
        ((ProgressBar) this.rootView.findViewById(R.id.progressBar1)).setVisibility(View.GONE);
    }

    /**
     * Example: a 1000 px screen and a previewHeight of 720 give a cap of 500. The preview is then
     * 500 px and the grid is 500 px minus 20 dp. The clamped value is written back to the static
     * field.
     */
    public final void updatePreviewLayout() {
        GridView gridView = (GridView) this.rootView.findViewById(R.id.gridView1);
        ScrollView scrollView = (ScrollView) this.rootView.findViewById(R.id.scrollView1);
        TextView textView = (TextView) this.rootView.findViewById(R.id.movieTitle);
        int screenHeight = AppHelper.getInstance(this.activity).getScreenHeight();
        // The preview may take at most half of the screen
        if (previewHeight > screenHeight / 2) {
            previewHeight = screenHeight / 2;
        }
        // The preview is hidden when it has no height, when the setting is off, or when the title
        // shows the search-service text. The grid then takes the screen height minus the subtitle
        // height and 20 dp.
        if (previewHeight <= 0 || !SettingsStore.getInstance(this.activity).getBoolean2("check_showpreview_zap", true) || textView.getText().toString().equals(this.activity.getString(R.string.searchService))) {
            scrollView.setVisibility(View.GONE);
            scrollView.getViewTreeObserver();
            gridView.getLayoutParams().height = (screenHeight - AppHelper.getInstance(this.activity).getSubtitle()) - AppHelper.dpToPx(20);
            return;
        }
        scrollView.getLayoutParams().height = previewHeight;
        scrollView.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 1500);
        gridView.getLayoutParams().height = (screenHeight - previewHeight) - AppHelper.dpToPx(20);
    }

    @Override
    public final void resetState() {
    }

    @Override
    public final ChannelItem getCurrentEvent() {
        return null;
    }

    @Override
    public final List getEvents() {
        return new ArrayList();
    }

    @Override
    public final String getTitle() {
        return this.activity.getString(R.string.selectServiceToZap);
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppHelper.getInstance(this.activity).addListener(this);
        this.rootView = layoutInflater.inflate(R.layout.picon_preview, viewGroup, false);
        ParallaxScrollView scrollView = (ParallaxScrollView) this.rootView.findViewById(R.id.scrollView1);
        updateGrid();
        hideProgress();
        setupRefresh(this.rootView, null, null, null);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        AppHelper.getInstance(this.activity).removeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        performDelete();
    }

    @Override
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if ("ACTIVE_EVENT_INFORMATION".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass()) {
            activity.runOnUiThread(new ZapperEventTask(this, propertyChangeEvent, 0));
        } else if ("PROFILE_CHANGED_RECEIVERSWITCH".equals(propertyChangeEvent.getPropertyName())) {
            getActivity().runOnUiThread(new ZapperActionTask(this, 0));
        } else if ("ACTIVE_SERVICE_INFORMATION".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass()) {
            activity.runOnUiThread(new ZapperEventTask(this, propertyChangeEvent, 1));
        } else if ("CONTROL_BOUQUET_SELECTED".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass()) {
            activity.runOnUiThread(new ZapperActionTask(this, 1));
        } else if ("ACTIVE_SCREENSHOT".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass()) {
            activity.runOnUiThread(new ZapperEventTask(this, propertyChangeEvent, 2));
        } else if ("VIEWSETTINGS_CHANGED".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass()) {
            activity.runOnUiThread(new ZapperActionTask(this, 2));
        } else if ("POWER_TASK_FINISHED".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass()) {
            activity.runOnUiThread(new ZapperActionTask(this, 3));
        } else if ("PICON_ADAPTER_LOADED".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass()) {
            activity.runOnUiThread(new ZapperActionTask(this, 4));
        } else if ("BOUQUET_DATA_CHANGED".equals(propertyChangeEvent.getPropertyName()) && isSameFragmentClass() && activity != null) {
            // Kind 5 reaches ZapperActionTask's default branch, which rebuilds the grid and hides
            // the spinner.
            activity.runOnUiThread(new ZapperActionTask(this, 5));
        }
    }
}
