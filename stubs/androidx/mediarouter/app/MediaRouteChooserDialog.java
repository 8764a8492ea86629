// Stand-in for androidx.mediarouter (not served by any registry). No media route (device) is ever found: the chooser dialog opens and lists none.
package androidx.mediarouter.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;

public class MediaRouteChooserDialog extends AppCompatDialog {
    public MediaRouteChooserDialog(Context context) {
        this(context, 0);
    }

    public MediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass may put its own layout in place of this one; its route list is found by the id name
        // mr_chooser_list in the app's resources.
        setContentView(android.R.layout.list_content);
        setTitle("Cast to");
        int listId = getContext().getResources().getIdentifier("mr_chooser_list", "id", getContext().getPackageName());
        View list = listId != 0 ? findViewById(listId) : null;
        if (!(list instanceof ListView)) {
            list = findViewById(android.R.id.list);
        }
        if (list instanceof ListView) {
            ((ListView) list).setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>()));
            View empty = findViewById(android.R.id.empty);
            if (empty instanceof TextView) {
                ((TextView) empty).setText("No devices found");
                ((ListView) list).setEmptyView(empty);
            }
        }
    }

    public androidx.mediarouter.media.MediaRouteSelector selector = androidx.mediarouter.media.MediaRouteSelector.EMPTY;

    public void setRouteSelector(androidx.mediarouter.media.MediaRouteSelector selector) {
        this.selector = selector;
    }
}
