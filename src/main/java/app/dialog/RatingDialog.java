/*
 * Asks the user for a star rating. The rating bar is handed to RatingSubmitClickListener, which
 * reads its value only when submit is pressed.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;

public class RatingDialog extends BaseDialogFragment {
	public RatingDialog() {
		super(0);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(findActivity()).inflate(R.layout.fragment_rating_dialog, null);

		RatingBar ratingBar = view.findViewById(R.id.rating_bar);

		return new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()) //
				.setTitle(R.string.rating_display_title) //
				.setView(view) //
				.setCancelable(true) //
				.setNegativeButton(findActivity().getString(R.string.button_no_thanks), null) //
				.setPositiveButton(R.string.button_submit_rating, new RatingSubmitClickListener(this, ratingBar)) //
				.create();
	}

	public RatingDialog(int ignored) {
		super(0);
	}
}
