package app.epg4;

import android.view.KeyEvent;
import android.view.View;

public final class SearchKeyListener implements View.OnKeyListener {

    /**
     * Reads the static currentRequest, which must be non-null when a key arrives.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key input is consumed unless the selected option index is 3
        return SearchEditorFragment.currentRequest.maxResults != 3;
    }
}
