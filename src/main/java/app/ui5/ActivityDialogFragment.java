/*
 * Builds a dialog showing an ad image with a purchase button and a cancel button, and starts the
 * purchase flow through PurchaseManager once a MainActivityPlayer host is known. onCreateDialog
 * routes the image tap and the positive button to handlers keyed by codes, while the static
 * updatePlayer finds and caches the host activity before it launches the purchase.
 */
package app.ui5;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import adapters.ClickHandler;
import app.autotimer.DialogClickListener;
import app.dialog.BaseDialogFragment;
import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;
import de.zenrotec.dreamepg.MainActivityPlayer;
import de.zenrotec.dreamepg.R;

public class ActivityDialogFragment extends BaseDialogFragment {
	public MainActivityPlayer player;

	public ActivityDialogFragment() {
		super(0);
	}

	/**
	 * The host is looked up only while player is null, so later calls reuse the cached activity;
	 * if the host is not a MainActivityPlayer, player stays null and no purchase starts.
	 */
	public static void updatePlayer(ActivityDialogFragment activityDialogFragment) {
		if (activityDialogFragment.player == null && activityDialogFragment.findActivity() != null && activityDialogFragment.findActivity() instanceof MainActivityPlayer) {
			activityDialogFragment.player = (MainActivityPlayer) activityDialogFragment.findActivity();
		}
		if (activityDialogFragment.player != null) {
			PurchaseManager.getInstance(activityDialogFragment.player).launchPurchase();
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = LayoutInflater.from(findActivity()).inflate(R.layout.dialog_ads, null);
		ImageView imgView = (ImageView)dialogView.findViewById(R.id.imgAd);
		// Image taps go to ClickHandler with code 19 and the purchase button to
		// DialogClickListener with code 20, both holding this fragment; cancel goes to
		// CancelDismissListener with code 10.
		imgView.setOnClickListener(new ClickHandler(this, 19));
		AlertDialog.Builder builder = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource());
		builder.setTitle(R.string.dialog_download)
				.setView(dialogView)
				.setCancelable(true)
				.setPositiveButton(R.string.purchase, new DialogClickListener(this, 20))
				.setNegativeButton(R.string.cancel, new CancelDismissListener(10));
		return builder.create();
	}

	public ActivityDialogFragment(int ignored) {
		super(0);
	}
}
