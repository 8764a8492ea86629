/*
 * Reads the rating bar when submit is pressed and opens a follow-up dialog. Ratings of 4 or more
 * offer to open the rating page (RatingResultClickListener kind 0), and lower ratings offer to
 * send feedback mail (kind 1).
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.content.DialogInterface;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.listeners.ButtonClickListener;

public final class RatingSubmitClickListener implements DialogInterface.OnClickListener {
	public final RatingDialog dialog;
	public final RatingBar ratingBar;

	public RatingSubmitClickListener(RatingDialog dialog, RatingBar ratingBar) {
		this.dialog = dialog;
		this.ratingBar = ratingBar;
	}

	@Override
	public void onClick(DialogInterface dialog2, int which) {
		// For example, a rating of 4.0 or 4.5 takes this branch, while 3.5 takes the feedback
		// branch.
		if (ratingBar.getRating() >= 4) {
			AlertDialog.Builder builder = new AlertDialog.Builder(dialog.findActivity(), AppHelper.getInstance(dialog.findActivity()).getThemeResource());
			builder.setTitle(R.string.rating_display_title);
			builder.setMessage(R.string.rating_display_message);
			builder.setPositiveButton(R.string.button_rate_app, new RatingResultClickListener(this, 0));
			builder.setNegativeButton(R.string.button_no, new ButtonClickListener(13));
			AlertDialog alert = builder.create();
			alert.show();

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(dialog.findActivity(), AppHelper.getInstance(dialog.findActivity()).getThemeResource());
			builder.setTitle(R.string.rating_display_title);
			builder.setMessage(R.string.rating_display_message2);

			builder.setPositiveButton(R.string.button_rate_app, new RatingResultClickListener(this, 1));
			builder.setNegativeButton(R.string.button_no, null);
			AlertDialog alert = builder.create();
			try {
				alert.show();
			} catch (Exception e) {
			}
		}
		// The rating dialog is closed after the follow-up is shown, whichever branch ran.
		dialog2.cancel();
	}
}
