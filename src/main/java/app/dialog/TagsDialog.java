/*
 * Edits a list of tags. Building the dialog registers it for app-helper events and queues a
 * TagsUpdateTask. The first TAGS_DATA_AVAILABLE event then runs a DispatchRunnable with code 4 on
 * the UI thread. addTagRow is the helper that adds one editable row per tag to the tags list of
 * the stored view. The add button and the confirm button read the input field through
 * ClickDispatcher code 4 and ActionClickListener code 19.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import adapters.ClickDispatcher;
import app.autotimer.ActionClickListener;
import app.autotimer.FormFields;
import app.cache.DispatchRunnable;
import app.epg.AppHelper;
import app.ui3.TagEditorDialogFragment;
import app.listeners.ButtonClickListener;
import app.tasks.TagsUpdateTask;
import app.tasks.TaskManager;

public class TagsDialog extends BaseDialogFragment implements PropertyChangeListener {
    /**
     * Set in onCreateDialog and read by addTagRow, so addTagRow needs the dialog built first or it
     * fails on a null view.
     */
    public View view;
    public TagEditorDialogFragment tagAdapter;
    /**
     * Never reset once true, so each dialog instance reacts to one data event only; later events
     * are ignored.
     */
    public boolean loaded = false;

    public final ArrayList tags = new ArrayList();

    public TagsDialog() {
        super(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Registering before the task is queued means that any event fired once the task runs
        // finds this dialog already listening; onDestroy undoes the registration.
        AppHelper.getInstance(findActivity()).addListener(this);
        LayoutInflater factory = LayoutInflater.from(findActivity());
        view = factory.inflate(R.layout.dialog_tags, null);
        TaskManager.getInstance(findActivity()).addTask(new TagsUpdateTask("Update tags", 4, 0));

        final ImageButton buttonAdd = (ImageButton) view.findViewById(R.id.tags_add_button);
        final EditText editTag = (EditText) view.findViewById(R.id.tags_input);

        buttonAdd.setOnClickListener(new ClickDispatcher(4, this, editTag));

        AlertDialog.Builder builder = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(R.string.tags_dialog_title)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_confirm, new ActionClickListener(19, this, editTag))
                .setNegativeButton(R.string.dialog_cancel, new ButtonClickListener(25));

        final Dialog d = builder.create();

        return d;
    }

    @Override
    public final void onDestroy() {
        AppHelper.getInstance(findActivity()).removeChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        if ("TAGS_DATA_AVAILABLE".equals(evt.getPropertyName())) {
            if (!loaded) {
                loaded = true;
                findActivity().runOnUiThread(new DispatchRunnable(this, 4));
            }
        }
    }

    public static FormFields addTagRow(TagsDialog o, String tag) {
        LinearLayout layout = (LinearLayout) o.view.findViewById(R.id.tags_list);
        LinearLayout tagRow = new LinearLayout(o.findActivity());
        tagRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 7.0f));
        // A weight sum of 5, with editor weight 4 and button weight 1, splits the row 80/20 in
        // width; both widths are 0 so the weights alone decide.
        tagRow.setWeightSum(5);

        EditText view = new EditText(o.findActivity());
        view.setText(tag);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.weight = 4;
        view.setLayoutParams(param);

        tagRow.addView(view);

        ImageButton buttonRemove = new ImageButton(o.findActivity());
        buttonRemove.setImageDrawable(AppHelper.getInstance(AppHelper.getInstance(o.findActivity()).getActivity()).getDrawableResource(R.attr.drawableTagRemoveIcon));
        buttonRemove.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        param2.weight = 1;
        buttonRemove.setLayoutParams(param2);

        // The remove listener receives the container, this row and the original tag text.
        buttonRemove.setOnClickListener(new MenuClickListener(o, layout, tagRow, tag, 0));

        tagRow.addView(buttonRemove);

        layout.addView(tagRow);

        // The returned fields pair the original tag (title) with its editor (noteEdit), so the
        // edited text can be read back and compared with what was loaded.
        FormFields fields = new FormFields();

        fields.title = tag;
        fields.noteEdit = view;

        return fields;
    }

}
