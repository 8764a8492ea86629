/*
 * Builds a transparent, cancelable dialog showing a ChannelItem's name and display title, with a
 * toolbar. Menu clicks go to CallbackDispatcher, and a click on the toolbar body goes to
 * ActionClickListener kind 0, which dismisses the dialog. Set the item field before the dialog is
 * created; a null item leaves both texts empty.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.detail.CallbackDispatcher;
import app.epg2.EventListAdapter;
import app.iptv.model.ChannelItem;

/**
 * Item info
 */
public class ItemInfoDialog extends BaseDialogFragment {
	public static final int NO_ACTION = 0;

	public ChannelItem item;

	public ItemInfoDialog() {
		super(0);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(findActivity()).inflate(R.layout.fragment_item_info_dialog, null);

		AlertDialog builder = new AlertDialog.Builder(findActivity(), R.style.DialogTransparent) //
				.setView(view) //
				.setCancelable(true) //
				.create();

		TextView title = view.findViewById(R.id.song_name);
		// A null item or a null name both fall back to an empty title.
		if (item != null && item.getName() != null) {
			title.setText(item.getName());
		} else {
			title.setText("");
		}
		TextView text = view.findViewById(R.id.text);
		text.setText(item != null ? item.getDisplayTitle() : "");

		Toolbar toolbar = view.findViewById(R.id.item_info_toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_close);
		toolbar.setOnMenuItemClickListener(new CallbackDispatcher(this, 1));
		// Must be inflated before updateMenu runs, because updateMenu works on the menu this call
		// fills.
		toolbar.inflateMenu(R.menu.movie_detail_toolbar);
		// Kind NO_ACTION (0) makes ActionClickListener dismiss this dialog.
		toolbar.setOnClickListener(new ActionClickListener(this, NO_ACTION));

		EventListAdapter.updateMenu(this, item, toolbar.getMenu(), findActivity(), null);

		return builder;
	}

	public ItemInfoDialog(int ignored) {
		super(0);
	}
}
