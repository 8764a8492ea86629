/*
 * Runnable that PreviewFragment posts to the UI thread for events that carry no payload, with the
 * reaction chosen by kind. Kind 0 also calls clearSelection, and kinds 0 and 1 drop the static
 * picon selection and rebuild the grid. Kind 2 empties and hides the preview image and layout,
 * then refreshes and resizes. Kind 3 only refreshes, and kind 4 only resizes. Any other kind
 * rebuilds the grid and hides the spinner.
 */
package zapper;

import android.view.View;

import de.zenrotec.dreamepg.R;

import adapters.PiconAdapter;

import android.widget.ImageView;

public final class ZapperActionTask implements Runnable {
    public final int kind;
    public final PreviewFragment fragment;

    public ZapperActionTask(PreviewFragment previewFragment, int kind) {
        this.kind = kind;
        this.fragment = previewFragment;
    }

    @Override
    public final void run() {
        PreviewFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                fragment.clearSelection();
                PiconAdapter.selectedId = null;
                fragment.updateGrid();
                return;
            case 1:
                PiconAdapter.selectedId = null;
                fragment.updateGrid();
                return;
            case 2:
                ((ImageView) fragment.rootView.findViewById(R.id.previewImage)).setImageBitmap(null);
                fragment.rootView.findViewById(R.id.previewImage).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.previewLayout).setVisibility(View.GONE);
                fragment.performDelete();
                fragment.updatePreviewLayout();
                return;
            case 3:
                fragment.performDelete();
                return;
            case 4:
                fragment.updatePreviewLayout();
                return;
            default:
                fragment.updateGrid();
                fragment.hideProgress();
                return;
        }
    }
}
