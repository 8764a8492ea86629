/*
 * Wizard page where the user picks which IPTV groups of the current source to load. The group list
 * and the source live on the hosting WizardActivityPlayer and are reached through static getters,
 * so GroupSelectListener and this page work on the same objects. Selection events arrive as
 * property changes through AppHelper, which this page joins in bindView and leaves in
 * onDestroyView. Each event sets the locked flag of the matching groups. onNext totals the sizes
 * of the locked groups and then refuses, warns once, or starts the background update with a
 * progress dialog.
 */
package app.ui4;

import app.autotimer.DialogClickListener;

import app.epg.AppHelper;

import app.epg.ui.CancelDismissListener;

import app.iptv.model.ServiceGroup;
import app.iptv.model.XtreamSource;

import app.dialog.ProgressUpdateDialog;

import adapters.BackgroundTask;
import adapters.CheckableCursorAdapter;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityPlayer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import app.base.BaseFragment;

public class GroupSelectionPage extends BaseFragment implements PropertyChangeListener {

	public View rootView;
	/**
	 * Set the first time the large-selection warning appears. A second Next with a selection still
	 * above 10000 then skips the warning and goes straight to startUpdate.
	 */
	public boolean warningShown;
	
	@Override
	public int getLayoutRes() {
		return R.layout.view_wizard_grouplist;
	}

	@Override
	public void bindView(View view) {
		rootView = view;

		ListView listView = rootView.findViewById(R.id.grouplist);

		listView.setDivider(null);
		listView.setDividerHeight(0);

		listView.setAdapter(new CheckableCursorAdapter(getHostActivity(), new String[] {}, new int[] {}));

		// Subscribes to the selection property changes handled in propertyChange. The subscription
		// is removed again in onDestroyView.
		AppHelper.getInstance(getHostActivity()).addListener(this);
		
		rootView.findViewById(R.id.button_enable_all).setOnClickListener(new GroupSelectListener(this, listView, 0));
		
		rootView.findViewById(R.id.button_disable_all).setOnClickListener(new GroupSelectListener(this, listView, 1));
	}
	
	public static XtreamSource getSettings(GroupSelectionPage page) {
		return (((WizardActivityPlayer)(getWizard())).currentSource);
	}

	/**
	 * Raw ArrayList of ServiceGroup owned by the wizard activity, which callers cast. Changes to
	 * its elements are seen by this page and by GroupSelectListener alike.
	 */
	public static java.util.ArrayList getGroups() {
		return (((WizardActivityPlayer)(getWizard())).groupList);
	}

	@Override
	public void onAction() {
	}

	@Override
	public boolean onNext() {
		// Sum of getSize over the locked groups. For example, two locked groups of 6000 and 5000
		// give 11000, which shows the warning on the first Next; a total of 0 shows the failure
		// message instead.
		int c = 0;
		for (ServiceGroup g : (ArrayList<ServiceGroup>) getGroups())
		{
			if (g.locked)
			{
				c = c + g.getSize();
			}			
		}

		if (c == 0)
		{
			AppHelper.getInstance(getHostActivity()).showMessageDialog(R.string.retrieve_fail, R.string.iptv_group_not_active, getHostActivity(), R.style.Theme_DreamEPG_Dialog_Light);
		}
		else if (c > 10000 && warningShown == false)
		{
			warningShown = true;
			final AlertDialog.Builder dialog = new AlertDialog.Builder(getHostActivity(), R.style.Theme_DreamEPG_Dialog_Wizard);
			dialog.setTitle(R.string.menu_attention);

			dialog.setMessage(R.string.iptv_group_selection_warning);
			dialog.setPositiveButton(R.string.button_ok_short, new DialogClickListener(this, 16));
			dialog.setNegativeButton(R.string.button_abort, new CancelDismissListener(7));
			try {
				dialog.create().show();
			} catch (Exception e) {

			}			
		}
		else
		{
			startUpdate();
		}
		
		// Returns false on every path, so the wizard does not advance from this call alone.
		return false;
	}

	public void startUpdate() {
		final ProgressUpdateDialog progDia = new ProgressUpdateDialog(getHostActivity(), R.style.Theme_DreamEPG_Dialog_Light);
		progDia.setTitle(getWizard().getString(R.string.auto_recording_test));
		progDia.setMessage(getWizard().getString(R.string.iptv_loading));
		progDia.setIndeterminate(false);
		progDia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progDia.setCanceledOnTouchOutside(false);
		progDia.setCancelable(false);
		progDia.show();
		
		// Passes this page twice and the progress dialog to the task, with task code 14. The task
		// runs on AppHelper's thread pool 0, and the dialog cannot be dismissed by touch or back.
		BackgroundTask backgroundTask = new BackgroundTask(this, this, progDia, 14);
		backgroundTask.executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new Void[0]);		
	}
	
	@Override
	public void onDestroyView() {
		
		AppHelper.getInstance(getHostActivity()).removeChangeListener(this);

		super.onDestroyView();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("GROUP_SELECTION_CHECKED".equals(evt.getPropertyName()) || "GROUP_SELECTION_UNCHECKED".equals(evt.getPropertyName())) {
			String newVal = (String) evt.getNewValue();
			for (ServiceGroup g : (ArrayList<ServiceGroup>) getGroups())
			{
				// The event's new value is a group total as a decimal string; a non-numeric value
				// makes parseInt throw. Every group with that total is updated, not only the first
				// one.
				if (g.total == Integer.parseInt(newVal))
				{
					g.locked = "GROUP_SELECTION_CHECKED".equals(evt.getPropertyName());

					if ("GROUP_SELECTION_CHECKED".equals(evt.getPropertyName()))
					{						
					}
					else
					{						
					}
				}
			}
		}
	}
}
