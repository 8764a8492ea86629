package bouquet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import de.zenrotec.dreamepg.R;

/**
 * The "what's new" dialog: shown once after an update to installs that were already set up, and
 * from the about dialog. afterUpdate picks the title.
 */
public final class BouquetDialog
{
	private final Activity activity;

	public BouquetDialog(Activity activity)
	{
		this.activity = activity;
	}

	public final Dialog createDialog(Activity owner, boolean afterUpdate)
	{
		return new AlertDialog.Builder(owner != null ? owner : activity)
				.setTitle(afterUpdate ? R.string.whats_new_updated : R.string.about_button_whats_new)
				.setMessage(R.string.whats_new_text)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
