package de.zenrotec.dreamepg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.epg.ui.BouquetFragment;
import app.ui5.BaseNavigationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its launcher: a first run opens the player wizard, which ends in the main screen's tab 0. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/** Starts the intent's activity and, as Android would, each activity it starts in turn; returns the last one. */
	static Activity start(Intent intent) throws Exception
	{
		Activity activity = null;
		while (intent != null)
		{
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return activity;
	}

	@Test
	public void firstRunOpensWizardThenMainScreen() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Activity first = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		assertTrue(first.getClass().getName(), first instanceof WizardActivityPlayer);

		((WizardActivityPlayer) first).runSetup();
		Activity main = start(shadowOf(first).getNextStartedActivity());
		assertTrue(main.getClass().getName(), main instanceof MainActivityPlayer);
		assertEquals(0, BaseNavigationActivity.currentTab);
		assertTrue(((MainActivityPlayer) main).getActiveFragment() instanceof BouquetFragment);
	}
}
