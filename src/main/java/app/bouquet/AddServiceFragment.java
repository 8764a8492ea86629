/*
 * Screen for adding services to the bouquet being edited. onCreateView registers for AppHelper
 * change events, wires two search fields and two lists, and builds the provider adapter; onResume
 * then posts REFRESH_FINISHED. propertyChange switches progress rows and lists as provider data
 * arrives. An empty PROVIDER_INFO_AVAILABLE value checks the first provider and builds the service
 * adapter, either for the remembered selectedService or with no provider. Tapping a provider runs
 * through AddServiceClickListener into loadServices, and addSelectedServices queues one
 * ServiceTitleTask per id in the shared SearchServiceAdapter.selectedIds map.
 */
package app.bouquet;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;

import app.autotimer.PreviewCursorAdapter;
import app.epg.AppHelper;
import app.tasks.ServiceTitleTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lets the user pick services from a provider list and add them to a bouquet.
 */
public class AddServiceFragment extends DreamFragment implements PropertyChangeListener {
    /**
     * Service-list adapter, which search field 1 filters. It stays null until
     * PROVIDER_INFO_AVAILABLE or loadServices assigns it, and each of those replaces it.
     */
    public SearchServiceAdapter adapter;
    public boolean isRadio;
    public View rootView;
    /**
     * Static, so it is shared across instances and the constructor does not clear it, unlike
     * selectedIds. A provider picked earlier is therefore reloaded when provider info arrives.
     */
    public static ServiceItem selectedService;
    /**
     * Provider-list adapter, which search field 0 filters; createAdapter rebuilds it.
     */
    public PreviewCursorAdapter dataAdapter;
    public ListView bouquetList;

    public AddServiceFragment() {
        // Every new editor starts with an empty service selection.
        SearchServiceAdapter.selectedIds.clear();
    }



    @Override
    public void performDelete() {
        // Called from onResume. It asks AppHelper to run REFRESH_FINISHED in the background,
        // tagged with this class name.
        AppHelper.getInstance(DreamFragment.activity).runInBackground(this.getClass().toString(), "REFRESH_FINISHED");
    }

    /**
     * Hides the provider list and shows existing_bouquet_progress until PROVIDER_INFO_AVAILABLE
     * reverses both. It runs at view creation and again on PROVIDER_RELOAD, and needs rootView to
     * be inflated first.
     */
    public void createAdapter() {
        bouquetList = rootView.findViewById(R.id.providers);
        bouquetList.setVisibility(View.GONE);

        rootView.findViewById(R.id.existing_bouquet_progress).setVisibility(View.VISIBLE);
        dataAdapter = new PreviewCursorAdapter(DreamFragment.activity, DreamFragment.activity, this, bouquetList, isRadio, pageHolder);
        bouquetList.setAdapter(dataAdapter);
    }


    public DreamFragment newFragment() {
        return new AddServiceFragment();
    }

    public String getListType() {
        return "BOUQUET";
    }

    public int getItemLayoutId() { return R.layout.add_service_item; }



    public boolean allowsMultiSelect() {
        return true;
    }






    @Override
    public void resetState() {}

    @Override
    public String getTitle() {
        return DreamFragment.activity.getString(R.string.title_services_add);
    }


    @Override
    public View getContentView() { return rootView; }


    @Override
    public ChannelItem getCurrentEvent() {
        return null;
    }

    @Override
    public List getEvents() { return new ArrayList(); }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        // Registration is paired with removeChangeListener in onDestroyView, so events after the
        // view is gone no longer reach rootView.
        AppHelper.getInstance(DreamFragment.activity).addListener(this);
        rootView = inflater.inflate(R.layout.fragment_add_service, container, false);

        EditText search = rootView.findViewById(R.id.src);
        // Mode 0 sends the typed text to dataAdapter, the provider list; mode 1 below sends it to
        // adapter, the service list.
        search.addTextChangedListener(new BouquetSearchWatcher(this, search, 0));

        EditText search2 = rootView.findViewById(R.id.src2);
        search2.addTextChangedListener(new BouquetSearchWatcher(this, search2, 1));

        createAdapter();

