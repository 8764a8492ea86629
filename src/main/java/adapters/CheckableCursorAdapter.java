/*
 * Binds cursor rows to list items that each hold a title and a checkbox, in one of two modes
 * chosen by the constructor. Mode 0 marks a row checked when a shared map contains the row's name
 * followed by its url. Mode 1 reads a "TRUE" flag from the row itself. Each constructor starts a
 * background task with the adapter and the activity, and passes a null cursor to the superclass at
 * first. In both modes tapping the title toggles the checkbox through ClickHandler, and checkbox
 * changes go to CheckedChangeHandler.
 */
package adapters;

import de.zenrotec.dreamepg.R;

import model.ViewHolder;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class CheckableCursorAdapter extends SimpleCursorAdapter
{
    /**
     * Selects the bind mode: 0 for category rows and 1 for setting rows. bindView treats every
     * value other than 0 like 1.
     */
    public final int kind;
    /**
     * In mode 0 this is the map of checked entries keyed by name plus url; in mode 1 it is the
     * activity.
     */
    public final Object data;

    public CheckableCursorAdapter(AppCompatActivity activity, String[] column_headings, int[] column_indexes)
    {
        super(activity, R.layout.item_checkable_setting, null, column_headings, column_indexes, 0);
        this.data = activity;
        kind = 1;
        // Background task kind 3 gets this adapter and the activity. It is started last, after
        // kind and data are assigned, so the task never sees them unset.
        new BackgroundTask(this, activity, 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public CheckableCursorAdapter(Activity activity, String[] column_headings, int[] column_indexes)
    {
        super(activity, R.layout.item_checkable_category, null, column_headings, column_indexes, 0);
        // Starts empty, and bindView only reads it through containsKey, so every row shows
        // unchecked until entries are put into it.
        this.data = new HashMap<String, String>();
        this.kind = 0;
        int taskKind = 2;
        new BackgroundTask(this, activity, taskKind).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }


    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {
        ViewHolder holder2;
        switch (kind)
        {
            case 0:
                super.bindView(view, context, cursor);
                Object holder = view.getTag();
                // A recycled view already carries its holder, so view lookups and column indexes
                // are resolved once per view. The indexes come from the cursor seen at that first
                // bind.
                if (holder == null)
                {
                    final adapters.RowHolder rowHolder = new adapters.RowHolder();
                    rowHolder.titleView = (TextView) view.findViewById(R.id.checkable_category_title);
                    rowHolder.checkBox = (CheckBox) view.findViewById(R.id.checkable_category_check);
                    // childPosition holds the url column index and groupPosition the name column
                    // index. getColumnIndexOrThrow throws IllegalArgumentException if either
                    // column is missing.
                    rowHolder.childPosition = cursor.getColumnIndexOrThrow("url");
                    rowHolder.groupPosition = cursor.getColumnIndexOrThrow("name");
                    view.setTag(rowHolder);
                    holder2 = rowHolder;
                }
                else
                    holder2 = (ViewHolder) holder;
                final adapters.RowHolder adapter = (adapters.RowHolder) holder2;
                String category = cursor.getString(adapter.groupPosition);
                String id = cursor.getString(adapter.childPosition);
                adapter.titleView.setText(category);
                // The old listener is removed first because a recycled view still holds its
                // previous row's listener. Otherwise setChecked would report this row's initial
                // state as a change to that earlier row.
                adapter.checkBox.setOnCheckedChangeListener(null);
                // The key is a plain concatenation with no separator; for example, name "News" and
                // url "abc" give "Newsabc".
                adapter.checkBox.setChecked(((HashMap) this.data).containsKey(category + id));
                adapter.checkBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, id, category, 0));
                // Tapping the title toggles the checkbox, which fires the listener set just above.
                adapter.titleView.setOnClickListener(new ClickHandler(adapter, 0));
                break;

            default:
                super.bindView(view, context, cursor);
                holder = view.getTag();
                if (holder == null)
                {

                    final ExtendedRowHolder rowHolder = new ExtendedRowHolder();
                    rowHolder.titleView = (TextView) view.findViewById(R.id.checkable_setting_title);
                    rowHolder.checkBox = (CheckBox) view.findViewById(R.id.checkable_setting_check);
                    // The key, key2 and value columns are all required. key2 supplies the shown
                    // title and key supplies the id.
                    rowHolder.childPosition = cursor.getColumnIndexOrThrow("key");
                    rowHolder.groupPosition = cursor.getColumnIndexOrThrow("key2");
                    rowHolder.extraIndex = cursor.getColumnIndexOrThrow("value");
                    view.setTag(rowHolder);
                    holder2 = rowHolder;
                }
                else
                    holder2 = (ViewHolder) holder;
                ExtendedRowHolder adapter2 = (ExtendedRowHolder) holder2;
                String category2 = cursor.getString(adapter2.groupPosition);
                String id2 = cursor.getString(adapter2.childPosition);
                adapter2.titleView.setText(category2);
                adapter2.checkBox.setOnCheckedChangeListener(null);
                // Only the exact string "TRUE" checks the box; "true", null or any other value
                // leaves it unchecked.
                adapter2.checkBox.setChecked("TRUE".equals(cursor.getString(adapter2.extraIndex)));
                // Unlike mode 0, the handler receives the cursor itself rather than a category
                // string.
                adapter2.checkBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, id2, cursor, 1));
                adapter2.titleView.setOnClickListener(new ClickHandler(adapter2, 1));

                break;
        }
    }
}
