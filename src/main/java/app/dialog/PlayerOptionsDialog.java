/*
 * Builds the player options dialog, which has an aspect-ratio reset icon wired to ClickHandler
 * kind 4, a purchase button handled by DialogClickListener kind 6, and a cancel button.
 * refreshPlayer finds the player activity and starts the purchase flow through PurchaseManager.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.MainActivityPlayer;

import adapters.ClickHandler;
import app.autotimer.DialogClickListener;
import app.epg.AppHelper;
import app.listeners.ButtonClickListener;
import app.ui5.PurchaseManager;

public class PlayerOptionsDialog extends BaseDialogFragment {
	public MainActivityPlayer player;

	public PlayerOptionsDialog() {
		super(0);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(findActivity()).inflate(R.layout.fragment_player_options_dialog, null);

		((ImageView) view.findViewById(R.id.configure_aspect_ratio_reset)).setOnClickListener(new ClickHandler(this, 4));

		return new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()) //
				.setTitle(R.string.player_options_dialog_title) //
				.setView(view) //
				.setCancelable(true) //
				.setPositiveButton(R.string.button_buy_prices, new DialogClickListener(this, 6)) //
				.setNegativeButton(R.string.button_game_cancel, new ButtonClickListener(12)) //
				.create();
	}

	/**
	 * The player is cached on first use. When the field is unset, it is taken from the hosting
	 * activity, but only if that activity is a MainActivityPlayer. If it stays null, for example
	 * when the dialog has no activity, no purchase is launched.
	 */
	public static void refreshPlayer(PlayerOptionsDialog dialog) {
		if (dialog.player == null && dialog.findActivity() != null) {
			if (dialog.findActivity() instanceof MainActivityPlayer) {
				dialog.player = (MainActivityPlayer) dialog.findActivity();
			}
		}
		if (dialog.player != null) {
			PurchaseManager.getInstance(dialog.player).launchPurchase();
		}
	}

	public PlayerOptionsDialog(int ignored) {
		super(0);
	}
}
