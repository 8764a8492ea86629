/*
 * Lists Credentials in one of two row styles, chosen by mode. In mode 0 each row has a checkbox
 * whose changes ItemCheckListener writes into the item's secure flag. Mode 1 shows each item's
 * connection state with an icon, and other modes use ArrayAdapter's default view.
 */
package adapters;

import de.zenrotec.dreamepg.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.iptv.model.Credentials;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChecklistAdapter
        extends ArrayAdapter
{

    public final int mode;

    /**
     * Starts with no items. The mode only selects which getView branch builds the rows.
     */
    public ChecklistAdapter(Context context, int resource, int mode) {
        super(context, resource);
        this.mode = mode;
    }

    public ChecklistAdapter(AppCompatActivity context, CopyOnWriteArrayList<Credentials> items)
    {
        super(context, R.layout.item_checklist);
        this.mode = 0;
        // Two passes put the secure items first and keep the order inside each group, so [A,
        // B(secure), C] becomes [B, A, C].
        ArrayList items2 = new ArrayList<>();
        for (Credentials t : items) {
            if(t.secure) {
                items2.add(t);
            }
        }
        for (Credentials t : items) {
            if(!t.secure) {
                items2.add(t);
            }
        }
        this.addAll(items2);
    }

    /**
     * Counts items whose connected flag is set. The mode 0 checkbox edits secure instead, so
     * ticking it does not change this count.
     */
    public int countChecked()
    {
        int size = 0;
        for (int i = 0; i < getCount(); i++) {
            if (((Credentials)this.getItem(i)).connected)
            {
                size++;
            }
        }
        return size;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        Credentials item;
        switch(this.mode) {
            case 0: {
                // convertView is ignored, so a fresh row is inflated on every call.
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_checklist, parent, false);
                TextView textView = convertView.findViewById(R.id.checklist_title);
                TextView textView2 = convertView.findViewById(R.id.checklist_subtitle);
                item = (Credentials) this.getItem(position);
                // getPassword supplies the title. When it is null or empty, user becomes the title
                // and the subtitle is hidden.
                String title = item.getPassword();
                if (title != null && title.length() != 0) {
                    textView.setText(title);
                    textView2.setText(((Credentials) this.getItem(position)).user);
                    textView2.setVisibility(View.VISIBLE);
                } else {
                    textView.setText(((Credentials) this.getItem(position)).user);
                    textView2.setVisibility(View.GONE);
                }
                CheckBox checkbox = convertView.findViewById(R.id.checklist_check);
                // The state is set before the listener is attached, so the initial value is not
                // written back to the item.
                checkbox.setChecked(((Credentials) this.getItem(position)).secure);
                checkbox.setOnCheckedChangeListener(new ItemCheckListener(this, position));
            }break;
            case 1: {
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_checklist_status, parent, false);
                TextView textView3 = convertView.findViewById(R.id.checklist_title);
                ImageButton imageButton = convertView.findViewById(R.id.row_picon_button);
                item = (Credentials) this.getItem(position);
                String title = item.getPassword();
                String connectedString;
                if (((Credentials) this.getItem(position)).connected) {
                    connectedString = this.getContext().getString(R.string.device_connected);
                    imageButton.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.ic_device_connected));
                } else {
                    connectedString = this.getContext().getString(R.string.device_not_connected);
                    imageButton.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.ic_warning));
                }

                // A non-empty title, such as "Box", is shown as "Box" with the status text in
                // parentheses on the next line. Otherwise only the status text is shown.
                if (title != null && title.length() != 0) {
                    textView3.setText(title + "\n(" + connectedString + ")");
                    return convertView;
                }

                textView3.setText(connectedString);
                return convertView;
            }
            default: {
                convertView = super.getView(position, convertView, parent);
                return convertView;
            }
        }
        // Only the mode 0 branch reaches this line.
        return convertView;
    }
}
