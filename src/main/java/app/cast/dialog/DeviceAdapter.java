/*
 * Turns DeviceItem rows into list entries for the saved-device list and reacts to taps on them.
 * Setup rows show a fixed name and a configure prompt, and tapping one opens the wizard screen.
 * Other rows show the device name, grayed with an Offline suffix when unavailable, and a tap
 * selects the device on CastManager only when it is available. The constructor also starts a
 * BackgroundTask that receives this adapter and the same item list.
 */
package app.cast.dialog;

import app.cache.StringUtils;

import app.epg.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.zenrotec.dreamepg.WizardActivityTV;

import java.util.ArrayList;

import org.apache.log4j.nt.vllB.Wdayduv;

import adapters.BackgroundTask;
import app.flags.CastManager;
import app.flags.DeviceItem;

import de.zenrotec.dreamepg.R;
import app.ui5.SettingsStore;

public final class DeviceAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener {

    /**
     * Created once from the adapter's context and reused for every row.
     */
    public final LayoutInflater inflater;

    public DeviceAdapter(final Context context, final ArrayList<DeviceItem> items) {
        super(context, 0, items);
        this.inflater = LayoutInflater.from(context);

        boolean chromecast = SettingsStore.getInstance(context).getBoolean2("use_chromecast", true);
        boolean tvcast = SettingsStore.getInstance(context).getBoolean2("use_tvcast", true);

        // Runs on the shared thread pool with a null argument; the constructor returns without
        // waiting for it.
        new BackgroundTask(context, this, items).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Tells the ListView that rows may differ in enabled state, so it asks isEnabled for each
        // row.
        return false;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // Recycled rows are rebound rather than inflated again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.device_item, parent, false);
        }

        final DeviceItem device = (DeviceItem) this.getItem(position);

        final TextView textViewName = (TextView) convertView.findViewById(R.id.device_list_item_name);

        final TextView textViewStatus = (TextView) convertView.findViewById(R.id.device_list_item_status);

        // A null item skips all binding, so the row keeps its freshly inflated or recycled
        // content.
        if (device != null) {

            // A setup row is always drawn enabled in black, whatever its available field holds.
            if (device.setup) {
                textViewName.setText("dream Player TV");
                String ret = this.getContext().getString(R.string.configure_devices);
                textViewStatus.setText(ret);
                convertView.setEnabled(true);
                textViewName.setTextColor(this.getContext().getResources().getColor(android.R.color.black));
                textViewStatus.setTextColor(this.getContext().getResources().getColor(android.R.color.black));
            } else {

                // Availability drives the row's enabled state, its name suffix and its text
                // colour.
                boolean isOnline = device.available;
                String status = this.getContext().getString(R.string.connect_to_screen);

                textViewName.setGravity(Gravity.BOTTOM);

                textViewStatus.setVisibility(View.VISIBLE);
                textViewStatus.setText(status);

                convertView.setEnabled(isOnline);

                String name = device.name;
                // For example, an unavailable device named Kitchen is shown as "Kitchen (Offline)"
                // in dark gray.
                if (!isOnline) {
                    name = StringUtils.concat(name, " (Offline)");
                }
                textViewName.setText(name);

                textViewName.setTextColor(
                        isOnline ? this.getContext().getResources().getColor(android.R.color.black)
                                : this.getContext().getResources().getColor(android.R.color.darker_gray));
                textViewStatus.setTextColor(
                        isOnline ? this.getContext().getResources().getColor(android.R.color.black)
                                : this.getContext().getResources().getColor(android.R.color.darker_gray));
            }

            final ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
            // The icon view is optional in the row layout; when present it gets the drawable for
            // the list_cast_icon theme attribute.
            if (imageView != null)
                imageView.setImageDrawable(AppHelper.getInstance(getContext()).getDrawableResource(R.attr.list_cast_icon));
        }

        return convertView;
    }

    @Override
    public final boolean isEnabled(final int position) {
        // Every position reports enabled, so taps on offline rows still reach onItemClick, which
        // checks availability itself.
        return true;
    }

    @Override
    public final void onItemClick(final AdapterView<?> av, final View v, final int pos, final long id) {
        final DeviceItem device = (DeviceItem) this.getItem(pos);

        // Setup rows open the wizard with the Settings extra set to true, then make the same
        // runInBackground call as a device selection.
        if (device != null && device.setup) {
            Intent intent = new Intent(getContext(), WizardActivityTV.class);
            intent.putExtra("Settings", true);
            getContext().startActivity(intent);
            AppHelper.getInstance(getContext()).runInBackground(null, Wdayduv.ZbctIbSWsFlDIx);
        } else {

            // Taps on unavailable devices do nothing; an available one becomes the CastManager's
            // selected device.
            if (device.available) {
                CastManager.getInstance(getContext(), null).setDevice(device);
                AppHelper.getInstance(getContext()).runInBackground(null, Wdayduv.ZbctIbSWsFlDIx);
            }
        }
    }
}