        final ListView serviceList = rootView.findViewById(R.id.service_names);
        AdapterView.OnItemClickListener itemListener = new BouquetItemClickListener(this, serviceList);
        serviceList.setOnItemClickListener(itemListener);
        final ListView hiddenView = rootView.findViewById(R.id.providers);
        // The arguments are swapped relative to the constructor's names: serviceList lands in
        // hiddenView and the provider list lands in serviceList.
        AdapterView.OnItemClickListener serviceClickListener = new AddServiceClickListener(this, serviceList, hiddenView);
        hiddenView.setOnItemClickListener(serviceClickListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        AppHelper.getInstance(DreamFragment.activity).removeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.performDelete();
    }



    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (("PROVIDER_WAIT").equals(evt.getPropertyName())) {
            rootView.findViewById(R.id.provider_wait_row).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.service_progress).setVisibility(View.GONE);
            rootView.findViewById(R.id.service_names).setVisibility(View.GONE);
            rootView.findViewById(R.id.existing_bouquet_progress).setVisibility(View.GONE);
            rootView.findViewById(R.id.providers).setVisibility(View.GONE);
            rootView.findViewById(R.id.provider_row).setVisibility(View.GONE);
        }

        else if (("PROVIDER_INFO_AVAILABLE").equals(evt.getPropertyName())) {
            rootView.findViewById(R.id.existing_bouquet_progress).setVisibility(View.GONE);
            rootView.findViewById(R.id.providers).setVisibility(View.VISIBLE);
            TableRow pg = rootView.findViewById(R.id.provider_wait_row);
            pg.setVisibility(View.GONE);
            pg = rootView.findViewById(R.id.provider_row);
            pg.setVisibility(View.VISIBLE);

            // Only an empty new value sets up the service list; any other value just swaps the
            // visible rows.
            if (evt.getNewValue().equals("")) {
                bouquetList.setItemChecked(0, true);
                ListView serviceList = rootView.findViewById(R.id.service_names);
                if (selectedService != null) {
                    loadServices(selectedService);
                } else {
                    // A null provider is the same case loadServices produces for the all-services
                    // reference.
                    adapter = new SearchServiceAdapter(DreamFragment.activity, getItemLayoutId(), DreamFragment.activity, this, serviceList, null, isRadio, allowsMultiSelect(), this.pageHolder);
                    serviceList.setAdapter(adapter);
                }
            }
        }

        else if (("PROVIDER_SERVICES_AVAILABLE").equals(evt.getPropertyName())) {
            rootView.findViewById(R.id.service_progress).setVisibility(View.GONE);
            rootView.findViewById(R.id.service_names).setVisibility(View.VISIBLE);
        }

        else if (("PROVIDER_RELOAD").equals(evt.getPropertyName())) {
            rootView.findViewById(R.id.provider_row).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.provider_wait_row).setVisibility(View.GONE);
            createAdapter();
        }
    }


    public void addSelectedServices() {
        // The map is static and emptied by this fragment's constructor. Only its keys are used
        // here.
        HashMap<String, String> ids = SearchServiceAdapter.selectedIds;
        AppHelper.log("Selected services to add: " + ids.size(), false, false, false);
        for (String s : ids.keySet()) {
            // Each id becomes its own task, with the bouquet reference and title read from
            // getCurrentBouquet on every iteration.
            TaskManager.getInstance(DreamFragment.activity).addTask(new ServiceTitleTask("Add service " + s, getCurrentBouquet().getRef(), s, getCurrentBouquet().bouquetTitle));
        }
    }


    public void loadServices(ServiceItem provider) {
        ListView serviceList = rootView.findViewById(R.id.service_names);

        boolean isAll = false;
        // The provider counts as "all services" only when its reference exactly equals the fixed
        // TV query string for a TV fragment, or the radio query string for a radio fragment. For
        // example, the TV string inside a radio fragment is not treated as "all".
        if ((!isRadio && ( "1:7:1:0:0:0:0:0:0:0:(type%20==%201)%20||%20(type%20==%2017)%20||%20(type%20==%20195)%20||%20(type%20==%2025)%20ORDER%20BY%20name".equals(provider.getRef()))) || (isRadio && ("1:7:2:0:0:0:0:0:0:0:(type%20==%202)%20ORDER%20BY%20name".equals(provider.getRef())))) {
            isAll = true;
        }

        // When isAll is set, a null provider is passed, giving the same unfiltered adapter as the
        // initial setup.
        adapter = new SearchServiceAdapter(DreamFragment.activity, getItemLayoutId(), DreamFragment.activity, this, serviceList, isAll ? null : provider, isRadio, allowsMultiSelect(), this.pageHolder);
        serviceList.setAdapter(adapter);
    }
}
