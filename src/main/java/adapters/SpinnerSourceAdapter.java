/*
 * Spinner adapter with three setups, chosen by constructor. Mode 0 starts a BackgroundTask with
 * empty lists. Mode 1 lists profile names plus an "other" entry and highlights the current profile
 * in the drop-down. Mode 2 starts with "htsp" and hands the adapter to a PiconTask.
 */
package adapters;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.epg.AppHelper;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import de.zenrotec.dreamepg.MainActivityPlayer;

import java.util.ArrayList;

public final class SpinnerSourceAdapter extends ArrayAdapter {

    public final int mode;
    /**
     * What these fields hold depends on the mode. In mode 0 both are ArrayLists. In mode 1 context
     * is the MainActivityPlayer and spinner is the Spinner. In mode 2 context is an ArrayList and
     * spinner is the activity.
     */
    public final Object context;
    public final Object spinner;

    public SpinnerSourceAdapter(BaseNavigationActivity context) {
        super(context, R.layout.item_dialog_choice);
        this.mode = 0;
        this.context = new ArrayList();
        this.spinner = new ArrayList();
        new BackgroundTask(this, this.getContext(), 0).executeOnExecutor(AppHelper.getInstance(this.getContext()).getThreadPool(0), new Void[0]);
    }

    public SpinnerSourceAdapter(Spinner spinner, MainActivityPlayer context) {
        super(context, R.layout.item_spinner_text);
        this.mode = 1;
        this.spinner = spinner;
        this.context = context;
        this.setDropDownViewResource(17367049);
        // The "other" label is appended after the saved profiles, so two profiles give three
        // entries with "other" last.
        ArrayList l = SettingsStore.getInstance(context).getProfileNames(false);
        l.add(context.getString(R.string.profile_other));
        this.addAll(l);
    }

    public SpinnerSourceAdapter(AppCompatActivity context) {
        super(context, R.layout.item_spinner_text);
        this.mode = 2;
        this.context = new ArrayList();
        this.spinner = context;
        // "htsp" is added before the task starts, so the list is never empty while the task runs.
        this.add("htsp");
        this.setDropDownViewResource(17367049);
        new PiconTask(this,1).executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0), new Void[0]);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        String name;
        View view1;
        switch(this.mode) {
            case 0:
            case 2:{
                view1 = super.getDropDownView(position, convertView, parent);
                return view1;
            }
            case 1:
            {
                MainActivityPlayer activity = (MainActivityPlayer) this.context;
                name = SettingsStore.getInstance(activity).getActiveProfileName();
                // While profileDirty is set, the "other" entry is highlighted instead of the saved
                // active profile name.
                if(SettingsStore.getInstance(activity).profileDirty) {
                    name = activity.getString(R.string.profile_other);
                }
                view1 = super.getDropDownView(position,convertView,parent);
                if(name != null && this.spinner != null) {
                    // styleItem receives the row position, the spinner's selected position and the
                    // name to highlight.
                    AppHelper.getInstance(this.getContext()).styleItem(position,((Spinner)this.spinner).getSelectedItemPosition(),view1,name,false);
                    return view1;
                }
                return view1;
            }
            default:
            {
                view1 = super.getDropDownView(position,convertView,parent);
                return view1;
            }
        }
    }

    public Object getItem(int position) {
        String s;
        switch(this.mode) {
            case 0:
            {
                return super.getItem(position);
            }
            case 1: {
                return super.getItem(position);
            }
            // Only mode 2 guards the range and returns "" for a bad position. The other modes pass
            // the position to ArrayAdapter, which throws on an out-of-range index.
            case 2:{
                if(position < this.getCount() && position >= 0) {
                    s = (String) super.getItem(position);
                    return s;
                }
                s = "";
            }break;
            default:
                return super.getItem(position);
        }
        return s;
    }
}
