/*
 * Edits the list of services used for VPS checks. Building the dialog queues a VPS check task,
 * collects parallel lists of service names and refs, and shows the stored VPS refs as names joined
 * with slashes. Focusing or clicking the field opens a TagEditorDialogFragment through
 * showServiceSelector with this dialog as its callback, and saveServices stores the result.
 * VPS_CHECK events arrive through propertyChange from construction until onDestroy and are
 * dispatched to the UI thread.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.DialogClickListener;
import app.autotimer2.TimerEditFragment;
import app.epg.AppHelper;
import app.iptv.model.ServiceItem;
import app.tasks.StubTask;
import app.tasks.TaskManager;
import app.tasks2.DispatchTask;
import app.ui3.TagEditorDialogFragment;
import app.ui5.SettingsStore;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class VpsDialog extends BaseDialogFragment implements PropertyChangeListener {

    public View view;
    public TimerEditFragment serviceAdapter;
    public boolean changed = false;

    public VpsDialog() {
        super(0);
        // Registers for VPS_CHECK events as soon as the fragment is constructed, until onDestroy.
        AppHelper.getInstance(findActivity()).addListener(this);
    }

    @Override
    public void onDestroy() {
        AppHelper.getInstance(findActivity()).removeChangeListener(this);
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(findActivity());
        view = factory.inflate(R.layout.vps_dialog, null);

        TaskManager.getInstance(findActivity()).addTask(new StubTask("VPS check", 3));

        final EditText input_movie = (EditText) view.findViewById(R.id.edittext_vps_services);

        // Names and refs are filled in the same order, so index i in one list matches index i in
        // the other.
        ArrayList services = AppHelper.getInstance(findActivity()).getFormat();
        ArrayList serviceNames = new ArrayList();
        ArrayList serviceRefs = new ArrayList();

        for (ServiceItem service : (ArrayList<ServiceItem>) services) {
            serviceNames.add(service.serviceTitle);
            serviceRefs.add(service.getRef());
        }

        input_movie.setOnFocusChangeListener(new VpsFocusListener(this, input_movie, serviceNames, serviceRefs));
        input_movie.setOnClickListener(new MenuClickListener(this, input_movie, serviceNames, serviceRefs, 1));
        input_movie.setOnTouchListener(new PathFieldTouchListener(input_movie, 2));

        ArrayList vpsRefs = AppHelper.getInstance(findActivity()).getVpsServices();
        ArrayList vpsNames = new ArrayList();

        // A stored ref maps to the name at its index in serviceRefs, and refs not among the
        // current services are shown as the raw ref. If a ref appears twice, indexOf picks the
        // first.
        for (String vpsRef : (ArrayList<String>) vpsRefs) {
            String displayValue = vpsRef;
            if (serviceRefs.contains(vpsRef))
                displayValue = (String) serviceNames.get(serviceRefs.indexOf(vpsRef));

            vpsNames.add(displayValue);
        }

        String list = AppHelper.joinWithSlash(vpsNames);

        input_movie.setText(list);

        AlertDialog.Builder alert = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(R.string.title_vps_services).setView(view).setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogClickListener(this, 9));
        return alert.create();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("VPS_CHECK".equals(evt.getPropertyName())) {
            // Posted with runOnUiThread, so the handling runs on the UI thread whatever thread
            // fired the event.
            findActivity().runOnUiThread(new DispatchTask(this, evt, 3, false));
        }
    }


    /**
     * The selector gets copies of all three lists, so edits made there do not change the lists
     * passed in. Any exception while building or showing the selector is ignored, and then no
     * selector appears.
     */
    public final void showServiceSelector(ArrayList originalServiceNames, ArrayList originalServiceRefs, ArrayList selectedServices) {
        try {
            TagEditorDialogFragment serviceSelector = new TagEditorDialogFragment();
            serviceSelector.callback = this;
            serviceSelector.selectionIndex = 1;
            serviceSelector.originalTags = new ArrayList(originalServiceNames);
            serviceSelector.allTags = new ArrayList(originalServiceRefs);
            serviceSelector.setSelectedTags(new ArrayList(selectedServices));
            serviceSelector.showClearButton = false;
            serviceSelector.showTagButton = false;
            serviceSelector.showNeutral = true;
            // The field's resource id, as text, serves as the fragment tag.
            serviceSelector.show(this.getFragmentManager(), R.id.edittext_vps_services + "");
        } catch (Exception e) {
            // Silent fail
        }
    }

    /**
     * Writes the second list, comma-joined, to VPS_SERVICES, and shows the first list slash-joined
     * in the field. Commas inside an entry are replaced by the marker #31#, so entries A,B and C
     * are stored as A#31#B,C.
     */
    public final void saveServices(ArrayList serviceRefs, ArrayList serviceNames) {
        StringBuilder newServices = new StringBuilder();

        for (int i = 0; i < serviceNames.size(); i++) {
            if (i > 0)
                newServices.append(",");

            newServices.append(((String) serviceNames.get(i)).replace(",", "#31#"));
        }

        SettingsStore.getInstance(findActivity()).setString("VPS_SERVICES", newServices.toString());

        final EditText input_movie = (EditText) view.findViewById(R.id.edittext_vps_services);
        String list = AppHelper.joinWithSlash(serviceRefs);
        input_movie.setText(list);
    }
}
