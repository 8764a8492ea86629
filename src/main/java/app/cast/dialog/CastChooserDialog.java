/*
 * Builds a cast device chooser that adds a second list, fed from saved settings, below the
 * standard media route list. onCreate parses two semicolon-separated settings into DeviceItem rows
 * for a DeviceAdapter, which also handles their clicks. It then shows or hides the route section
 * and the saved-device section from the use_chromecast and use_tvcast switches and the cast state.
 * While started, the dialog listens on the AppHelper instance and dismisses itself when a
 * CAST_DIALOG_CLOSE property change arrives.
 */
package app.cast.dialog;

import app.epg.AppHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.mediarouter.app.MediaRouteChooserDialog;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.material.progressindicator.strings.WbDQA;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import app.flags.CastManager;
import app.flags.DeviceItem;

import app.ui5.BaseNavigationActivity;
import de.zenrotec.dreamepg.R;
import app.ui5.SettingsStore;

public final class CastChooserDialog extends MediaRouteChooserDialog implements PropertyChangeListener {

    /**
     * Uses the app's light dialog theme; the other constructor lets callers pick any theme.
     */
    public CastChooserDialog(final BaseNavigationActivity context) {
        super(context, R.style.Theme_DreamEPG_Dialog_Light);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ArrayList<DeviceItem> devices = new ArrayList<>();
        // Names and device values are read as separate settings and paired by index below; each
        // falls back to the same default constant when unset.
        final String topSetting = SettingsStore.getInstance(this.getContext()).getString2(
                "DEVICES_INSTALLED_NAMES", WbDQA.AEJORHvjrq);
        final String topDevices = SettingsStore.getInstance(this.getContext()).getString2(
                "DEVICES_INSTALLED", WbDQA.AEJORHvjrq);
        final String[] settingList = topSetting.split(";");
        final String[] deviceList = topDevices.split(";");

        // String.split never returns null, and an empty setting splits to one empty element, so an
        // unset or blank name list lands here. So does a list made only of separators, which
        // splits to no elements. Only the names are checked, so saved devices without names still
        // get just this single setup item.
        if (settingList == null || settingList.length == 0 || settingList.length == 1 && settingList[0].trim().length() == 0) {

            final String text = "Setup";
            final String value = null;
            final boolean flag = true;

            devices.add(new DeviceItem(text, value, flag));

        } else {
            for (int i = 0; i < deviceList.length; i++) {

                // With names "Living;Kitchen" and devices "a;b" the rows are (Living, a) and
                // (Kitchen, b). With names "Living" and devices "a;b" the counts differ, so each
                // device value doubles as its own name, giving (a, a) and (b, b).
                if (settingList.length == deviceList.length) {

                    final String text = settingList[i];
                    final String value = deviceList[i];
                    final boolean flag = false;

                    devices.add(new DeviceItem(text, value, flag));
                } else {

                    String text = deviceList[i];

                    devices.add(new DeviceItem(text, text, false));
                }
            }
        }

        // The adapter serves as both the data source and the click handler for the saved-device
        // list.
        DeviceAdapter adapter = new DeviceAdapter(getContext(), devices);
        ListView devicesList = (ListView) this.findViewById(R.id.devices_list_tvcast);
        devicesList.setAdapter(adapter);
        devicesList.setOnItemClickListener(adapter);

        boolean chromecast = SettingsStore.getInstance(this.getContext()).getBoolean2("use_chromecast", true);
        boolean tvcast = SettingsStore.getInstance(this.getContext()).getBoolean2("use_tvcast", true);

        CastManager castManager = CastManager.getInstance(this.getContext(), null);
        final CastContext castContext = castManager.castContext;
        // The route section appears only when a CastContext exists, its state reports devices, and
        // use_chromecast is on (default true); a missing CastContext hides it.
        if (castContext != null && castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE && chromecast) {
            this.findViewById(R.id.devices_list_tvcast_text).setVisibility(View.VISIBLE);
            this.findViewById(R.id.mr_chooser_list).setVisibility(View.VISIBLE);
            this.findViewById(R.id.devices_list_tvcast_title).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.devices_list_tvcast_text).setVisibility(View.GONE);
            this.findViewById(R.id.mr_chooser_list).setVisibility(View.GONE);
            this.findViewById(R.id.devices_list_tvcast_title).setVisibility(View.GONE);
        }

        // The saved-device section depends on use_tvcast alone, so both sections can end up hidden
        // at once.
        if (tvcast) {
            this.findViewById(R.id.devices_list_tvcast_text_tvcast).setVisibility(View.VISIBLE);
            this.findViewById(R.id.devices_list_tvcast).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.devices_list_tvcast_text_tvcast).setVisibility(View.GONE);
            this.findViewById(R.id.devices_list_tvcast).setVisibility(View.GONE);
        }

        // When the route list holds more than three entries its height is set to 175 dp; any
        // exception, such as a list with no adapter yet, leaves the default height.
        try {
            ListView list = (ListView) this.findViewById(R.id.mr_chooser_list);
            ViewGroup.LayoutParams params = list.getLayoutParams();
            if (list.getAdapter().getCount() > 3)
                params.height = AppHelper.dpToPx(175);
        } catch (Exception e) {
            // list not ready yet; keep its default height
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Listening runs between onStart and onStop, so a close event sent outside that window has
        // no effect on this dialog.
        AppHelper.getInstance(this.getContext()).addListener(this);
    }

    @Override
    protected void onStop() {
        // Unregisters before the superclass stops, mirroring the registration in onStart.
        AppHelper.getInstance(this.getContext()).removeChangeListener(this);

        super.onStop();
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent evt) {
        // Property changes with any other name are ignored.
        if ("CAST_DIALOG_CLOSE".equals(evt.getPropertyName())) {
            this.dismiss();
        }
    }

    @Override
    public final void setContentView(final int resId) {
        // The requested resId is ignored: whatever layout the superclass asks for, this layout is
        // used instead, and it must contain every id looked up in onCreate.
        super.setContentView(R.layout.cast_chooser_instant);
    }

    @Override
    public final void setOnDismissListener(final OnDismissListener listener) {
        super.setOnDismissListener(listener);

        // Setting a dismiss listener also stops listening for close events at once, even while the
        // dialog is still showing.
        AppHelper.getInstance(this.getContext()).removeChangeListener(this);
    }

    public CastChooserDialog(final Context context, final int theme) {
        super(context, theme);
    }
}
