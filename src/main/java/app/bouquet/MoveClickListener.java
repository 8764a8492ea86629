/*
 * Handles the position controls of a service row in ServiceCursorAdapter. Actions 0 and 1 queue a
 * ProgramTask on the TaskManager that moves the service one place up or down in the adapter's
 * bouquet. Any other action opens an IntInputDialog where the user enters a new position. Here a
 * position is the service's rowId counted from 0, while the dialog counts from 1.
 */
package app.bouquet;

import android.app.FragmentManager;
import android.view.View;

import app.dialog.IntInputDialog;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;
import app.tasks.ProgramTask;
import app.tasks.TaskManager;

public final class MoveClickListener implements View.OnClickListener {
    /**
     * 0 moves the service up, 1 moves it down, and any other value opens the position dialog.
     */
    public final int action;
    public final ServiceCursorAdapter adapter;
    public final ServiceItem svcItem;

    public MoveClickListener(ServiceCursorAdapter serviceCursorAdapter, ServiceItem serviceItem, int i) {
        this.action = i;
        this.adapter = serviceCursorAdapter;
        this.svcItem = serviceItem;
    }

    @Override
    public final void onClick(View view) {
        ProgramTask programTask;
        switch (this.action) {
            case 0:
                ServiceCursorAdapter serviceCursorAdapter = this.adapter;
                TaskManager taskQueue = TaskManager.getInstance(serviceCursorAdapter.activity);
                StringBuilder sb = new StringBuilder("Move svc ");
                ServiceItem serviceItem = this.svcItem;
                sb.append(serviceItem.getRef());
                sb.append(" to ");
                sb.append(serviceItem.rowId - 1);
                // The target index is rowId minus 1, so rowId 3 moves to 2. The last argument is
                // true for TV bouquets and false for radio ones.
                programTask = new ProgramTask(sb.toString(), this.svcItem, serviceCursorAdapter.bouquet, serviceItem.rowId - 1, !serviceCursorAdapter.bouquet.radio);
                taskQueue.addTask(programTask);
                return;
            case 1:
                ServiceCursorAdapter serviceCursorAdapter2 = this.adapter;
                TaskManager taskQueue2 = TaskManager.getInstance(serviceCursorAdapter2.activity);
                StringBuilder sb2 = new StringBuilder("Move svc ");
                ServiceItem serviceItem2 = this.svcItem;
                sb2.append(serviceItem2.getRef());
                sb2.append(" to ");
                sb2.append(serviceItem2.rowId + 1);
                // The target index is rowId plus 1, so rowId 3 moves to 4. ServiceCursorAdapter
                // shows this control only when the row is not the last one.
                programTask = new ProgramTask(sb2.toString(), this.svcItem, serviceCursorAdapter2.bouquet, serviceItem2.rowId + 1, !serviceCursorAdapter2.bouquet.radio);
                taskQueue2.addTask(programTask);
                return;
            default:
                Bouquet bouquet = this.adapter.bouquet;
                ServiceItem serviceItem3 = this.svcItem;
                // The dialog starts at the 1-based position, so rowId 3 shows 4, the same number
                // the row's label displays.
                int i = serviceItem3.rowId + 1;
                FragmentManager fragmentManager = this.adapter.activity.getFragmentManager();
                IntInputDialog intInputDialog = new IntInputDialog(0);
                try {
                    intInputDialog.value = i;
                    intInputDialog.target = bouquet;
                    intInputDialog.source = serviceItem3;
                    // An exception while showing the dialog is discarded, and nothing is moved.
                    intInputDialog.show(fragmentManager, "fragment_pos_dialog");
                } catch (Exception e) {
                }
                return;
        }
    }
}
