/*
 * Touch handlers for the location dialogs, chosen by the kind number: kind 0 opens the additional
 * recording path dialog, kind 1 asks whether to clean or re-initialise location data, and any
 * other kind turns off keyboard input on an EditText. Every branch returns false, so the touch is
 * never consumed and the view keeps its normal handling.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.listeners.ButtonClickListener;

/**
 * Touch handler for the fields of the location dialogs
 */
public final class PathFieldTouchListener implements View.OnTouchListener {
	public final int kind;
	public final Object target;

	public PathFieldTouchListener(Object target, int i) {
		this.kind = i;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		Object target = this.target;
		switch (this.kind) {
			case 0:
				LocationTreeDialog locationTreeDialog = (LocationTreeDialog) target;
				// Only the finger lifting opens the dialog, so one tap shows it once.
				if (motionEvent.getActionMasked() != MotionEvent.ACTION_UP) {
					return false;
				}
				// The tree selection is applied before the next dialog takes over.
				locationTreeDialog.applySelection();
				LocationDialogFragment locationDialogFragment = new LocationDialogFragment(0);
				locationDialogFragment.activity = locationTreeDialog.findActivity();
				locationDialogFragment.show(locationTreeDialog.getFragmentManager(), "fragment_recordingpath_additional_dialog");
				return false;
			case 1:
				LocationTreeDialog treeDialog = (LocationTreeDialog) target;
				int i = LocationTreeDialog.DEFAULT_MODE;
				treeDialog.applySelection();
				AlertDialog.Builder builder = new AlertDialog.Builder(treeDialog.findActivity(), AppHelper.getInstance(treeDialog.findActivity()).getThemeResource());
				builder.setTitle(R.string.location_title);
				builder.setMessage(R.string.location_title2);
				// Kinds 2 and 3 route to LocationDialogClickListener's remove-old and re-init
				// branches.
				builder.setPositiveButton(R.string.location_clean, new LocationDialogClickListener(treeDialog, 2));
				builder.setNeutralButton(R.string.location_reinit, new LocationDialogClickListener(treeDialog, 3));
				builder.setNegativeButton(R.string.button_cancel, new ButtonClickListener(16));
				try {
					AlertDialog dialog = builder.create();
					dialog.show();
					return false;
				} catch (Exception unused) {
					return false;
				}
			default:
				((EditText) target).setInputType(0);
				return false;
		}
	}
}
