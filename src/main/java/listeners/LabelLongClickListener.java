package listeners;

import android.view.View;
import android.widget.Toast;

/**
 * Shows the label of a button that has only an icon while the button is held.
 */
public final class LabelLongClickListener implements View.OnLongClickListener {
    public final int labelRes;

    public LabelLongClickListener(int labelRes) {
        this.labelRes = labelRes;
    }

    @Override
    public final boolean onLongClick(View view) {
        Toast.makeText(view.getContext(), this.labelRes, Toast.LENGTH_SHORT).show();
        return true;
    }
}
