/*
 * Kind 0 forwards touches to the detail fragment's gesture detector. Any other kind toggles a
 * video window's live controls.
 */
package app.detail;

import de.zenrotec.dreamepg.R;

import android.content.ComponentCallbacks2;
import android.view.MotionEvent;
import android.view.View;

import app.ui5.VideoWindowBase;

public final class TouchListener implements View.OnTouchListener {

    public final ComponentCallbacks2 callbacks;
    public final int kind;

    public TouchListener(ComponentCallbacks2 componentCallbacks2, int i) {
        kind = i;
        callbacks = componentCallbacks2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                // The detector's result is returned, so the view consumes the event exactly when
                // the detector handled it.
                return ((DetailFragment) callbacks).gestureDetector.onTouchEvent(motionEvent);
            default:
                VideoWindowBase videoWindowBase = (VideoWindowBase) callbacks;
                videoWindowBase.resumed = !videoWindowBase.resumed;
                // Visibility 0 shows the controls and 8 hides them. The stream task starts only on
                // the switch to resumed, and returning false leaves the touch unconsumed.
                videoWindowBase.view.findViewById(R.id.player_live_controls).setVisibility(videoWindowBase.resumed ? 0 : 8);
                if (videoWindowBase.resumed) {
                    videoWindowBase.startStreamTask();
                }
                return false;
        }
    }
}
