/*
 * Specialises the setup wizard for the player app with its own page groups and an import of a
 * local playlist file. A page sends an IMPORT_LOCAL_FILE property event, which opens the system
 * document picker with request code 123. onActivityResult then passes the file's display name and
 * then its Uri to background handlers. Finishing the setup only records completion in both
 * settings stores and opens the main player activity, with no setup task.
 */
package de.zenrotec.dreamepg;

import app.epg.XtreamClient;
import app.epg.AppHelper;
import app.iptv.model.XtreamSource;
import app.setup.PageGroup;
import app.ui5.PurchaseManager;
import app.ui5.SettingsStore;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.transition.strings.awbWs;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

public class WizardActivityPlayer  extends  WizardActivityMaterial
{
    public XtreamSource currentSource = null;

    public static int counter = 0;

    public final ArrayList groupList = new ArrayList();

    public WizardActivityPlayer()
    {
       XtreamClient.getInstance(this);

    }

    @Override
    public final Class getBackgroundServiceClass()
    {
        return BackgroundServicePlayer.class;
    }

    @Override
    public final PageGroup createDefaultSlide()
    {
        PageGroup slide = new PageGroup(0);
        return slide;
    }

    @Override
    public final PageGroup createNewProfileSlide()
    {
        PageGroup slide = null;

        // The parent's onCreate sets newProfileFlag before calling this method, so a new profile
        // gets group 2 and editing an existing one gets group 1.
        if (WizardActivityMaterial.newProfileFlag)
            slide = new PageGroup(2);
        else
            slide = new PageGroup(1);
        return slide;
    }

    @Override
    public final PageGroup createStreamSlide()
    {
        PageGroup slide = new PageGroup(6);
        return slide;
    }

    @Override
    public final void startDataUpdate()
    {
        // The bouquet cache is cleared before the parent starts the update service and opens the
        // main activity.
        AppHelper.getInstance(getApplicationContext()).clearBouquetCache();

        super.startDataUpdate();
    }

    public final String getFileName(Uri uri)
    {
        String result = null;

        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try
        {
            // Without a cursor the Uri path stands in for the name. Otherwise the name is the
            // display-name column of the first row.
            if (cursor == null)
            {
                result = uri.getPath();
            }
            else
            {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                result = cursor.getString(idx);
            }
        }
        catch (Exception ex)
        {
            // Any failure gives null, for example an empty cursor or a missing column; the finally
            // block still closes the cursor.
            return null;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The parent handles request code 3 first; 123 is the code used by the IMPORT_LOCAL_FILE
        // picker below.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                Uri uri = data.getData();

                if (uri != null)
                {
                    try
                    {
                        uri.toString();
                        getFileName(uri);

                        // The Uri and its display name are sent as two separate background events:
                        // the name first, as the Uri's event saves the list with the name it shows.
                        AppHelper.getInstance(this).runInBackground(getFileName(uri), "IMPORT_LOCAL_FILE_SELECTED_NAME");
                        AppHelper.getInstance(this).runInBackground(uri, "IMPORT_LOCAL_FILE_SELECTED");
                    }
                    catch (Exception ex)
                    {

                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        // The client instance is requested before the parent's onCreate builds the wizard pages.
        XtreamClient.getInstance(this);


        super.onCreate(savedInstanceState);
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event)
    {
        if ("PURCHASE_REQUESTED".equals(event.getPropertyName()))
        {

            PurchaseManager.getInstance(this).launchPurchase();
        }

        if ("IMPORT_LOCAL_FILE".equals(event.getPropertyName()))
        {
            // Only openable documents of any type are offered.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(awbWs.QRwiYvGBfRHHl, "M3U");
            // INITIAL_URI is honoured only from API 26 on, and it is passed here as a document Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                intent.putExtra("android.provider.extra.INITIAL_URI", AppHelper.storageFolderUri(Environment.DIRECTORY_DOWNLOADS));

            startActivityForResult(intent, 123);
        }

        // Events handled here still reach the parent, so wizard button and fragment events keep
        // working.
        super.propertyChange(event);
    }

    @Override
    public final void runSetup()
    {
        // Unlike the parent, no background setup task or progress dialog runs; only completion
        // flags are written.
        SettingsStore.getInstance(this).setBoolean("setup_complete", true);
        SettingsStore.getInstance(this).setBoolean("v800", true);

        if (SettingsStore.getInstance(this).noBackupPrefs != null)
        {
            // setup_complete is also written to the no-backup preferences, when they exist. apply
            // writes it asynchronously.
            SharedPreferences.Editor editor = SettingsStore.getInstance(this).noBackupPrefs.edit();
            editor.putBoolean("setup_complete", true);
            editor.apply();
        }

        startActivity(new Intent(this, MainActivityPlayer.class));
        finish();
    }

    @Override
    public final Class getMainActivityClass()
    {
        return MainActivityPlayer.class;
    }

}
