/*
 * Handles the positive button of the follow-up rating dialogs. Kind 0 opens the rating page in a
 * viewer, and any other kind queues a support mail task about the app rating.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.epg.AppHelper;
import app.tasks.SupportMailTask;
import app.tasks.TaskManager;
import app.ui5.SettingsStore;

public final class RatingResultClickListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final RatingSubmitClickListener owner;

	public RatingResultClickListener(RatingSubmitClickListener ratingSubmitClickListener, int i) {
		this.kind = i;
		this.owner = ratingSubmitClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (this.kind) {
			case 0:
				RatingSubmitClickListener ratingSubmitClickListener = this.owner;
				String defaultUrl = ratingSubmitClickListener.dialog.findActivity().getResources().getString(R.string.rating_url);
				BaseDialogFragment baseDialogFragment = ratingSubmitClickListener.dialog;
				String url = defaultUrl;
				// The demo rating URL is used only when the demo_installed setting is true, the
				// device check returns false and the ads_id resource differs from one fixed value.
				// Otherwise the default URL is kept.
				if (SettingsStore.getInstance(baseDialogFragment.findActivity()).getBoolean2("demo_installed", false) && !AppHelper.getInstance(baseDialogFragment.findActivity()).isAmazonDevice() && !"Huawei".equals(AppHelper.getInstance(baseDialogFragment.findActivity()).getStringResource(R.string.ads_id))) {
					url = baseDialogFragment.findActivity().getResources().getString(R.string.rating_url_demo);
				}
				// Starting the activity fails when no app can handle the URL. The failure is
				// swallowed and nothing opens.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					baseDialogFragment.findActivity().startActivity(intent);
					return;
				} catch (Exception unused) {
					return;
				}
			default:
				RatingSubmitClickListener submitListener = this.owner;
				TaskManager.getInstance(submitListener.dialog.findActivity()).addTask(new SupportMailTask(submitListener.dialog.findActivity(), "Contact", "App rating", null));
				return;
		}
	}
}
