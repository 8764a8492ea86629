/*
 * Runs ProfileSwitcher's automatic profile check once and then cancels the Timer it was scheduled
 * on. Cancelling discards any other tasks on that Timer and ends its thread.
 */
package app.ui5;

import java.util.Timer;
import java.util.TimerTask;

public final class OneShotTimerTask extends TimerTask {
    public final ProfileSwitcher owner;
    public final Timer timer;

    public OneShotTimerTask(ProfileSwitcher profileSwitcher, Timer timer) {
        this.owner = profileSwitcher;
        this.timer = timer;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.owner.checkAndAutoSwitchProfile();
        this.timer.cancel();
    }
}
