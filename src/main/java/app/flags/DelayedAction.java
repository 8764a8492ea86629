/*
 * Runnable for deferred work. Code 0 asks the player to stop media asynchronously; any other code
 * hides the controls unless auto-hide is suppressed, as it is while the seek bar is dragged or the
 * settings menu is open.
 */
package app.flags;

/**
 * Action which executes delayed.
 */
public final class DelayedAction implements Runnable {

    public final PlayerActivityBase player;
    public final int kind;

    public DelayedAction(PlayerActivityBase owner, int flag) {

        kind = flag;
        player = owner;

    }

    @Override
    public void run() {

        switch (kind) {

            default:
                if (!player.autoHideSuppressed)
                    player.hideControls(false);
                break;

            case 0:

                player.player.stopMediaAsync(false, true);

        }

    }
}
