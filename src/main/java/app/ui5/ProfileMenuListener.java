/*
 * Handles the profile popup menu by storing the clicked title's index in the static
 * selectedDeviceIndex. The first two entries and unmatched titles post a null profile event in the
 * background. Later entries are either forwarded as a profile event with the title or, when
 * forwarding is off, open the wizard activity after resetting the index.
 */
package app.ui5;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.multidex.constants.MultidexStrings;

import de.zenrotec.dreamepg.WizardActivityTV;

import app.epg.AppHelper;

import java.util.ArrayList;

public final class ProfileMenuListener implements PopupMenu.OnMenuItemClickListener
{
    public final BaseNavigationActivity activity;
    public final ArrayList profiles;
    public final boolean forwardSelection;

    public ProfileMenuListener(final BaseNavigationActivity baseNavigationActivity, final ArrayList list, final boolean forwardSelection) {
        this.activity = baseNavigationActivity;
        this.profiles = list;
        this.forwardSelection = forwardSelection;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        final String string = MultidexStrings.PROFILE_EVENT_TAG;
        // indexOf gives -1 when no entry equals the title, and that value also takes the first
        // branch below.
        BaseNavigationActivity.selectedDeviceIndex = this.profiles.indexOf(menuItem.getTitle());
        final BaseNavigationActivity activity = this.activity;
        if (BaseNavigationActivity.selectedDeviceIndex <= 1) {
            AppHelper.getInstance((Context)activity).runInBackground((Object)null, string);
        }
        else {
            if (!this.forwardSelection) {
                // The index is reset to 0 before the wizard starts, so the static selection does
                // not point at an entry that was never applied.
                BaseNavigationActivity.selectedDeviceIndex = 0;
                activity.startActivity(new Intent((Context)activity, (Class)WizardActivityTV.class));
                return false;
            }
            AppHelper.getInstance(activity).runInBackground(menuItem.getTitle(), string);
        }
        return false;
    }
}
