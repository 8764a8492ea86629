/*
 * Answers the Yes button of a confirmation dialog, with kind choosing the action. For kind 0 the
 * target is a BouquetSelectListener: the playlist source at index in its list is updated by an
 * UpdateAsyncTask, which gets a progress dialog and that source's port. For any other kind the
 * target is a BaseNavigationActivity, and a ChangePowerTask built from index is queued on its
 * TaskManager. The clicked button's which value is ignored, because index was fixed when the
 * listener was built.
 */
package app.epg.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import adapters.UpdateAsyncTask;

import app.epg.AppHelper;
import app.iptv.model.PlaylistSource;
import app.tasks.ChangePowerTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

import de.zenrotec.dreamepg.R;

import java.util.Objects;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    /**
     * Its meaning depends on kind: a position in the source list for kind 0, otherwise the value
     * handed to ChangePowerTask.
     */
    public final int index;

    public ActionClickListener(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                BouquetSelectListener listener = (BouquetSelectListener) target;
                AppHelper appHelper = AppHelper.getInstance(DreamFragment.activity);

                BouquetPickerListener owner = listener.owner;
                ProgressDialog dialog1 = appHelper.createProgressDialog(DreamFragment.activity, R.string.update_bouquet);

                // requireNonNull throws NullPointerException before the task is built if the
                // picker has no fragment.
                UpdateAsyncTask task = new UpdateAsyncTask(
                        Objects.requireNonNull(owner.fragment),
                        owner.fragment, dialog1, ((PlaylistSource) listener.bouquets.get(index)).port);
                // The thread pool executor lets this update run alongside other AsyncTasks instead
                // of waiting on the default serial queue.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                break;
            }
            default: {
                TaskManager manager = TaskManager.getInstance(
                        (BaseNavigationActivity) target);
                ChangePowerTask refTask = new ChangePowerTask(index);
                manager.addTask(refTask);
                break;
            }
        }
    }
}
