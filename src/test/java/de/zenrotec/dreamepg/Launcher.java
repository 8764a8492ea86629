package de.zenrotec.dreamepg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui5.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, under Robolectric (its host here): the launcher activity, or the activity
 * and intent given by system properties, then each activity it starts in turn. Saves a picture of the last
 * window as target/screen.png and prints its title and the texts it shows.
 * Run: mvn -q test -Dtest=Launcher [-Dactivity=CLASS] [-Daction=ACTION] [-Ddata=URI] [-Dextras=k=v,k2=v2]
 *      [-Dsetup=true] (marks the setup as complete first)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class Launcher
{
	@Test
	public void launch() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		if (Boolean.getBoolean("setup"))
		{
			// The settings a device keeps after the player wizard's runSetup.
			SettingsStore.getInstance(context).setBoolean("setup_complete", true);
			if (SettingsStore.getInstance(context).noBackupPrefs != null)
			{
				SettingsStore.getInstance(context).noBackupPrefs.edit().putBoolean("setup_complete", true).apply();
			}
		}
		Intent intent = System.getProperty("activity") != null
				? new Intent().setClassName(context, System.getProperty("activity"))
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (System.getProperty("action") != null)
		{
			intent.setAction(System.getProperty("action"));
		}
		if (System.getProperty("data") != null)
		{
			intent.setData(Uri.parse(System.getProperty("data")));
		}
		if (System.getProperty("extras") != null)
		{
			for (String pair : System.getProperty("extras").split(","))
			{
				String[] kv = pair.split("=", 2);
				intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		Activity activity = StartTest.start(intent);
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Activity: " + activity.getClass().getName());
		System.out.println("Title: " + activity.getTitle());
		printTexts(decor);
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static void printTexts(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
