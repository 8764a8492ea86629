/*
 * Shows the media route controller dialog with the app's own layout in place of the default media
 * control area; both constructors only pass the theme to the superclass.
 */
package app.cast.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.mediarouter.app.MediaRouteControllerDialog;

import app.ui5.BaseNavigationActivity;
import de.zenrotec.dreamepg.R;

public final class CastControllerDialog extends MediaRouteControllerDialog {

    public CastControllerDialog(final BaseNavigationActivity context, final int theme) {
        super(context, theme);
    }

    @Override
    public final View onCreateMediaControlView(final Bundle savedInstanceState) {
        // A new view is inflated on each call and returned for the superclass to place.
        return this.getLayoutInflater().inflate(R.layout.cast_controller_instant, null);
    }

    public CastControllerDialog(final Context context, final int theme) {
        super(context, theme);
    }
}
