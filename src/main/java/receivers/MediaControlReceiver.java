/*
 * Maps the control_type extra of a broadcast to a single call on the activity given at
 * construction. The player and the activity hold all playback state; the receiver keeps none
 * between broadcasts.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.flags.BasePlayerActivity;

/**
 * Receives the picture-in-picture actions ("media_control" broadcasts built by
 * VideoActivity.createControlIntent). control_type: 1 play/pause, 2 previous channel, 3 next
 * channel, 4 skip back, 5 skip forward.
 */
public final class MediaControlReceiver extends BroadcastReceiver {
    public final BasePlayerActivity activity;
    public final int kind;

    public MediaControlReceiver(BasePlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early for a null intent or any other action, so only media_control broadcasts
        // reach the switch.
        if (intent == null || !"media_control".equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as 0, falls to the default case and does nothing.
        switch (intent.getIntExtra("control_type", 0)) {
            case 1:
                // With no player yet, a play/pause request is dropped.
                if (activity.player != null) {
                    if (activity.player.isPlaying()) {
                        activity.player.pause();
                    } else {
                        activity.player.play();
                    }
                }
                break;
            case 2:
                activity.resumePlayback();
                break;
            case 3:
                activity.pausePlayback();
                break;
            case 4:
                // Skip back uses the forward skip length negated: a setting of 10 seconds resumes
                // at -10.
                activity.resumeFromPosition(activity.getShortSkipSeconds() * -1);
                break;
            case 5:
                activity.resumeFromPosition(activity.getShortSkipSeconds());
                break;
            default:
                break;
        }
    }
}
