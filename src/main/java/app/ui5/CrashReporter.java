/*
 * Uncaught-exception handler that logs the throwable twice, first with a fixed message and then
 * with its full stack trace as text. It stores that stack trace under "LAST_CRASH" in
 * SettingsStore and then ends the process with exit status 1.
 */
package app.ui5;

import de.zenrotec.dreamepg.ApplicationPlayer;

import app.epg.AppHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash reporter for watching occurences of application crashes
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final ApplicationPlayer app;

    public CrashReporter(ApplicationPlayer applicationPlayer) {
        this.app = applicationPlayer;
    }

    public final void uncaughtException(Thread thread, Throwable throwable) {
        ApplicationPlayer context = this.app;
        // getClass works as a null check, so a null app throws here before anything is logged.
        context.getClass();
        AppHelper.logException("Application crash", throwable);
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        AppHelper.logException(stringWriter.toString(), throwable);
        SettingsStore.getInstance(context.getApplicationContext()).setString("LAST_CRASH", stringWriter.toString());
        // The process ends here, so nothing after this handler runs.
        System.exit(1);
    }
}
