/*
 * Sets up the AppHelper and XtreamClient singletons before super.onCreate, then installs
 * CrashReporter as the default uncaught-exception handler and enables vector resources.
 */
package de.zenrotec.dreamepg;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import app.ui5.CrashReporter;
import app.epg.AppHelper;
import app.epg.XtreamClient;

public class ApplicationPlayer extends MultiDexApplication
{
	@Override
	public final void onCreate()
	{
		AppHelper.getInstance(this);
		XtreamClient.getInstance(this);
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}
}
