// Stand-in for androidx.mediarouter (not served by any registry). No media route (device) is ever found: the controller dialog shows the media control view a subclass gives, and no route.
package androidx.mediarouter.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

public class MediaRouteControllerDialog extends AppCompatDialog {
    public MediaRouteControllerDialog(Context context) {
        this(context, 0);
    }

    public MediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
    }

    /** The view shown above the route; none by default. */
    public View onCreateMediaControlView(Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View control = onCreateMediaControlView(savedInstanceState);
        if (control != null) {
            root.addView(control);
        }
        TextView route = new TextView(getContext());
        route.setText("Not connected");
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        route.setPadding(pad, pad, pad, pad);
        root.addView(route);
        setContentView(root);
    }

    public boolean volumeControlEnabled = true;

    public void setVolumeControlEnabled(boolean enabled) {
        this.volumeControlEnabled = enabled;
    }
}
