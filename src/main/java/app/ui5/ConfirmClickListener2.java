/*
 * Handles a dialog button whose owner type depends on mode. In mode 0 the owner is a
 * BaseNavigationActivity and a page is opened through AppHelper. In any other mode the owner is a
 * LanguageChangeListener, and the app is restarted from the activity of that listener's owner
 * fragment.
 */
package app.ui5;

import android.content.DialogInterface;

import app.epg.AppHelper;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener
{
    public final int mode;
    public final Object owner;

    public ConfirmClickListener2(final Object o, final int mode) {
        this.mode = mode;
        this.owner = o;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.mode) {
            default: {
                AppHelper.restartApp(((LanguageChangeListener)this.owner).owner.getActivity());
                return;
            }
            case 0: {
                final BaseNavigationActivity baseNavigationActivity = (BaseNavigationActivity)this.owner;
                AppHelper.getInstance(baseNavigationActivity).getClass();
                AppHelper.openAmazonPage(baseNavigationActivity);
            }
        }
    }
}
