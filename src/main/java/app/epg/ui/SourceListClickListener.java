/*
 * Lists all playlist sources in a dialog when the add button is clicked. It first closes the
 * floating action menu, then builds one label per source plus a parallel flag telling whether that
 * source can be edited. A DialogChoiceListener in mode 0 receives the flags and the sources, so a
 * tap on an editable entry opens the profile wizard for it.
 */
package app.epg.ui;

import de.zenrotec.dreamepg.R;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.cache.StringUtils;
import app.epg.AppHelper;
import app.iptv.model.PlaylistSource;
import app.ui3.DreamFragment;

import com.github.clans.fab.FloatingActionMenu;
import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;

import java.util.ArrayList;
import java.util.Iterator;

public final class SourceListClickListener implements View.OnClickListener
{
    public final BouquetFragment fragment;
    
    public SourceListClickListener(final BouquetFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        ((FloatingActionMenu)this.fragment.rootView.findViewById(R.id.fabMenu)).close(false);
        final ArrayList<PlaylistSource> loadLists = AppHelper.getInstance(DreamFragment.activity).database.loadLists(null);
        final ArrayList<String> list = new ArrayList<>();
        final ArrayList<Boolean> list2 = new ArrayList<>();
        final Iterator<PlaylistSource> iterator = loadLists.iterator();
        while (iterator.hasNext()) {
            final PlaylistSource playlistSource = iterator.next();
            // A blank label shows the default playlist name; the label must not be null, or trim
            // throws.
            if (playlistSource.label.trim().isEmpty()) {
                list.add(DreamFragment.activity.getString(R.string.playlist_default_name));
                // A source is editable unless its URL starts with "LOCAL:" or its type is "SATIP".
                list2.add((playlistSource.url == null || !playlistSource.url.startsWith("LOCAL:")) && !"SATIP".equals(playlistSource.getType()));
            }
            else {
                // Labelled sources show their kind: "M3U URL" by default, with different text for
                // local files and SATIP.
                String s = "M3U URL";
                String string = null;
                if (playlistSource.url != null && playlistSource.url.startsWith("LOCAL:")) {
                    s = DreamFragment.activity.getString(R.string.playlist_local_file);
                    string = DreamFragment.activity.getString(R.string.playlist_type_file);
                }
                else if ("SATIP".equals(playlistSource.getType())) {
                    s = "SAT>IP";
                    string = DreamFragment.activity.getString(R.string.playlist_type_file);
                }
                // string is set only for local or SATIP sources, so the flag follows the same rule
                // as for blank labels.
                list2.add(string == null);
                final StringBuilder append = new StringBuilder();
                // The label is built from the source label, a separator constant, the kind text
                // and ")", followed by " " and the file type text when one is set.
                StringUtils.appendAll(append, playlistSource.label, kYrFnqAw.CHJLHhrpK, s, ")");
                String string2;
                if (string != null) {
                    string2 = " " + string;
                }
                else {
                    string2 = "";
                }
                list.add(append.append(string2).toString());
            }
        }
        final AlertDialog.Builder alertDialog$Builder = new AlertDialog.Builder(this.fragment.getActivity(), AppHelper.getInstance(this.fragment.getActivity()).getThemeResId());
        alertDialog$Builder.setTitle(R.string.playlist_sources_title);
        try {
            // labels, flags and loadLists stay in the same order, so the index of a tapped item
            // maps to the same source in DialogChoiceListener.
            final CharSequence[] array = list.toArray(new CharSequence[list.size()]);
            final DialogChoiceListener dialogChoiceListener = new DialogChoiceListener(this, list2, loadLists, 0);
            alertDialog$Builder.setItems(array, (DialogInterface.OnClickListener)dialogChoiceListener);
            // The cancel button has a null listener, so it only dismisses the dialog.
            alertDialog$Builder.setPositiveButton(R.string.dialog_cancel, (DialogInterface.OnClickListener)null);
            alertDialog$Builder.create().show();
        }
        catch (Exception ex) {}
    }
}
