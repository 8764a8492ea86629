/*
 * Base fragment for editors that choose a recording path; subclasses define how the path is read
 * and written and how a chosen service is applied. showPathList opens a list dialog that
 * UpdateAsyncTask fills on thread pool 0 for the given bouquet. In that dialog, a pick is handled
 * by ActionClickListener code 26 and the refresh button by DialogClickListener code 11.
 * showRecordingDialog opens a LocationsTreeDialog preselected with the current path, and
 * normalizePath makes a full path relative to the movie directory.
 */
package app.autotimer2;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.app.FragmentManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import adapters.ChecklistAdapter;
import adapters.UpdateAsyncTask;
import app.autotimer.ActionClickListener;
import app.autotimer.DialogClickListener;
import app.dialog.LocationsTreeDialog;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.LocationList;
import app.iptv.model.ServiceItem;
import app.ui3.DreamFragment;

public abstract class PathPickerFragment extends DreamFragment {

    public int index;
    public abstract void setRecordingPath(String path);

    public abstract void applyLocation(ServiceItem sItem);
    public abstract String getRecordingPath();

    public TextView findTextView(int id) {
        return (TextView) getContentView().findViewById(id);
    }

    public final void showPathList(Bouquet bouquet) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
        builder.setTitle(R.string.recording_paths_title);

        final ChecklistAdapter checkListAdapter = new ChecklistAdapter(activity, R.layout.item_dialog_choice, 3);
        UpdateAsyncTask updateTask = new UpdateAsyncTask(checkListAdapter, checkListAdapter.getContext(), bouquet);
        // The adapter is given to the dialog while the task is still filling it, so entries can
        // appear after the dialog is already showing.
        updateTask.executeOnExecutor(AppHelper.getInstance(checkListAdapter.getContext()).getThreadPool(0), new Void[0]);
        builder.setAdapter(checkListAdapter, new ActionClickListener(26, this, checkListAdapter));

        builder.setNeutralButton(R.string.autotimer_paths_refresh, new DialogClickListener(this, 11));
        builder.setPositiveButton(R.string.dialog_cancel, null);
        Dialog dialog = builder.create();
        try {
            dialog.show();
        } catch (Exception e) {
            // ignore
        }
    }

    // Strips the movie directory prefix and a trailing slash
    public static String normalizePath(String _mPath) {
        // Both the path and the movie root pass through LocationList.normalize with true before
        // the prefix check, so they are compared in the same form. If the normalized root is "/m/"
        // and the path "/m/a/", the replace gives "a/" and the trailing-slash step gives "a". A
        // null path returns null.
        if (_mPath != null) {
            _mPath = LocationList.normalize(_mPath, true);
            String mPathRoot = AppHelper.getInstance(activity).getMovieDir(true);
            mPathRoot = LocationList.normalize(mPathRoot, true);
            if (_mPath.startsWith(mPathRoot)) {
                _mPath = _mPath.replace(mPathRoot, "");
            } else if (_mPath.startsWith(mPathRoot)) {
                _mPath = _mPath.replace(mPathRoot, "");
            }
        }
        if (_mPath != null && _mPath.endsWith("/")) {
            _mPath = _mPath.substring(0, _mPath.length() - 1);
        }
        return _mPath;
    }

    /**
     * Gives the dialog this fragment as its selector and the current recording path as the
     * preselected id; a failure to show it is swallowed.
     */
    public final void showRecordingDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        LocationsTreeDialog dialog = new LocationsTreeDialog();
        dialog.activity = activity;
        dialog.selector = this;
        dialog.selectedId = getRecordingPath();
        try {
            dialog.show(fragmentManager, "fragment_recordingpath_dialog");
        } catch (Exception e) {
            // Ignore
        }
    }
}
