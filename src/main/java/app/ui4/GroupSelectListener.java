/*
 * Handles the two bulk-selection buttons of the group selection page. Mode 0 sets the locked flag
 * on every group in the wizard's shared group list, and any other mode clears it. Both branches
 * then save the whole list through the IPTV database under the all-groups label. They then give
 * the list view a new CheckableCursorAdapter, so the list is bound anew after the change. The page
 * wires mode 0 to the enable-all button and mode 1 to the disable-all button.
 */
package app.ui4;

import app.epg.AppHelper;

import app.iptv.model.ServiceGroup;

import app.database.IptvDatabase;

import adapters.CheckableCursorAdapter;

import android.view.View;
import android.widget.ListView;

import de.zenrotec.dreamepg.R;

import java.util.ArrayList;

import app.base.BaseFragment;

public final class GroupSelectListener implements View.OnClickListener {
	
	/**
	 * Chooses the branch in onClick: 0 marks every group, and any other value unmarks every group.
	 */
	public final int mode;
	public final GroupSelectionPage page;
	public final ListView listView;
	
	public GroupSelectListener(GroupSelectionPage groupSelectionPage, ListView lv, int modeParam) {
		mode = modeParam;
		page = groupSelectionPage;
		listView = lv;
	}

    @Override
    public final void onClick(View view) {
    	// The flags must change before saveIptvGroups runs, because the save receives the same
    	// list objects that were just modified.
    	switch (mode) {
    	case 0:
            for (ServiceGroup g : (ArrayList<ServiceGroup>) GroupSelectionPage.getGroups())
            {
                g.locked = true;
            }

			IptvDatabase tmdb = AppHelper.getInstance(BaseFragment.getHostActivity()).database;
			ArrayList ags = GroupSelectionPage.getGroups();
            // Saves every group of the shared list in one call, keyed by the localized all-groups
            // label string.
            tmdb.saveIptvGroups(BaseFragment.getHostActivity().getString(R.string.iptv_group_all), ags);
            
            String[] from = new String[0];
            int[] to = new int[0];
            CheckableCursorAdapter cursorAdapter = null;
            
            // The empty from and to arrays mean this constructor call maps no cursor columns. The
            // new instance replaces whatever adapter the list held before.
            cursorAdapter = new CheckableCursorAdapter(BaseFragment.getHostActivity(), from, to);
            listView.setAdapter(cursorAdapter);
            break;
    	default:
            for (ServiceGroup g2 : (ArrayList<ServiceGroup>) GroupSelectionPage.getGroups())
            {
                g2.locked = false;
            }

			IptvDatabase tmdb2 = AppHelper.getInstance(BaseFragment.getHostActivity()).database;
			ArrayList ags2 = GroupSelectionPage.getGroups();
			tmdb2.saveIptvGroups(BaseFragment.getHostActivity().getString(R.string.iptv_group_all), ags2);
            
            String[] from2 = new String[0];
            int[] to2 = new int[0];
            CheckableCursorAdapter cursorAdapter2 = null;
            
            cursorAdapter2 = new CheckableCursorAdapter(BaseFragment.getHostActivity(), from2, to2);
            listView.setAdapter(cursorAdapter2);
    		break;
    	}
	}
}
