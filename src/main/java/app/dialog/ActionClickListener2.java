/*
 * Handles clicks on views of an about dialog, and the constructor's action code picks the
 * behaviour. Action 0 counts taps in the static AboutDialog.clickCount, so taps made in any
 * instance add to the same total. From the fifth tap on, it turns logging on, shows a notice and
 * rebuilds the options menu. Any other action hands the dialog's activity to an AppHelper method.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.Toast;

import app.epg.AppHelper;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final AboutDialog owner;

    public ActionClickListener2(final AboutDialog owner, final int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                AboutDialog.clickCount++;
                // Nothing here resets the counter, so each tap after the fifth turns logging on
                // again and shows the notice again.
                if (AboutDialog.clickCount >= 5) {
                    final BaseDialogFragment owner = this.owner;
                    AppHelper.setLoggingEnabled(owner.findActivity(), true);
                    // A failing toast is swallowed so the options menu is still invalidated
                    // afterwards.
                    try {
                        Toast.makeText(owner.findActivity(), R.string.log_enabled, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                    }
                    owner.findActivity().invalidateOptionsMenu();
                    return;
                }
                break;
            }
            default: {
                final BaseDialogFragment owner2 = this.owner;
                AppHelper.getInstance(owner2.findActivity()).openAmazonPage(owner2.findActivity());
            }
        }
    }
}
