/*
 * Runs profile checks in the background and, when allowed, switches profiles automatically. One
 * shared instance registers itself as an AppHelper listener. The static checkRunning flag stops a
 * second automatic check from starting while one is marked running. A Wi-Fi gain or loss schedules
 * a DispatchRunnable after 5 seconds. PROFILE_CHANGE_REQUESTED cancels a running check and starts
 * a ProfileCheckTask for the requested profile name. Each task gets its own single-thread
 * executor, which is shut down right after the task is submitted.
 */
package app.ui5;

import android.content.Context;
import android.os.Handler;

import app.cache.DispatchRunnable;
import app.epg.AppHelper;
import de.zenrotec.dreamepg.BackgroundService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProfileSwitcher implements PropertyChangeListener {
    public final Context context;
    public int counter;
    public int profileIndex = -1;
    public String profileName = "";
    public ProfileCheckTask checkTask;

    public ProfileSwitcher(final Context paramContext) {
        this.context = paramContext;
        AppHelper.getInstance(paramContext).addListener(this);
    }

    public final void checkAndAutoSwitchProfile() {
        try {
            // Automatic switching is off while a BackgroundService update runs. Otherwise it
            // follows check_autoprofileswitch, which defaults to true.
            boolean autoSwitch = !BackgroundService.updateRunning && SettingsStore.getInstance(this.context).getBoolean2("check_autoprofileswitch", true);

            // The check is skipped when AppHelper is initialized, a check is running, or the app
            // is in debug, ignore-errors, any-build or trial/demo mode. Only the initialized case
            // is logged.
            if (!AppHelper.initialized && !checkRunning && !AppHelper.getInstance(this.context).isDebug && !AppHelper.getInstance(this.context).ignoreErrors && !AppHelper.getInstance(this.context).isAnyBuild() && !AppHelper.getInstance(this.context).isTrialOrDemo()) {
                AppHelper.log("checkAndAutoSwitchProfile AutoSwitch: " + autoSwitch, false, false, false);

                // The flag is set before the task starts, so later calls return early until it is
                // cleared.
                checkRunning = true;
                this.checkTask = new ProfileCheckTask(this, context, this, false, autoSwitch, null);
                // One thread, a fair queue of capacity 1, and a one-minute keep-alive.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.MINUTES, new ArrayBlockingQueue<>(1, true));
                this.checkTask.executeOnExecutor(executor, null);
                // shutdown still lets the submitted task run. It only refuses new work and lets
                // the thread end once the task finishes.
                executor.shutdown();
            } else if (AppHelper.initialized) {
                AppHelper.log("Skipping check because dialogOpen", false, false, false);
            }
        } catch (final Exception exception) {
            AppHelper.log("ERROR: Exception in checkAndAutoSwitchProfile " + exception.getLocalizedMessage(), false, false, false);
        } catch (final OutOfMemoryError error) {
            AppHelper.log("ERROR: OutOfMemory checkAndAutoSwitchProfile", false, false, false);
        }
    }

    public static boolean checkRunning;
    public static ProfileSwitcher instance;

    /**
     * Created lazily. The context from the first call is kept, and contexts passed later are
     * ignored.
     */
    public static ProfileSwitcher getInstance(final Context context) {
        if (instance == null) {
            instance = new ProfileSwitcher(context);
        }

        return instance;
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent paramPropertyChangeEvent) {
        if (!"WIFI_CONNECTION_AVAILABLE".equals(paramPropertyChangeEvent.getPropertyName()) && !"WIFI_CONNECTION_GONE".equals(paramPropertyChangeEvent.getPropertyName())) {
            // A requested change is ignored while AppHelper.initialized is true.
            if ("PROFILE_CHANGE_REQUESTED".equals(paramPropertyChangeEvent.getPropertyName()) && !AppHelper.initialized) {
                if (checkRunning && this.checkTask != null) {
                    AppHelper.log("Profile check cancelled", false, false, false);
                    // cancel(true) may interrupt the running task. checkRunning is not reset here.
                    this.checkTask.cancel(true);
                }

                AppHelper.log("Profile change requested to: " + paramPropertyChangeEvent.getNewValue(), false, false, false);

                ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.MINUTES, new ArrayBlockingQueue<>(1, true));

                (this.checkTask = new ProfileCheckTask(this, context, this, true, false, (String) paramPropertyChangeEvent.getNewValue())).executeOnExecutor(executor, null);
                executor.shutdown();
            }
        } else {
            // new Handler() binds to the calling thread's Looper, so a Wi-Fi event must arrive on
            // a thread that has one. The delay is 5000 ms.
            new Handler().postDelayed(new DispatchRunnable(this, 25), 5000L);
        }
    }
}
