/*
 * Dialog fragment that shows a CheckableCursorAdapter inside an AlertDialog list. The dialog takes
 * the theme resource from AppHelper and is titled channel_picker_title. The positive button passes
 * this fragment and the same adapter to ActionClickListener code 0x16, and the negative button
 * uses ButtonClickListener code 0x1D. Both constructors call super(0).
 */
package app.channels;

import de.zenrotec.dreamepg.R;

import app.autotimer.ActionClickListener;

import app.epg.AppHelper;

import adapters.CheckableCursorAdapter;

import app.dialog.BaseDialogFragment;

import app.listeners.ButtonClickListener;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

public class ChannelPickerDialog extends BaseDialogFragment {
    public ChannelPickerDialog() {
        super(0);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        ListView lv;
        View v;

        // The layout is inflated with a null parent because the AlertDialog supplies the container
        // once setView is called.
        v = LayoutInflater.from( findActivity() ).inflate( R.layout.list_view_layout, null );
        lv = (ListView) v.findViewById( R.id.channel_picker_list );
        // Both calls strip the separators between rows.
        lv.setDivider( null );
        lv.setDividerHeight( 0 );

        String[] from = new String[] { };
        int[] to = new int[] { };
        // This one adapter instance is shared with the positive button's listener.
        final CheckableCursorAdapter adapter = new CheckableCursorAdapter( findActivity(), from, to );
        lv.setAdapter(adapter);
        // The positive label is given as a raw resource id, unlike the other buttons.
        return new AlertDialog.Builder(
                findActivity(),
                AppHelper
                        .getInstance( findActivity() )
                        .getThemeResource()
        ).setTitle( R.string.channel_picker_title )
                .setView(v)
                .setCancelable(true)
                .setPositiveButton(
                        (int) 2131953540L,
                        new ActionClickListener(
                                (int) 0x16,
                                this,
                                adapter
                        )
                )
                .setNegativeButton(
                        R.string.dialog_cancel,
                        new ButtonClickListener(
                                (int) 0x1D
                        )
                )
                .create();
    }

    /**
     * The int argument is unused; this behaves like the no-argument constructor.
     */
    public ChannelPickerDialog(int ignored) {
        super(0);
    }
}
